package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbAnalyser;

import java.sql.Connection;

/**
 * DbInfAnalyser implements the functionality of analysing a
 * database system concerning objects and data.
 */

public class DbInfAnalyser extends DbAnalyser {

    /*
     * Execute the statement via DbInfSQLHelper and return its integer result.
     */

    private int executeSQL(String s) {
        return DbInfSQLHelper.executeSQL(con, s);
    }

    /*
     * Doubles the given quote character so the value can be embedded in SQL.
     */
    private static String escape(String value, String quote) {
        // Doubling the quote keeps a value containing that quote inside its literal, e.g. O'Neil
        // becomes O''Neil. A null value stays null.
        return value == null ? null : value.replace(quote, quote + quote);
    }

    /**
     * Check, if the specified table has data.
     */

    public boolean hasData( String tabname ) {
        // The table name is a double-quoted identifier, so double quotes are doubled here rather
        // than single quotes.
        String cmd = "select count(*) from \"" + escape(tabname, "\"") +  "\"";
        // The helper's integer result is read as the row count; only a value above zero means the
        // table has data.
        int rowcount = executeSQL(cmd);
        if (rowcount > 0)
            {
                return true;
            }
        return false;
    }

    /*
     * Check, if the table with the specified name exists
     */
    public boolean existsTable( String tablename ) {
        String cmd = new StringBuffer("select tabid from systables where tabname = ").append(
            "'"+escape(tablename, "'")+"'" ).append(
            " and tabtype = 'T'" ).toString();
        // A positive tabid means found. The tabtype 'T' filter means a view with the same name
        // does not count.
        int tabid = executeSQL(cmd);
        if ( tabid > 0 )
            {
                return true;
            }
	return false;
    }

    /*
     * Check, if an index with the specified name exists (on the table)
     */
    public boolean existsIndex( String tableName,  String indexName ) {

        String cmd = new StringBuffer("select si.tabid from sysindexes si, systables st where").append(
            " si.idxname = ").append("'"+escape(indexName, "'")+"'").append(
          " and si.tabid =").append(
          " st.tabid and st.tabname = ").append(" '"+escape(tableName, "'")+"'").append(" and").append(
          " st.tabtype = 'T'").toString();

        int tabid = executeSQL(cmd);
        if ( tabid > 0 )
            {
                return true;
            }
        else { //not found in SYSINDEXES, so look in SYSCONSTRAINTS
            // Only primary-key constraints ('P') on that table count here; other constraint names
            // do not make the index exist.
            cmd = new StringBuffer("select sc.tabid from sysconstraints sc, systables st where").append(
               " sc.constrname = ").append("'"+escape(indexName, "'")+"'").append(
               " and sc.tabid =").append(
               " st.tabid and st.tabname = ").append(" '"+escape(tableName, "'")+"'").append(" and").append(
               " st.tabtype = 'T' and").append(
               " sc.constrtype = 'P'").toString();

            tabid = executeSQL(cmd);
            if ( tabid > 0 )
                {
                  return true;
                }
            }
	    return false;
    }

    /*
     * Check, if a view with the specified name exists
     */
    public boolean existsView( String viewname ) {
        String cmd = new StringBuffer("select tabid from systables where tabname = ").append(
            "'"+escape(viewname, "'")+"'").append(" and ").append(
          " tabtype = 'V'").toString();
        int tabid = executeSQL(cmd);
        if ( tabid > 0 )
            {
                return true;
            }
	return false;
    }


    public boolean hasIndexes( String tablename ) {
        String cmd = new StringBuffer("select count(*) from sysindexes si, systables st where").append(
            " st.tabname = ").append("'"+escape(tablename, "'")+"'").append(" and").append(
            " st.tabtype = 'T' and").append(
            " si.tabid = st.tabid").toString();
        int indexes = executeSQL(cmd);
        if ( indexes > 0 )
            {
                return true;
            }
        return false;
    }

    /*
     * Check if the specified index is a primary key index
     */

    public boolean isPrimary( String indexName ) {
        // Any unique index ('U') with this name answers true, on whichever table it is defined.
        String cmd = new StringBuffer("select tabid from sysindexes where idxname = ").append(
            "'"+escape(indexName, "'")+"'").append(
          " and idxtype = 'U'").toString();
        int tabid = executeSQL(cmd);
        if ( tabid > 0 )
            {
                return true;
            }
        cmd = new StringBuffer("select tabid from sysconstraints where constrname = ").append(
            "'"+escape(indexName, "'")+"'").append(
          " and constrtype = 'P'").toString();

        tabid = executeSQL(cmd);
        if ( tabid > 0 )
            {
                return true;
            }
        return false;
    }
}
