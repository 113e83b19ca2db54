/*
 * Stand-in for the tracing of the modelling tools: the tracer of a class writes to the JDK logger
 * of the class's name.
 */
package com.tssap.util.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class TracingManager {

  private TracingManager() {
  }

  public static TracerI getTracer(Class<?> owner) {
    Logger logger = Logger.getLogger(owner.getName());
    return new TracerI() {
      public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
      }
    };
  }
}
