package com.sap.dictionary.database.dbs;

import java.util.ArrayList;

/**
 * The SQL statements that create, change or drop one database object, run in their order.
 */
public class DbObjectSqlStatements {

  private final ArrayList<DbSqlStatement> statements = new ArrayList<DbSqlStatement>();

  /** The callers name the object; nothing reads the name back. */
  public DbObjectSqlStatements(String objectName) {
  }

  public void add(DbSqlStatement statement) {
    statements.add(statement);
  }

  /** Appends the statements of the other list. */
  public void merge(DbObjectSqlStatements other) {
    if (other != null)
      statements.addAll(other.statements);
  }

  public boolean isEmpty() {
    return statements.isEmpty();
  }

  /** Runs the statements on the factory's connection; stops with false at the first failure. */
  public boolean execute(DbFactory factory) {
    for (int i = 0; i < statements.size(); i++) {
      if (!statements.get(i).execute(factory.getConnection()))
        return false;
    }
    return true;
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < statements.size(); i++)
      s.append(statements.get(i).toString());
    return s.toString();
  }
}
