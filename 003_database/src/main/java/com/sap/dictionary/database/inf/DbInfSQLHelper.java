package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.Logger;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs single-value queries on the Informix catalog.
 */
public class DbInfSQLHelper {

  private static Location location = Logger.getLocation("inf.DbInfSQLHelper");

  private DbInfSQLHelper() {
  }

  /**
   * The first column of the first row as int (a count or a tabid); 0 without a row or on an SQL
   * error, which is logged.
   */
  public static int executeSQL(Connection con, String sql) {
    try {
      Statement statement = con.createStatement();
      try {
        ResultSet rs = statement.executeQuery(sql);
        return rs.next() ? rs.getInt(1) : 0;
      } finally {
        statement.close();
      }
    } catch (SQLException ex) {
      location.errorT("<<< SQL" + ex.getErrorCode() + ": " + ex.getMessage() + " >>>");
      return 0;
    }
  }
}
