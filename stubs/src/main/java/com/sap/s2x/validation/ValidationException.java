/*
 * Stand-in for the XLIFF library (com.sap.s2x): a text or an S2X document that breaks the rules of
 * the format.
 */
package com.sap.s2x.validation;

public class ValidationException extends Exception {

  private static final long serialVersionUID = 1L;

  public ValidationException(String message) {
    super(message);
  }
}
