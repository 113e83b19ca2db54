package com.sap.dictionary.runtime;

/**
 * Dictionary aware Name Translator to support consistent "Round Trip Engineering"
 * in souce file generation.
 */
public interface INameTranslator
{
	/**
	 * Column indices into each row returned by getFieldAndTypeNamesForStructure: one row per
	 * field, holding the field's java and backend names plus the java and backend names of its
	 * type.
	 */
	public static final int FIELD_JAVA_NAME = 0;
	public static final int FIELD_BACKEND_NAME = 1;
	public static final int TYPE_JAVA_NAME = 2;
	public static final int TYPE_BACKEND_NAME = 3;

/**
 * Returns java and backend names of all fields of the structure with the qualified name (namespace/name) in a two dimensional array.
 * Indices FIELD_JAVA_NAME, FIELD_BACKEND_NAME, TYPE_JAVA_NAME and TYPE_BACKEND_NAME select the kind of name. 
 * @param name The qualified name of the structure for which the metadata is requested.
 * @return two dimensional array containing java and backend names of all fields of the structure.
 */
	String[][] getFieldAndTypeNamesForStructure(String name);
	/**
	 * 
	 * @param name The qualified name of the structure for which the backend name is requested
	 * @return the backend name of the structure
	 */
	String getBackendNameForStructure(String name);
	/**
	 * 
	 * @param name The java name of the simple type (scalar type) for which the backend name is requested
	 * @return The backend name of the simple type (scalar type) for which the backend name is requested
	 */
	String getBackendNameForSimpleType(String name);

}
