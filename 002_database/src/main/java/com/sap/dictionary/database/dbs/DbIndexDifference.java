package com.sap.dictionary.database.dbs;

/**
 * The difference of one index: CREATE (no origin), DROP (no target) or DROP_CREATE.
 */
public class DbIndexDifference {

  private final DbIndex origin;
  private final DbIndex target;
  private final Action action;

  public DbIndexDifference(DbIndex origin, DbIndex target, Action action) {
    this.origin = origin;
    this.target = target;
    this.action = action;
  }

  public DbIndex getOrigin() {
    return origin;
  }

  public DbIndex getTarget() {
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
