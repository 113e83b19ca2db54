/*
 * Stand-in for the generation framework: base of the naming services that place generated files.
 */
package com.sap.ide.generationfwk.naming;

public class NamingServiceBase {

  public NamingServiceBase() {
  }

  /** Separators become '/', a trailing one is dropped: "a\\b\\" gives "a/b". */
  public static String getNormalizedFileName(String fileName) {
    String name = fileName.replace('\\', '/');
    return name.endsWith("/") && name.length() > 1 ? name.substring(0, name.length() - 1) : name;
  }

  /** "en-US" gives "en_US". */
  protected String getPropertyLocaleFromXlfLocale(String xlfLocale) {
    return xlfLocale.replace('-', '_');
  }
}
