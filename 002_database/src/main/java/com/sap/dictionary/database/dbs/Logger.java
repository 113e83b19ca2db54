package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Log;
import com.sap.tc.logging.LogController;
import com.sap.tc.logging.StreamLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Logging of the database layer: locations below "com.sap.dictionary.database", the category
 * "/Jddic/Database", and the configurations that attach a log file to both.
 */
public class Logger implements DbsSeverity {

  private static final String ROOT = "com.sap.dictionary.database";
  private static final Category cat = Category.getCategory("/Jddic/Database");

  private static Log fileLog = null;
  private static OutputStream fileStream = null;
  private static String filePattern = null;

  private Logger() {
  }

  /** The location "com.sap.dictionary.database." + relativeName, reading keys from the dbs bundle. */
  public static Location getLocation(String relativeName) {
    Location location = Location.getLocation(ROOT + "." + relativeName);
    location.setResourceBundleName(DbsConstants.BUNDLE_NAME);
    return location;
  }

  /**
   * Applies the named configuration to the category and the location root: the dbs bundle, the
   * severity, and a log appended to the file of "log[file].pattern" (the same file is attached once).
   */
  public static synchronized void setLoggingConfiguration(String configuration) {
    Location root = Location.getLocation(ROOT);
    root.setResourceBundleName(DbsConstants.BUNDLE_NAME);
    cat.setResourceBundleName(DbsConstants.BUNDLE_NAME);
    String severity = LoggingConfiguration.getProperty(configuration, ROOT + ".severity");
    if (severity != null) {
      int level = "ERROR".equalsIgnoreCase(severity) ? ERROR : "WARNING".equalsIgnoreCase(severity) ? WARNING : INFO;
      root.setEffectiveSeverity(level);
      cat.setEffectiveSeverity(level);
    }
    String pattern = LoggingConfiguration.getProperty(configuration, "log[file].pattern");
    if (pattern == null || pattern.equals(filePattern))
      return;
    if (fileLog != null) {
      root.removeLog(fileLog);
      cat.removeLog(fileLog);
      try {
        fileStream.close();
      } catch (IOException ex) {
        // the old log is given up either way
      }
    }
    try {
      fileStream = new FileOutputStream(pattern, true);
      fileLog = new StreamLog(fileStream);
      filePattern = pattern;
      root.addLog(fileLog);
      cat.addLog(fileLog);
    } catch (IOException ex) {
      fileLog = null;
      filePattern = null;
      cat.error(root, "Log file " + pattern + " cannot be written: " + ex.getMessage());
    }
  }

  /** The category or location has a log attached. */
  public static boolean hasLogs(LogController controller) {
    return !controller.getLogs().isEmpty();
  }
}
