package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

/**
 * Checked error of the database layer, with its kind.
 */
public class JddException extends Exception implements DbsSeverity {

  private final ExType exType;

  public JddException(ExType exType, String message) {
    super(message);
    this.exType = exType;
  }

  public ExType getExType() {
    return exType;
  }

  /**
   * Returns a JddException as it is; any other throwable is wrapped, keeping its message and
   * cause (an SQLException as SQL_ERROR, everything else as OTHER).
   */
  public static JddException createInstance(Throwable ex) {
    if (ex instanceof JddException)
      return (JddException) ex;
    String message = ex.getMessage() == null ? ex.toString() : ex.getMessage();
    JddException jex = new JddException(ex instanceof SQLException ? ExType.SQL_ERROR : ExType.OTHER, message);
    jex.initCause(ex);
    return jex;
  }

  /**
   * Writes the message and the stack trace of the throwable to the category, at the given
   * severity (ERROR, WARNING or else INFO).
   */
  public static void log(Throwable ex, Category cat, int severity, Location loc) {
    StringWriter trace = new StringWriter();
    ex.printStackTrace(new PrintWriter(trace));
    String text = ex + "\n" + trace;
    if (severity >= ERROR)
      cat.error(loc, text);
    else if (severity >= WARNING)
      cat.warning(loc, text);
    else
      cat.infoT(loc, text);
  }
}
