/*
 * Stand-in for the design-time metamodel of the dictionary: an index of a table.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.DevelopmentObject;

public interface DtDbIndex extends DevelopmentObject {

  String getPredefinedAction();

  boolean getUnique();

  DtIndexField[] getIndexFields();

  DtNoCreateCondition[] getNoCreationOnDatabases();

  DtDb2IndexProperty getDb2IndexProperty();

  DtDb4IndexProperty getDb4IndexProperty();

  DtDb6IndexProperty getDb6IndexProperty();

  DtOracleIndexProperty getOracleProperty();

  DtMssIndexProperty getMssIndexProperty();

  DtSapDbIndexProperty getSapDbIndexProperty();
}
