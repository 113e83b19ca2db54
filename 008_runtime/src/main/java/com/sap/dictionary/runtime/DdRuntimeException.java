/*
 * An unchecked exception of the dictionary runtime that can carry an ExType, a message code with
 * arguments, and a cause. Constructors that take a message code build the base message with
 * DdMsgHandler in Locale.US. getLocalizedMessage renders the code again in a chosen locale,
 * falling back to the default locale and then to the plain message. createInstance passes a
 * DdRuntimeException through unchanged and wraps any other exception.
 */
package com.sap.dictionary.runtime;

import java.util.Locale;

public class DdRuntimeException extends RuntimeException {

  ExType exType       = null;
  Object msgCode      = null;
  Object[] args       = null;
  /**
   * Returned by getCause in place of the superclass cause when it is set.
   */
  Throwable cause     = null;

  public DdRuntimeException () {
    super();
  }
  
  public DdRuntimeException (String message) {
    super(message);
  }

  public DdRuntimeException (ExType exType, String message, Exception cause) {
    super(message);
    this.exType = exType;
    this.cause = cause;
  }

  public DdRuntimeException (ExType exType, String message) {
    super(message);
    this.exType = exType;
  }

  public DdRuntimeException(Throwable cause) {
    super(cause.getMessage());
    this.cause = cause;
  }

  public DdRuntimeException (String message, Exception cause) {
    super(message);
    this.cause = cause;
  }

  public DdRuntimeException (Object msgCode, Object[] args) {
    super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US));
    this.msgCode = msgCode;
    this.args    = args;    
  }

  public DdRuntimeException (ExType exType, Object msgCode, Object[] args) {
      super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US));
      this.exType  = exType;
      this.msgCode = msgCode;
      this.args    = args;    
    }
  
  public DdRuntimeException (ExType exType, Throwable cause, Object msgCode, Object[] args) {
    // A null cause adds nothing; otherwise " Caused by: " and the cause's message follow the
    // rendered code.
    super((msgCode == null? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause==null? "" : " Caused by: " + cause.getMessage()));
    this.exType  = exType;
    this.msgCode = msgCode;
    this.args    = args;      
    this.cause   = cause;
  }

  public DdRuntimeException (Throwable cause, Object msgCode, Object[] args) {
    super((msgCode == null? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause==null? "" : " Caused by: " + cause.getMessage()));
    this.msgCode = msgCode;
    this.args    = args;   
    this.cause   = cause;
  }
    
  /**
   * A DdException is wrapped like any other exception, keeping its message as text; it is not
   * rebuilt from its message code as DdParseException.createInstance does.
   */
  public static DdRuntimeException createInstance(Exception ex) {
    if (ex instanceof DdRuntimeException) {
      return (DdRuntimeException)ex;
    } else {
      return new DdRuntimeException(ExType.OTHER, ex.getMessage(), ex);
    }
  }
  
  /**
   * A passed-through DdRuntimeException keeps its own ExType; exType applies only to wrapped
   * exceptions.
   */
  public static DdRuntimeException createInstance(Exception ex, ExType exType) {
	    if (ex instanceof DdRuntimeException) {
	      return (DdRuntimeException)ex;
	    } else {
	      return new DdRuntimeException(exType, ex.getMessage(), ex);
	    }
	  }
  
  public ExType getExType() {
    return exType;
  }
  
  @Override
  public String getLocalizedMessage() {
    return getLocalizedMessage(Locale.getDefault());
  }

  public String getLocalizedMessage(Locale locale) {
    // A null locale means the default locale; without a message code the stored message is
    // returned as built.
    if (locale == null) {
      locale = Locale.getDefault();
    }
    if (msgCode != null) {
      return DdMsgHandler.get(msgCode, args, locale);
    } else {
      return getMessage();
    }
  }

  @Override
  public Throwable getCause() {
    return cause != null ? cause : super.getCause();
  }

}
