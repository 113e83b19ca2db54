package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSchema;

/**
 * Class for database schemas. 
 * 
 */
public class DbOraSchema extends DbSchema {
	
    /**
     * Constructs a new empty DbOraSchema. 
     */
    public DbOraSchema() {
    	super();
    }
    
    /**
     * Constructs a new DbOraSchema object
     * with given parameter. 
     * @param schemaName the schema name
     */
    public DbOraSchema(String schemaName) {
    	super(schemaName);
    }
    
    /**
     * Checks the name length
     * @return true, when name length is in allowed range, otherwise false
     * @see com.sap.dictionary.database.dbs.DbSchema#checkNameLength()
     */
    public boolean checkNameLength() {
    	// Accepts names of 1 to 30 characters; an empty name fails the check.
    	return ((getSchemaName().length() > 0) && (getSchemaName().length() < 31));
    }
}
