package com.sap.dictionary.database.dbs;

/**
 * Helpers for the XML written by the database layer.
 */
public class XmlHelper {

  private XmlHelper() {
  }

  /** One level of indentation. */
  public static String tabulate() {
    return "  ";
  }

  /** The text with the XML special characters escaped. */
  public static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
