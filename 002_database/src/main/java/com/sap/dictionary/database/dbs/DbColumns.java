package com.sap.dictionary.database.dbs;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The columns of a table, in the order of their positions.
 */
public class DbColumns {

  private DbFactory factory = null;
  private DbTable table = null;
  private final ArrayList<DbColumn> columns = new ArrayList<DbColumn>();

  public DbColumns(DbFactory factory) {
    this.factory = factory;
  }

  public DbColumns(DbFactory factory, DbColumns other) {
    this.factory = factory;
    columns.addAll(other.columns);
  }

  /** The columns "column", "column1", ... of the map, sorted by position. */
  public DbColumns(DbFactory factory, XmlMap xmlMap) throws Exception {
    this.factory = factory;
    XmlMap column;
    for (int i = 0; !(column = xmlMap.getXmlMap("column" + (i == 0 ? "" : "" + i))).isEmpty(); i++)
      columns.add(factory.makeColumn(column));
    Collections.sort(columns, new Comparator<DbColumn>() {
      public int compare(DbColumn a, DbColumn b) {
        return Integer.compare(a.getPosition(), b.getPosition());
      }
    });
  }

  public void add(DbColumn column) {
    columns.add(column);
  }

  public DbTable getTable() {
    return table;
  }

  void setTable(DbTable table) {
    this.table = table;
  }

  public DbColumnIterator iterator() {
    return new DbColumnIterator(columns.iterator());
  }

  /** The column of this name (case ignored), or null. */
  public DbColumn getColumn(String name) {
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).getName().equalsIgnoreCase(name))
        return columns.get(i);
    }
    return null;
  }

  /** " (" + the column clauses separated by "," + " )" */
  public DbSqlStatement getDdlClause() throws Exception {
    DbSqlStatement clause = new DbSqlStatement();
    clause.addLine(" (");
    for (int i = 0; i < columns.size(); i++)
      clause.addLine(" " + columns.get(i).getDdlClause() + (i + 1 < columns.size() ? "," : ""));
    clause.addLine(" )");
    return clause;
  }

  /** Numbers the positions 1, 2, ... in the order of the columns. */
  public void setDatabasePosition() {
    for (int i = 0; i < columns.size(); i++)
      columns.get(i).setPosition(i + 1);
  }

  /** Vendor subclasses check the number of columns; any number is accepted here. */
  public boolean checkNumber() {
    return true;
  }

  /**
   * The differences to the target columns, matched by name: changed columns, added ones (ALTER if
   * the column accepts being added, else CONVERT) and dropped ones (likewise). Null when equal.
   */
  public DbColumnsDifference compareTo(DbColumns target) {
    DbColumnsDifference difference = factory.makeColumnsDifference();
    for (int i = 0; i < columns.size(); i++) {
      DbColumn origin = columns.get(i);
      DbColumn targetColumn = target.getColumn(origin.getName());
      if (targetColumn == null) {
        difference.add(new DbColumnDifference(origin, null, new DbColumnDifferencePlan(),
            origin.acceptedDrop() ? Action.ALTER : Action.CONVERT));
      } else {
        DbColumnDifference columnDifference = origin.compareTo(targetColumn);
        if (columnDifference != null)
          difference.add(columnDifference);
      }
    }
    for (DbColumnIterator iter = target.iterator(); iter.hasNext();) {
      DbColumn targetColumn = iter.next();
      if (getColumn(targetColumn.getName()) == null)
        difference.add(new DbColumnDifference(null, targetColumn, new DbColumnDifferencePlan(),
            targetColumn.acceptedAdd() ? Action.ALTER : Action.CONVERT));
    }
    return difference.isEmpty() ? null : difference;
  }

  public void writeContentToXmlFile(PrintWriter file, String offset0) {
    file.println(offset0 + "<columns>");
    for (int i = 0; i < columns.size(); i++)
      columns.get(i).writeContentToXmlFile(file, offset0 + XmlHelper.tabulate());
    file.println(offset0 + "</columns>");
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < columns.size(); i++)
      s.append(columns.get(i));
    return s.toString();
  }
}
