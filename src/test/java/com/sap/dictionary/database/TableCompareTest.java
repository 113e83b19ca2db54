/*
 * Compares ORIGIN with a target table, both made per database through the factory without a
 * connection. compareTo returns null for equal tables, otherwise a DbTableDifference whose action
 * is ALTER for changes done in place and CONVERT for the others; for Oracle the ALTER statements
 * are checked one by one.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.parse;
import static com.sap.dictionary.database.DbTestSupport.sql;
import static com.sap.dictionary.database.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;

import org.junit.jupiter.api.Test;

/** Two versions of a table give the action and the ALTER statements of each database. */
class TableCompareTest {

  /**
   * Key ID, NAME VARCHAR(10) nullable, and OLD INTEGER, which the targets drop or keep.
   */
  private static final String ORIGIN = table("T", "ID,BIGINT,0,true;NAME,VARCHAR,10,false;OLD,INTEGER,0,false", "ID");

  private static DbTable make(Database database, String xml) throws Exception {
    DbTable table = new DbFactory(database).makeTable();
    table.setCommonContentViaXml(parse(xml));
    return table;
  }

  private static DbTableDifference compare(Database database, String target) throws Exception {
    return make(database, ORIGIN).compareTo(make(database, target));
  }

  @Test
  void alterStatementsPerDatabase() throws Exception {
    // Against ORIGIN: adds NEW, drops OLD, widens NAME to 20, makes it not null with default x,
    // adds a unique index on NEW and extends the key to ID, NAME.
    String target = table("T", "ID,BIGINT,0,true;NAME,VARCHAR,20,true,x;NEW,INTEGER,0,false", "ID,NAME")
        .replace("</Dbtable>", "<indexes><index name=\"T_NEW\"><tabname>T</tabname><is-unique>true</is-unique>"
                 + "<columns><column><name>NEW</name><is-descending>false</is-descending></column></columns></index>"
                 + "</indexes></Dbtable>");
    DbTableDifference oracle = compare(Database.ORACLE, target);
    assertEquals(Action.ALTER, oracle.getAction());
    // Columns are added, dropped and modified first; NULLs in NAME get the default before NOT NULL
    // is set, so existing rows satisfy it; the key is dropped and added last.
    assertEquals("ALTER TABLE \"T\" ADD ( \"NEW\" INTEGER ) ALTER TABLE \"T\" DROP ( \"OLD\" ) CASCADE CONSTRAINTS"
        + " ALTER TABLE \"T\" MODIFY ( \"NAME\" VARCHAR(20) ) ALTER TABLE \"T\" MODIFY ( \"NAME\" DEFAULT 'x' )"
        + " UPDATE \"T\" SET \"NAME\" = 'x' WHERE \"NAME\" IS NULL ALTER TABLE \"T\" MODIFY ( \"NAME\" NOT NULL )"
        + " CREATE UNIQUE INDEX \"T_NEW\" ON \"T\" (\"NEW\")"
        + " ALTER TABLE \"T\" DROP PRIMARY KEY ALTER TABLE \"T\" ADD PRIMARY KEY (\"ID\", \"NAME\")",
        sql(oracle.getDdlStatements("T")));
    // Informix drops no column: the same change needs a conversion there
    assertEquals(Action.CONVERT, compare(Database.INFORMIX, target).getAction());
  }

  /** A shorter column, NOT NULL without default and another type need a conversion. */
  @Test
  void equalTablesAndConversions() throws Exception {
    assertNull(compare(Database.ORACLE, ORIGIN));
    // NAME shortened from 10 to 5 characters.
    assertEquals(Action.CONVERT,
        compare(Database.ORACLE, table("T", "ID,BIGINT,0,true;NAME,VARCHAR,5,false;OLD,INTEGER,0,false", "ID")).getAction());
    // NAME made not null without a default.
    assertEquals(Action.CONVERT,
        compare(Database.ORACLE, table("T", "ID,BIGINT,0,true;NAME,VARCHAR,10,true;OLD,INTEGER,0,false", "ID")).getAction());
    String clob = table("T", "ID,BIGINT,0,true;REMARK,CLOB,0,false", "ID");
    String varchar = table("T", "ID,BIGINT,0,true;REMARK,VARCHAR,30,false", "ID");
    // CLOB to VARCHAR on both databases; the database name labels a failing assertion.
    for (Database database : new Database[] {Database.ORACLE, Database.INFORMIX})
      assertEquals(Action.CONVERT, make(database, clob).compareTo(make(database, varchar)).getAction(), database.getName());
  }
}
