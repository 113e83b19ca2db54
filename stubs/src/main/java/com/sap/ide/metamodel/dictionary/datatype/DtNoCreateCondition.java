/*
 * Stand-in for the design-time metamodel of the dictionary: a database on which a table or index
 * is not created.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtNoCreateCondition {

  /** The database name. */
  String getName();

  DatabaseEnum getDatabase();

  boolean getDeleteIfExisting();
}
