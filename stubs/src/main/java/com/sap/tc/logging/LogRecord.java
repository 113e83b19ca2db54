/*
 * Stand-in for the vendor logging library (com.sap.tc.logging): one message as written, its text
 * pattern (a bundle text when the message was a key) and its arguments.
 */
package com.sap.tc.logging;

import java.util.List;

public class LogRecord {

  private final int severity;
  private final String source;
  private final String msgClear;
  private final List<Object> args;

  LogRecord(int severity, String source, String msgClear, List<Object> args) {
    this.severity = severity;
    this.source = source;
    this.msgClear = msgClear;
    this.args = args;
  }

  public int getSeverity() {
    return severity;
  }

  public String getSource() {
    return source;
  }

  public String getMsgClear() {
    return msgClear;
  }

  public List<Object> getArgs() {
    return args;
  }
}
