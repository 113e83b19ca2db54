package com.sap.dictionary.runtime;

import java.util.Locale;

/**
 * General exception for the data dictionary.
 */
public class DdException extends Exception
{

	  ExType exType = null;
	  
	  Object msgCode = null;	  
	  Object[] args = null;
	  Throwable cause = null;

	  public DdException()
	  {
	  }
	  
	  public DdException(String message)
	  {
	    // The message is taken as given; exType and msgCode stay null.
	    super(message);
	  }
	  
	  public DdException(ExType exType,String message)
	  {
	    super(message);
	    this.exType = exType;
	  }

		public DdException(String message, Exception cause) {
			super(message);
			this.cause = cause;
		}  
		
	  public DdException(ExType exType,String message, Exception cause)
	  {
	    super(message);
	    this.exType = exType;
	    this.cause = cause;
	  }
	    
	/**
	 * The message is built in Locale.US, so getMessage() does not depend on the JVM locale. A null
	 * msgCode gives an empty message.
	 */
	public DdException(Object msgCode, Object[] args)
	    {
	        super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US));
	        this.msgCode = msgCode;
	        this.args = args;
	    }
	
	  public DdException(ExType exType, Object msgCode, Object[] args)
    {
        super(msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US));
        this.exType = exType;
        this.msgCode = msgCode;
        this.args = args;
    }
	
	public DdException(Throwable cause, Object msgCode, Object[] args)
	    {
	        // Example: msgCode text "X" and cause message "Y" give "X Caused by: Y". A cause with
	        // a null message adds "Caused by: null".
	        super((msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause == null ? "" : " Caused by: " + cause.getMessage()));
	        this.msgCode = msgCode;
	        this.args = args;
			this.cause = cause;
	    }

	  public DdException(ExType exType, Throwable cause, Object msgCode, Object[] args)
      {
          super((msgCode == null ? "" : DdMsgHandler.get(msgCode, args, Locale.US)) + (cause == null ? "" : " Caused by: " + cause.getMessage()));
          this.exType = exType;
          this.msgCode = msgCode;
          this.args = args;
      this.cause = cause;
      }
	
	/**
	 * Factory method for (on-the-fly) DdException creation from other exceptions. The type is
	 * OTHER.  
	 * @param ex The exception instance
	 */
	public static DdException createInstance(Exception ex) {
		return createInstance(ex,ExType.OTHER);
	}
	
	/**
	 * Like createInstance(). This one allows for an explicit exception type.
	 * @param ex The exception instance
	 * @param et an ExType value
	 * @return the wrapping exception, or ex itself if it is a DdException
	 */
	public static DdException createInstance(Exception ex,ExType et) {
	    DdException result;
	  
	    // An existing DdException is returned unchanged and keeps its own exType, even if et
	    // differs.
	    if (ex instanceof DdException) {
				result = (DdException) ex;
			}
			else {
				// The message is copied from ex, so a null message stays null.
				result = new DdException(et,ex.getMessage(),ex);
			}
	  
	    return result;
  
	}
	
	/**
	 * @return the exception type
	 */
	public ExType getExType() {
		return exType;
	}
	
	/**
     * @see java.lang.Throwable#getLocalizedMessage()
     */
    public String getLocalizedMessage()
    {
        return getLocalizedMessage(Locale.getDefault());    
    }

	/**
	 * Falls back to getMessage() when no message code is set.
	 * @return the localized message string
	 */
	public String getLocalizedMessage(Locale locale)
    {
		// Unlike getMessage(), this rebuilds the text from msgCode and args in the requested
		// locale.
		if (locale == null) locale = Locale.getDefault();
		if (msgCode != null) return DdMsgHandler.get(msgCode, args, locale);
		return this.getMessage();
    }
	
	/**
	 * Getter to get the exception that causes this exception.
	 * @return the cause
	 */
	public Throwable getCause() {
		return cause != null ? cause : super.getCause();
	}
	
}
