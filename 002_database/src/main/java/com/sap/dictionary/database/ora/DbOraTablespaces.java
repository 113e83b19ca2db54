package com.sap.dictionary.database.ora;

import com.sap.sql.NativeSQLAccess;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * A static collection class of tablespaces.
 */
public class DbOraTablespaces {
    
    private final static HashMap tablespaces = new HashMap();
    
    /**
     * Not to be instantiated.
     */
    private DbOraTablespaces() {
    }
    
    /**
     * Sets up the tablespaces from the database catalog of the Oracle database.
     * 
     * @param connection the connection to the database
     * @exception SQLException no connection to the database
     */
    protected static void setTablespaceInfos(Connection connection) throws SQLException {
        String tablespaceName;
        DbOraTablespace tablespace;
        Statement stmt = NativeSQLAccess.createNativeStatement(connection);
        try {
        // Each row replaces any entry of the same name. Entries are never removed, so tablespaces
        // dropped since an earlier call remain.
        ResultSet res = stmt.executeQuery("SELECT * FROM \"USER_TABLESPACES\"");
        while (res.next()) {
            tablespaceName =res.getString("TABLESPACE_NAME");
            tablespace = new DbOraTablespace(tablespaceName);
            tablespace.setContentViaDbCatalog(res);
            tablespaces.put(tablespaceName,tablespace);
        }
        res.close();
        } finally {
            stmt.close();
        }
    }
    
    /**
     * Returns the tablespace having the given name.
     * 
     * @param tablespaceName the name of the tablespace to be returned
     * @return the specified tablespace
     */
    protected static DbOraTablespace getTablespace(String tablespaceName) {
        // Lookup uses the exact name as stored by Oracle, usually upper case. Returns null before
        // setTablespaceInfos has run or for an unknown name.
        return (DbOraTablespace)tablespaces.get(tablespaceName);
    }
}
