/*
 * Oracle variant of the generic index collection: its constructors pass their arguments straight
 * to DbIndexes, and it adds checkNumber, which returns its result and logs the owning table's name
 * when that result is false.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndexes;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

public class DbOraIndexes extends DbIndexes {
  // logging
  private static Location location = Logger.getLocation("ora.DbOraIndexes");

  // constructors
  public DbOraIndexes() {
    super();
  }

  public DbOraIndexes(DbFactory factory) {
    super(factory);
  }

  public DbOraIndexes(DbFactory factory, DbIndexes dbIndices) {
    super(factory, dbIndices);
  }

  public DbOraIndexes(DbFactory factory, XmlMap xml) throws Exception {
    super(factory, xml);
  }

  // consistency checks
  public boolean checkNumber() {
    // The logged table name comes from getTable, so the failure branch needs the collection to be
    // attached to a table.
    location.entering("checkNumber");

    // assertions
    boolean result = true;

    // check
    if (!result) {
      Object[] objs = {this.getTable().getName()};
      location.errorT("checkNumber: table {0} has too many indices", objs);
    }

    location.exiting();
    return result;
  }
}
