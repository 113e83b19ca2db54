/*
 * Maps an Oracle index between the XML dictionary format, the Oracle data dictionary views and the
 * checks run before the index is created. Uniqueness and ordered column names come from
 * USER_INDEXES and USER_IND_COLUMNS and go to the base class through setContent. Storage details
 * live in one DbOraSegmentAttributes held in segmentAttributes, which is filled from the XML
 * physical-properties section or from the USER_INDEXES row and can be written back out as XML.
 * Each catalog query binds the upper-cased index and table names and closes its statement and
 * result set in finally, and failures are logged and rethrown as JddException.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbColumn;
import com.sap.dictionary.database.dbs.DbColumns;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndex;
import com.sap.dictionary.database.dbs.DbIndexColumnInfo;
import com.sap.dictionary.database.dbs.DbIndexDifference;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.sql.NativeSQLAccess;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

public class DbOraIndex extends DbIndex {

  // data attributes
  private DbOraSegmentAttributes segmentAttributes = null;

  // logging
  private static Location location = Logger.getLocation("ora.DbOraIndex");

  //-----------------------------------------------------------------------------------------------

  // constructors
  public DbOraIndex() {
    super();
  }

  public DbOraIndex(DbFactory factory) {
    super(factory);
  }

  public DbOraIndex(DbFactory factory, DbIndex dbIndex) {
    super(factory, dbIndex);
  }

  public DbOraIndex(DbFactory factory, String tableName, String indexName) {
    super(factory, tableName, indexName);
  }

  public DbOraIndex(DbFactory factory, DbSchema schema, String tableName, String indexName) {
    super(factory, schema, tableName, indexName);
  }

  //-----------------------------------------------------------------------------------------------

  // XML read/write
  public void writeSpecificContentToXmlFile(PrintWriter printWriter, String indent) throws JddException {
    try {
      location.entering("writeSpecificContentToXmlFile");

      // Tag layout: the index element sits at the caller's indent, physical-properties one tab
      // deeper and the segment attribute content two tabs deeper.
      printWriter.println(
              indent
                      + "<index name="
                      + "\""
                      + getName()
                      + "\">");

      // increase indent level
      String solidIndent = indent + XmlHelper.tabulate();
      String loosenedIndent = solidIndent + XmlHelper.tabulate();

      // physical properties
      if (segmentAttributes != null) {
        // The physical-properties block is written only when segment attributes were loaded;
        // otherwise the index element is written empty.
        printWriter.println(solidIndent + "<physical-properties>");
        segmentAttributes.writeContentToXmlFile(printWriter, loosenedIndent);
        printWriter.println(solidIndent + "</physical-properties>");
      }

      printWriter.println(indent + "</index>");

    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("writeSpecificContentToXmlFile failed: {0}", objs);
      // Any failure, whether from the writer or from the segment attributes, is logged with its
      // message and rethrown wrapped in JddException.
      throw JddException.createInstance(e);
    } finally {
      location.exiting();
    }
  }

  /**
   * Reads the optional physical-properties section; segmentAttributes is replaced only when the
   * parsed segment-attributes are not null, so an absent or blank section keeps whatever value was
   * already held.
   */
  public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
    try {
      location.entering("setSpecificContentViaXml");

      // physical properties
      XmlMap physicalPropertiesXml = xmlMap.getXmlMap("physical-properties");
      if (!physicalPropertiesXml.isEmpty()) {
        // segment attributes
        XmlMap segmentAttributesXml = physicalPropertiesXml.getXmlMap("segment-attributes");
        DbOraSegmentAttributes dbSegmentAttributes = new DbOraSegmentAttributes();
        dbSegmentAttributes.setContentViaXml(segmentAttributesXml);
        // set data if attributes are not NULL
        if (!dbSegmentAttributes.isNull()) {
          this.segmentAttributes = dbSegmentAttributes;
        }
      }

    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("setSpecificContentViaXml failed: {0}", objs);
      throw JddException.createInstance(e);
    } finally {
      location.exiting();
    }
  }

  //-----------------------------------------------------------------------------------------------

  // DB read
  public void setCommonContentViaDb() throws JddException {
    // ps and rs are declared outside the try so that finally can close whichever statement is
    // still open when a query fails.
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      location.entering("setCommonContentViaDb");

      // local variables
      boolean unique = false;
      boolean primaryKey = false; // index does not represent primary key
      ArrayList columnNames = new ArrayList();

      // init
      Connection connection = this.getDbFactory().getConnection();

      // uniqueness
      ps = NativeSQLAccess.prepareNativeStatement(connection,
        "SELECT " + '"' + "UNIQUENESS" + '"'
          + " FROM   " + '"' + "USER_INDEXES" + '"'
          + " WHERE  " + '"' + "INDEX_NAME" + '"' + " = ?"
          + " AND    " + '"' + "TABLE_NAME" + '"' + " = ? "
      );
      // Unquoted Oracle identifiers are stored upper-case in the data dictionary, so both names
      // are upper-cased before binding.
      ps.setString(1, getName().toUpperCase());
      ps.setString(2, getTableName().toUpperCase());
      rs = ps.executeQuery();
      // When no row matches, unique stays false; otherwise the UNIQUENESS value must equal UNIQUE
      // exactly, so NONUNIQUE gives false.
      if (rs.next()) {
        unique = rs.getString(1).equals("UNIQUE");
      }
      // The first statement is closed before ps and rs are reused for the column query; the second
      // close in finally has no effect because JDBC close on an already closed object does
      // nothing.
      ps.close();
      rs.close();

      // columns
      ps = NativeSQLAccess.prepareNativeStatement(connection,
        "SELECT   " + '"' + "COLUMN_NAME" + '"'
          + " FROM     " + '"' + "USER_IND_COLUMNS" + '"'
          + " WHERE    " + '"' + "INDEX_NAME" + '"' + " = ?"
          + " AND      " + '"' + "TABLE_NAME" + '"' + " = ?"
          + " ORDER BY " + '"' + "COLUMN_POSITION" + '"' + " "
      );
      ps.setString(1, getName().toUpperCase());
      ps.setString(2, getTableName().toUpperCase());
      rs = ps.executeQuery();
      // Rows arrive ordered by COLUMN_POSITION, so the list keeps the index's column order; when
      // no rows match, the list stays empty.
      while (rs.next()) {
        DbIndexColumnInfo ci = new DbIndexColumnInfo(rs.getString(1), false);
        columnNames.add(ci);
      }
      ps.close();
      rs.close();

      // set attributes
      setContent(unique, columnNames);

    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("setCommonContentViaDb failed: {0}", objs);
      throw JddException.createInstance(e);
    } finally {
      // On the exception path this closes whatever the try block left open.
      closeQuietly(rs, ps);
      location.exiting();
    }
  }

  /**
   * Unlike setCommonContentViaDb, this reads the whole USER_INDEXES row and hands it to the
   * segment attributes, which pick out their own storage columns.
   */
  public void setSpecificContentViaDb() throws JddException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // init
      Connection connection = this.getDbFactory().getConnection();

      // physical properties
      ps = NativeSQLAccess.prepareNativeStatement(connection,
        "SELECT *"
          + " FROM   " + '"' + "USER_INDEXES" + '"'
          + " WHERE  " + '"' + "INDEX_NAME" + '"' + " = ?"
          + " AND    " + '"' + "TABLE_NAME" + '"' + " = ? "
      );
      ps.setString(1, getName().toUpperCase());
      ps.setString(2, getTableName().toUpperCase());
      rs = ps.executeQuery();
      if (rs.next()) {
        // An existing attributes object, such as one read from XML, is reused and overwritten from
        // the catalog; when no row matches, segmentAttributes is left unchanged.
        if (segmentAttributes == null) {
          segmentAttributes = new DbOraSegmentAttributes();
        }
        segmentAttributes.setContentViaDbCatalog(connection, rs, "USER_INDEXES");
      }
      ps.close();
      rs.close();

    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("setSpecificContentViaDb failed: {0}", objs);
      throw JddException.createInstance(e);
    } finally {
      closeQuietly(rs, ps);
      location.exiting();
    }
  }

  //-----------------------------------------------------------------------------------------------

  // DB compare
  public DbIndexDifference compareTo(DbIndex dbOtherIndex) throws JddException {
    try {
      location.entering("compareTo");

      DbIndexDifference dbIndexDifference = null;

      // Defers to the generic comparison in DbIndex when no database-specific content is set.
      if (getDbSpecificIsSet()) {
        // TODO: not implemented yet
      } else {
        dbIndexDifference = super.compareTo(dbOtherIndex);
      }
      return dbIndexDifference;


    } catch (Exception e) {
      // The other index's name goes into the log message, so the error identifies which comparison
      // failed.
      Object[] objs = {dbOtherIndex.getName(), e.getMessage()};
      location.errorT("compareTo ({0}) failed: {1}", objs);
      throw JddException.createInstance(e);
    } finally {
      location.exiting();
    }
  }

  //-----------------------------------------------------------------------------------------------

  // DB flags
  public boolean existsOnDb() throws JddException {
    location.entering("existsOnDb");

    boolean exists = false;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try {
      Connection connection = this.getDbFactory().getConnection();

      // check whether index already exists on the db
      statement = NativeSQLAccess.prepareNativeStatement(connection, "SELECT 1"
              + " FROM   " + '"' + "DUAL" + '"'
              + " WHERE  EXISTS(SELECT *"
              + "               FROM   " + '"' + "USER_INDEXES" + '"'
              + "               WHERE  " + '"' + "INDEX_NAME" + '"' + " = ? "
              + "              AND    " + '"' + "TABLE_NAME" + '"' + " = ?) "
      );
      statement.setString(1, getName().toUpperCase());
      statement.setString(2, getTableName().toUpperCase());
      resultSet = statement.executeQuery();

      // SELECT 1 FROM DUAL WHERE EXISTS returns exactly one row when the index exists for this
      // table in the user's schema and none otherwise, so a single next() decides.
      if (resultSet.next()) exists = true;
      resultSet.close();
      statement.close();
    } catch (Exception e) {
      Object[] objs = {e.getMessage()};
      location.errorT("existsOnDb failed: {0}", objs);
      throw JddException.createInstance(e);
    } finally {
      closeQuietly(resultSet, statement);
      location.exiting();
    }
    return exists;
  }

  /**
   * Closes the result set and the statement in separate tries, so a failure closing rs still lets
   * ps close, and no cleanup exception replaces one already being thrown.
   */
  private static void closeQuietly(ResultSet rs, PreparedStatement ps) {
    try {
      if (rs != null) rs.close();
    } catch (Exception e) {
    }
    try {
      if (ps != null) ps.close();
    } catch (Exception e) {
    }
  }

  //-----------------------------------------------------------------------------------------------

  // sub components
  protected DbOraSegmentAttributes getSegmentAttributes() {
    // Null until filled by setSpecificContentViaXml or setSpecificContentViaDb.
    return segmentAttributes;
  }

  //-----------------------------------------------------------------------------------------------

  // consistency checks
  public boolean checkWidth() {
    // Adds up a width per index column from the table's column definitions and accepts the index
    // only when the total is below (int)(0.72 * 4194304) = 3019898.
    location.entering("checkWidth");
    boolean result = true;

    final int BLOCK_SIZE = 4194304;

    // get needed table infos
    DbColumns dbColumns = this.getIndexes().getTable().getColumns();

    // how much space does the index take up
    final double EFFICIENCY = 0.72;
    int width = 0;
    Iterator iterator = this.getColumnNames().iterator();
    while (iterator.hasNext()) {
      DbIndexColumnInfo ci = (DbIndexColumnInfo) iterator.next();
      // Columns are looked up by name in the owning table, which is reached through the indexes
      // collection, so the index must belong to a table that has its columns set.
      DbColumn dbColumn = dbColumns.getColumn(ci.getName());
      switch (dbColumn.getJavaSqlType()) {

        // character (size restricted by 2000)
        case Types.CHAR:
          // Length is tripled and then capped; for example CHAR(10) adds min(30, 2000) = 30 and
          // VARCHAR(2000) adds min(6000, 4000) = 4000, and the compound assignment narrows the
          // long sum back to int.
          width += Math.min(3L * dbColumn.getLength(), 2000L);
          break;

        // variable character (size restricted by 4000)
        case Types.VARCHAR:
          width += Math.min(3L * dbColumn.getLength(), 4000L);
          break;

        // binary
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
          // Binary columns count their declared length one to one.
          width += dbColumn.getLength();
          break;

        // number
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
          width += 22; // maximum width used
          break;

        // date
        case Types.DATE:
          width += 7; // these many bytes
          break;
        case Types.TIME:
          width += 7; // these many bytes
          break;
        case Types.TIMESTAMP:
          width += 11; // these many bytes
          break;

        // not counted
        case Types.OTHER:
        // OTHER, CLOB, BLOB and any type not listed above add nothing to the width.
        case Types.CLOB:
        case Types.BLOB:

        // unknown (?!)
        default:
      }
    }

    // check
    result = width < (int) (EFFICIENCY * BLOCK_SIZE);
    // A width equal to the limit also fails, because the comparison is strict.
    if (!result) {
      Object[] objs = {this.getName()};
      location.errorT("checkWidth failed: width of index {0} too large", objs);
    }

    location.exiting();
    return result;
  }

  /**
   * Accepts names of 1 to 30 characters; an empty name or one of 31 or more characters fails and
   * is logged.
   */
  public boolean checkNameLength() {
    location.entering("checkNameLength");

    // check
    boolean result = (this.getName().length() > 0) && (this.getName().length() < 31);
    if (!result) {
      Object[] objs = {this.getName()};
      location.errorT("checkNameLength failed: name length of {0} is invalid", objs);
    }

    location.exiting();
    return result;
  }

  /**
   * At most 32 columns pass, so 33 fails and the index name is logged.
   */
  public boolean checkNumberOfColumns() {
    location.entering("checkNumberOfColumns");

    // check
    boolean result = this.getColumnNames().size() <= 32;
    if (!result) {
      Object[] objs = {this.getName()};
      location.errorT("checkNumberOfColumns failed: index {0} has too many columns", objs);
    }

    location.exiting();
    return result;
  }

  /**
   * Fails when DbOraEnvironment reports the name as a reserved word; the name is passed as it is,
   * without upper-casing.
   */
  public boolean checkNameForReservedWord() {
    location.entering("checkNameForReservedWord");

    // check
    boolean result = !DbOraEnvironment.isReservedWord(this.getName());
    if (!result) {
      Object[] objs = {getName()};
      location.errorT("checkNameForReservedWord: {0} is reserved word", objs);
    }

    location.exiting();
    return result;
  }
}
