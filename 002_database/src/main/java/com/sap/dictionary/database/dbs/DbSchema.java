package com.sap.dictionary.database.dbs;

/**
 * A database schema.
 */
public class DbSchema {

  private String schemaName = null;

  public DbSchema() {
  }

  public DbSchema(String schemaName) {
    this.schemaName = schemaName;
  }

  public String getSchemaName() {
    return schemaName;
  }

  /** Vendor subclasses check the length of the name; any length is accepted here. */
  public boolean checkNameLength() {
    return true;
  }
}
