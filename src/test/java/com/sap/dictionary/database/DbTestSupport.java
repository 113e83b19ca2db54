/*
 * Helpers shared by the database-layer tests: table builds definition XML, parse and resource turn
 * XML into the XmlMap the table classes read, and sql flattens generated statements for
 * comparison. connect and count give each test its own in-memory H2 database and read single
 * numbers back from it.
 */
package com.sap.dictionary.database;

import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.XmlExtractor;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.xml.sax.InputSource;

import standin.h2.H2Standin;

/** Test data and connections for the database-layer tests. */
public final class DbTestSupport {

  public static final String ORACLE = "Oracle";
  public static final String INFORMIX = "Informix Dynamic Server";
  /**
   * Counts the databases connect has opened, so each call gets a fresh name; with
   * DB_CLOSE_DELAY=-1 an in-memory database outlives its connection, so a reused name would share
   * tables between tests.
   */
  private static int databases = 0;

  private DbTestSupport() {
  }

  public static XmlMap resource(String name) {
    return new XmlExtractor().map(new InputSource(DbTestSupport.class.getResourceAsStream(name)));
  }

  public static XmlMap parse(String xml) {
    return new XmlExtractor().map(new InputSource(new StringReader(xml)));
  }

  /** The statements as one line each, whitespace collapsed. */
  public static String sql(DbObjectSqlStatements statements) {
    // Line breaks with the whitespace around them become one space, then other runs collapse, so
    // "A\n  B" reads "A B".
    return statements.toString().replaceAll("\\s*\n\\s*", " ").replaceAll("\\s+", " ").trim();
  }

  /** A new in-memory H2 database in Oracle mode that reports the given product. */
  public static Connection connect(String productName) throws SQLException {
    return H2Standin.connect("jdbc:h2:mem:db" + (++databases) + ";MODE=Oracle;DB_CLOSE_DELAY=-1", productName);
  }

  /**
   * Returns the first column of the first row, so the query must yield a row, as a COUNT(*) does.
   */
  public static int count(Connection con, String sql) throws SQLException {
    Statement s = con.createStatement();
    ResultSet rs = s.executeQuery(sql);
    rs.next();
    int n = rs.getInt(1);
    s.close();
    return n;
  }

  /** A table definition in the form 005's DbTableSchema writes, trimmed to what is read. */
  public static String table(String name, String columns, String keyColumns) {
    StringBuilder xml = new StringBuilder("<Dbtable name=\"" + name + "\"><columns>");
    // Each entry is name,type,length,notNull[,default]: "ID,INTEGER,0,true" gives position 1, type
    // INTEGER, length 0, not null and an empty default; decimals are always 0.
    String[] defs = columns.split(";");
    for (int i = 0; i < defs.length; i++) {
      String[] d = defs[i].split(",");
      xml.append("<column name = \"").append(d[0]).append("\"><position>").append(i + 1)
         .append("</position><java-sql-type>").append(d[1]).append("</java-sql-type><length>").append(d[2])
         .append("</length><decimals>0</decimals><is-not-null>").append(d[3]).append("</is-not-null><default-value>")
         .append(d.length > 4 ? d[4] : "").append("</default-value></column>");
    }
    xml.append("</columns>");
    // A null keyColumns writes no primary key.
    if (keyColumns != null) {
      xml.append("<primary-key><tabname>").append(name).append("</tabname><columns>");
      for (String key : keyColumns.split(","))
        xml.append("<column>").append(key).append("</column>");
      xml.append("</columns></primary-key>");
    }
    return xml.append("</Dbtable>").toString();
  }
}
