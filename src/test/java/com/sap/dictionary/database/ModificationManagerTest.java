/*
 * Deploys and undeploys zip archives of table definitions through DbModificationManager on H2 in
 * Oracle mode. archive writes name and content pairs as entries into the JUnit temporary
 * directory, each run writes its log file there, and the tests check both the return code and the
 * final log line.
 */
package com.sap.dictionary.database;

import static com.sap.dictionary.database.DbTestSupport.count;
import static com.sap.dictionary.database.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbModificationManager;
import com.sap.dictionary.database.dbs.LoggingConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An archive of table definitions deployed and undeployed (H2 as Oracle). */
class ModificationManagerTest {

  @TempDir
  Path dir;

  /** The log files are to show the info messages (DbTableOpenTools sets the shared default to ERROR). */
  @BeforeEach
  void infoSeverity() {
    LoggingConfiguration.setProperty("default", "com.sap.dictionary.database.severity", "INFO");
  }

  private String archive(String name, String... entries) throws Exception {
    File file = dir.resolve(name).toFile();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
    // Entries alternate name and content, so the array must have an even length; content is
    // written as UTF-8.
    for (int i = 0; i < entries.length; i += 2) {
      zip.putNextEntry(new ZipEntry(entries[i]));
      zip.write(entries[i + 1].getBytes("UTF-8"));
    }
    zip.close();
    return file.getPath();
  }

  private String log(String name) throws Exception {
    return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
  }

  @Test
  void distributeAndDelete() throws Exception {
    Connection con = DbTestSupport.connect(DbTestSupport.ORACLE);
    DbModificationManager manager = new DbModificationManager(new DbFactory(con));
    // An empty manifest plus two definitions, TA and TB, under tables/ with the .gdbtable suffix.
    String sda = archive("tables.sda", "META-INF/SAP_MANIFEST.MF", "",
        "tables/TA.gdbtable", table("TA", "ID,INTEGER,0,true;TEXT,VARCHAR,30,false", "ID"),
        "tables/TB.gdbtable", table("TB", "K,VARCHAR,10,true", "K"));
    assertEquals(0, manager.distribute(sda, dir.resolve("deploy.log").toString()));
    // Both tables exist and are empty.
    assertEquals(0, count(con, "SELECT COUNT(*) FROM TA") + count(con, "SELECT COUNT(*) FROM TB"));
    // The underscore in the pattern matches one character, so the stored definitions of TA and TB
    // count, giving 2.
    assertEquals(2, count(con, "SELECT COUNT(*) FROM BC_DDDBTABLERT WHERE XMLVALUE LIKE '<Dbtable name=\"T_\">%'"));
    // BC_DDDBRTX keeps TA as several rows, more than five.
    assertTrue(count(con, "SELECT COUNT(*) FROM BC_DDDBRTX WHERE NAME = 'TA'") > 5);
    assertTrue(log("deploy.log").contains("Deployment finished successfully"));

    assertEquals(0, manager.delete(sda, dir.resolve("undeploy.log").toString()));
    assertEquals(0, count(con, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ('TA', 'TB')"));
    // Undeployment also empties both runtime tables.
    assertEquals(0, count(con, "SELECT COUNT(*) FROM BC_DDDBTABLERT") + count(con, "SELECT COUNT(*) FROM BC_DDDBRTX"));
    assertTrue(log("undeploy.log").contains("Undeployment finished successfully"));
  }

  @Test
  void badEntriesAndEmptyArchives() throws Exception {
    DbModificationManager manager = new DbModificationManager(new DbFactory(DbTestSupport.connect(DbTestSupport.ORACLE)));
    String bad = archive("bad.sda", "TC.gdbtable", "<Dbtable name=\"TC\"></Dbtable>", "TD.gdbtable", "<Dbtable");
    // TC has no columns and TD is cut-off XML; the run returns 3 and the log names the missing
    // columns.
    assertEquals(3, manager.distribute(bad, dir.resolve("bad.log").toString()));
    assertTrue(log("bad.log").contains("Columns of table TC are missing in the XML"));
    assertTrue(log("bad.log").contains("Deployment finished with errors"));
    // An archive without any .gdbtable entry returns 2.
    assertEquals(2, manager.distribute(archive("empty.sda", "readme.txt", "x"), dir.resolve("empty.log").toString()));
  }
}
