/*
 * Models one table for one database and moves it between three forms: an XML map, the database
 * catalog read through JDBC metadata, and DDL for create and drop. The factory makes the columns,
 * indexes, primary key and differences used here, so it must be set before reading or comparing.
 * Columns, indexes and primary key are attached through their setters, which also give each part a
 * link back to this table. compareTo pairs the columns, the indexes by name and the primary keys
 * of two versions and collects the results into a factory-made table difference. check runs the
 * limit checks over the table and its parts.
 */
package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A table of one database: columns, indexes, primary key and deployment info, read from its XML
 * definition or from the database. Vendor subclasses add their physical properties and checks.
 */
public class DbTable implements DbsConstants {

  private static final Location loc = Logger.getLocation("dbs.DbTable");
  private static final Category cat = Category.getCategory("/Jddic/Database");

  /**
   * Makes the parts, the differences and the table difference in compareTo; the no-argument
   * constructor leaves it null.
   */
  private DbFactory factory = null;
  private DbSchema schema = null;
  private String name = null;
  /**
   * Null until set; setCommonContentViaDb leaves it unset when the database shows no columns for
   * the table, and existsOnDb reads that as absent.
   */
  private DbColumns columns = null;
  private DbIndexes indexes = null;
  private DbPrimaryKey primaryKey = null;
  private DbDeploymentInfo deploymentInfo = null;
  /**
   * Starts as an empty map so writeCommonContentToXmlFile can test it with isEmpty.
   */
  private XmlMap technicalInfo = new XmlMap();
  private boolean dbSpecificIsSet = false;

  public DbTable() {
  }

  public DbTable(DbFactory factory) {
    this.factory = factory;
  }

  public DbTable(DbFactory factory, String name) {
    this.factory = factory;
    this.name = name;
  }

  public DbTable(DbFactory factory, DbSchema schema, String name) {
    this(factory, name);
    this.schema = schema;
  }

  public DbTable(DbFactory factory, DbTable other) {
    this(factory, other.schema, other.name);
    columns = other.columns;
    indexes = other.indexes;
    primaryKey = other.primaryKey;
    deploymentInfo = other.deploymentInfo;
    // Shares the part objects with the other table instead of copying them and skips the setters,
    // so their back links still point to the other table; dbSpecificIsSet is not carried over.
    technicalInfo = other.technicalInfo;
  }

  public String getName() {
    return name;
  }

  public DbFactory getDbFactory() {
    return factory;
  }

  public DbSchema getSchema() {
    return schema;
  }

  /** The columns; null for a table read from a database that does not hold it. */
  public DbColumns getColumns() {
    return columns;
  }

  /**
   * Gives the part a link back to this table; a null argument throws NullPointerException here, as
   * in the index and key setters.
   */
  public void setColumns(DbColumns columns) {
    this.columns = columns;
    columns.setTable(this);
  }

  public DbIndexes getIndexes() {
    return indexes;
  }

  public void setIndexes(DbIndexes indexes) {
    this.indexes = indexes;
    indexes.setTable(this);
  }

  public DbPrimaryKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(DbPrimaryKey primaryKey) {
    this.primaryKey = primaryKey;
    primaryKey.setTable(this);
  }

  public DbDeploymentInfo getDeploymentInfo() {
    return deploymentInfo;
  }

  public boolean DbSpecificIsSet() {
    return dbSpecificIsSet;
  }

  public void setDbSpecificIsSet(boolean dbSpecificIsSet) {
    this.dbSpecificIsSet = dbSpecificIsSet;
  }

  /**
   * Reads the table map {Dbtable: {name, columns, primary-key, indexes, technical-info,
   * predefined-action, database-exclusive-info, db-specifics}}. The db-specifics entry of this
   * database (its abbreviation in lower case, e.g. "ora") is handed to setSpecificContentViaXml.
   */
  public void setCommonContentViaXml(XmlMap tableMap) throws JddException {
    XmlMap table = tableMap.getXmlMap("Dbtable");
    // The name is required; a missing one is an XML error naming the Dbtable element.
    if (table.getString("name") == null)
      throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(XML_TAGNAME_MISS, new Object[] {"Dbtable"}));
    name = table.getString("name").trim();
    XmlMap xmlColumns = table.getXmlMap("columns");
    // Columns are required; an empty map is an XML error naming the table.
    if (xmlColumns.isEmpty())
      throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(RTXML_COLS_MISS, new Object[] {name}));
    setColumns(factory.makeColumns(xmlColumns));
    XmlMap xmlPrimaryKey = table.getXmlMap("primary-key");
    if (!xmlPrimaryKey.isEmpty()) {
      String tabname = xmlPrimaryKey.getString("tabname");
      // A primary key needs a non-blank tabname; the key's table name comes from that element, not
      // from this table's name.
      if (tabname == null || tabname.trim().length() == 0)
        throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(RTXML_PRKEYTABNAME_MISS, new Object[] {name}));
      DbPrimaryKey key = factory.makePrimaryKey(schema, tabname.trim());
      key.setCommonContentViaXml(xmlPrimaryKey);
      setPrimaryKey(key);
    }
    XmlMap xmlIndexes = table.getXmlMap("indexes");
    if (!xmlIndexes.isEmpty())
      setIndexes(factory.makeIndexes(xmlIndexes));
    technicalInfo = table.getXmlMap("technical-info");
    // Deployment info is created on every read, whatever the map holds.
    deploymentInfo = new DbDeploymentInfo(table, factory);
    // Looks up the entry named by the database abbreviation in lower case; the specific hook runs
    // only when that entry has content.
    XmlMap specifics = table.getXmlMap("db-specifics").getXmlMap(factory.getDatabase().getAbbreviation().toLowerCase());
    if (!specifics.isEmpty())
      setSpecificContentViaXml(specifics);
  }

  /** Writes the table in the form setCommonContentViaXml reads. */
  public void writeCommonContentToXmlFile(PrintWriter file, String offset0) throws JddException {
    String offset1 = offset0 + XmlHelper.tabulate();
    file.println(offset0 + "<Dbtable name=\"" + name + "\">");
    if (deploymentInfo != null)
      deploymentInfo.writeContentToXmlFile(file, offset1);
    // Columns are written unconditionally, so they must be set before writing.
    columns.writeContentToXmlFile(file, offset1);
    if (primaryKey != null)
      primaryKey.writeCommonContentToXmlFile(file, offset1);
    if (indexes != null)
      indexes.writeCommonContentToXmlFile(file, offset1);
    if (!technicalInfo.isEmpty()) {
      file.println(offset1 + "<technical-info>");
      // Only these three technical-info keys are written, each trimmed; any other key of the map
      // is not written.
      String[] keys = {"size-category", "is-buffered", "gen-key-count"};
      for (int i = 0; i < keys.length; i++) {
        if (technicalInfo.getString(keys[i]) != null)
          file.println(offset1 + XmlHelper.tabulate() + "<" + keys[i] + ">" + technicalInfo.getString(keys[i]).trim()
                       + "</" + keys[i] + ">");
      }
      file.println(offset1 + "</technical-info>");
    }
    file.println(offset0 + "</Dbtable>");
  }

  /**
   * Reads the table from the database of the factory: the columns from the JDBC metadata (they stay
   * null when the table does not exist there), then indexes, primary key and specific content.
   */
  public void setCommonContentViaDb(DbFactory factory) throws JddException {
    // Uses the factory argument, which shadows the field, for the connection and for the parts it
    // makes.
    Connection con = factory.getConnection();
    DbColumns dbColumns = factory.makeColumns();
    try {
      DatabaseMetaData meta = con.getMetaData();
      String escape = meta.getSearchStringEscape();
      // The table name is matched upper-cased; the escape is doubled first so that escapes added
      // afterwards are not doubled too, then the pattern wildcards _ and % are escaped. With
      // escape \ the name my_tab becomes MY\_TAB.
      String pattern = name.toUpperCase();
      if (escape != null && escape.length() > 0)
        pattern = pattern.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
      // Searches in the connection's current schema; try-with-resources closes the result set even
      // when reading a row fails.
      try (ResultSet rs = meta.getColumns(null, con.getSchema(), pattern, null)) {
      while (rs.next()) {
        String defaultValue = rs.getString("COLUMN_DEF");
        if (defaultValue != null) {
          defaultValue = defaultValue.trim();
          // A quoted default loses its quotes and doubled quotes collapse, so 'it''s' becomes
          // it's; an unquoted NULL means no default.
          if (defaultValue.length() >= 2 && defaultValue.startsWith("'") && defaultValue.endsWith("'"))
            defaultValue = defaultValue.substring(1, defaultValue.length() - 1).replace("''", "'");
          else if (defaultValue.equalsIgnoreCase("NULL"))
            defaultValue = null;
        }
        // The boolean passed is true only when the column does not allow nulls; nullable and
        // unknown both give false.
        dbColumns.add(factory.makeColumn(rs.getString("COLUMN_NAME"), rs.getInt("ORDINAL_POSITION"),
            rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"), rs.getLong("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
            rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls, defaultValue));
      }
      }
    } catch (SQLException ex) {
      cat.error(loc, COLUMN_READ_VIA_DB_ERR, new Object[] {name, ex.getMessage()});
      // The SQL error is logged with the table name, then rethrown as JddException.
      throw JddException.createInstance(ex);
    }
    // No columns means the table is not on this database; the method returns before setting
    // anything, so indexes, key and specific content are not read.
    if (!dbColumns.iterator().hasNext())
      return;
    setColumns(dbColumns);
    // These hooks run after setColumns, so they find the columns already attached.
    setIndexesViaDb();
    setPrimaryKeyViaDb();
    setSpecificContentViaDb();
  }

  /** Hooks for the vendors: indexes, primary key and physical properties of the database. */
  public void setIndexesViaDb() throws JddException {
  }

  public void setPrimaryKeyViaDb() throws JddException {
  }

  public void setSpecificContentViaDb() throws JddException {
  }

  public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
  }

  public void writeSpecificContentToXmlFile(PrintWriter file, String offset0) throws JddException {
  }

  public boolean existsOnDb() {
    // A table counts as existing once it has columns, whether they came from XML or from the
    // database.
    return columns != null;
  }

  public boolean existsData() {
    return true;
  }

  /** CREATE TABLE "NAME" (columns), then the indexes and the primary key. */
  public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
    try {
      DbObjectSqlStatements statements = new DbObjectSqlStatements(name);
      DbSqlStatement statement = new DbSqlStatement();
      statement.addLine("CREATE TABLE \"" + name.toUpperCase() + "\"");
      statement.merge(columns.getDdlClause());
      statements.add(statement);
      // The statements run in order: the table, then the indexes, then the primary key, since the
      // index and ALTER TABLE statements need the table to exist.
      if (indexes != null)
        statements.merge(indexes.getDdlStatementsForCreate());
      if (primaryKey != null)
        statements.merge(primaryKey.getDdlStatementsForCreate());
      return statements;
    } catch (Exception ex) {
      // Any exception, unchecked ones included, is rethrown as JddException.
      throw JddException.createInstance(ex);
    }
  }

  /** DROP TABLE "NAME"; a table that is already gone counts as dropped. */
  public DbObjectSqlStatements getDdlStatementsForDrop() throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(name);
    DbSqlStatement statement = new DbSqlStatement(true);
    statement.addLine("DROP TABLE \"" + name.toUpperCase() + "\"");
    statements.add(statement);
    return statements;
  }

  /**
   * The difference to the target version, or null when they agree: column differences (ALTER or
   * CONVERT), and indexes and primary key to create, drop or recreate (ALTER). A primary key
   * without columns counts as none.
   */
  public DbTableDifference compareTo(DbTable target) throws Exception {
    DbTableDifference difference = factory.makeTableDifference(this, target);
    Action action = null;
    // Columns must be set on both sides; a column difference fixes the table action, and index or
    // key changes never override it.
    DbColumnsDifference columnsDifference = columns.compareTo(target.getColumns());
    if (columnsDifference != null) {
      difference.setColumnsDifference(columnsDifference);
      action = columnsDifference.getAction();
    }
    ArrayList<DbIndexDifference> indexDifferences = new ArrayList<DbIndexDifference>();
    if (indexes != null) {
      for (DbIndexIterator iter = indexes.iterator(); iter.hasNext();) {
        DbIndex index = iter.next();
        // Indexes are paired by name with case ignored; one missing from the target becomes a
        // DROP, and a paired one gives a DROP_CREATE difference or nothing.
        DbIndex targetIndex = target.getIndexes() == null ? null : target.getIndexes().getIndex(index.getName());
        DbIndexDifference indexDifference = targetIndex == null ? factory.makeIndexDifference(index, null, Action.DROP)
                                                                 : index.compareTo(targetIndex);
        if (indexDifference != null)
          indexDifferences.add(indexDifference);
      }
    }
    if (target.getIndexes() != null) {
      for (DbIndexIterator iter = target.getIndexes().iterator(); iter.hasNext();) {
        DbIndex targetIndex = iter.next();
        // Target indexes with no counterpart here become CREATE differences, listed after all
        // drops and recreates.
        if (indexes == null || indexes.getIndex(targetIndex.getName()) == null)
          indexDifferences.add(factory.makeIndexDifference(null, targetIndex, Action.CREATE));
      }
    }
    for (int i = 0; i < indexDifferences.size(); i++)
      difference.addIndexDifference(indexDifferences.get(i));
    // A key with no columns counts as none, so an empty key against a target key on (id) gives a
    // CREATE, not a DROP_CREATE.
    DbPrimaryKey key = hasKey(primaryKey) ? primaryKey : null;
    DbPrimaryKey targetKey = hasKey(target.getPrimaryKey()) ? target.getPrimaryKey() : null;
    DbPrimaryKeyDifference keyDifference = null;
    if (key != null && targetKey != null)
      keyDifference = key.compareTo(targetKey);
    else if (key != null)
      keyDifference = factory.makePrimaryKeyDifference(key, null, Action.DROP);
    else if (targetKey != null)
      keyDifference = factory.makePrimaryKeyDifference(null, targetKey, Action.CREATE);
    difference.setPrimaryKeyDifference(keyDifference);
    // Example: equal columns and one index present only in the target give a CREATE index
    // difference and action ALTER; with no difference at all the method returns null.
    if (action == null && (!indexDifferences.isEmpty() || keyDifference != null))
      action = Action.ALTER;
    if (action == null)
      return null;
    difference.setAction(action);
    return difference;
  }

  private static boolean hasKey(DbPrimaryKey key) {
    return key != null && !key.getColumnNames().isEmpty();
  }

  /**
   * Checks the table for its database: name length and reserved words, width, each column and the
   * number of columns, and each index. A failure is logged with the table and database name.
   */
  public boolean check() {
    // Uses & instead of && so every check runs even after one has failed.
    boolean ok = checkNameLength() & checkNameForReservedWord() & checkWidth();
    // Columns must be set; each column's own check and the column count are folded into the
    // result.
    for (DbColumnIterator iter = columns.iterator(); iter.hasNext();)
      ok &= iter.next().check();
    ok &= columns.checkNumber();
    if (indexes != null) {
      for (DbIndexIterator iter = indexes.iterator(); iter.hasNext();) {
        DbIndex index = iter.next();
        ok &= index.checkNameLength() & index.checkNameForReservedWord() & index.checkNumberOfColumns()
              & index.checkWidth();
      }
      ok &= indexes.checkNumber();
    }
    if (!ok)
      loc.errorT((String) TABLE_CHECK_ERR_DB, new Object[] {name, factory.getDatabaseName()});
    return ok;
  }

  /** Vendor subclasses check their limits; everything is accepted here. */
  public boolean checkNameLength() {
    return true;
  }

  public boolean checkNameForReservedWord() {
    return true;
  }

  public boolean checkWidth() {
    return true;
  }

  public String toString() {
    // The primary key and each index end their text with a line break, giving one line per part.
    return "Table " + name + "\n" + columns + (primaryKey == null ? "" : primaryKey.toString())
           + (indexes == null ? "" : indexes.toString());
  }
}
