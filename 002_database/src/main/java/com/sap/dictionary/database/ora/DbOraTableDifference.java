package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;

/**
 * DbOraTableDifference - Oracle specific table difference.
 */
public class DbOraTableDifference extends DbTableDifference {
    
    /**
     * Creates a new Oracle specific table difference for the difference
     * between a table and its changed version.
     * 
     * @param origTable - the original table
     * 
     * @param targTable - the changed version of the table
     */
    public DbOraTableDifference (DbTable origTable, DbTable targTable) {
         super(origTable,targTable);
         // Clears the action to null, overriding whatever the superclass constructor set.
         Action action = null;
         setAction(action);
    }
}
