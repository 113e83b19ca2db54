/*
 * Walks one table through its life on H2 in Oracle mode: each step hands a definition to a new
 * DbObjectModificationAnalyser, whose modify returns the statements and whose getAction tells what
 * was decided. The database carries over from step to step, so the order matters: create,
 * unchanged, changed while empty, changed with data, then a type change.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.count;
import static com.sap.dictionary.database.DbTestSupport.parse;
import static com.sap.dictionary.database.DbTestSupport.sql;
import static com.sap.dictionary.database.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbObjectModificationAnalyser;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** For a definition and a connection, the action and the statements to run (H2 as Oracle). */
class ModificationAnalyserTest {

  /**
   * Table T keyed on ID, with default n on NAME, a CLOB and a DATE column, plus index T_NAME on
   * NAME spliced in before the closing tag.
   */
  private static final String V1 = table("T", "ID,BIGINT,0,true;NAME,VARCHAR,10,false,n;NOTE,CLOB,0,false;DAY,DATE,0,false", "ID")
      .replace("</Dbtable>", "<indexes><index name=\"T_NAME\"><tabname>T</tabname><columns><column><name>NAME</name>"
               + "</column></columns></index></indexes></Dbtable>");
  /**
   * V1 with one more column, CITY VARCHAR(20) at position 5 and nullable, inserted just before the
   * primary key.
   */
  private static final String V2 = V1.replace("</columns><primary-key>",
      "<column name=\"CITY\"><position>5</position><java-sql-type>VARCHAR</java-sql-type><length>20</length>"
      + "</column></columns><primary-key>");

  @Test
  void createNothingAlterDropCreate() throws Exception {
    Connection con = DbTestSupport.connect(DbTestSupport.ORACLE);
    DbFactory factory = new DbFactory(con);
    DbObjectModificationAnalyser analyser = new DbObjectModificationAnalyser(factory, parse(V1));
    DbObjectSqlStatements statements = analyser.modify();
    assertEquals(Action.CREATE, analyser.getAction());
    assertTrue(statements.execute(factory));

    analyser = new DbObjectModificationAnalyser(factory, parse(V1));
    // For an equal table modify returns null, not an empty set of statements.
    assertNull(analyser.modify());
    assertEquals(Action.NOTHING, analyser.getAction());

    // a changed table without data is dropped and created again
    analyser = new DbObjectModificationAnalyser(factory, parse(V2));
    statements = analyser.modify();
    assertEquals(Action.DROP_CREATE, analyser.getAction());
    assertTrue(sql(statements).startsWith("DROP TABLE \"T\" CREATE TABLE \"T\""));

    // with data it is altered
    con.createStatement().execute("INSERT INTO T (ID, NAME) VALUES (1, 'a')");
    analyser = new DbObjectModificationAnalyser(factory, parse(V2));
    statements = analyser.modify();
    assertEquals(Action.ALTER, analyser.getAction());
    assertEquals("ALTER TABLE \"T\" ADD ( \"CITY\" VARCHAR(20) )", sql(statements));
    assertTrue(statements.execute(factory));
    // The row inserted before the alter is still there, with CITY NULL.
    assertEquals(1, count(con, "SELECT COUNT(*) FROM T WHERE CITY IS NULL"));
    analyser = new DbObjectModificationAnalyser(factory, parse(V2));
    assertNull(analyser.modify());
    assertEquals(Action.NOTHING, analyser.getAction());

    // another type cannot be altered in place with data: a conversion, no statements
    analyser = new DbObjectModificationAnalyser(factory, parse(V2.replace("CLOB</java-sql-type><length>0",
        "VARCHAR</java-sql-type><length>30")));
    // The replace above turns NOTE from CLOB of length 0 into VARCHAR of length 30.
    assertNull(analyser.modify());
    assertEquals(Action.CONVERT, analyser.getAction());
  }
}
