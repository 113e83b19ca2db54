/*
 * Stand-in for the design-time metamodel: a string is no key of a development object.
 */
package com.sap.ide.metamodel.general.exception;

public class InvalidKeyException extends Exception {

  public InvalidKeyException(String message) {
    super(message);
  }
}
