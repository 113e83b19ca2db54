/*
 * Stand-in for the design-time metamodel of the dictionary: the primary key of a table.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtPrimaryKey {

  DtStructureElement[] getKeyElements();

  int getKeyElementCount();

  /** Position of the field in the key, from 1; 0 when it is not a key field. */
  int getKeyElementPosition(DtField field);

  boolean hasKeyElement(DtField field);

  DtDb2KeyProperty getDb2Property();

  DtDb4KeyProperty getDb4Property();

  DtDb6KeyProperty getDb6Property();

  DtOracleKeyProperty getOracleProperty();

  DtMssKeyProperty getMssProperty();

  DtSapDbKeyProperty getSapDbProperty();
}
