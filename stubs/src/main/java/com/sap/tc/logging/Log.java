/*
 * Stand-in for the vendor logging library (com.sap.tc.logging): a destination that records are
 * written to once it is attached to a location or category.
 */
package com.sap.tc.logging;

public abstract class Log {

  public abstract void write(LogRecord record);
}
