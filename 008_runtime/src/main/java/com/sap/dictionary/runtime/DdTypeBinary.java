/*
 * Binary simple type built from an XML type description. The constructor reads length limits from
 * SchemaType and, when a java Hint exists, loads an attribute class and a factory class through
 * the provider's class loader; without a Hint the attribute class is byte[]. parse turns text into
 * a value by calling the factory's static valueOf(String) reflectively, format uses the value's
 * toString, and checkValid tests values against the attribute class. format and parse both need
 * both classes to be loaded, which happens only on the Hint path.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Internal data value for DdType Binary.
 * Functions:
 * <Br>- parse(String) 
 * <Br>- format(Object) / to String
 * <Br>- checkValid(Object)
 * <Br>- Input Structure: toString(value in internal type)
 * <Br>- length: getLength, getMinLength, getMaxLength
 */
public class DdTypeBinary extends DdSimpleType implements Serializable {
 
	/**
	 * Either the class loaded from the hint or byte[]; it is set on both constructor paths, and
	 * checkValid dereferences it.
	 */
	private Class attributeClass = null;  // class of attribute (translated from DDIC)
	String attributeClassName = null;  // class name of attribute (from DDIC)
	/** factory class to compute attribute class from string */
	private Class factoryClass = null;  

	private int length = 0;  
	
	// customization
	private int minLength = 0;
	private int maxLength = 0;
	
	
 	/**
 	* Constructor
 	*/
 	public DdTypeBinary(IDataProvider provider, Locale locale, XmlMap xmlMap) {
		super(provider, locale, xmlMap);
		// Hint
		String factoryClassName = null;
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap smap = tmap.getXmlMap("SchemaType");
		length = smap.getInt("length");
		minLength = smap.getInt("minLength");
		maxLength = smap.getInt("maxLength");
		HashMap hints = tmap.getStringMap("Hint", "softwareLanguage", "languageDataType");
	    if (hints != null) {
			String hint = (String) hints.get("java");
			// The hint is split at the first ';' and the first '=': for "a.B; factory=c.D" the
			// attribute class name is "a.B" and the factory class name is "c.D".
			attributeClassName =
				hint.substring(0, hint.indexOf((int) ';')).trim();
			factoryClassName =
				hint.substring(hint.indexOf((int) '=') + 1, hint.length()).trim();
		  	try {
				// A class that cannot be loaded raises an unchecked DdRuntimeException, so
				// construction stops.
				this.attributeClass = provider.getClassLoader().loadClass(attributeClassName);
				this.factoryClass = provider.getClassLoader().loadClass(factoryClassName);
		  	} catch(ClassNotFoundException ex) {
				throw new DdRuntimeException(ExType.CLASS_NOT_FOUND, ex.getMessage(), ex);
		  	}
	  	}
		else {
			// No factory class is set on this path, so format and parse below throw for such a
			// type.
			this.attributeClass = byte[].class;
			attributeClassName = attributeClass.getName();
		}
	}



	public Class getAttributeClass() {
		return attributeClass;
	}

 
	public String format(Object value) {
		if (value == null)
			return "";
		if (this.attributeClass == null || this.factoryClass == null) 
			throw new IllegalArgumentException();
		return value.toString();
	}

		
	public String toString(Object obj) {
  		return format(obj);
	}

	
	public Object parse (String externalRepresentation) throws ParseException {		
  		if (this.attributeClass == null || this.factoryClass == null) 
			throw new DdParseException(PARSE_NOT_POSSIBLE);
		else {
			// Empty input means no value, so null is returned before any reflection takes place.
			if (externalRepresentation.equalsIgnoreCase(""))
				return null;
  			Method m = null;
  			try {
    			// The factory must expose valueOf(String). It is invoked with a null target, so it
    			// has to be static.
    			m = factoryClass.getMethod("valueOf", new Class[] {String.class} );
  			}
  			catch(NoSuchMethodException ex) {
    			throw new DdRuntimeException(ExType.CLASS_NOT_FOUND, ex.getMessage(), ex);
  			}
  			try {
    			return m.invoke(null, new Object[] {externalRepresentation});
  			}
  			catch(Exception ex) {
				// Errors thrown inside valueOf arrive wrapped in InvocationTargetException, whose
				// own message is usually null. The cause's message is then reported as a
				// ParseException at offset 0, while other reflection failures become
				// DdRuntimeException.
				if (ex instanceof InvocationTargetException) {
					String message = ex.getMessage();
					if (message == null && ((InvocationTargetException) ex).getTargetException() != null)
						message = ((InvocationTargetException) ex).getTargetException().getMessage();
    				throw new ParseException(message, 0);
				}
  				else {
    				throw new DdRuntimeException(ExType.PARSE_ERROR, ex.getMessage(), ex);
  				}
			}
		}
	}

  	
  	public Object valueOf(String externalRepresentation) throws java.text.ParseException {
  		return parse(externalRepresentation);
  	}

	
	public void checkValid(Object value) throws DdCheckException {
		if(value == null) {
			return ;
		}
  		// Null passes. Any other value must be an instance of the attribute class, and a mismatch
  		// raises the unchecked DdRuntimeException rather than DdCheckException.
  		if(attributeClass.isAssignableFrom(value.getClass()) == false) {
			throw new DdRuntimeException(CLASS_DOES_NOT_IMPLEMENT_INTERFACE, new Object[] {value.getClass().getName(), attributeClassName});
  		}
	}
	
	
	public void setLength(int length) {
		// The limit changes only while isModifyAllowed permits it; otherwise the call has no
		// effect.
		if (isModifyAllowed()) {
			this.length = length;
		}
	}

	
	public void setMinLength(int minLength) {
		if (isModifyAllowed()) {
			this.minLength = minLength;
		}
	}
	
		
	public void setMaxLength(int maxLength) {
		if (isModifyAllowed()) {
			this.maxLength = maxLength;
		}
	}

	
	public int getLength() {
		return length;
	}


	public int getMinLength() {
		return minLength;
	}
	
		
	public int getMaxLength() {
		return maxLength;
	}

} // DdTypeBinary
