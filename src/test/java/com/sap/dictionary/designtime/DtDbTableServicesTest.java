/*
 * Tests the design-time table services on tables read from generated sources. Each test writes a
 * TMP_T source (and sometimes more tables) into a per-version folder of the JUnit temp directory.
 * It builds a Metamodel over that folder plus the /dictionary sample resources and wraps the table
 * the root returns in DtDbTableExpanded. table() insists that expansion succeeds, while tests that
 * expect errors call root() directly. The tests compare per-database DDL, conversion checks
 * between two versions, the XML round trip, included key fields and column-name checks. They also
 * cover the JDBC type mapping and the build and deployment XML written by SDABuilderXmls.
 */
package com.sap.dictionary.designtime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sap.dictionary.database.DbTestSupport;
import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.XmlExtractor;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;
import com.sap.ide.mmservices.generation.dc.DCBuildMDOLocator;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The design-time table services of 004 on tables read through the metamodel from sample sources. */
class DtDbTableServicesTest {

  /**
   * A string column NOTE of length 20; tests derive variants by replacing "20" (the only
   * occurrence, the length) or the name NOTE.
   */
  static final String NOTE_20 = "<field name=\"NOTE\" builtInType=\"string\" jdbcTypeName=\"VARCHAR\" length=\"20\"/>";

  /**
   * A fresh folder per test; it holds the version source folders and also receives the files that
   * getCreateStatements writes.
   */
  @TempDir
  Path dir;

  /** Table TMP_T (ORDER_ID typed by the sample OrderId, then the given fields), not created on DB6. */
  DtDbTableExpanded table(String version, String fields) throws Exception {
    // The assertion message carries the error messages, so a table that fails to expand shows why
    // instead of failing later on a null statement.
    DtDbTableExpanded table = new DtDbTableExpanded(root(version, fields).getTable("", "TMP_T"));
    assertTrue(table.isExpanded(), table.getErrorMessages().toString());
    return table;
  }

  /** The dictionary of the sample sources and a source folder holding TMP_T. */
  DtDictionaryRoot root(String version, String fields) throws Exception {
    // Each version name gets its own source folder, so v1 and v2 definitions of the same table can
    // exist side by side in one test.
    Path source = dir.resolve(version).resolve("com/example/db/TMP_T.dtdbtable");
    Files.createDirectories(source.getParent());
    // The source keys TMP_T on ORDER_ID and indexes NOTE, so the given fields must define NOTE. It
    // excludes DB6 from creation and carries Oracle settings both on key and index and on the
    // table (cache), each as escaped XML in CDATA.
    Files.writeString(source, "<dbtable><field name=\"ORDER_ID\" type=\"com.example.types.OrderId\"/>" + fields
        + "<primaryKey><field>ORDER_ID</field><oracleProperty><![CDATA[<primary-key/>]]></oracleProperty></primaryKey>"
        + "<index name=\"TMP_T_I1\"><indexField>NOTE</indexField>"
        + "<oracleProperty><![CDATA[<index name=\"TMP_T_I1\"/>]]></oracleProperty></index>"
        + "<noCreationOnDatabase deleteIfExisting=\"true\">DB6</noCreationOnDatabase>"
        + "<oracleProperty><![CDATA[<?xml version=\"1.0\"?><table name=\"TMP_T\"><table-properties>"
        + "<cache>true</cache></table-properties></table>]]></oracleProperty></dbtable>");
    // The sample resources are turned into a file-system path, so they must be a directory on disk
    // rather than inside a jar.
    String samples = Paths.get(getClass().getResource("/dictionary").toURI()).toString();
    // Both the version folder and the sample folder are given as source roots; this is how the
    // ORDER_ID field resolves to the sample type com.example.types.OrderId.
    Metamodel metamodel = new Metamodel("test",
        new DCBuildMDOLocator(new String[] {dir.resolve(version).toString(), samples}, null), "en");
    return (DtDictionaryRoot) metamodel.createRoot(DtDictionaryRoot.class);
  }

  /** CREATE statements per database, with the Oracle settings; one file per database. */
  @Test
  void createStatements() throws Exception {
    // ORDER_ID comes out as VARCHAR(10) from the sample OrderId type and NOTE as VARCHAR(20) from
    // its length; both are NOT NULL.
    DtDbTableExpanded table = table("v1", NOTE_20);
    String columns = "\"ORDER_ID\" VARCHAR(10) NOT NULL, \"NOTE\" VARCHAR(20) NOT NULL )";
    // The table-level cache setting shows up as CACHE right after the column list, only in the
    // ORACLE statement.
    String oracle = "CREATE TABLE \"TMP_T\" ( " + columns + " CACHE CREATE INDEX \"TMP_T_I1\" ON \"TMP_T\" (\"NOTE\") "
        + "ALTER TABLE \"TMP_T\" ADD PRIMARY KEY (\"ORDER_ID\")";
    assertEquals(oracle, DbTestSupport.sql(table.getCreateStatement("ORACLE")));
    // INFORMIX gets NVARCHAR columns, spaces inside the index parentheses, a lower-case key clause
    // with a semicolon and no CACHE.
    assertEquals("CREATE TABLE \"TMP_T\" ( \"ORDER_ID\" NVARCHAR(10) NOT NULL, \"NOTE\" NVARCHAR(20) NOT NULL ) "
        + "CREATE INDEX \"TMP_T_I1\" ON \"TMP_T\" ( \"NOTE\" ) alter table \"TMP_T\" add constraint primary key (\"ORDER_ID\");",
        DbTestSupport.sql(table.getCreateStatement("INFORMIX")));

    // Writes one file per database into the temp folder, named TMP_T plus the database key as
    // extension.
    table.getCreateStatements(dir.toString());
    Set<String> files = new TreeSet<String>();
    // The glob TMP_T.* leaves out the v1 source folder, so only the written statement files are
    // collected.
    for (Path file : Files.newDirectoryStream(dir, "TMP_T.*"))
      files.add(file.getFileName().toString());
    // Six files, including DB6 although the table is not created there, and no INFORMIX file,
    // which getCreateStatement("INFORMIX") does produce.
    assertEquals(Set.of("TMP_T.ORACLE", "TMP_T.DB2", "TMP_T.DB4", "TMP_T.DB6", "TMP_T.MSSQL", "TMP_T.SAPDB"), files);
    // Whitespace runs are collapsed and the ends trimmed, so line layout in the file does not
    // matter; the content must equal the ORACLE statement string.
    assertEquals(oracle, Files.readString(dir.resolve("TMP_T.ORACLE")).replaceAll("\\s+", " ").trim());
    // The MSSQL file has the same columns as ORACLE but no CACHE, since the cache setting is
    // Oracle-only.
    assertEquals("CREATE TABLE \"TMP_T\" ( " + columns + " CREATE INDEX \"TMP_T_I1\" ON \"TMP_T\" (\"NOTE\") "
        + "ALTER TABLE \"TMP_T\" ADD PRIMARY KEY (\"ORDER_ID\")",
        Files.readString(dir.resolve("TMP_T.MSSQL")).replaceAll("\\s+", " ").trim());

    // a table without Oracle settings
    DtDbTableExpanded orders = new DtDbTableExpanded(root("v1", NOTE_20).getTable("", "TMP_ORDERS"));
    // TMP_ORDERS comes from the samples; STATUS has a default 'OPEN' and no NOT NULL, and the
    // statement has no CACHE because this table has no Oracle settings.
    assertEquals("CREATE TABLE \"TMP_ORDERS\" ( \"ORDER_ID\" VARCHAR(10) NOT NULL, \"STATUS\" VARCHAR(6) DEFAULT 'OPEN', "
        + "\"AMOUNT\" DECIMAL(10,2) NOT NULL ) CREATE INDEX \"TMP_ORDERS_I1\" ON \"TMP_ORDERS\" (\"STATUS\") "
        + "ALTER TABLE \"TMP_ORDERS\" ADD PRIMARY KEY (\"ORDER_ID\")", DbTestSupport.sql(orders.getCreateStatement("ORACLE")));
  }

  /** A shortened column needs a conversion on every database the table is created on; an added one none. */
  @Test
  void conversionCheck() throws Exception {
    // v1 has NOTE at length 20; v2 differs only in shortening it to 10.
    DtDbTableExpanded origin = table("v1", NOTE_20);
    String[] shortened = table("v2", NOTE_20.replace("20", "10")).conversionCheck(origin);
    Set<String> databases = new TreeSet<String>();
    // Each message has the form "database:text"; the part before the first colon names the
    // database.
    for (String message : shortened)
      databases.add(message.substring(0, message.indexOf(':')));
    // Five databases report the change: DB6 is missing because the table is not created there, and
    // INFORMIX is not among the checked databases.
    assertEquals(Set.of("Oracle", "DB2 for z/OS", "DB2 for i", "MS SQL Server", "MaxDB"), databases);
    assertTrue(java.util.Arrays.asList(shortened).contains("Oracle:Column NOTE is changed from VARCHAR(20) NOT NULL"));

    // v3 keeps NOTE at 20 and adds a TEXT column of length 30.
    String added = NOTE_20 + "<field name=\"TEXT\" builtInType=\"string\" jdbcTypeName=\"VARCHAR\" length=\"30\"/>";
    // Adding a column requires no conversion, so the result is an empty array rather than null.
    assertArrayEquals(new String[0], table("v3", added).conversionCheck(origin));
  }

  /** The written XML reads back to the definition of getXmlMap, as the database layer and as a map. */
  @Test
  void writeToXmlFile() throws Exception {
    // The default R&D is written with the &amp; entity, so the round trip has to escape the
    // ampersand on writing and resolve it on reading.
    DtDbTableExpanded table = table("v1", NOTE_20.replace("/>", " dbDefault=\"R&amp;D\"/>"));
    StringWriter written = new StringWriter();
    table.writeToXmlFile(new PrintWriter(written), "");
    // XmlExtractor parses the written text back into an XmlMap with the same layout that getXmlMap
    // returns.
    XmlMap read = new XmlExtractor().map(new InputSource(new StringReader(written.toString())));
    XmlMap expected = table.getXmlMap();
    // Only these four parts of the Dbtable node are compared; the assertion message names the part
    // that differs.
    for (String part : new String[] {"primary-key", "indexes", "database-exclusive-info", "db-specifics"})
      assertEquals(expected.getXmlMap("Dbtable").get(part), read.getXmlMap("Dbtable").get(part), part);

    // Two Oracle tables, one from the expected map and one from the file read back, must agree on
    // common content and DDL.
    DbTable fromMap = new DbFactory(Database.ORACLE).makeTable();
    fromMap.setCommonContentViaXml(expected);
    DbTable fromFile = new DbFactory(Database.ORACLE).makeTable();
    fromFile.setCommonContentViaXml(read);
    StringWriter common = new StringWriter();
    fromFile.writeCommonContentToXmlFile(new PrintWriter(common), "");
    // The DB6 exclusion has to survive the round trip as a database entry in the common content.
    assertTrue(common.toString().contains("<database>DB6</database>"), common.toString());
    StringWriter commonFromMap = new StringWriter();
    fromMap.writeCommonContentToXmlFile(new PrintWriter(commonFromMap), "");
    assertEquals(commonFromMap.toString(), common.toString());
    assertEquals(DbTestSupport.sql(fromMap.getDdlStatementsForCreate()), DbTestSupport.sql(fromFile.getDdlStatementsForCreate()));
  }

  /** A key that starts with an included table keeps the included columns first. */
  @Test
  void includeInKey() throws Exception {
    // Two more tables go into the v1 folder before root() builds the metamodel, so they are found
    // alongside TMP_T.
    Path db = dir.resolve("v1").resolve("com/example/db");
    Files.createDirectories(db);
    Files.writeString(db.resolve("TMP_K.dtdbtable"), "<dbtable><field name=\"K_ID\" builtInType=\"string\" jdbcTypeName=\"VARCHAR\" length=\"5\"/></dbtable>");
    // TMP_KI includes TMP_K and lists the included structure's name as the first key part,
    // followed by its own LINE.
    Files.writeString(db.resolve("TMP_KI.dtdbtable"), "<dbtable><include structure=\"TMP_K\"/>"
        + "<field name=\"LINE\" builtInType=\"integer\" jdbcTypeName=\"INTEGER\"/>"
        + "<primaryKey><field>TMP_K</field><field>LINE</field></primaryKey></dbtable>");
    DtDbTableExpanded table = new DtDbTableExpanded(root("v1", NOTE_20).getTable("", "TMP_KI"));
    assertTrue(table.isExpanded(), table.getErrorMessages().toString());
    // The include in the key expands to the included column K_ID, kept ahead of LINE.
    assertTrue(DbTestSupport.sql(table.getCreateStatement("ORACLE")).endsWith("ADD PRIMARY KEY (\"K_ID\", \"LINE\")"));
  }

  /** Column names up to 30 characters pass; an empty one is reported, not thrown. */
  @Test
  void columnNames() throws Exception {
    // CUSTOMER_REFERENCE_NUMBER has 25 characters, below the 30 limit, so table() must still
    // expand it.
    table("v1", NOTE_20 + NOTE_20.replace("NOTE", "CUSTOMER_REFERENCE_NUMBER"));
    // An empty name replaces NOTE in the second field; root() is used directly because table()
    // would fail on the expected errors.
    DtDbTableExpanded empty = new DtDbTableExpanded(root("v2", NOTE_20 + NOTE_20.replace("NOTE", "")).getTable("", "TMP_T"));
    assertFalse(empty.isExpanded());
    // The double space in the second message is where the empty name is put into the text.
    assertEquals(List.of("Table TMP_T is not generated", "Name  starts with an invalid character"), empty.getErrorMessages());
  }

  /**
   * Renders each entry as "databaseName:javaSqlTypeName", space-separated; the list is raw, so
   * each element is cast.
   */
  static String types(ArrayList infos) {
    StringBuilder s = new StringBuilder();
    for (Object info : infos)
      s.append(((DtTypeInfoForDatabase) info).getDatabaseName()).append(':')
       .append(((DtTypeInfoForDatabase) info).getJavaSqlTypeName()).append(' ');
    return s.toString().trim();
  }

  /** A string within the VARCHAR limit of every database is VARCHAR, beyond it (or without length) a CLOB. */
  @Test
  void jdbcTypeInfo() {
    // All database enum values are passed, yet each expected result has a single DEFAULT entry.
    DatabaseEnum[] all = DatabaseEnum.getValues().toArray(new DatabaseEnum[0]);
    // 1333 is the largest string length still mapped to VARCHAR; 1334 already gives CLOB.
    assertEquals("DEFAULT:VARCHAR", types(DdMapping.getJdbcTypeInfo("string", 1333, all)));
    assertEquals("DEFAULT:CLOB", types(DdMapping.getJdbcTypeInfo("string", 1334, all)));
    // A string with length 0 (no length) is treated as unbounded and becomes a CLOB.
    assertEquals("DEFAULT:CLOB", types(DdMapping.getJdbcTypeInfo("string", 0, all)));
    assertEquals("DEFAULT:BINARY", types(DdMapping.getJdbcTypeInfo("binary", 100, all)));
    assertEquals("DEFAULT:INTEGER", types(DdMapping.getJdbcTypeInfo("integer", 0, all)));
  }

  /**
   * Parses the text collected in the writer into a DOM and returns its root element.
   */
  static Element parse(StringWriter xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
  }

  /** The Ant build file packs the tables of the folder into the archive; the descriptor names its type. */
  @Test
  void sdaBuilderXmls() throws Exception {
    // The first argument yields the component name orders_tableschema, the second is the folder of
    // the tables and the deploy file, and the third names the archive orders_schema.sda.
    SDABuilderXmls builder = new SDABuilderXmls("orders", "/tmp/tables", "orders_schema");
    StringWriter build = new StringWriter();
    builder.writeBuildFile(new PrintWriter(build), "");
    Element jarsap = (Element) parse(build).getElementsByTagName("jarsap").item(0);
    assertEquals("orders_schema.sda", jarsap.getAttribute("jarfile"));
    assertEquals("/tmp/tables/sdmDeployDd.xml", jarsap.getAttribute("deployfile"));
    assertEquals("orders_tableschema",
        ((Element) jarsap.getElementsByTagName("component").item(0)).getAttribute("specificationname"));
    // The fileset picks up every generated table (.gdbtable) below the table folder; item(0) takes
    // the first fileset and include.
    Element fileset = (Element) jarsap.getElementsByTagName("fileset").item(0);
    assertEquals("/tmp/tables", fileset.getAttribute("dir"));
    assertEquals("**/*.gdbtable", ((Element) fileset.getElementsByTagName("include").item(0)).getAttribute("name"));

    StringWriter descriptor = new StringWriter();
    builder.writeDeploymentDescriptor(new PrintWriter(descriptor), "");
    // The deployment descriptor's root element is SDA, and its SoftwareType reads JDDSCHEMA.
    Element sda = parse(descriptor);
    assertEquals("SDA", sda.getTagName());
    assertEquals("JDDSCHEMA", sda.getElementsByTagName("SoftwareType").item(0).getTextContent());
  }
}
