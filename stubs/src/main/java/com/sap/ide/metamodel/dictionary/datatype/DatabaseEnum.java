/*
 * Stand-in for the design-time metamodel of the dictionary: the databases a table can be tuned for; the
 * name (toString) is the database name used by the database layer.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import java.util.ArrayList;
import java.util.Arrays;

public final class DatabaseEnum {

  public static final DatabaseEnum DB2 = new DatabaseEnum("DB2", "Db2");
  public static final DatabaseEnum DB4 = new DatabaseEnum("DB4", "Db4");
  public static final DatabaseEnum DB6 = new DatabaseEnum("DB6", "Db6");
  public static final DatabaseEnum ORACLE = new DatabaseEnum("ORACLE", "Oracle");
  public static final DatabaseEnum MSSQL = new DatabaseEnum("MSSQL", "MsSql");
  public static final DatabaseEnum SAPDB = new DatabaseEnum("SAPDB", "SapDb");

  private final String mName;
  private final String mDescriptiveText;

  private DatabaseEnum(String name, String descriptiveText) {
    mName = name;
    mDescriptiveText = descriptiveText;
  }

  public static ArrayList<DatabaseEnum> getValues() {
    return new ArrayList<DatabaseEnum>(Arrays.asList(DB2, DB4, DB6, ORACLE, MSSQL, SAPDB));
  }

  public String getDescriptiveText() {
    return mDescriptiveText;
  }

  @Override
  public String toString() {
    return mName;
  }
}
