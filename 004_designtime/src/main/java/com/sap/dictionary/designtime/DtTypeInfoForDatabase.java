package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;

import java.util.Locale;

/**
 * This class represents a type Info for a database definition in the Dictionary.
 */
public class DtTypeInfoForDatabase {
  // the database name
  String database;
  // the java.sql.Types name
  String jdbcTypeName;
  // the name of the database type described by this object
  String dbTypeName;

  /**
   * Constructor for {@link com.sap.dictionary.designtime.DtTypeInfoForDatabase}.
   * 
   * @param databaseName name of the database
   * @param jdbcTypeName the name of the type as defined in java.sql.Types
   * @param dbSpecificname the db specific name of the custom type
   */
  public DtTypeInfoForDatabase(String databaseName, String jdbcTypeName, String dbSpecificname) {
    // Upper-cased with Locale.ENGLISH so the result does not depend on the default locale. A null
    // database name throws.
    database = databaseName.toUpperCase(Locale.ENGLISH);
    // The JDBC and database type names are kept as passed, without case change.
    this.jdbcTypeName = jdbcTypeName;
    dbTypeName = dbSpecificname;
  }

  /**
   * Gets the name of the database for which this type is valid.
   * <p>
   * The database name is stored in upper case.
   *
   * @return database name for which this types holds
   */
  public String getDatabaseName() {
    return database;
  }

  /**
   * Gets jdbc type name.
   *
   * @return <code>java.sql.Types</code> name
   */
  public String getJavaSqlTypeName() {
    return jdbcTypeName;
  }

  /**
   * Sets the jdbc type name value.
   * 
   * @param jdbcTypeName new jdbc type value
   */
  public void setJavaSqlTypeName(String jdbcTypeName) {
    this.jdbcTypeName = jdbcTypeName;
  }

  /**
   * Gets database specific type name.
   *
   * @return within SQL statements used name for data type in database
   */
  public String getDbTypeName() {
    return dbTypeName;
  }

  /**
   * Sets the database specific type name value.
   * 
   * @param dbSpecificname new database specific type name
   */
  public void setDbTypeName(String dbSpecificname) {
    dbTypeName = dbSpecificname;
  }

  /**
   * Gets an xml map of this {@link com.sap.dictionary.designtime.DtTypeInfoForDatabase}.
   * @return {@link com.sap.dictionary.database.dbs.XmlMap} of this type info
   */
  public XmlMap getXmlMap() {
    XmlMap typeInfoMap = new XmlMap();
    // These keys name the entries of the XML map.
    typeInfoMap.put("database", database);
    typeInfoMap.put("java-sql-type", jdbcTypeName);
    typeInfoMap.put("db-type", dbTypeName);
    return typeInfoMap;
  }

  /**
   * String representation of a {@link com.sap.dictionary.designtime.DtTypeInfoForDatabase}.
   *
   * @return string containing type information details
   */
  @Override
  public String toString() {
    String s =
      "  Database      " + database + "\n" + "  JavaSqlType   " + jdbcTypeName + "\n"
        + "  DbTypeName    " + dbTypeName;
    return s;
  }

}
