/*
 * Stand-in for the metamodel services: writes check results to the console.
 */
package com.sap.ide.mmservices.core.checklayer;

public class ConsoleManager {

  private static final String[] PREFIXES = {"[Error]   ", "[Warning] ", "[Info]    "};

  public static void showCheckResults(CheckResult checkResult) {
    for (CheckResultEntry entry : checkResult.getEntries()) {
      System.out.println(getCheckResultAsString(entry));
    }
  }

  /** E.g. "[Error]   DbTable TMP_ORDERS: message". */
  public static String getCheckResultAsString(CheckResultEntry entry) {
    return PREFIXES[entry.getKind()] + entry.getMDO().getKey() + ": " + entry.getMessage();
  }
}
