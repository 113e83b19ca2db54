package com.sap.dictionary.database.dbs;

/**
 * Carries out a modification of a database object. The statements of a modification execute
 * themselves ({@link DbObjectSqlStatements#execute(DbFactory)}), so this type only names the role.
 */
public class DbObjectModificationExecutor {
}
