/*
 * Stand-in for the Open SQL catalog: a table or view of the catalog.
 */
package com.sap.sql.catalog;

import java.util.Set;

public interface Table {

  String getName();

  String getSchemaName();

  int getTableType();

  boolean isView();

  boolean isGroupedView();

  boolean isUpdatable();

  Set getReferencedTableNames();

  boolean isClientDependent();

  Column getClientColumn();

  int getBufferKeyCnt();

  int getColumnCnt();

  /** The column at a position from 1. */
  Column getColumn(int position);

  Column getColumn(String name);

  ColumnIterator getColumns();

  int getPrimaryKeyCnt();

  Column getPrimaryKeyColumn(int position);
}
