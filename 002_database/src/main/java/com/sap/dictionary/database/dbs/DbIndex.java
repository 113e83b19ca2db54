/*
 * Holds one index of a table (its name, table, uniqueness and ordered list of DbIndexColumnInfo)
 * and carries it between XML, comparison and DDL. setCommonContentViaXml fills the content from an
 * index map, and writeCommonContentToXmlFile writes the same elements back, adding the table name.
 * compareTo treats a change of uniqueness or of the column list as a drop and re-create, and the
 * DDL methods build the statements such a difference runs. The catalog read, the specific content
 * and the limit checks do nothing here or accept everything, so vendor subclasses made by the
 * factory supply them.
 */
package com.sap.dictionary.database.dbs;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * An index of a table; vendor subclasses read it from their catalog and add physical properties.
 */
public class DbIndex implements DbsConstants {

  /**
   * compareTo makes its difference through this, so an index made with the no-argument constructor
   * cannot be compared.
   */
  private DbFactory factory = null;
  private DbSchema schema = null;
  private String tableName = null;
  private String name = null;
  private boolean isUnique = false;
  /**
   * Ordered list of DbIndexColumnInfo; the order counts for compareTo and for the DDL, and
   * setContent replaces the list rather than copying it.
   */
  private ArrayList columnNames = new ArrayList();
  /**
   * Back link to the owning collection, set by DbIndexes.add.
   */
  private DbIndexes indexes = null;
  private boolean dbSpecificIsSet = false;

  public DbIndex() {
  }

  public DbIndex(DbFactory factory) {
    this.factory = factory;
  }

  public DbIndex(DbFactory factory, DbIndex other) {
    this(factory, other.schema, other.tableName, other.name);
    // Copies the list but shares the column objects, whose fields are final; the link to a
    // collection is not copied.
    setContent(other.isUnique, new ArrayList(other.columnNames));
  }

  public DbIndex(DbFactory factory, String tableName, String name) {
    this(factory, null, tableName, name);
  }

  public DbIndex(DbFactory factory, DbSchema schema, String tableName, String name) {
    this.factory = factory;
    this.schema = schema;
    this.tableName = tableName;
    this.name = name;
  }

  public DbFactory getDbFactory() {
    return factory;
  }

  public String getName() {
    return name;
  }

  public String getTableName() {
    return tableName;
  }

  public boolean isUnique() {
    return isUnique;
  }

  /** The columns, as DbIndexColumnInfo. */
  public ArrayList getColumnNames() {
    // Returns the live list, so changes made by the caller change this index.
    return columnNames;
  }

  public void setContent(boolean isUnique, ArrayList columnNames) {
    this.isUnique = isUnique;
    this.columnNames = columnNames;
  }

  public DbIndexes getIndexes() {
    return indexes;
  }

  public void setIndexes(DbIndexes indexes) {
    this.indexes = indexes;
  }

  public boolean getDbSpecificIsSet() {
    return dbSpecificIsSet;
  }

  public void setDbSpecificIsSet(boolean dbSpecificIsSet) {
    this.dbSpecificIsSet = dbSpecificIsSet;
  }

  /** Reads is-unique and the columns ({name, is-descending}) of the index map. */
  public void setCommonContentViaXml(XmlMap xmlMap) throws JddException {
    XmlMap xmlColumns = xmlMap.getXmlMap("columns");
    ArrayList columns = new ArrayList();
    XmlMap column;
    // Reads "column", "column1", "column2", ... and stops at the first empty map, so a gap in the
    // numbering ends the list; a missing is-descending reads as ascending.
    for (int i = 0; !(column = xmlColumns.getXmlMap("column" + (i == 0 ? "" : "" + i))).isEmpty(); i++) {
      Boolean descending = column.getBooleanObject("is-descending");
      columns.add(new DbIndexColumnInfo(column.getString("name").trim(), descending != null && descending.booleanValue()));
    }
    // An index without columns is an XML error that names the index.
    if (columns.isEmpty())
      throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(RTXML_INDEXCOLS_MISS, new Object[] {name}));
    // A missing is-unique reads as not unique.
    Boolean unique = xmlMap.getBooleanObject("is-unique");
    setContent(unique != null && unique.booleanValue(), columns);
  }

  public void writeCommonContentToXmlFile(PrintWriter file, String offset0) {
    String offset1 = offset0 + XmlHelper.tabulate();
    String offset2 = offset1 + XmlHelper.tabulate();
    file.println(offset0 + "<index name=\"" + name + "\">");
    file.println(offset1 + "<tabname>" + tableName + "</tabname>");
    file.println(offset1 + "<is-unique>" + isUnique + "</is-unique>");
    file.println(offset1 + "<columns>");
    for (int i = 0; i < columnNames.size(); i++) {
      DbIndexColumnInfo column = (DbIndexColumnInfo) columnNames.get(i);
      file.println(offset2 + "<column><name>" + column.getName() + "</name><is-descending>"
                   + column.isDescending() + "</is-descending></column>");
    }
    file.println(offset1 + "</columns>");
    file.println(offset0 + "</index>");
  }

  /** Reads the index from the database; only the vendors know their catalog. */
  public void setCommonContentViaDb() throws JddException {
  }

  public void setSpecificContentViaDb() throws JddException {
  }

  public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
  }

  public void writeSpecificContentToXmlFile(PrintWriter file, String offset0) throws JddException {
  }

  public boolean existsOnDb() throws JddException {
    return false;
  }

  /** Null when uniqueness and columns agree, else a DROP_CREATE difference. */
  public DbIndexDifference compareTo(DbIndex target) throws JddException {
    // Name and table are not compared; sameColumns checks order, sort direction and names with
    // case ignored, so (a, B) matches (A, b) but not (B, A).
    if (isUnique == target.isUnique() && sameColumns(columnNames, target.getColumnNames()))
      return null;
    return factory.makeIndexDifference(this, target, Action.DROP_CREATE);
  }

  static boolean sameColumns(ArrayList columns, ArrayList others) {
    // Lists of different lengths differ at once, which also keeps the loop inside both lists.
    if (columns.size() != others.size())
      return false;
    for (int i = 0; i < columns.size(); i++) {
      if (!((DbIndexColumnInfo) columns.get(i)).sameAs((DbIndexColumnInfo) others.get(i)))
        return false;
    }
    return true;
  }

  /** CREATE [UNIQUE] INDEX "I" ON "T" ("A", "B" DESC) */
  public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(name);
    DbSqlStatement statement = new DbSqlStatement();
    // Names are upper-cased and quoted, so a unique index i1 on t with columns a and b descending
    // gives CREATE UNIQUE INDEX "I1" ON "T" ("A", "B" DESC).
    statement.addLine("CREATE " + (isUnique ? "UNIQUE " : "") + "INDEX \"" + name.toUpperCase() + "\" ON \""
                      + tableName.toUpperCase() + "\"");
    String columns = "";
    for (int i = 0; i < columnNames.size(); i++) {
      DbIndexColumnInfo column = (DbIndexColumnInfo) columnNames.get(i);
      columns = columns + (i == 0 ? "" : ", ") + "\"" + column.getName().toUpperCase() + "\""
                + (column.isDescending() ? " DESC" : "");
    }
    statement.addLine(" (" + columns + ")");
    statements.add(statement);
    return statements;
  }

  public DbObjectSqlStatements getDdlStatementsForDrop() throws JddException {
    DbObjectSqlStatements statements = new DbObjectSqlStatements(name);
    DbSqlStatement statement = new DbSqlStatement(true);
    // Names only the index, not the table.
    statement.addLine("DROP INDEX \"" + name.toUpperCase() + "\"");
    statements.add(statement);
    return statements;
  }

  /** Vendor subclasses check their limits; everything is accepted here. */
  public boolean checkWidth() {
    return true;
  }

  public boolean checkNameLength() {
    return true;
  }

  public boolean checkNumberOfColumns() {
    return true;
  }

  public boolean checkNameForReservedWord() {
    return true;
  }

  public String toString() {
    // For a unique index x on t with columns a and b this gives "Index x on t unique: a b"
    // followed by a line break.
    String s = "Index " + name + " on " + tableName + (isUnique ? " unique" : "") + ":";
    for (int i = 0; i < columnNames.size(); i++)
      s = s + " " + ((DbIndexColumnInfo) columnNames.get(i)).getName();
    return s + "\n";
  }
}
