/*
 * Stand-in for the Open SQL catalog: iterates the columns of a table.
 */
package com.sap.sql.catalog;

public interface ColumnIterator {
}
