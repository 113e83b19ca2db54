/*
 * Stand-in for the design-time metamodel: an object could not be created.
 */
package com.sap.ide.metamodel.general.exception;

public class CreateException extends Exception {

  public CreateException(String message) {
    super(message);
  }
}
