/*
 * Stand-in for the design-time metamodel: an object could not be deleted.
 */
package com.sap.ide.metamodel.general.exception;

public class DeleteException extends Exception {

  public DeleteException(String message) {
    super(message);
  }
}
