/*
 * Stand-in for the vendor logging library (com.sap.tc.logging), which no registry serves.
 * Written from this project's callers only: a named controller (Location or Category) that
 * writes records at or above its effective severity to the logs attached to it or to one of its
 * parents. Message keys are resolved in the resource bundle set on the controller.
 */
package com.sap.tc.logging;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class LogController {

  public static final int DEBUG = 200, INFO = 300, WARNING = 400, ERROR = 500;

  private final String name;
  private final LogController parent;
  private final List<Log> logs = new ArrayList<Log>();
  /** Null while not set here: the severity of the parent applies (INFO at the root). */
  private Integer effectiveSeverity;
  private String resourceBundleName;
  private ClassLoader classLoader;

  LogController(String name, LogController parent) {
    this.name = name;
    this.parent = parent;
  }

  public String getName() {
    return name;
  }

  public synchronized void addLog(Log log) {
    logs.add(log);
  }

  public synchronized void removeLog(Log log) {
    logs.remove(log);
  }

  public synchronized List<Log> getLogs() {
    return new ArrayList<Log>(logs);
  }

  public void setEffectiveSeverity(int severity) {
    effectiveSeverity = severity;
  }

  public int getEffectiveSeverity() {
    return effectiveSeverity != null ? effectiveSeverity : parent != null ? parent.getEffectiveSeverity() : INFO;
  }

  public void setResourceBundleName(String resourceBundleName) {
    this.resourceBundleName = resourceBundleName;
  }

  public void setClassLoader(ClassLoader classLoader) {
    this.classLoader = classLoader;
  }

  public boolean beLogged(int severity) {
    return severity >= getEffectiveSeverity();
  }

  /** The message text of a key, from the bundle of this controller (or of the location given). */
  String resolve(Object msg, LogController other) {
    String text = String.valueOf(msg);
    for (LogController c : new LogController[] {this, other}) {
      if (c == null || c.resourceBundleName == null)
        continue;
      try {
        ClassLoader loader = c.classLoader != null ? c.classLoader : LogController.class.getClassLoader();
        return ResourceBundle.getBundle(c.resourceBundleName, Locale.getDefault(), loader).getString(text);
      } catch (MissingResourceException e) {
        // not a key of this bundle: the text stands for itself
      }
    }
    return text;
  }

  void log(int severity, LogController other, Object msg, Object[] args) {
    if (!beLogged(severity))
      return;
    LogRecord record = new LogRecord(severity, name, resolve(msg, other),
        args == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(args)));
    for (LogController c = this; c != null; c = c.parent)
      for (Log log : c.getLogs())
        log.write(record);
  }

  static String format(String pattern, List<Object> args) {
    return args.isEmpty() ? pattern : MessageFormat.format(pattern, args.toArray());
  }
}
