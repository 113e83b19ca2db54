/*
 * Stand-in for the design-time metamodel: a name breaks the naming rules.
 */
package com.sap.ide.metamodel.general.exception;

public class IllegalNamingException extends Exception {

  public IllegalNamingException(String message) {
    super(message);
  }
}
