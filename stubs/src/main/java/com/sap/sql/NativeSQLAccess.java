/*
 * Stand-in for the vendor Open SQL layer (com.sap.sql), which no registry serves. Written from this
 * project's callers only: a "native" statement is passed to the JDBC driver as it is.
 */
package com.sap.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class NativeSQLAccess {

  private NativeSQLAccess() {
  }

  public static PreparedStatement prepareNativeStatement(Connection con, String sql) throws SQLException {
    return con.prepareStatement(sql);
  }

  public static Statement createNativeStatement(Connection con) throws SQLException {
    return con.createStatement();
  }
}
