/*
 * Boolean simple type for java.lang.Boolean, where null is a legal value. The constructor reads a
 * default from the ExternalRepresentation section, the parse methods map empty text to null and
 * other text through Boolean.valueOf, and format turns null into an empty string. It differs from
 * the primitive variant by accepting null in checkValid and by allowing a null default.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple Type / Attribute Type for ABAP type Boolean as object.
 * Functions:
 * <Br>- parse(String) 
 * <Br>- format(Object) / to String
 * <Br>- isValid(Object)
 * <BR>- defaultValue
 * <Br>- length: resolveLength
 */
public class DdTypeBooleanObject extends DdSimpleType implements DdConstants, Serializable {
 
	private XmlMap xmlMap = null;
	/**
	 * Declared as an object, so the default can be null, and getDefaultValue then returns null.
	 */
	private java.lang.Boolean defaultValue = null;
	
	
	/**
	 * Constructor
	 */
	public DdTypeBooleanObject(IDataProvider provider, Locale locale, XmlMap xmlMap) {
		super(provider, locale, xmlMap);
		this.xmlMap = xmlMap;
		// default value
		XmlMap nextValue = null;
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
		defaultValue = emap.getBooleanObject("defaultValue");  
	}


	public Class getAttributeClass() {
		return java.lang.Boolean.class;
	}


	public String format(Object value) {
		if (value == null)
			return "";
		if (value instanceof Boolean) {
			return value.toString();
		}		
		return "";
	}

	
	public String format(boolean value) {
		return java.lang.Boolean.toString(value);
	}


	public String format(Boolean value) {
		if (value == null)
			return "";
		else
			return value.toString();
	}

	
	public String formatOfDefaultValue() { 
		// defaultValue is declared Boolean, so the format(Boolean) overload is chosen and a null
		// default formats as an empty string.
		return format(defaultValue);
	}
	                                                    
	
	public Object parse (String externalRepresentation) throws ParseException {
		// Empty text gives null, so empty input and an unset value mean the same thing.
		// parse(Boolean, String) repeats this check and ignores its value argument.
		if ("".equals(externalRepresentation)) {
			return null;
		}
		return parseBooleanObject(externalRepresentation);
	}

	
	public Boolean parse (Boolean value, String externalRepresentation) throws ParseException {
		if ("".equals(externalRepresentation)) {
			return null;
		}
		return parseBooleanObject(externalRepresentation);
	}
	
	
	public Boolean parseBooleanObject(String externalRepresentation) throws ParseException {
		if ("".equals(externalRepresentation)) {
			return null;
		}
		// Boolean.valueOf returns TRUE only for "true" in any letter case; any other text, such as
		// "1", gives FALSE with no ParseException.
		return Boolean.valueOf(externalRepresentation);
	}	
	
	
	public List getEnumerationTextsAsList() { 
		ArrayList list = new ArrayList();
		list.add(new String[] {"true", ""});  // = EXTERNAL_CODE, Description
		list.add(new String[] {"false", ""});
	    return list;  
	}

	
	public boolean isValid(Object value) {
		// Null and non-Boolean values raise IllegalArgumentException, although checkValid accepts
		// null.
		if (value instanceof Boolean)
			return true;
		else
			throw new IllegalArgumentException();
	}

	
	public boolean isValid(Boolean value) {
		return true;
	}
	
	
	public void checkValid(Object value) throws DdCheckException {
		if(value ==null) {
			return; // null is accepted as a legal value
		}
  		else if(value instanceof Boolean) {
  			return;
  		}
  		else {
			throw new DdCheckException(NOT_VALID, new Object[] {value.toString(), value.getClass().getName()});
		}
	}

	
	private boolean matchesPattern(Boolean value) {
		return true;
	}


	public Object getDefaultValue() {
		return (defaultValue);
	}
	
	
	/**
	 * Resolve the length of this type for field generation.
	 * @return  length of this type (at least 5 for boolean)
	 */
	public int resolveLength() {
		int length = 0;  
		length = super.resolveLength();
		if (length > 0) {
			return length;
		} else {
			// With no positive length from the superclass, 5 is used, which fits the longer text
			// "false".
			return (5);  
		} 
	}

 
	private void checkAfterParse(Boolean value) throws ParseException {
		if (isValidationAfterParse() && ! isValid(value)) {
			throw new ParseException(value + " " + ExTexts.get("002"), 0);
		}
	}
	
} // DdTypeBooleanObject
