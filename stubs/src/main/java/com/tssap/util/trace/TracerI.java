/*
 * Stand-in for the tracing of the modelling tools: reports errors of a component.
 */
package com.tssap.util.trace;

public interface TracerI {

  void error(String message, Throwable throwable);
}
