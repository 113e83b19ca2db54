/*
 * Stand-in for the Open SQL catalog: a column of a table.
 */
package com.sap.sql.catalog;

public interface Column {

  String getName();

  Table getTable();

  int getPosition();

  /** A java.sql.Types code. */
  int getJdbcType();

  String getTypeName();

  long getSize();

  int getDecimals();

  Object getDefault();

  boolean isNullable();

  boolean isPrimaryKey();

  int getPrimaryKeyPosition();
}
