package com.sap.dictionary.database.dbs;

/**
 * Unchecked error of the database layer, with its kind.
 */
public class JddRuntimeException extends RuntimeException {

  private final ExType exType;

  public JddRuntimeException(ExType exType, String message) {
    super(message);
    this.exType = exType;
  }

  public ExType getExType() {
    return exType;
  }
}
