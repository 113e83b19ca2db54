/*
 * Oracle form of a table's primary key. setCommonContentViaDb reads the key columns from the
 * Oracle data dictionary. setSpecificContentViaXml and writeSpecificContentToXmlFile read and
 * write the segment attributes of the key's index. getDdlStatementsForCreate adds those attributes
 * as a USING INDEX clause when they are set.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndexColumnInfo;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbPrimaryKey;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.sql.NativeSQLAccess;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Oracle primary key: its columns are read from USER_CONSTRAINTS/USER_CONS_COLUMNS, the segment
 * attributes of its index from the XML "physical-properties" element, and they are written as the
 * USING INDEX clause.
 */
public class DbOraPrimaryKey extends DbPrimaryKey {

  /**
   * Null means no segment attributes were given; the create DDL then comes from the base class.
   */
  private DbOraSegmentAttributes segmentAttributes = null;

  private static Location location = Logger.getLocation("ora.DbOraPrimaryKey");

  public DbOraPrimaryKey() {
    super();
  }

  public DbOraPrimaryKey(DbFactory factory) {
    super(factory);
  }

  public DbOraPrimaryKey(DbFactory factory, DbPrimaryKey other) {
    super(factory, other);
  }

  public DbOraPrimaryKey(DbFactory factory, DbSchema schema, String tableName) {
    super(factory, schema, tableName);
  }

  public void setCommonContentViaDb() throws JddException {
    try {
      // Joins the table's primary key constraint with its columns and orders them by POSITION, so
      // the list keeps the key's column order.
      PreparedStatement ps = NativeSQLAccess.prepareNativeStatement(getDbFactory().getConnection(),
          "SELECT \"USER_CONS_COLUMNS\".\"COLUMN_NAME\" "
          + "FROM   \"USER_CONSTRAINTS\", \"USER_CONS_COLUMNS\" "
          + "WHERE  \"USER_CONSTRAINTS\".\"TABLE_NAME\" = ? "
          + "AND    \"USER_CONSTRAINTS\".\"CONSTRAINT_TYPE\" = 'P' "
          + "AND    \"USER_CONS_COLUMNS\".\"CONSTRAINT_NAME\" = \"USER_CONSTRAINTS\".\"CONSTRAINT_NAME\" "
          + "AND    \"USER_CONS_COLUMNS\".\"TABLE_NAME\" = \"USER_CONSTRAINTS\".\"TABLE_NAME\" "
          + "ORDER BY \"USER_CONS_COLUMNS\".\"POSITION\"");
      ResultSet rs = null;
      ArrayList columns = new ArrayList();
      try {
        // The dictionary is searched with the upper-cased name, so a table named mytab is looked
        // up as MYTAB; a table without a primary key gives an empty column list.
        ps.setString(1, getTableName().toUpperCase());
        rs = ps.executeQuery();
        while (rs.next())
          columns.add(new DbIndexColumnInfo(rs.getString(1), false));
      } finally {
        // The result set and the statement are closed even when the query fails, before the error
        // reaches the outer catch.
        if (rs != null)
          rs.close();
        ps.close();
      }
      setContent(columns);
    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("setCommonContentViaDb failed: {0}", objs);
      // After logging, the error is rethrown through createInstance, so an SQLException arrives as
      // a JddException of kind SQL_ERROR.
      throw JddException.createInstance(e);
    }
  }

  public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
    // getXmlMap gives an empty map for a missing element, so XML without physical-properties
    // yields empty attributes instead of failing.
    XmlMap xmlSegmentAttributes = xmlMap.getXmlMap("physical-properties").getXmlMap("segment-attributes");
    DbOraSegmentAttributes attributes = new DbOraSegmentAttributes();
    attributes.setContentViaXml(xmlSegmentAttributes);
    // Empty attributes leave the field as it was, so an earlier value is not reset.
    if (!attributes.isNull())
      segmentAttributes = attributes;
  }

  public void writeSpecificContentToXmlFile(PrintWriter file, String offset0) throws JddException {
    String offset1 = offset0 + XmlHelper.tabulate();
    file.println(offset0 + "<primary-key>");
    // Without segment attributes, an empty primary-key element is written.
    if (segmentAttributes != null) {
      file.println(offset1 + "<physical-properties>");
      segmentAttributes.writeContentToXmlFile(file, offset1 + XmlHelper.tabulate());
      file.println(offset1 + "</physical-properties>");
    }
    file.println(offset0 + "</primary-key>");
  }

  /** ALTER TABLE "T" ADD PRIMARY KEY ("A", "B") [USING INDEX segment attributes] */
  public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
    if (segmentAttributes == null)
      return super.getDdlStatementsForCreate();
    DbObjectSqlStatements statements = new DbObjectSqlStatements(getTableName());
    DbSqlStatement statement = new DbSqlStatement();
    // The table name is upper-cased and quoted, and the lines of the segment clause are merged
    // into this same statement after USING INDEX.
    statement.addLine("ALTER TABLE \"" + getTableName().toUpperCase() + "\" ADD PRIMARY KEY (" + getDdlColumnsClause() + ")");
    statement.addLine(" USING INDEX");
    statement.merge(segmentAttributes.getDdlClause());
    statements.add(statement);
    return statements;
  }
}
