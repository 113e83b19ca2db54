/*
 * Turns text into a value of the given simple type, and back again.
 */
package com.sap.dictionary.runtime;

import java.text.ParseException;

public interface IConversionExit {

public abstract Object parse(String representation, ISimpleType simpType) throws ParseException; 

public abstract String format( Object value , ISimpleType simpType );

}
