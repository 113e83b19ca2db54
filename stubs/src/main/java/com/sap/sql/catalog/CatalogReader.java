/*
 * Stand-in for the Open SQL catalog: answers what tables exist and what they hold.
 */
package com.sap.sql.catalog;

import java.sql.SQLException;

public interface CatalogReader {

  /** The table of that name; null when there is none. */
  Table getTable(String table) throws SQLException;
}
