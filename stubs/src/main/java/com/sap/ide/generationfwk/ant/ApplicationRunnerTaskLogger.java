/*
 * Stand-in for the generation framework: hands the messages of a generation to the logger object of
 * the build runner that started it, through the runner logger's methods of the same names
 * (Info, Warning, Error, Verbose, each taking the text).
 */
package com.sap.ide.generationfwk.ant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplicationRunnerTaskLogger {

  private final Object mLoggerObject;

  public ApplicationRunnerTaskLogger(Object loggerObject) {
    mLoggerObject = loggerObject;
  }

  public void Info(String text) { log("Info", text); }
  public void Warning(String text) { log("Warning", text); }
  public void Error(String text) { log("Error", text); }
  public void Verbose(String text) { log("Verbose", text); }

  private void log(String method, String text) {
    try {
      Method m = mLoggerObject.getClass().getMethod(method, String.class);
      m.setAccessible(true);
      m.invoke(mLoggerObject, text);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("The logger " + mLoggerObject.getClass().getName() + " has no " + method
          + "(String)", e);
    }
  }
}
