/*
 * Stand-in for the vendor Open SQL services (com.sap.sql.services), which no registry serves.
 * Written from this project's callers only. Plain JDBC keeps no table buffer, so invalidating one
 * has nothing to do; an "object unknown" error is told by its SQL state or vendor code.
 */
package com.sap.sql.services;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class OpenSQLServices {

  /** X/Open "base table not found" and "index not found", as H2 and most drivers report them. */
  private static final List<String> UNKNOWN_STATES = Arrays.asList("42S02", "42S12");

  /** Oracle ORA-00942 (table), ORA-01418 (index); Informix -206 (table), -319 (index). */
  private static final List<Integer> UNKNOWN_CODES = Arrays.asList(942, 1418, -206, -319);

  private OpenSQLServices() {
  }

  public static void invalidateTable(Connection con, String tableName) throws SQLException {
  }

  public static boolean objectUnknownSQLError(Connection con, SQLException ex) {
    return UNKNOWN_STATES.contains(ex.getSQLState()) || UNKNOWN_CODES.contains(ex.getErrorCode());
  }
}
