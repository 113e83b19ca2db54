package com.sap.dictionary.database.dbs;

import java.util.HashMap;
import java.util.Properties;

/**
 * Named logging configurations, each a set of properties that {@link Logger#setLoggingConfiguration}
 * applies: "log[file].pattern" (the log file) and "com.sap.dictionary.database.severity" (INFO,
 * WARNING or ERROR).
 */
public class LoggingConfiguration {

  private static final HashMap<String, Properties> CONFIGURATIONS = new HashMap<String, Properties>();

  private LoggingConfiguration() {
  }

  public static synchronized void setProperty(String configuration, String key, String value) {
    Properties properties = CONFIGURATIONS.get(configuration);
    if (properties == null) {
      properties = new Properties();
      CONFIGURATIONS.put(configuration, properties);
    }
    properties.setProperty(key, value);
  }

  static synchronized String getProperty(String configuration, String key) {
    Properties properties = CONFIGURATIONS.get(configuration);
    return properties == null ? null : properties.getProperty(key);
  }
}
