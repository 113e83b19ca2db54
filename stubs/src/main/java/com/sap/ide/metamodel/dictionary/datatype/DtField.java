/*
 * Stand-in for the design-time metamodel of the dictionary: a field of a structure, typed by a built-in
 * type or by a simple type.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtField extends DtStructureElement {

  String getBackendName();

  /** null when the field is typed by a simple type. */
  String getBuiltInType();

  String getJdbcTypeName();

  int getLength();

  int getTotalDigits();

  int getFractionDigits();

  BooleanEnum getNotNull();

  String getDbDefault();

  /** True when the field names a simple type that exists. */
  boolean hasReferencedType();

  DtSimpleType getReferencedType();

  /** The currency or unit field of an amount or quantity, else null. */
  DtField getRefField();

  /** The structure that holds the field. */
  DtStructure getStructure();
}
