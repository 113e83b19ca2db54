package com.sap.dictionary.database.dbs;

/**
 * The difference of one column: an added column has no origin, a dropped one no target.
 */
public class DbColumnDifference {

  private final DbColumn origin;
  private final DbColumn target;
  private final DbColumnDifferencePlan plan;
  private final Action action;

  public DbColumnDifference(DbColumn origin, DbColumn target, DbColumnDifferencePlan plan, Action action) {
    this.origin = origin;
    this.target = target;
    this.plan = plan;
    this.action = action;
  }

  public DbColumn getOrigin() {
    return origin;
  }

  public DbColumn getTarget() {
    return target;
  }

  public DbColumnDifferencePlan getPlan() {
    return plan;
  }

  public Action getAction() {
    return action;
  }
}
