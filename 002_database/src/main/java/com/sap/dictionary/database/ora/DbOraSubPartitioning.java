/*
 * Holds the subpartitions and the subpartitioning column list of a table, exposed through two
 * getters; both fields start out null.
 */
package com.sap.dictionary.database.ora;

import java.sql.Connection;
import java.util.ArrayList;

public class DbOraSubPartitioning {

    private DbOraPartitions subPartitions  = null ;
    private ArrayList columnList = null;

    public DbOraPartitions getSubPartitions () {
        return subPartitions ;
    }

    public ArrayList getColumnList () {
        return columnList ;
    }

    protected void setContentViaDbCatalog (Connection connection, DbOraTable table) {
    }

}
