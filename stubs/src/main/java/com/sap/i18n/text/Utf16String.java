/*
 * Stand-in for the vendor i18n library (com.sap.i18n.text): upper case of a UTF-16 string,
 * independent of the default locale.
 */
package com.sap.i18n.text;

import java.util.Locale;

public class Utf16String {

  public static String toUpper(String s) {
    return s == null ? null : s.toUpperCase(Locale.ROOT);
  }
}
