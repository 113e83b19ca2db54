package com.sap.dictionary.database.dbs;

import java.util.HashMap;

/**
 * The database systems the dictionary knows. Each public field is one database; the abbreviation
 * names its vendor package (lower case) and classes, e.g. "Ora" for ...database.ora.DbOraTable.
 */
public class Database {

  public static final Database ORACLE = new Database("ORACLE", "Ora", "Oracle", "ORACLE");
  public static final Database INFORMIX = new Database("INFORMIX", "Inf", "Informix", "INFORMIX");
  public static final Database DB2 = new Database("DB2", "Db2", "DB2 for z/OS", null);
  public static final Database DB4 = new Database("DB4", "Db4", "DB2 for i", null);
  public static final Database DB6 = new Database("DB6", "Db6", "DB2 for LUW", null);
  public static final Database MSSQL = new Database("MSSQL", "Mss", "MS SQL Server", null);
  public static final Database SAPDB = new Database("SAPDB", "Sap", "MaxDB", null);

  private static final Database[] ALL = {ORACLE, INFORMIX, DB2, DB4, DB6, MSSQL, SAPDB};

  private final String name;
  private final String abbreviation;
  private final String vendorTitle;
  /** Text contained in the JDBC product name of this database (upper case), null if not known. */
  private final String productKey;

  private Database(String name, String abbreviation, String vendorTitle, String productKey) {
    this.name = name;
    this.abbreviation = abbreviation;
    this.vendorTitle = vendorTitle;
    this.productKey = productKey;
  }

  public String getName() {
    return name;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public String toString() {
    return name;
  }

  /** The database of the given name (case ignored), or null. */
  public static Database getDatabase(String name) {
    for (int i = 0; i < ALL.length; i++) {
      if (ALL[i].name.equalsIgnoreCase(name))
        return ALL[i];
    }
    return null;
  }

  /** The database whose JDBC product name this is, or null. */
  static Database getDatabaseForProductName(String productName) {
    for (int i = 0; i < ALL.length; i++) {
      if (ALL[i].productKey != null && productName.toUpperCase().indexOf(ALL[i].productKey) >= 0)
        return ALL[i];
    }
    return null;
  }

  /** Database name to vendor title, for message prefixes. */
  public static HashMap getVendorTitleForDatabaseName() {
    HashMap titles = new HashMap();
    for (int i = 0; i < ALL.length; i++)
      titles.put(ALL[i].name, ALL[i].vendorTitle);
    return titles;
  }

  static Database[] getAll() {
    return ALL;
  }
}
