package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.resource;
import static com.sap.dictionary.database.DbTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;

import org.junit.jupiter.api.Test;

/** Job 1: a table definition gives the CREATE and DROP statements of each database. */
class TableDdlTest {

  private static DbTable table(Database database) throws Exception {
    DbTable table = new DbFactory(database).makeTable();
    table.setCommonContentViaXml(resource("TORDERS.gdbtable"));
    return table;
  }

  @Test
  void createAndDropStatements() throws Exception {
    assertEquals("CREATE TABLE \"TORDERS\" ( \"ID\" BIGINT NOT NULL, \"CUSTOMER\" VARCHAR(40) DEFAULT 'none' NOT NULL,"
        + " \"NOTE\" CLOB ) TABLESPACE \"USERS\" PCTFREE 10 STORAGE ( INITIAL 65536 MAXEXTENTS UNLIMITED BUFFER_POOL KEEP )"
        + " LOGGING LOB (\"NOTE\") STORE AS NOTE_SEG ( CHUNK 8192 NOCACHE NOLOGGING )"
        + " PARTITION BY RANGE ( \"ID\" ) ( PARTITION P1 VALUES LESS THAN ( 1000 ) , PARTITION VALUES LESS THAN ( MAXVALUE ) )"
        + " NOCACHE CREATE INDEX \"TORDERS_CUST\" ON \"TORDERS\" (\"CUSTOMER\")"
        + " ALTER TABLE \"TORDERS\" ADD PRIMARY KEY (\"ID\")", sql(table(Database.ORACLE).getDdlStatementsForCreate()));
    assertEquals("CREATE TABLE \"TORDERS\" ( \"ID\" INT8 NOT NULL, \"CUSTOMER\" NVARCHAR(40) DEFAULT 'none' NOT NULL,"
        + " \"NOTE\" TEXT ) CREATE INDEX \"TORDERS_CUST\" ON \"TORDERS\" ( \"CUSTOMER\" )"
        + " alter table \"TORDERS\" add constraint primary key (\"ID\"); ",
        sql(table(Database.INFORMIX).getDdlStatementsForCreate()) + " ");
    assertEquals("DROP TABLE \"TORDERS\"", sql(table(Database.ORACLE).getDdlStatementsForDrop()));
  }
}
