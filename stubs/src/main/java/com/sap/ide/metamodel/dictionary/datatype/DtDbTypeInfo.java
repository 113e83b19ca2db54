/*
 * Stand-in for the design-time metamodel of the dictionary: the type a simple type takes on one database.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtDbTypeInfo {

  DatabaseEnum getDatabase();

  String getJdbcTypeName();

  String getDatabaseTypeName();
}
