package com.sap.dictionary.database.dbs;

/**
 * Fixed error kinds of the database layer. toString returns the name.
 */
public class ExType {

  public static final ExType XML_ERROR = new ExType("XML_ERROR");
  public static final ExType SQL_ERROR = new ExType("SQL_ERROR");
  public static final ExType OTHER = new ExType("OTHER");

  private final String name;

  private ExType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
