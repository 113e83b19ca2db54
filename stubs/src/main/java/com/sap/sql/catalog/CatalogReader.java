/*
 * Stand-in for the Open SQL catalog: answers which tables exist and what they hold.
 */
package com.sap.sql.catalog;

import java.sql.SQLException;

public interface CatalogReader {

  boolean existsTable(String table) throws SQLException;

  boolean existsTable(String schema, String table) throws SQLException;

  Table getTable(String table) throws SQLException;

  Table getTable(String schema, String table) throws SQLException;

  /** True for a catalog of the dictionary, not of a database. */
  boolean isLogicalCatalogReader();
}
