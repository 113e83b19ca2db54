/*
 * Supplies the database tables folder's fixed strings to the inherited structure-node property
 * handling.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

public class DbTablesPropertyProvider extends StructurePropertyProviderBase {
    public DbTablesPropertyProvider() {
        // "DbTables" must match the folder subdomain that the node providers check.
        super("DbTables", "DDDbTables", "Database Tables");
    }
}
