/*
 * Keeps the indexes of one table in the order they were added, builds them from an indexes map
 * through the factory, and hands out each index's XML and create DDL in that order. Lookups by
 * name ignore case, and DbTable.compareTo relies on getIndex to pair the indexes of two table
 * versions.
 */
package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The indexes of a table.
 */
public class DbIndexes implements DbsConstants {

  private static final Location loc = Logger.getLocation("dbs.DbIndexes");
  private static final Category cat = Category.getCategory("/Jddic/Database");

  private DbFactory factory = null;
  private DbTable table = null;
  /**
   * Holds the indexes in insertion order; two with the same name can both be added, and getIndex
   * then returns the first.
   */
  private final ArrayList<DbIndex> indexes = new ArrayList<DbIndex>();

  public DbIndexes() {
  }

  public DbIndexes(DbFactory factory) {
    this.factory = factory;
  }

  public DbIndexes(DbFactory factory, DbIndexes other) {
    this.factory = factory;
    // Adds directly rather than through add, so the shared indexes keep their link to the other
    // collection.
    for (DbIndexIterator iter = other.iterator(); iter.hasNext();)
      indexes.add(iter.next());
  }

  /**
   * The indexes "index", "index1", ... of the map; an index whose database-exclusive-info names
   * the factory's database is left out.
   */
  public DbIndexes(DbFactory factory, XmlMap xmlMap) throws Exception {
    this.factory = factory;
    XmlMap xmlIndex;
    // Reads "index", "index1", "index2", ... up to the first empty map.
    for (int i = 0; !(xmlIndex = xmlMap.getXmlMap("index" + (i == 0 ? "" : "" + i))).isEmpty(); i++) {
      String name = xmlIndex.getString("name").trim();
      // The name is read first so that a skipped index can still be named in the log together with
      // the database name.
      if (new DbDeploymentInfo(xmlIndex, factory).doNotCreate()) {
        cat.info(loc, INDEX_CREATE_FORBID, new Object[] {name, factory.getDatabaseName()});
        continue;
      }
      String tableName = xmlIndex.getString("tabname");
      // A missing tabname passes a null table name on; when present it is trimmed like the name.
      DbIndex index = factory.makeIndex(tableName == null ? null : tableName.trim(), name);
      index.setCommonContentViaXml(xmlIndex);
      add(index);
    }
  }

  /** Adds the index and links it to this collection. */
  public void add(DbIndex index) {
    index.setIndexes(this);
    indexes.add(index);
  }

  /** The index of this name (case ignored), or null. */
  public DbIndex getIndex(String name) {
    for (int i = 0; i < indexes.size(); i++) {
      if (indexes.get(i).getName().equalsIgnoreCase(name))
        return indexes.get(i);
    }
    return null;
  }

  public boolean isEmpty() {
    return indexes.isEmpty();
  }

  public DbIndexIterator iterator() {
    return new DbIndexIterator(indexes.iterator());
  }

  public DbTable getTable() {
    return table;
  }

  void setTable(DbTable table) {
    this.table = table;
  }

  public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
    // Without a table the statements carry a null object name; each index's create statements are
    // appended in list order.
    DbObjectSqlStatements statements = new DbObjectSqlStatements(table == null ? null : table.getName());
    for (int i = 0; i < indexes.size(); i++)
      statements.merge(indexes.get(i).getDdlStatementsForCreate());
    return statements;
  }

  /** Vendor subclasses check the number of indexes; any number is accepted here. */
  public boolean checkNumber() {
    return true;
  }

  public void writeCommonContentToXmlFile(PrintWriter file, String offset0) {
    file.println(offset0 + "<indexes>");
    for (int i = 0; i < indexes.size(); i++)
      indexes.get(i).writeCommonContentToXmlFile(file, offset0 + XmlHelper.tabulate());
    file.println(offset0 + "</indexes>");
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    // Each index's toString ends in a line break, so this gives one line per index.
    for (int i = 0; i < indexes.size(); i++)
      s.append(indexes.get(i));
    return s.toString();
  }
}
