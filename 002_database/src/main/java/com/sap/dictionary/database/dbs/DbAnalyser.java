package com.sap.dictionary.database.dbs;

import java.sql.Connection;

/**
 * Probes a database for objects and data. Made by {@link DbFactory#makeAnalyser()}, which hands
 * it the factory's connection.
 */
public abstract class DbAnalyser {

  protected Connection con = null;

  public DbAnalyser() {
  }

  public abstract boolean hasData(String tableName);

  public abstract boolean existsTable(String tableName);

  public abstract boolean existsIndex(String tableName, String indexName);

  public abstract boolean existsView(String viewName);

  public abstract boolean hasIndexes(String tableName);

  public abstract boolean isPrimary(String indexName);
}
