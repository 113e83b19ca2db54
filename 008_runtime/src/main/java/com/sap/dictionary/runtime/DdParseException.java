/*
 * A ParseException for the dictionary runtime that can carry an ExType, a message code with
 * arguments, and a cause. Constructors that take a message code render the base message through
 * DdMsgHandler in Locale.US. getLocalizedMessage renders the same code again in the requested
 * locale. The parse offset passed to the superclass is always 0, and createInstance converts other
 * exceptions into this type.
 */
package com.sap.dictionary.runtime;

import java.text.ParseException;
import java.util.Locale;

public class DdParseException extends ParseException {

  ExType exType       = null;
  Object msgCode      = null;
  Object[] args       = null;
  /**
   * Kept in a field rather than passed to the superclass; getCause returns it when it is set.
   */
  Throwable cause     = null;

  /**
   * A String argument selects this overload at compile time, so plain text is never taken as a
   * message code.
   */
  public DdParseException (String message) {
    super(message, 0);
  }

  public DdParseException(Throwable cause) {
    super(cause.getMessage(), 0);
    this.cause = cause;
  }

  public DdParseException (ExType exType, String message) {
    super(message, 0);
    this.exType = exType;
  }

  public DdParseException (String message, Exception cause) {
    super(message, 0);
    this.cause = cause;
  }
  
  public DdParseException (ExType exType, String message, Exception cause) {
    super(message, 0);
    this.exType = exType;
    this.cause = cause;
  }

  public DdParseException (Object msgCode) {
    super(msgCode == null ? "" : DdMsgHandler.get(msgCode, Locale.US), 0);
    this.msgCode = msgCode;
  }
  
  public DdParseException (Object msgCode, Object... args) {
    super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US), 0);
    this.msgCode = msgCode;
    this.args    = args;    
  }
  
  public DdParseException (ExType exType, Object msgCode, Object[] args) {
    super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US), 0);
    this.exType = exType;
    this.msgCode = msgCode;
    this.args    = args;    
  }
  
  public DdParseException (Throwable cause, Object msgCode, Object[] args) {
    // The message is the rendered code followed by " Caused by: " and the cause's message; when
    // both are null it is empty.
    super((msgCode == null? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause==null? "" : " Caused by: " + cause.getMessage()), 0);
    this.msgCode = msgCode;
    this.args    = args;      
    this.cause   = cause;
  }
  
  public DdParseException (ExType exType, Throwable cause, Object msgCode, Object[] args) {
    super((msgCode == null? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause==null? "" : " Caused by: " + cause.getMessage()), 0);
    this.exType = exType;
    this.msgCode = msgCode;
    this.args    = args;      
    this.cause   = cause;
  }
  
  /**
   * Wrapped exceptions get ExType.OTHER.
   */
  public static DdParseException createInstance(Exception ex) {
  	return createInstance(ex, ExType.OTHER);
  }
  
  /**
   * A DdParseException is returned as is. DdException and DdRuntimeException with a message code
   * are rebuilt from msgCode and args only, so their type and cause are not carried; exType applies
   * only to other exceptions (those without a code included), whose message is kept and which
   * become the cause.
   */
  public static DdParseException createInstance(Exception ex, ExType exType) {
    if (ex instanceof DdParseException) {
      return (DdParseException)ex;
    } else if (ex instanceof DdException && ((DdException)ex).msgCode != null) {
      DdException dex = (DdException)ex;
      return new DdParseException(dex.msgCode, dex.args);
    } else if (ex instanceof DdRuntimeException && ((DdRuntimeException)ex).msgCode != null) {
      DdRuntimeException drex = (DdRuntimeException)ex;
      return new DdParseException(drex.msgCode, drex.args);
    } else {
      return new DdParseException(exType, ex.getMessage(), ex);
    }
  }

  public ExType getExType() {
    return exType;
  }
  
  public String getLocalizedMessage() {
    return getLocalizedMessage(Locale.getDefault());
  }

  /**
   * A null locale means the default locale; without a message code the stored message is returned
   * unchanged, in whatever language it was built.
   */
  public String getLocalizedMessage(Locale locale) {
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
    // Falls back to the superclass cause, which these constructors never set.
    return cause != null ? cause : super.getCause();
  }

}
