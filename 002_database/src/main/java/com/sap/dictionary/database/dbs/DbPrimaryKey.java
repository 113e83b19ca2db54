/*
 * Holds the primary key of a table as an ordered list of DbIndexColumnInfo, all ascending when
 * read from XML, and carries it between XML, comparison and DDL. setCommonContentViaXml reads
 * column names from a primary-key map, and writeCommonContentToXmlFile writes them back in the
 * same shape with the table name. compareTo reuses DbIndex.sameColumns and answers any change with
 * a drop and re-create. The DDL is an ALTER TABLE on the table name, so that name must be set
 * before DDL is built. Catalog reads and specific content do nothing here and are left to vendor
 * subclasses.
 */
package com.sap.dictionary.database.dbs;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The primary key of a table; vendor subclasses read it from their catalog and add physical
 * properties.
 */
public class DbPrimaryKey implements DbsConstants {

  /**
   * Needed only by compareTo, which makes its difference through it.
   */
  private DbFactory factory = null;
  private DbSchema schema = null;
  private String tableName = null;
  private ArrayList columnNames = new ArrayList();
  /**
   * Back link set by DbTable.setPrimaryKey; the copy constructor leaves it null.
   */
  private DbTable table = null;
  private boolean dbSpecificIsSet = false;

  public DbPrimaryKey() {
  }

  public DbPrimaryKey(DbFactory factory) {
    this.factory = factory;
  }

  public DbPrimaryKey(DbFactory factory, DbPrimaryKey other) {
    this(factory, other.schema, other.tableName);
    // Copies the column list; the column objects are shared, which works because their fields are
    // final.
    setContent(new ArrayList(other.columnNames));
  }

  public DbPrimaryKey(DbFactory factory, DbSchema schema, String tableName) {
    this.factory = factory;
    this.schema = schema;
    this.tableName = tableName;
  }

  public DbFactory getDbFactory() {
    return factory;
  }

  public String getTableName() {
    return tableName;
  }

  public DbTable getTable() {
    return table;
  }

  void setTable(DbTable table) {
    this.table = table;
  }

  /** The key columns, as DbIndexColumnInfo. */
  public ArrayList getColumnNames() {
    return columnNames;
  }

  public void setContent(ArrayList columnNames) {
    this.columnNames = columnNames;
  }

  public boolean getDbSpecificIsSet() {
    return dbSpecificIsSet;
  }

  public void setDbSpecificIsSet(boolean dbSpecificIsSet) {
    this.dbSpecificIsSet = dbSpecificIsSet;
  }

  /** Reads the key columns ("column", "column1", ... of "columns") of the primary-key map. */
  public void setCommonContentViaXml(XmlMap xmlMap) throws JddException {
    XmlMap xmlColumns = xmlMap.getXmlMap("columns");
    ArrayList columns = new ArrayList();
    String column;
    // Unlike in the index maps, columns here are plain strings, and the loop stops at the first
    // missing number; every column is ascending.
    for (int i = 0; (column = xmlColumns.getString("column" + (i == 0 ? "" : "" + i))) != null; i++)
      columns.add(new DbIndexColumnInfo(column.trim(), false));
    // A key without columns is an XML error that names the table.
    if (columns.isEmpty())
      throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(RTXML_PRKEYCOLS_MISS, new Object[] {tableName}));
    setContent(columns);
  }

  public void writeCommonContentToXmlFile(PrintWriter file, String offset0) {
    String offset1 = offset0 + XmlHelper.tabulate();
    file.println(offset0 + "<primary-key>");
    file.println(offset1 + "<tabname>" + tableName + "</tabname>");
    file.println(offset1 + "<columns>");
    for (int i = 0; i < columnNames.size(); i++)
      file.println(offset1 + XmlHelper.tabulate() + "<column>" + ((DbIndexColumnInfo) columnNames.get(i)).getName()
                   + "</column>");
    file.println(offset1 + "</columns>");
    file.println(offset0 + "</primary-key>");
  }

  /** Reads the key from the database; only the vendors know their catalog. */
  public void setCommonContentViaDb() throws JddException {
  }

  public void setSpecificContentViaDb() throws JddException {
  }

  public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
  }

  public void writeSpecificContentToXmlFile(PrintWriter file, String offset0) throws JddException {
  }

  /** Null when the key columns agree, else a DROP_CREATE difference. */
  public DbPrimaryKeyDifference compareTo(DbPrimaryKey target) throws JddException {
    // Order counts and names are compared with case ignored, so (id, no) equals (ID, NO) but not
    // (NO, ID).
    if (DbIndex.sameColumns(columnNames, target.getColumnNames()))
      return null;
    return factory.makePrimaryKeyDifference(this, target, Action.DROP_CREATE);
  }

  /** The key columns, quoted and separated by ", ". */
  protected String getDdlColumnsClause() {
    String columns = "";
    for (int i = 0; i < columnNames.size(); i++)
      columns = columns + (i == 0 ? "" : ", ") + "\"" + ((DbIndexColumnInfo) columnNames.get(i)).getName().toUpperCase() + "\"";
    return columns;
  }

  /** ALTER TABLE "T" ADD PRIMARY KEY ("A", "B") */
  public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(tableName);
    DbSqlStatement statement = new DbSqlStatement();
    statement.addLine("ALTER TABLE \"" + tableName.toUpperCase() + "\" ADD PRIMARY KEY (" + getDdlColumnsClause() + ")");
    statements.add(statement);
    return statements;
  }

  public DbObjectSqlStatements getDdlStatementsForDrop() throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(tableName);
    DbSqlStatement statement = new DbSqlStatement(true);
    // Needs no column list; only the table name is used.
    statement.addLine("ALTER TABLE \"" + tableName.toUpperCase() + "\" DROP PRIMARY KEY");
    statements.add(statement);
    return statements;
  }

  public String toString() {
    // Reuses the DDL column clause, so names appear upper-cased and quoted.
    return "Primary key of " + tableName + ": " + getDdlColumnsClause() + "\n";
  }
}
