package com.sap.dictionary.database.dbs;

import java.util.ArrayList;

/**
 * The difference between a table and its target version: the column differences, the index and
 * primary-key differences and the action they need together.
 */
public class DbTableDifference {

  private final DbTable origin;
  private final DbTable target;
  private Action action = null;
  private DbColumnsDifference columnsDifference = null;
  private final ArrayList<DbIndexDifference> indexDifferences = new ArrayList<DbIndexDifference>();
  private DbPrimaryKeyDifference primaryKeyDifference = null;

  public DbTableDifference(DbTable origin, DbTable target) {
    this.origin = origin;
    this.target = target;
  }

  public DbTable getOrigin() {
    return origin;
  }

  public DbTable getTarget() {
    return target;
  }

  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  void setColumnsDifference(DbColumnsDifference columnsDifference) {
    this.columnsDifference = columnsDifference;
  }

  void addIndexDifference(DbIndexDifference indexDifference) {
    indexDifferences.add(indexDifference);
  }

  void setPrimaryKeyDifference(DbPrimaryKeyDifference primaryKeyDifference) {
    this.primaryKeyDifference = primaryKeyDifference;
  }

  /** The ALTER statements of the columns, then those of the indexes and of the primary key. */
  public DbObjectSqlStatements getDdlStatements(String tableName) throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(tableName);
    try {
      if (columnsDifference != null)
        statements.merge(columnsDifference.getDdlStatementsForAlter(tableName));
      for (int i = 0; i < indexDifferences.size(); i++)
        statements.merge(indexDifferences.get(i).getDdlStatements(tableName, origin));
      if (primaryKeyDifference != null)
        statements.merge(primaryKeyDifference.getDdlStatements(tableName, origin));
    } catch (Exception ex) {
      throw JddException.createInstance(ex);
    }
    return statements;
  }
}
