/*
 * Stand-in for the design-time metamodel of the dictionary: a database table.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface DtDbTable extends MainDevelopmentObject, DtStructure {

  boolean getToDeploy();

  /** Empty when the source names no index. */
  DtDbIndex[] getDbIndexes();

  boolean hasDbIndex(String name);

  DtPrimaryKey getPrimaryKey();

  boolean hasPrimaryKey();

  boolean hasTechnicalSettings();

  DtTechnicalSettings getTechnicalSettings();

  DtNoCreateCondition[] getNoCreationOnDatabases();

  String getPredefinedAction();

  DtDb2TableProperty getDb2Property();

  DtDb4TableProperty getDb4Property();

  DtDb6TableProperty getDb6Property();

  DtOracleTableProperty getOracleProperty();

  DtMssqlTableProperty getMssqlProperty();

  DtSapDbTableProperty getSapDbProperty();
}
