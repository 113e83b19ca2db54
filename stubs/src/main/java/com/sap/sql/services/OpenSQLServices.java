/*
 * Stand-in for the vendor Open SQL services (com.sap.sql.services), which no registry serves.
 * Written from this project's callers only. Plain JDBC keeps no table buffer, so invalidating one
 * has nothing to do; an "object unknown" error is told by its SQL state or vendor code. SQL keywords
 * are those of SQL-92; view statements are checked by the CreateViewStatementAnalyzer stand-in.
 */
package com.sap.sql.services;

import com.sap.sql.catalog.CatalogReader;
import com.sap.sql.jdbc.common.CreateViewStatementAnalyzer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class OpenSQLServices {

  /** X/Open "base table not found" and "index not found", as H2 and most drivers report them. */
  private static final List<String> UNKNOWN_STATES = Arrays.asList("42S02", "42S12");

  /** Oracle ORA-00942 (table), ORA-01418 (index); Informix -206 (table), -319 (index). */
  private static final List<Integer> UNKNOWN_CODES = Arrays.asList(942, 1418, -206, -319);

  /** The reserved words of SQL-92, which no table, index or column may be named. */
  private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList((
      "ABSOLUTE ACTION ADD ALL ALLOCATE ALTER AND ANY ARE AS ASC ASSERTION AT AUTHORIZATION AVG BEGIN BETWEEN BIT "
    + "BIT_LENGTH BOTH BY CASCADE CASCADED CASE CAST CATALOG CHAR CHARACTER CHAR_LENGTH CHARACTER_LENGTH CHECK CLOSE "
    + "COALESCE COLLATE COLLATION COLUMN COMMIT CONNECT CONNECTION CONSTRAINT CONSTRAINTS CONTINUE CONVERT "
    + "CORRESPONDING COUNT CREATE CROSS CURRENT CURRENT_DATE CURRENT_TIME CURRENT_TIMESTAMP CURRENT_USER CURSOR DATE "
    + "DAY DEALLOCATE DEC DECIMAL DECLARE DEFAULT DEFERRABLE DEFERRED DELETE DESC DESCRIBE DESCRIPTOR DIAGNOSTICS "
    + "DISCONNECT DISTINCT DOMAIN DOUBLE DROP ELSE END END-EXEC ESCAPE EXCEPT EXCEPTION EXEC EXECUTE EXISTS EXTERNAL "
    + "EXTRACT FALSE FETCH FIRST FLOAT FOR FOREIGN FOUND FROM FULL GET GLOBAL GO GOTO GRANT GROUP HAVING HOUR "
    + "IDENTITY IMMEDIATE IN INDICATOR INITIALLY INNER INPUT INSENSITIVE INSERT INT INTEGER INTERSECT INTERVAL INTO "
    + "IS ISOLATION JOIN KEY LANGUAGE LAST LEADING LEFT LEVEL LIKE LOCAL LOWER MATCH MAX MIN MINUTE MODULE MONTH "
    + "NAMES NATIONAL NATURAL NCHAR NEXT NO NOT NULL NULLIF NUMERIC OCTET_LENGTH OF ON ONLY OPEN OPTION OR ORDER "
    + "OUTER OUTPUT OVERLAPS PAD PARTIAL POSITION PRECISION PREPARE PRESERVE PRIMARY PRIOR PRIVILEGES PROCEDURE "
    + "PUBLIC READ REAL REFERENCES RELATIVE RESTRICT REVOKE RIGHT ROLLBACK ROWS SCHEMA SCROLL SECOND SECTION SELECT "
    + "SESSION SESSION_USER SET SIZE SMALLINT SOME SPACE SQL SQLCODE SQLERROR SQLSTATE SUBSTRING SUM SYSTEM_USER "
    + "TABLE TEMPORARY THEN TIME TIMESTAMP TIMEZONE_HOUR TIMEZONE_MINUTE TO TRAILING TRANSACTION TRANSLATE "
    + "TRANSLATION TRIM TRUE UNION UNIQUE UNKNOWN UPDATE UPPER USAGE USER USING VALUE VALUES VARCHAR VARYING VIEW "
    + "WHEN WHENEVER WHERE WITH WORK WRITE YEAR ZONE").split(" ")));

  private OpenSQLServices() {
  }

  public static void invalidateTable(Connection con, String tableName) throws SQLException {
  }

  public static boolean objectUnknownSQLError(Connection con, SQLException ex) {
    return UNKNOWN_STATES.contains(ex.getSQLState()) || UNKNOWN_CODES.contains(ex.getErrorCode());
  }

  public static boolean isSQLKeyword(String name) {
    return name != null && KEYWORDS.contains(name.toUpperCase(Locale.ENGLISH));
  }

  /** Checks view statements against the tables of the catalog. */
  public static CreateViewStatementAnalyzer getCreateViewStatementAnalyzer(CatalogReader catalogReader) {
    return new CreateViewStatementAnalyzer(catalogReader);
  }
}
