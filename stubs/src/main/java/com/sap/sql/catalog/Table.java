/*
 * Stand-in for the Open SQL catalog: a table or view of the catalog.
 */
package com.sap.sql.catalog;

public interface Table {

  String getName();

  /** The column of that name; null when there is none. */
  Column getColumn(String name);
}
