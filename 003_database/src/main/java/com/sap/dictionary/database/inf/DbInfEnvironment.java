package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbEnvironment;

import java.sql.Connection;

/**
 * DbInfEnvironment provides specific information that belongs to the database environment.
 */

public class DbInfEnvironment extends DbEnvironment {

    public DbInfEnvironment ( ) {
    }

    /**
     * The connection is passed to DbEnvironment; the no-argument form passes none.
     */
    public DbInfEnvironment ( Connection con ) {
        super(con);
    }
}
