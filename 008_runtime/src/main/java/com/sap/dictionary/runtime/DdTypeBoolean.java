/*
 * Boolean simple type for the primitive boolean. The constructor reads a default value from the
 * ExternalRepresentation section of the XML description, parse and format convert between text and
 * Boolean, and checkValid admits only non-null Boolean values.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple Type / Attribute Type for ABAP type Boolean.
 * Functions:
 * <Br>- parse(String) 
 * <Br>- format(Object) / to String
 * <Br>- isValid(Object)
 * <BR>- defaultValue
 * <Br>- length: resolveLength
 */
public class DdTypeBoolean extends DdSimpleType implements DdConstants, Serializable {
 
	private XmlMap nextValue = null;
	private boolean defaultValue = false;  // default value as primitive boolean
  
	
	/**
	 * Constructor
	 */
	public DdTypeBoolean(IDataProvider provider, Locale locale, XmlMap xmlMap) {
		super(provider, locale, xmlMap);
		// default value
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
		defaultValue = emap.getBoolean("defaultValue");  
	}


	public Class getAttributeClass() {
		return boolean.class;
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
		return Boolean.toString(value);
	}


	public String format(Boolean value) {
		if (value == null)
			return "";
		else
			return value.toString();
	}

	
	public String formatOfDefaultValue() { 
		// defaultValue is primitive, so the format(boolean) overload is chosen and the result is
		// "true" or "false".
		return format(defaultValue);  // defaultvalue is boolean 
	}
	
	
	public Object parse (String externalRepresentation) throws ParseException {
		// Empty text maps to FALSE rather than null, because the primitive attribute cannot hold
		// null. Boolean.valueOf yields TRUE only for "true" in any letter case, so text such as
		// "yes" gives FALSE without a ParseException.
		if ("".equals(externalRepresentation)) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(externalRepresentation);
	}

	
	public boolean parse (boolean value, String externalRepresentation) throws ParseException {
		// The value argument is ignored; the result depends only on the text.
		return parseBoolean(externalRepresentation);
	}
	
	
	public boolean parseBoolean(String externalRepresentation) throws ParseException {
		return Boolean.parseBoolean(externalRepresentation);
	}

	
	public List getEnumerationTextsAsList() { 
		ArrayList list = new ArrayList();
		list.add(new String[] {"true", ""});  // = EXTERNAL_CODE, Description
		list.add(new String[] {"false", ""});
	    return list;  
	}

	
	public boolean isValid(Object value) {
		// Null and non-Boolean values raise IllegalArgumentException instead of returning false.
		if (value instanceof Boolean)
			return true;
		else
			throw new IllegalArgumentException();
	}

	
	public boolean isValid(boolean value) {
		return true;
	}
	
		
	public void checkValid(Object value) throws DdCheckException {
		if(value ==null) {
			// Unlike the object variant, null is rejected here because the attribute is primitive.
			throw new DdCheckException(NULL_NOT_VALID, new Object[0]);
		}
  		else if(value instanceof Boolean) {
  			return;
  		}
  		else {
			throw new DdCheckException(NOT_VALID, new Object[] {value.toString(), value.getClass().getName()});
		}
	}

	
	private boolean matchesPattern(boolean value) {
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

 
	private void checkAfterParse(boolean value) throws ParseException {
		if (isValidationAfterParse() && ! isValid(value)) {
			throw new ParseException(value + " " + ExTexts.get("002"), 0);
		}
	}
	
} // DdTypeBoolean
