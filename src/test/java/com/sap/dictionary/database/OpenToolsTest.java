/*
 * Covers DbTableOpenTools, which creates and drops a table from XML and records its definition in
 * BC_DDDBTABLERT, and RuntimeObjectTable, which stores XML under a name either as one value or as
 * lines, on H2 in Oracle mode.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.count;
import static com.sap.dictionary.database.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.RuntimeObjectTable;
import com.sap.dictionary.database.opentools.DbTableOpenTools;

import java.io.ByteArrayInputStream;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** Tables created and dropped from XML, and the runtime-object store (H2 as Oracle). */
class OpenToolsTest {

  private static ByteArrayInputStream stream(String text) {
    // Encodes with the platform default charset; the test XML is plain ASCII.
    return new ByteArrayInputStream(text.getBytes());
  }

  @Test
  void createAndDropTable() throws Exception {
    Connection con = DbTestSupport.connect(DbTestSupport.ORACLE);
    DbTableOpenTools tools = new DbTableOpenTools(con);
    String xml = table("TOOLS", "ID,INTEGER,0,true", "ID");
    assertTrue(tools.createTable("TOOLS", stream(xml)));
    // Creating the table also stores its definition under its name.
    assertEquals(1, count(con, "SELECT COUNT(*) FROM BC_DDDBTABLERT WHERE NAME = 'TOOLS'"));
    // an existing equal table needs nothing; a changed one is refused
    assertTrue(tools.createTable("TOOLS", stream(xml)));
    assertFalse(tools.createTable("TOOLS", stream(table("TOOLS", "ID,INTEGER,0,true;X,INTEGER,0,false", "ID"))));
    assertTrue(tools.dropTable("TOOLS"));
    assertEquals(0, count(con, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'TOOLS'"));
    assertEquals(0, count(con, "SELECT COUNT(*) FROM BC_DDDBTABLERT"));
  }

  @Test
  void runtimeObjectStore() throws Exception {
    Connection con = DbTestSupport.connect(DbTestSupport.ORACLE);
    RuntimeObjectTable header = new RuntimeObjectTable(new DbFactory(con), "BC_DDDBTABLERT");
    assertTrue(header.createIfNecessary());
    // A second call on a table that now exists still returns true.
    assertTrue(header.createIfNecessary());
    assertTrue(header.xmlWrite("A", stream("<a>\n <b/>\n</a>")));
    // Only line breaks are dropped: "<a>\n <b/>\n</a>" reads back as "<a> <b/></a>".
    assertEquals("<a> <b/></a>", header.xmlRead("A"));
    // An unknown name reads as null.
    assertNull(header.xmlRead("B"));
    RuntimeObjectTable lines = new RuntimeObjectTable(new DbFactory(con), "BC_DDDBRTX");
    assertTrue(lines.createIfNecessary());
    assertTrue(lines.xmlWriteWithLines("A", stream("<a>\n <description>x</description>\n <b/>\n</a>")));
    // The line store leaves out the description element and the indentation.
    assertEquals("<a><b/></a>", lines.xmlReadWithLines("A"));
    assertTrue(lines.xmlDelete("A"));
    // After a delete the line store reads an empty string, where the single-value store gives null
    // for an unknown name.
    assertEquals("", lines.xmlReadWithLines("A"));
  }
}
