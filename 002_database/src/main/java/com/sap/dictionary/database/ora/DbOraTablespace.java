package com.sap.dictionary.database.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A tablespace.
 */
public class DbOraTablespace {
    
    /**
     * The name of the tablespace.
     */
    private String name = null;
    /**
     * Indicates whether the tablespace is locally managed.
     */
    private Boolean locallyManaged = null;
    /**
     * Indicates whether the tablespace is autoallocated.
     */
    private Boolean autoallocated = null;
    /**
     * The default storage of the tablespace.
     */
    private DbOraStorage defaultStorage = null;

    /**
     * Creates a new tablespace having the given name.
     * 
     * @param name the name of the tablespace
     */
    public DbOraTablespace(String name) {
        this.name = name;
    }
    
    /**
     * Returns the name of the tablespace.
     * 
     * @return the name of the tablespace
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns whether the tablespace is locally managed.
     * 
     * @return <code>true</code> if the tablespace is locally managed
     */
    public Boolean isLocallyManaged() {
        // Returns null when unknown, so callers must not unbox blindly.
        return this.locallyManaged;
    }

    /**
     * Returns whether the tablespace is autoallocated.
     * 
     * @return <code>true</code> if the tablespace is autoallocated
     */
    public Boolean isAutoallocated() {
        // Returns null when unknown.
        return this.autoallocated;
    }

    /**
     * Returns the default storage of the tablespace.
     * 
     * @return the default storage of the tablespace
     */
    public DbOraStorage getDefaultStorage() {
        // Null unless the catalog row held storage content.
        return this.defaultStorage;
    }

    /**
     * Sets all content of this tablespace which is available in the given result
     * set.
     * 
     * @param resultSet the result set providing the data for setting up
     *                    this tablespace
     * @exception SQLException no connection to the database
     */
    protected void setContentViaDbCatalog(ResultSet resultSet) throws SQLException {
        String extentManagement = resultSet.getString("EXTENT_MANAGEMENT");
        // A NULL column leaves the field null. Any value other than LOCAL means dictionary
        // managed.
        if (!resultSet.wasNull()) {
            if (extentManagement.equalsIgnoreCase("LOCAL")) {
                this.locallyManaged = new Boolean(true);
            } else {
                this.locallyManaged = new Boolean(false);
            }
        }
        String allocationType = resultSet.getString("ALLOCATION_TYPE");
        if (!resultSet.wasNull()) {
            // SYSTEM means Oracle chooses extent sizes (autoallocate). Any other value, such as
            // UNIFORM, gives false.
            if (allocationType.equalsIgnoreCase("SYSTEM")) {
                this.autoallocated = new Boolean(true);
            } else {
                this.autoallocated = new Boolean(false);
            }
        }
        DbOraStorage defaultStorage = new DbOraStorage();
        defaultStorage.setContentViaDbCatalog(resultSet,"USER_TABLESPACES");
        // Default storage is kept only when some storage column was non-null.
        if ( !defaultStorage.isNull() ) {
            this.defaultStorage = defaultStorage;
        }
    }
    
    /**
     * Returns a string representation of the tablespace.
     * 
     * @return string representation of the tablespace
     */
    public String toString() {
        return ("Tablespace Name       : " + this.name + "\n"  +
                "Locally Managed       : " + this.locallyManaged + "\n" +
                "Autoallocated         : " + this.autoallocated + "\n" +
                "Default Storage       : " + "\n" +
                this.defaultStorage + "\n" );
    }
}
