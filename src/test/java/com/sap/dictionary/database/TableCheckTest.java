/*
 * Runs the checks of table definitions per database, without a connection, and collects what they
 * log. A Log attached to the package's root location before each test and removed after it formats
 * each record of severity 500 or more into messages, so assertions match exact text. check builds
 * a table through the factory, loads the XML and returns the result of check.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.parse;
import static com.sap.dictionary.database.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Log;
import com.sap.tc.logging.LogRecord;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The checks of a definition per database fail with a logged message on a bad one. */
class TableCheckTest {

  private final List<String> messages = new ArrayList<String>();
  private final Location root = Location.getLocation("com.sap.dictionary.database");
  private final Log log = new Log() {
    public void write(LogRecord record) {
      // Lower severities are ignored; the pattern is filled with the record's arguments by
      // MessageFormat.
      if (record.getSeverity() >= 500)
        messages.add(MessageFormat.format(record.getMsgClear(), record.getArgs().toArray()));
    }
  };

  @BeforeEach
  void attach() {
    root.addLog(log);
  }

  @AfterEach
  void detach() {
    // Detached after each test so the shared location stops writing into this instance's list.
    root.removeLog(log);
  }

  private static boolean check(Database database, String xml) throws Exception {
    DbTable table = new DbFactory(database).makeTable();
    table.setCommonContentViaXml(parse(xml));
    return table.check();
  }

  @Test
  void checksPerDatabase() throws Exception {
    assertTrue(check(Database.ORACLE, table("T1", "ID,BIGINT,0,true;NAME,VARCHAR,85,false", "ID")));
    assertTrue(messages.isEmpty());
    // A table named TABLE is refused on Oracle, and the last message names both table and
    // database.
    assertFalse(check(Database.ORACLE, table("TABLE", "ID,BIGINT,0,true", "ID")));
    assertEquals("Check of table TABLE failed on database ORACLE", messages.get(messages.size() - 1));
    // A name of 31 characters, T plus 30 digits, is refused on Oracle.
    assertFalse(check(Database.ORACLE, table("T234567890123456789012345678901", "ID,BIGINT,0,true", null)));
    // an Informix NVARCHAR holds at most 85 characters
    assertTrue(check(Database.INFORMIX, table("T1", "NAME,VARCHAR,85,false", null)));
    assertFalse(check(Database.INFORMIX, table("T1", "NAME,VARCHAR,86,false", null)));
  }

  @Test
  void indexAndColumnLimits() throws Exception {
    StringBuilder columns = new StringBuilder("C0,INTEGER,0,false");
    StringBuilder indexColumns = new StringBuilder();
    // Builds C0 to C33, 34 integer columns, and an index I1 over C1 to C33, which is 33 columns.
    for (int i = 0; i < 33; i++) {
      columns.append(";C").append(i + 1).append(",INTEGER,0,false");
      indexColumns.append("<column><name>C").append(i + 1).append("</name></column>");
    }
    String index = "<indexes><index name=\"I1\"><tabname>T1</tabname><columns>" + indexColumns + "</columns></index></indexes>";
    assertFalse(check(Database.ORACLE, table("T1", columns.toString(), null).replace("</Dbtable>", index + "</Dbtable>")));
    assertTrue(messages.contains("checkNumberOfColumns failed: index I1 has too many columns"));
    // A default of x on an INTEGER column makes the check fail.
    assertFalse(check(Database.ORACLE, table("T1", "ID,INTEGER,0,false,x", null)));
  }
}
