/*
 * Stand-in for the design-time metamodel of the dictionary: the database settings of a simple type.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtDbProperty {

  String getJdbcTypeName();

  String getDbDefault();

  BooleanEnum getNotNull();

  DtDbTypeInfo[] getTypeInfos();
}
