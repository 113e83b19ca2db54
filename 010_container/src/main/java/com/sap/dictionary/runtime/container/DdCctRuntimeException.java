package com.sap.dictionary.runtime.container;

import java.util.Locale;

/**
 * Represents a runtime-exception issued by the Dictionary runtime.
 */
public class DdCctRuntimeException extends RuntimeException {

	DdCctExtype exType = null;
	Object msgCode = null;
	Object[] args = null;
	/**
	 * The constructors store the cause here, and getCause returns this field.
	 */
	Throwable cause = null;

	public DdCctRuntimeException() {
		super();
	}
	
	public DdCctRuntimeException(String message) {
		super(message);
	}
	
	/**
     * Constructor
     * @param exType the classification of the exception.
     * @param message the error message.
     */
	public DdCctRuntimeException(DdCctExtype exType, String message) {
		super(message);
		this.exType = exType;
	}
	
	public DdCctRuntimeException(DdCctExtype exType, String message, Exception cause) {
		super(message);
		this.exType = exType;
		this.cause = cause;
	}
	
	public DdCctRuntimeException(String message, Exception cause) {
		super(message);
		this.cause = cause;
	}
	
	/**
     * Constructor
     * @param msgCode the error message key.
     * @param args the message arguments.
     */
	public DdCctRuntimeException(Object msgCode, Object[] args) {
		// The message is built at once in US English; a null code gives an empty message. An
		// unknown key makes this constructor throw MissingResourceException.
		super(msgCode == null ? "" : DdCctMsgHandler.get(msgCode, args ,Locale.US));
		this.msgCode = msgCode; 
		this.args = args;
	}
	
	/**
     * Constructor
     * @param exType the classification of the exception.
     * @param msgCode the error message key.
     * @param args the message arguments.
     */
	public DdCctRuntimeException(DdCctExtype exType, Object msgCode, Object[] args) {
		super(msgCode == null ? "" : DdCctMsgHandler.get(msgCode, args ,Locale.US));
		this.exType = exType;
		this.msgCode = msgCode; 
		this.args = args;
	}
	
	public DdCctRuntimeException(DdCctExtype exType, Throwable cause, Object msgCode, Object[] args) {
		// The cause's message is appended after " Caused by: ", e.g. "text Caused by: bad input".
		super((msgCode == null ? "" : DdCctMsgHandler.get(msgCode, args ,Locale.US)) + (cause == null ? "" : " Caused by: " +  cause.getMessage()));
		this.exType = exType;
		this.msgCode = msgCode; 
		this.args = args;
		this.cause = cause;
	}
	
	
	public DdCctRuntimeException(Throwable cause, Object msgCode, Object[] args) {
		super((msgCode == null ? "" : DdCctMsgHandler.get(msgCode, args ,Locale.US)) + (cause == null ? "" : " Caused by: " +  cause.getMessage()));
		this.msgCode = msgCode; 
		this.args = args;
		this.cause = cause;
	}
	
	/**
     * Creates DdCCtRuntimeException from an Exception.
     * If the parameter instanceof DdCctRuntimeException - the method returns the same object
     * @param ex Exception 
     */
	public static DdCctRuntimeException createInstance(Exception ex) {
		if (ex instanceof DdCctRuntimeException) {
			return (DdCctRuntimeException)ex;
		}
		// Wraps as OTHER and keeps the original message and cause. A null ex throws
		// NullPointerException.
		return new DdCctRuntimeException(DdCctExtype.OTHER, ex.getMessage(), ex);
	}
	
	public static DdCctRuntimeException createInstance(Exception ex, DdCctExtype exType) {
		// An existing DdCctRuntimeException is returned as is, so the exType passed in is not
		// applied.
		if (ex instanceof DdCctRuntimeException) {
			return (DdCctRuntimeException)ex;
		}
		return new DdCctRuntimeException(exType, ex.getMessage(), ex);
	}
	
	/**
     * Returns the exception type of the exception
     */
	public DdCctExtype getExType() {
		return exType;
	}
	
	/**
     * Returns the message for this exception based on the default locale
     */
	public String getLocalizedMessage() {
		return getLocalizedMessage(Locale.getDefault());
	}
	
	/**
     * Returns the message for this exception in the specified Locale
     */
	public String getLocalizedMessage(Locale loc) {
		// A null locale falls back to the default locale.
		if (loc == null) {
			loc = Locale.getDefault();
		}
		// With a message code, the text is built again in the requested locale; otherwise the
		// message fixed at construction is returned.
		if (msgCode != null)
			return DdCctMsgHandler.get(msgCode, args, loc);
		else
			return getMessage();
	}
	
	
	public Throwable getCause() {
		return cause != null ? cause : super.getCause();
	}
	
}
