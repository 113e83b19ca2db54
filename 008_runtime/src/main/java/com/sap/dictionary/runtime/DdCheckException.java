/*
 * Exception for failed checkValid calls; its constructors pass straight through to DdException,
 * and createInstance turns any exception into one.
 */
package com.sap.dictionary.runtime;

/*******************************************************************************
 * a class to report exceptions raised by a checkValid call.
 */
public class DdCheckException extends DdException {

  public DdCheckException() {
  }

  public DdCheckException(String message) {
    super(message);
  }
  
  public DdCheckException(ExType exType, String message) {
    super(exType, message);
  }
    
  public DdCheckException(ExType exType, String message, Exception exReal) {
    super(exType, message, exReal);
  }
    
  public DdCheckException(Object msgCode, Object... args) {
    super(msgCode, args);
  }
    
  public DdCheckException(ExType exType, Object msgCode, Object[] args) {
    super(exType, msgCode, args);
  }

  public DdCheckException(ExType exType, Exception cause, Object msgCode, Object... args) {
    super(exType, cause, msgCode, args);
  }
    
  
  /**
   * Uses ExType.OTHER as the type for exceptions outside the dictionary hierarchy.
   */
  public static DdCheckException createInstance(Exception ex) {
    return createInstance(ex, ExType.OTHER);
  }
  
  /**
   * An existing DdCheckException is returned as it is. A DdException or DdRuntimeException is
   * rebuilt from its message code and arguments, dropping its own type and cause. Any other
   * exception keeps its message, becomes the cause, and gets the given exType.
   */
  public static DdCheckException createInstance(Exception ex, ExType exType) {
    if (ex instanceof DdCheckException) {
      return (DdCheckException) ex;
    } else if (ex instanceof DdException) {
      DdException dex = (DdException) ex;
      return new DdCheckException(dex.msgCode, dex.args);
    } else if (ex instanceof DdRuntimeException) {
      DdRuntimeException drex = (DdRuntimeException) ex;
      return new DdCheckException(drex.msgCode, drex.args);
    } else {
      return new DdCheckException(exType, ex.getMessage(), ex);
    }
  }
  
}// end of DdCheckException
