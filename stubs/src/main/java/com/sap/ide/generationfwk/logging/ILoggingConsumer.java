/*
 * Stand-in for the generation framework: a generator that takes the framework's logging.
 */
package com.sap.ide.generationfwk.logging;

public interface ILoggingConsumer {

  void setLogging(ILogging logging);
}
