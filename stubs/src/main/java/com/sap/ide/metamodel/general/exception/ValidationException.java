/*
 * Stand-in for the design-time metamodel: a development object breaks a metamodel constraint.
 */
package com.sap.ide.metamodel.general.exception;

public class ValidationException extends Exception {

  public ValidationException(String message) {
    super(message);
  }
}
