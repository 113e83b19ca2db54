/*
 * Turns one index difference into DDL by asking the origin and target indexes for their
 * statements. CREATE uses the target's create statements and DROP uses the origin's drop
 * statements. DROP_CREATE joins both lists, with the drop statements first. Only the two-argument
 * getDdlStatements produces statements; the one-argument form always throws.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbIndex;
import com.sap.dictionary.database.dbs.DbIndexDifference;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.ExType;
import com.sap.dictionary.database.dbs.JddException;

/**
 * Description: This class represents the difference between two indexes.
 */

public class DbInfIndexDifference extends DbIndexDifference {
  
  public DbInfIndexDifference(DbIndex origin,
                              DbIndex target,
                              Action action) {
    super(origin, target, action);
  }
  
  
  /**
   * Not supported; always throws.
   */
  public DbObjectSqlStatements getDdlStatements(String targetTableName) throws JddException {
    throw new JddException( ExType.OTHER, "getDdlStatements not yet implemented" );
  } 
  
  public DbObjectSqlStatements getDdlStatements(String targetTableName, 
                                                DbTable tableForStorageInfo ) throws JddException {
    Action action = getAction();
    DbObjectSqlStatements aStatementList = null;
    // Only these three actions produce statements; every other action reaches the exception below.
    if ( action == Action.CREATE ){
      aStatementList = this.getTarget().getDdlStatementsForCreate();
    } else if ( action == Action.DROP ) {
      aStatementList = this.getOrigin().getDdlStatementsForDrop();
    } else if ( action == Action.DROP_CREATE ) {
      // The drop list is the one returned, and merge appends the create statements to it, so the
      // old index is dropped before the new one is created.
      aStatementList = this.getOrigin().getDdlStatementsForDrop();
      aStatementList.merge(this.getTarget().getDdlStatementsForCreate());
    } else {
      throw new JddException( ExType.OTHER, "getDdlStatements: action " + action.getName() + " not supported" );
    }
    return aStatementList;
  }
  
}
