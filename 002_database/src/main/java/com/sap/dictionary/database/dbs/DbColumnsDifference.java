package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Location;

import java.util.ArrayList;

/**
 * The column differences of a table; vendor subclasses turn them into ALTER statements.
 */
public class DbColumnsDifference implements DbsConstants {

  private static final Location loc = Logger.getLocation("dbs.DbColumnsDifference");
  private final ArrayList<DbColumnDifference> differences = new ArrayList<DbColumnDifference>();

  public DbColumnsDifference() {
  }

  /** Adds the difference; one that needs a conversion is logged with the column and its change. */
  public void add(DbColumnDifference difference) {
    differences.add(difference);
    if (difference.getAction() != Action.CONVERT)
      return;
    DbColumn origin = difference.getOrigin();
    DbColumn target = difference.getTarget();
    if (origin == null)
      loc.infoT((String) CONVERT_ACCEPTED_ADD_FALSE, new Object[] {target.getName()});
    else if (target == null)
      loc.infoT((String) DROP_COLUMN_NOT_POSSIBLE, new Object[] {origin.getName()});
    else {
      loc.infoT((String) MODIFY_COLUMN_FROM, new Object[] {origin.getName(), describe(origin)});
      loc.infoT((String) MODIFY_COLUMN_TO, new Object[] {describe(target)});
    }
  }

  private static String describe(DbColumn column) {
    return column.getJavaSqlTypeName() + "(" + column.getLength()
           + (column.getDecimals() == 0 ? "" : "," + column.getDecimals()) + ")" + (column.isNotNull() ? " NOT NULL" : "");
  }

  public boolean isEmpty() {
    return differences.isEmpty();
  }

  /** CONVERT if one difference needs it, else ALTER; null without differences. */
  public Action getAction() {
    Action action = null;
    for (int i = 0; i < differences.size(); i++) {
      if (differences.get(i).getAction() == Action.CONVERT)
        return Action.CONVERT;
      action = Action.ALTER;
    }
    return action;
  }

  /** A new iterator, positioned before the first difference of each kind. */
  public MultiIterator iterator() {
    return new MultiIterator();
  }

  /**
   * The ALTER statements for the differences; only the vendors know how to write them.
   */
  public DbObjectSqlStatements getDdlStatementsForAlter(String tableName) throws Exception {
    throw new JddException(ExType.OTHER, "ALTER statements are not supported for this database");
  }

  /**
   * Five independent cursors over the differences: added and dropped columns, and changes of
   * type/length/decimals, of the default value and of the nullability.
   */
  public class MultiIterator {

    private final int[] next = new int[5];

    private int find(int kind) {
      int i = next[kind];
      while (i < differences.size() && !isOfKind(differences.get(i), kind))
        i++;
      return i;
    }

    private boolean isOfKind(DbColumnDifference d, int kind) {
      switch (kind) {
        case 0: return d.getOrigin() == null;
        case 1: return d.getTarget() == null;
        case 2: return d.getOrigin() != null && d.getTarget() != null && d.getPlan().typeLenDecIsChanged();
        case 3: return d.getOrigin() != null && d.getTarget() != null && d.getPlan().defaultValueIsChanged();
        default: return d.getOrigin() != null && d.getTarget() != null && d.getPlan().nullabilityIsChanged();
      }
    }

    private boolean hasNext(int kind) {
      return find(kind) < differences.size();
    }

    private DbColumnDifference next(int kind) {
      int i = find(kind);
      next[kind] = i + 1;
      return differences.get(i);
    }

    public boolean hasNextWithAdd() { return hasNext(0); }
    public DbColumnDifference nextWithAdd() { return next(0); }
    public boolean hasNextWithDrop() { return hasNext(1); }
    public DbColumnDifference nextWithDrop() { return next(1); }
    public boolean hasNextWithTypeLenDecChange() { return hasNext(2); }
    public DbColumnDifference nextWithTypeLenDecChange() { return next(2); }
    public boolean hasNextWithDefaultValueChange() { return hasNext(3); }
    public DbColumnDifference nextWithDefaultValueChange() { return next(3); }
    public boolean hasNextWithNullabilityChange() { return hasNext(4); }
    public DbColumnDifference nextWithNullabilityChange() { return next(4); }
  }
}
