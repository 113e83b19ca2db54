/*
 * String constants in groups: tag and attribute names, lowercase names of built-in types and
 * boolean literals, and two prefixes. As interface fields they are implicitly public, static and
 * final, so implementers can use them unqualified and other code through the interface.
 */
package com.sap.dictionary.runtime;

public interface IConstants
{
	String BACKEND_CONVERSION_RULE_TAG = "backendConversionRule";
	String BACKEND_NAME_TAG = "backendName";
	String BACKEND_NAME_OF_TYPE_TAG = "backendTypeName";
	String BELONGS_TO_APPEND_TAG = "belongsToAppend";
	String IS_CUSTOMER_EXTENSION_TAG = "isCustomerExtensionField";
	String BUILTIN_TYPE_TAG = "builtInType";
	/**
	 * A second, hyphenated spelling next to BUILTIN_TYPE_TAG.
	 */
	String BUILTIN_TYPE1_TAG = "builtIn-type";
	String COLUMNS_TAG = "columns";
	String COLUMN_TAG = "column";
	String DESCRIPTION_TAG = "description";
	String EMBEDDED_TYPE_TAG = "embeddedType";
	String ENUMERATION_VALUE_TAG = "EnumerationValue";
	String ENUMERATION_VALUES_TAG = "EnumerationValues";
	String EXTERNAL_REPRESENTATION_TAG = "ExternalRepresentation";
	String FORMAT_TAG = "format";
	String FRACTION_DIGITS_TAG = "fractionDigits";
	String IS_NUMERIC_TAG = "isNumeric";
	String IS_SCALAR_TAG = "isScalar";
	String LANGUAGE_TAG = "language";
	String LENGTH_TAG = "length";
	String MAX_EXTERNAL_LENGTH_TAG = "maxExternalLength";
	String MAX_LENGTH_TAG = "maxLength";
	String NAME_TAG = "name";
	String POSITION_TAG = "position";
	String PROPERTIES_TAG = "properties";
	String REFERENCE_FIELD_INFO_TAG = "referenceFieldInfo";
	String REFERENCE_FIELD_NAME_TAG = "referenceFieldName";
	String REFERENCE_STRUCTURE_NAME_TAG = "referenceStructureName";
	String DECIMALS_TAG = "decimals";
	String SCHEMA_TYPE_TAG = "SchemaType";
	String SIMPLE_TYPE_TAG = "SimpleType";
	String SIMPLE_VALUE_SERVICES_TAG = "simpleValueServices";
	String STRUCTURE_TAG = "Structure";
	String TEXT_SERVICES_TAG = "textServices";
	String TOTAL_DIGITS_TAG = "totalDigits";
	String TYPE_NAME_TAG = "typeName";
	String UNIT_SERVICE_KIND_TAG = "unitServiceKind";
	String UPPERCASE_TAG = "uppercase";
	String VALUE_TAG = "value";
	
	/**
	 * TRUE and FALSE below are lowercase strings, not Boolean values.
	 */
	String BINARY = "binary";
	String DATE = "date";
	String DECIMAL = "decimal";
	String BOOLEAN = "boolean";
	String DOUBLE = "double";
	String FLOAT = "float";
	String LONG = "long";
	String INTEGER = "integer";
	String SHORT = "short";
	String BYTE = "byte";
	String STRING = "string";
	String TIME = "time";
	String TIMESTAMP = "timestamp";
	String FALSE = "false";
	String TRUE = "true";
	
	String EMBEDDED = "Embedded";
	
	/**
	 * Because of the colon, "cnvExit:" is not a prefix of "cnvExitClass:", so a startsWith test on
	 * one never matches text starting with the other.
	 */
	String CNV_EXIT = "cnvExit:";
	
	String CNV_EXIT_CLASS = "cnvExitClass:";
}
