/*
 * Stand-in for the Open SQL catalog: a column of a table.
 */
package com.sap.sql.catalog;

public interface Column {
}
