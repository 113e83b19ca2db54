/*
 * Stand-in for the generation framework: the JARM (performance measurement) instrumentation of
 * generated code. Its level is a number; 0 generates no instrumentation.
 */
package com.sap.ide.generationfwk.jarm;

public class JarmInstrumentation {

  public static String getDefaultJarmLevel() {
    return "0";
  }
}
