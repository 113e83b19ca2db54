/*
 * Stand-in for the generation framework: text helpers.
 */
package com.sap.ide.generationfwk.util;

public class StringUtil {

  /** Escapes the five XML special characters. */
  public static String escapeForXML(String text) {
    StringBuilder out = new StringBuilder();
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
