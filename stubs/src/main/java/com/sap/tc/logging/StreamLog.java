/*
 * Stand-in for the vendor logging library (com.sap.tc.logging): a log that writes each record as
 * one line "[severity] text" to a stream (standard error when none is given).
 */
package com.sap.tc.logging;

import java.io.OutputStream;
import java.io.PrintStream;

public class StreamLog extends Log {

  private final PrintStream out;

  public StreamLog() {
    this(System.err);
  }

  public StreamLog(OutputStream out) {
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
  }

  public void write(LogRecord record) {
    try {
      writeInt(record);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  protected String writeInt(LogRecord record) throws Exception {
    String severity = record.getSeverity() >= LogController.ERROR ? "Error"
        : record.getSeverity() >= LogController.WARNING ? "Warning"
        : record.getSeverity() >= LogController.INFO ? "Info" : "Debug";
    String line = "[" + severity + "] " + LogController.format(record.getMsgClear(), record.getArgs());
    out.println(line);
    out.flush();
    return line;
  }
}
