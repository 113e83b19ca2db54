/*
 * Stand-in for the generation framework: the logging a generator is handed.
 */
package com.sap.ide.generationfwk.logging;

public interface ILogging {
}
