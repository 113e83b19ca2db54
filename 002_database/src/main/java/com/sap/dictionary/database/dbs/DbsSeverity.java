package com.sap.dictionary.database.dbs;

/**
 * Severities of the log messages, as the logging library numbers them.
 */
public interface DbsSeverity {

  public static final int INFO = 300;
  public static final int WARNING = 400;
  public static final int ERROR = 500;
}
