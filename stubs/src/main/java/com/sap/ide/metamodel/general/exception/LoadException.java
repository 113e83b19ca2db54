/*
 * Stand-in for the design-time metamodel: a source file could not be read.
 */
package com.sap.ide.metamodel.general.exception;

public class LoadException extends Exception {

  public LoadException(String message, Throwable cause) {
    super(message, cause);
  }
}
