package com.sap.dictionary.database.dbs;

/**
 * The difference of the primary key: CREATE (no origin), DROP (no target) or DROP_CREATE.
 */
public class DbPrimaryKeyDifference {

  private final DbPrimaryKey origin;
  private final DbPrimaryKey target;
  private final Action action;

  public DbPrimaryKeyDifference(DbPrimaryKey origin, DbPrimaryKey target, Action action) {
    this.origin = origin;
    this.target = target;
    this.action = action;
  }

  public DbPrimaryKey getOrigin() {
    return origin;
  }

  public DbPrimaryKey getTarget() {
    return target;
  }

  public Action getAction() {
    return action;
  }

  public DbObjectSqlStatements getDdlStatements(String tableName) throws JddException {
    return getDdlStatements(tableName, null);
  }

  /** The statements of the action: the target's create, the origin's drop, or both. */
  public DbObjectSqlStatements getDdlStatements(String tableName, DbTable tableForStorageInfo) throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(tableName);
    if (action == Action.DROP || action == Action.DROP_CREATE)
      statements.merge(origin.getDdlStatementsForDrop());
    if (action == Action.CREATE || action == Action.DROP_CREATE)
      statements.merge(target.getDdlStatementsForCreate());
    return statements;
  }
}
