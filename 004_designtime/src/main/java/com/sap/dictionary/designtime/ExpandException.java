/*
 * An unchecked exception that can carry a wrapped cause. printStackTrace prints the wrapped
 * exception's trace when one is present, and createInstance hands back an existing ExpandException
 * unchanged instead of wrapping it again.
 */
package com.sap.dictionary.designtime;

public class ExpandException extends RuntimeException {

    Exception exReal = null;

    public ExpandException() {
        super();
    }

    public ExpandException(String s) {
        super(s);
    }

    public ExpandException(String s, Exception ex) {
        super(s);
        exReal = ex;
    }

    public void printStackTrace() {
        if (exReal != null)
            exReal.printStackTrace();
        else
            super.printStackTrace();
    }

    public static ExpandException createInstance(Exception ex) {
        if (ex instanceof ExpandException) return (ExpandException)ex;
            
        return new ExpandException(ex.getMessage(), ex);
    }
}
