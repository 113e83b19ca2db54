package com.sap.dictionary.runtime;

import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

/**
 * A scalar type made of named components; CONTENT names the main one.
 */
public interface ICoreComponentType extends IScalarType {
	
	// standard component name of main scalar building block
	public final static String CONTENT = "content";
	
	/**
	 * One variant takes the texts of the components; the other also takes options grouped per key.
	 */
	public Object parseComposed(Object oldValue, Map textMap) throws ParseException;
	public Object parseComposed(Object oldValue, Map<String, String> textMap, Map<String, Map<IFormattingOptionDefinition, Object>> options) throws ParseException;

	public IComponent getComponent(String cmpName);
	public String[] getComponentNames();

	// factory
	public ICoreComponentTypeModifiable cloneType();
	public ICoreComponentTypeModifiable cloneType(Locale loc);

	// other
	public void checkValid(Object o) throws DdCheckException;
	public String format(Object o);
	public String formatComponent(Object value, String componentName, boolean convertToInternal);
	public String formatComponent(Object value, String componentName, Map<IFormattingOptionDefinition, Object> composedOptions, boolean convertToInternal);
	public Object getComponentValue(Object o, String cmpName);
		
	// internal
	public String getBuiltInType();
	
	public Class getAssociatedClass();

}
