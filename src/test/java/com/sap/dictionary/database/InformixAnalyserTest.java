/*
 * Builds two tables, an index and a view on an H2 connection that reports the Informix product,
 * then checks the analyser's probes: tables are told from views, only the filled table has data,
 * and an index is found only on its own table.
 */
package com.sap.dictionary.database;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.DbAnalyser;
import com.sap.dictionary.database.dbs.DbFactory;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The Informix probes on the catalog (H2 with Informix catalog views). */
class InformixAnalyserTest {

  @Test
  void probes() throws Exception {
    Connection con = DbTestSupport.connect(DbTestSupport.INFORMIX);
    Statement s = con.createStatement();
    s.execute("CREATE TABLE FULLT (ID INTEGER PRIMARY KEY, NAME VARCHAR(10))");
    s.execute("CREATE INDEX FULLT_NAME ON FULLT (NAME DESC)");
    s.execute("CREATE TABLE EMPTYT (ID INTEGER)");
    s.execute("CREATE VIEW V1 AS SELECT * FROM FULLT");
    s.execute("INSERT INTO FULLT VALUES (1, 'a')");
    // The factory is made from the live connection, so the analyser reads the catalog set up
    // above.
    DbAnalyser analyser = new DbFactory(con).makeAnalyser();
    assertTrue(analyser.hasData("FULLT"));
    assertFalse(analyser.hasData("EMPTYT"));
    assertTrue(analyser.existsTable("EMPTYT"));
    assertFalse(analyser.existsTable("V1"));
    assertTrue(analyser.existsView("V1"));
    assertTrue(analyser.existsIndex("FULLT", "FULLT_NAME"));
    assertFalse(analyser.existsIndex("EMPTYT", "FULLT_NAME"));
    assertTrue(analyser.hasIndexes("FULLT"));
    assertFalse(analyser.hasIndexes("EMPTYT"));
    assertFalse(analyser.isPrimary("FULLT_NAME"));
    // A table that does not exist reports no data instead of throwing.
    assertFalse(analyser.hasData("NO_SUCH_TABLE"));
  }
}
