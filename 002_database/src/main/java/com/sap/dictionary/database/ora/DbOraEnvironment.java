/*
 * Builds the Oracle environment of a connection: after the base constructor runs, the Oracle
 * parameters and then the tablespace information are loaded from the connection by static calls.
 * It also answers whether a word is an Oracle reserved word. A failure to read the parameters or
 * tablespaces is logged, not thrown, so the environment is still created without that information.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbEnvironment;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The Oracle environment of a connection: it loads the database parameters and the tablespaces,
 * and knows the reserved words.
 */
public class DbOraEnvironment extends DbEnvironment {

  private static Location location = Logger.getLocation("ora.DbOraEnvironment");

  /** The reserved words of Oracle SQL, which cannot name a table or index. */
  private static final HashSet RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
      "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY", "CHAR", "CHECK",
      "CLUSTER", "COLUMN", "COMMENT", "COMPRESS", "CONNECT", "CREATE", "CURRENT", "DATE", "DECIMAL", "DEFAULT",
      "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "EXCLUSIVE", "EXISTS", "FILE", "FLOAT", "FOR", "FROM",
      "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IMMEDIATE", "IN", "INCREMENT", "INDEX", "INITIAL", "INSERT",
      "INTEGER", "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK", "LONG", "MAXEXTENTS", "MINUS", "MLSLABEL",
      "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "NUMBER", "OF", "OFFLINE", "ON",
      "ONLINE", "OPTION", "OR", "ORDER", "PCTFREE", "PRIOR", "PRIVILEGES", "PUBLIC", "RAW", "RENAME", "RESOURCE",
      "REVOKE", "ROW", "ROWID", "ROWNUM", "ROWS", "SELECT", "SESSION", "SET", "SHARE", "SIZE", "SMALLINT",
      "START", "SUCCESSFUL", "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION", "UNIQUE",
      "UPDATE", "USER", "VALIDATE", "VALUES", "VARCHAR", "VARCHAR2", "VIEW", "WHENEVER", "WHERE", "WITH"}));

  public DbOraEnvironment(Connection connection) {
    super(connection);
    try {
      DbOraParameters.setParameters(connection);
      // Runs only after the parameters were read; an SQLException from the first call skips it.
      DbOraTablespaces.setTablespaceInfos(connection);
    } catch (SQLException ex) {
      Object[] args = {ex.getMessage()};
      // The driver's message fills placeholder {0} of the logged text.
      location.errorT("DbOraEnvironment: database parameters not read: {0}", args);
    }
  }

  public static boolean isReservedWord(String word) {
    // A null word is not reserved; any other word is trimmed and upper-cased first, so " select "
    // matches SELECT.
    return word != null && RESERVED_WORDS.contains(word.trim().toUpperCase());
  }
}
