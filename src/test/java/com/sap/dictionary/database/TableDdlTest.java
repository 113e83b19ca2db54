/*
 * Turns definitions into CREATE and DROP statements for Oracle and Informix and reads definitions
 * back from a catalog. Most tests load TORDERS.gdbtable through a factory without a connection;
 * the catalog tests open H2 connections and replace catalog views to steer what is read. The
 * Oracle-specific part is also written to XML and read back into the same statements.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.parse;
import static com.sap.dictionary.database.DbTestSupport.resource;
import static com.sap.dictionary.database.DbTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.JddException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** A table definition gives the CREATE and DROP statements of each database. */
class TableDdlTest {

  /**
   * Each call builds a new table, so tests share no state.
   */
  private static DbTable table(Database database) throws Exception {
    DbTable table = new DbFactory(database).makeTable();
    table.setCommonContentViaXml(resource("TORDERS.gdbtable"));
    return table;
  }

  @Test
  void createAndDropStatements() throws Exception {
    // Oracle adds the parameters of the resource's db-specifics after the column list; index and
    // key follow as separate statements.
    assertEquals("CREATE TABLE \"TORDERS\" ( \"ID\" BIGINT NOT NULL, \"CUSTOMER\" VARCHAR(40) DEFAULT 'none' NOT NULL,"
        + " \"NOTE\" CLOB ) TABLESPACE \"USERS\" PCTFREE 10 STORAGE ( INITIAL 65536 MAXEXTENTS UNLIMITED BUFFER_POOL KEEP )"
        + " LOGGING LOB (\"NOTE\") STORE AS NOTE_SEG ( CHUNK 8192 NOCACHE NOLOGGING )"
        + " PARTITION BY RANGE ( \"ID\" ) ( PARTITION P1 VALUES LESS THAN ( 1000 ) , PARTITION VALUES LESS THAN ( MAXVALUE ) )"
        + " NOCACHE CREATE INDEX \"TORDERS_CUST\" ON \"TORDERS\" (\"CUSTOMER\")"
        + " ALTER TABLE \"TORDERS\" ADD PRIMARY KEY (\"ID\")", sql(table(Database.ORACLE).getDdlStatementsForCreate()));
    // Informix writes INT8, NVARCHAR and TEXT, none of the Oracle parameters, and a lower-case key
    // statement ending in a semicolon.
    assertEquals("CREATE TABLE \"TORDERS\" ( \"ID\" INT8 NOT NULL, \"CUSTOMER\" NVARCHAR(40) DEFAULT 'none' NOT NULL,"
        + " \"NOTE\" TEXT ) CREATE INDEX \"TORDERS_CUST\" ON \"TORDERS\" ( \"CUSTOMER\" )"
        + " alter table \"TORDERS\" add constraint primary key (\"ID\"); ",
        sql(table(Database.INFORMIX).getDdlStatementsForCreate()) + " ");
    assertEquals("DROP TABLE \"TORDERS\"", sql(table(Database.ORACLE).getDdlStatementsForDrop()));
  }

  /** The Oracle parameters written by a table read back give the same statements; hash partitioning. */
  @Test
  void oracleParametersRoundTripAndHashPartitioning() throws Exception {
    DbTable table = table(Database.ORACLE);
    StringWriter parameters = new StringWriter();
    table.writeSpecificContentToXmlFile(new PrintWriter(parameters), "");
    DbTable copy = new DbFactory(Database.ORACLE).makeTable();
    // The copy gets the resource with its whole db-specifics element cut out, so its Oracle
    // parameters come only from the XML written above.
    copy.setCommonContentViaXml(parse(new String(
        DbTestSupport.class.getResourceAsStream("TORDERS.gdbtable").readAllBytes(), "UTF-8").replaceAll("(?s)<db-specifics>.*</db-specifics>", "")));
    copy.setSpecificContentViaXml(parse(parameters.toString()));
    assertEquals(sql(table.getDdlStatementsForCreate()), sql(copy.getDdlStatementsForCreate()));
    // Setting specific content again replaces the range partitioning with hash partitioning on ID
    // into 4 partitions.
    copy.setSpecificContentViaXml(parse("<table name=\"TORDERS\"><table-properties><partitioning><hash-partitioning>"
        + "<partition-column-list><partition-column><column-name>ID</column-name></partition-column></partition-column-list>"
        + "<partitions number=\"4\"/></hash-partitioning></partitioning></table-properties></table>"));
    assertTrue(sql(copy.getDdlStatementsForCreate()).contains(" PARTITION BY HASH (\"ID\") PARTITIONS 4 CREATE INDEX"));
  }

  /** Oracle storage: a buffer pool alone is written; an extent beyond the int range is refused, not wrapped. */
  @Test
  void oracleStorageBufferPoolAndLargeExtent() throws Exception {
    DbTable copy = new DbFactory(Database.ORACLE).makeTable();
    copy.setCommonContentViaXml(parse(DbTestSupport.table("T", "ID,INTEGER,0,true", null)));
    String storage = "<table name=\"T\"><physical-properties><segment-attributes><physical-attributes><storage>%s"
        + "</storage></physical-attributes></segment-attributes></physical-properties></table>";
    copy.setSpecificContentViaXml(parse(String.format(storage, "<buffer-pool>recycle</buffer-pool>")));
    assertEquals("CREATE TABLE \"T\" ( \"ID\" INTEGER NOT NULL ) STORAGE ( BUFFER_POOL RECYCLE )",
        sql(copy.getDdlStatementsForCreate()));
    // 4096 M is 4096 * 1048576 = 4294967296 bytes, past Integer.MAX_VALUE 2147483647.
    assertThrows(Exception.class, () -> copy.setSpecificContentViaXml(parse(String.format(storage,
        "<initial unit=\"M\">4096</initial>"))));
    // 4194304 K is 4194304 * 1024, the same 4294967296, reached through the other unit.
    assertThrows(Exception.class, () -> copy.setSpecificContentViaXml(parse(String.format(storage,
        "<next unit=\"K\">4194304</next>"))));
  }

  /** Oracle: a catalog view that cannot be read back is reported, not taken for a table without LOBs or partitions. */
  @Test
  void oracleCatalogReadFailuresAreReported() throws Exception {
    DbFactory factory = new DbFactory(DbTestSupport.connect(DbTestSupport.ORACLE));
    Statement s = factory.getConnection().createStatement();
    s.execute("CREATE TABLE P (ID INTEGER NOT NULL)");
    s.execute("DROP VIEW \"USER_LOBS\"");
    // With USER_LOBS dropped, reading P from the catalog must end in JddException.
    assertThrows(JddException.class, () -> factory.makeTable("P").setCommonContentViaDb(factory));
    // a range, then a hash partitioned table, and no USER_PART_KEY_COLUMNS
    s.execute("CREATE OR REPLACE VIEW \"USER_TABLES\" AS SELECT 'P' TABLE_NAME, CAST(NULL AS VARCHAR) CACHE,"
        + " CAST(NULL AS VARCHAR) ROW_MOVEMENT, CAST(NULL AS VARCHAR) MONITORING, 'YES' PARTITIONED FROM DUAL");
    // The replaced USER_TABLES marks P as partitioned; this USER_PART_LOBS has the expected
    // columns but no rows, since 1 = 0 is never true.
    s.execute("CREATE VIEW \"USER_PART_LOBS\" AS SELECT 'P' TABLE_NAME, 'ID' COLUMN_NAME FROM DUAL WHERE 1 = 0");
    String partTables = "CREATE OR REPLACE VIEW \"USER_PART_TABLES\" AS SELECT 'P' TABLE_NAME, '%s' PARTITIONING_TYPE,"
        + " 'NONE' SUBPARTITIONING_TYPE, 1 PARTITION_COUNT FROM DUAL";
    // Each type gives one partition; the type labels a failing assertion.
    for (String type : new String[] {"RANGE", "HASH"}) {
      s.execute(String.format(partTables, type));
      assertThrows(JddException.class, () -> factory.makeTable("P").setCommonContentViaDb(factory), type);
    }
  }

  /**
   * Informix: all key columns upper case; TIMESTAMP and TIME as their DATETIME types, and the catalog's
   * DATETIME lengths read back as the same types; a drop of a table that is gone counts as done; a key read
   * from the catalog keeps the order of its columns.
   */
  @Test
  void informixKeyDatetimeAndDrop() throws Exception {
    DbFactory informix = new DbFactory(Database.INFORMIX);
    DbTable table = informix.makeTable();
    table.setCommonContentViaXml(parse(DbTestSupport.table("T", "a,INTEGER,0,true;b,INTEGER,0,true;s,TIMESTAMP,0,false;"
        + "t,TIME,0,false", "a,b")));
    String create = sql(table.getDdlStatementsForCreate());
    // Key columns given as a and b come out quoted in upper case.
    assertTrue(create.endsWith("primary key (\"A\", \"B\");"));
    assertTrue(create.contains("\"S\" DATETIME YEAR TO FRACTION(5) , \"T\" DATETIME HOUR TO SECOND )"), create);
    // The catalog type DATETIME with length 4879 must read back as TIMESTAMP, with 1642 as TIME.
    assertEquals(Types.TIMESTAMP, informix.makeColumn("S", 3, Types.TIMESTAMP, "DATETIME", 4879, 0, false, null).getJavaSqlType());
    assertEquals(Types.TIME, informix.makeColumn("T", 4, Types.TIME, "DATETIME", 1642, 0, false, null).getJavaSqlType());
    DbFactory factory = new DbFactory(DbTestSupport.connect(DbTestSupport.INFORMIX));
    // GONE was never created, yet executing its drop returns true.
    assertTrue(factory.makeTable("GONE").getDdlStatementsForDrop().execute(factory));
    // the key read back from the catalog keeps the order of its columns
    factory.getConnection().createStatement().execute("CREATE TABLE K (A INTEGER, M INTEGER, B INTEGER, PRIMARY KEY (M, B, A))");
    // Columns are declared A, M, B but the key as M, B, A, so a key built in column order would
    // fail the check below.
    DbTable key = factory.makeTable("K");
    key.setCommonContentViaDb(factory);
    String primaryKey = sql(key.getPrimaryKey().getDdlStatementsForCreate());
    assertTrue(primaryKey.endsWith("primary key (\"M\", \"B\", \"A\");"), primaryKey);
  }
}
