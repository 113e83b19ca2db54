/*
 * Turns a primary key difference into DDL the same way the index difference does. CREATE uses the
 * target key's create statement, DROP uses the origin key's drop statement, and DROP_CREATE uses
 * both in that order. The tableForStorageInfo argument is never read.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbPrimaryKey;
import com.sap.dictionary.database.dbs.DbPrimaryKeyDifference;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.ExType;
import com.sap.dictionary.database.dbs.JddException;

/**
 * Description: This class represents the difference between two primary keys.
 */

public class DbInfPrimaryKeyDifference extends DbPrimaryKeyDifference {
  
  public DbInfPrimaryKeyDifference( DbPrimaryKey origin, 
                                    DbPrimaryKey target, 
                                    Action action) {
    super(origin, target, action);
  }
  
  
  /**
   * @return Null.
   */
  public DbObjectSqlStatements getDdlStatements(String targetTableName) throws JddException {
    return null;
  } 
  
  /**
   * targetTableName is not used either, because each primary key object supplies its own table
   * name.
   */
  public DbObjectSqlStatements getDdlStatements(String targetTableName, 
                                                DbTable tableForStorageInfo ) throws JddException {
    Action action = getAction();
    DbObjectSqlStatements aStatementList = null;
    if ( action == Action.CREATE ){
      aStatementList = this.getTarget().getDdlStatementsForCreate();
    } else if ( action == Action.DROP ) {
      aStatementList = this.getOrigin().getDdlStatementsForDrop();
    } else if ( action == Action.DROP_CREATE ) {
      // The drop comes first because a table has only one primary key. The new constraint is added
      // after the old one is removed, and the old one's name is looked up in the catalog while
      // this list is built.
      aStatementList = this.getOrigin().getDdlStatementsForDrop();
      aStatementList.merge(this.getTarget().getDdlStatementsForCreate());
    } else {
      throw new JddException( ExType.OTHER, "getDdlStatements: action " + action.getName() + " not supported" );
    }
    return aStatementList;
  }
  
  
}
