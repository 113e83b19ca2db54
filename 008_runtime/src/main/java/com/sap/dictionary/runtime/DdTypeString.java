package com.sap.dictionary.runtime;

import com.sap.i18n.text.Utf16String;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ISimpleValueSet;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Simple type for string values. The attribute class is <code>String</code>, unless the
 * "java" hint names an enum class or an attribute class with a factory class.
 */
public class DdTypeString extends DdSimpleType implements DdConstants, Serializable { 

	private int length = 0;
	private int minLength = 0;
	private int maxLength = 0;
    private XmlMap xmlMap = null;
    private String defaultValue = null;
    String enumClassName = null;      //used to check whether Java class exists
	Class  enumClass = null;         //used for ENUM who refer to a Java class
	private boolean isNumeric = false;
	private Class attributeClass = null; // Hint-key "Java" can optionally refer to an attribute class
	String attributeClassName = null; // same name of the class as string (for exception text)
	private Class  factoryClass = null;      // Contains value of Hint "Java" if element is type-generic

	private static final String numericPattern = "\\d+";    // regular pattern for numeric values

      
    public DdTypeString(IDataProvider provider, Locale locale, XmlMap xmlMap) {

        super(provider, locale, xmlMap);
		this.xmlMap = xmlMap;
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		isNumeric = tmap.getBoolean("isNumeric");

		XmlMap smap = tmap.getXmlMap("SchemaType");
		length = smap.getInt("length");
		minLength = smap.getInt("minLength");
		maxLength = smap.getInt("maxLength");
		XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
		if (enumMap!=null) {
			setEnum(enumMap.getAuthenticStringSet("EnumerationValue","value"));
		}
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
		defaultValue = emap.getString("defaultValue");
		// the full class name is given as: enumClassName, format,  example: "com.sap.dictionary.client.samples.ext.types.DdTypeMySalutation"
		
		// retrieve the value of the SL "Java" from Hint
		HashMap hints = tmap.getStringMap("Hint", "softwareLanguage","languageDataType");
		String hint = null;
		String factoryClassName = null;
		
		if(hints !=null){
			hint = (String)hints.get("java");
		}	
		if(hint!=null){
			// check if value of Hint "java" refers to a class name or to a class name and a factory Class
			if(hint.indexOf(';') > -1){
				// hint contains two parts: first part is the attribute class names, second part is the factoryClass
				// split hint-string to get class name
				attributeClassName = hint.substring(0,hint.indexOf(';')).trim(); 
				//eg: value: "com.sap.entity.InternalAlphaNumericName; factory=com.sap.AlphaNumericNameFactory"
				// get the factory class name
				factoryClassName = hint.substring(hint.indexOf('=')+1,hint.length()).trim();
				// load the attribute and factory classes
				try {
					attributeClass=provider.getClassLoader().loadClass(attributeClassName);
					factoryClass = provider.getClassLoader().loadClass(factoryClassName);
			    } catch (ClassNotFoundException ex) {
			    	throw new DdRuntimeException(ExType.CLASS_NOT_FOUND,ex.getMessage(),ex);
			    }
				
				
			} else {
	        	// hint contains only one part: the attribute class names 
				enumClassName = hint;
			
				// try to create Enum class from class name
		        try {
					// "java.lang.String", in any case, leaves enumClass null so plain string
					// handling applies. A class that fails to load ends construction with a
					// runtime exception.
					if (!enumClassName.equalsIgnoreCase("java.lang.String")) {
						enumClass = provider.getClassLoader().loadClass(enumClassName);
					} 
				}catch (ClassNotFoundException ex) {
					throw new DdRuntimeException(ExType.CLASS_NOT_FOUND, ex.getMessage(),ex);
				}
			}
		}// if hint != null
		// A schema pattern of exactly "\d+" forces numeric checking even when the isNumeric flag
		// is false.
		if (numericPattern.equals(getPattern())){
			isNumeric = true;	
		}
		

    }
	
    /**
     * Returns the class <code>String.class</code> which is used as 
     * attribute class for this type.
     *
     * @return Attribute class of type.
     */
    public Class getAttributeClass(){
        // data element values
        if (enumClass!=null) return enumClass;
        // type-generic attribute class
        if (attributeClass!=null) return attributeClass; 
        // standard core BIC
        return String.class;
    }
    

    /**
	 * Returns the BAPI conforming String for the given value. 
     * The method simply calls
	 * {@link com.sap.dictionary.runtime.IDdType#format(Object)}
     * and exists for backward compability.
     * @param value
	 * @return BAPI conforming String representation of the parameter
	 */
	public synchronized String toString(Object value) { 
		return format(value);
	}
	
	
    /**
     * Returns the value as string according the conversion routine or in a representation for the
     * XML export if no routine is set. The format depends on the parameter value.
     * See also {@link com.sap.dictionary.runtime.IDdType#format(Object)}.
     * A null value is mapped to the empty string.
     *      
     * @param value
     * @return string representation of the value
     */
	public synchronized String format(Object value){
		// if conversion routine set, simply use it
		if (getCnvExit()!=null) {
			return getCnvExit().format(value,this);
		}
		// data type check : Null value
		if (value == null) return "";
        // strings are formatted by format(String)
		if (value instanceof String) return format((String)value);
		// otherwise use generic to String method
		return value.toString();
	}


    /**
     * Returns the input string according the conversion routine or in a representation for the
     * XML export if no routine is set.
     * See also {@link com.sap.dictionary.runtime.IDdType#format(Object)} and {@link #format(Object)}.
     * 
     * @param value
     * @return string representation of the value
     */
	public String format(String value){
		// if conversion routine set, simply use it
		if (getCnvExit()!=null) {
			return getCnvExit().format(value,this);
		}
		// data type check : Null value
		if (value == null) return "";
        // ALPHA conversion exit
        if (getFormat()!=null && getFormat().equalsIgnoreCase("ALPHA")) {
        	return StringUtil.ConversionExitAlphaOutput(value) ;
        }
		// uppercase conversion
		if (getUppercase()) return Utf16String.toUpper(value);
		return value.toString();
	}
    
	/**
	 * Returns the formated default value, respective null.
	 * This string is conform with the parse routine.
	 * @return formated default value 
	 */
	public String formatOfDefaultValue(){
		// Returns null rather than an empty string when no default is set.
		if (defaultValue != null)
			return format(defaultValue);
		else
			return null;
	}
	
	// Value --------------------------------------------------------------
	
	/**
	 * Converts the given string into the attribute value, using the enum class or the
	 * factory class if one is set.
	 *
	 * @param value
	 * @param withAdjust whether the case is adjusted to the value set
	 * @return the parsed value
	 * @throws ParseException  
	 */
	private synchronized Object handleString(String value, boolean withAdjust) throws ParseException{

		// handle enums
		if (enumClass!=null) {
			
			if(StringUtil.isEmpty(value)) return null;
			Method m = null;
			
			try {
			    m = enumClass.getMethod("valueOf",String.class);
			} catch (NoSuchMethodException ex) {
				throw new DdRuntimeException(ExType.CLASS_NOT_FOUND,ex.getMessage(), ex);
			}
			try {
			    // valueOf must be static and take one String. Exceptions thrown by valueOf become
			    // DdParseException with the cause's message. Reflection failures become runtime
			    // exceptions.
			    return m.invoke(null,value);   // Invoke the static valueOf method
			} catch (InvocationTargetException ex) {
			    throw new DdParseException(ExType.PARSE_ERROR,ex.getCause().getMessage());
			} catch (Exception ex) {
			    throw new DdRuntimeException(ExType.PARSE_ERROR,ex,null,null);
			}
		}
		
		// handle type-generic classes
		if ((attributeClass != null) && (factoryClass != null)) {
			
			// empty strings are mapped to null
			if(StringUtil.isEmpty(value)) return null;
			// else factorize value to transient type
			Method m = null;
			// get used factoryClas and "valueOf" method
			try {
			    m = factoryClass.getMethod("valueOf",String.class);
			} catch (NoSuchMethodException ex) {
				throw new DdRuntimeException(ExType.CLASS_NOT_FOUND,ex.getMessage());
			}
			try {
			    return m.invoke(null,value);   // Invoke the static valueOf method
				
			} catch (Exception ex) {
				// When the InvocationTargetException carries no message of its own, the wrapped
				// exception's message is used. The result may still be null.
				if(ex instanceof InvocationTargetException){
					// get message from e
					String message = ex.getMessage();
					if(message==null){
						// maybe get message from targetException
						if(((InvocationTargetException)ex).getTargetException()!=null)
							message = ((InvocationTargetException)ex).getTargetException().getMessage();
					}
				    throw new ParseException(message,0);
				}else{
					throw new DdRuntimeException(ExType.PARSE_ERROR,ex.getMessage(),ex);
				}
			}
		}// attributeClass...

		return handleStringWithoutClass(value, withAdjust);
	}
	
	private String handleStringWithoutClass(String value, boolean withAdjust) throws ParseException {
		// Handle empty Strings
		if (StringUtil.isEmpty(value)) return null;
		// Validation runs on the raw input, before the numeric check, uppercasing and ALPHA
		// conversion. Length facets therefore apply to the text as typed.
		checkAfterParse(value);
		// Check for consistency with NUM flag.
		if (isNumeric() && !StringUtil.isNumericValue(value))
			throw new DdParseException(NO_NUMERIC_VALUE, value);
		// uppercase conversion
		if (getUppercase()) value = Utf16String.toUpper(value);
		// ALPHA conversion exit
		String format = getFormat();
		if (format != null && format.equalsIgnoreCase("ALPHA")) {
			// The ALPHA length falls back from max external length to maxLength to length. With
			// external length 0 and maxLength 10, the length 10 is used. If all are 0, 0 is
			// passed.
			int length = getMaxExternalLength();
			if (length == 0) length = getMaxLength();
			if (length == 0) length = getLength();
			value = StringUtil.ConversionExitAlphaInput(value,length) ;
		}
		// Case adjustment to the value set happens only when requested. valueOf passes false, so
		// it keeps the case as given.
		if (withAdjust) {
			ISimpleValueServices services = getSVServices();
			ISimpleValueSet valueSet = null;
			if (services != null){
				valueSet = services.getValues();
			}
			if (valueSet != null){
				return valueSet.adjustCase(value);	
			}
		}
		return value;
	}
	
	
    // ##################################################### parse ###################################################################################

	
    /**
     * A String of length 0 is transformed in a null object. 
     *
     * @see com.sap.dictionary.runtime.IDdType#parse(java.lang.String)
     */
	public synchronized Object parse(String value) throws ParseException {
		// A conversion exit replaces all handling here, including enum, factory and validation.
		if (getCnvExit()!=null)         // if conversion routine set, simply use it
			return getCnvExit().parse(value,this);
		return handleString(value,true);
	}  
	
    /**
     * Returns the parse value of type String
     * @param value
     * @return parse value
     * @throws ParseException
     */
	public String parseString(String value) throws ParseException {
		if (getCnvExit()!=null)         // if conversion routine set, simply use it
			return (String)getCnvExit().parse(value,this);
		return handleStringWithoutClass(value,true);
	}  
	
    /**
     * Returns the value object for the given string, respective <code>null</code> if the 
     * given string is of length zero.
     *
     * @return the value object for the given string
     * @throws ParseException in case of errors
     */
    public Object valueOf(String s) throws ParseException {
        return handleString(s,false);
    }

	
	// Value --------------------------------------------------------------------------------------------------------------
	
    /**
     * Returns whether the input value matches all restrictions of the SchemaType, TSTR or ENUM
     * attributes.
     *
     * @param value
     */
	public boolean isValid (Object value) {
		if (value==null) return super.isValidNull(value);
		if (value instanceof String) return isValid((String)value);
		if (enumClass!=null) {
			try {
				return matchesEnumeration(value);
			} catch (DdCheckException ex) {
				return false;
			}
		}
		if (attributeClass != null && factoryClass != null) return attributeClass.isAssignableFrom(value.getClass());
		throw new IllegalArgumentException();
	}
    
    /**
     * Returns whether a given input value matches all restrictions of the SchemaType, TSTR or ENUM
     * attributes.
     *
     * @param value
     * @return
     */
	public boolean isValid(String value) {
		if (value==null) return super.isValidNull(value);
		// A value of 0 disables each length facet. Fixed length and min/max limits can all apply
		// at once.
		return
			(length       ==0 || value.length()==length   ) &&
			(minLength    ==0 || value.length()>=minLength) &&
			(maxLength    ==0 || value.length()<=maxLength) &&
			(matchesPattern(value)                        ) &&
			(matchesEnumeration(value)                    )
			;
	}
   
	/**
	 * Checks whether a given input value matches all restrictions of the SchemaType, TSTR or ENUM
	 * attributes.
	 * Throws a DdCheckException with an informative messages if not.
	 * @param value
	 * @throws DdCheckException
	 */
	public void checkValid (Object value) throws DdCheckException {
	    if (value==null) {
	        if (!super.isValidNull(value)) throw new DdCheckException(NULL_NOT_VALID);
	        return;
	    }
	    
	    String stringValue = null;
	    if (value instanceof String) {
	        stringValue = (String)value;
	        


	        if ((isNumeric()) && (!StringUtil.isNumericValue(stringValue)))
	            throw new DdCheckException(NO_NUMERIC_VALUE, DtHelper.getStringForOutput(stringValue));
	        
            int maxExtLength = getMaxExternalLength();
            if (maxExtLength != 0 && (stringValue.length() > maxExtLength))
                throw new DdCheckException(WRONG_MAX_EXT_LENGTH_S,DtHelper.getStringForOutput(stringValue), new Integer (maxExtLength).toString());
	        // Fixed, min and max length are checked only when no max external length is set.
	        // isValid checks them regardless.
	        if (maxExtLength == 0 ) {
	        	if(length!=0 && (stringValue.length()!=length))
	        		throw new DdCheckException(WRONG_FIXED_LENGTH_S,DtHelper.getStringForOutput(stringValue),""+length);
	        	if(minLength!=0 && (stringValue.length()<minLength))
	        		throw new DdCheckException(WRONG_MIN_LENGTH_S, DtHelper.getStringForOutput(stringValue),""+minLength);
	        	if(maxLength!=0 && (stringValue.length()>maxLength))
	        		throw new DdCheckException(WRONG_MAX_LENGTH_S, DtHelper.getStringForOutput(stringValue),""+maxLength);
	        }
	        if (!matchesPattern(stringValue))
	            throw new DdCheckException(NO_PATTERN_MATCHING_S,DtHelper.getStringForOutput(value.toString()),getPattern());
	        if (!matchesEnumeration(stringValue))
	            throw new DdCheckException(NO_ENUM_MATCHING_S,DtHelper.getStringForOutput(value.toString()));
            return;
	    }
	    else
	        if (enumClass!=null) {
	            if (!matchesEnumeration(value))
	                throw new DdCheckException(NO_ENUM_MATCHING,DtHelper.getStringForOutput(value.toString()));
	            return;
	        }
	    else
	    	if(attributeClass != null && factoryClass != null){
	    		if (!(attributeClass.isAssignableFrom(value.getClass()))){
	    			throw new DdRuntimeException(CLASS_DOES_NOT_IMPLEMENT_INTERFACE,
	    				new Object[] {value.getClass().getName(),attributeClassName});
	    		}else	    			
	    			return;
	    	} 

	    // we got here if non of the conditions have matched
	    throw new  DdCheckException(NOT_VALID,DtHelper.getStringForOutput(value.toString()),value.getClass().getName()); 
	}
	
    private boolean matchesPattern(String value) {
        return true;    // Not yet
    }
	
	private boolean matchesEnumeration(Object value) throws DdCheckException {
	    // Without an enumeration, any value passes, including non-String values.
	    if (getEnum()==null) return true;
	    if (value instanceof String) return matchesEnumeration((String)value);
	    if (enumClass!=null) try {
	        // Requires the exact enum class. Values whose class is a subclass of it do not match.
	        return (enumClass==value.getClass());
	        } catch (Exception ex) {
	            throw new DdCheckException(ExType.CLASS_NOT_FOUND, ex, WRONG_CLASS,DtHelper.getStringForOutput(value.toString()));
	    }
	    else
	        throw new IllegalArgumentException();
	}
	
	
	private boolean matchesEnumeration(String value) {
	    
		if(hasSVService()){
			ISimpleValueServices svServices = getSVServices();		
			if (svServices != null) {
				return svServices.validate(value);
			}		
		}
		return true;
	}
		

	// setLengh, setMinLengh, setMaxLength
	
 	/**
 	 * Methods for access to the technical attributes length, minLength and
 	 * maxLength. Only for modifiable types!
 	 */

	public void setLength(int length) { 
		if (isModifyAllowed()) this.length=length;
	}

	/**
	 * Methods for access to the technical attribute minLength. 
	 * Only for modifiable types!
	 */
	public void setMinLength(int minLength) {
	   if (isModifyAllowed()) this.minLength=minLength;
	}

	/**
     * Methods for access to the technical attribute maxLength. 
     * Only for modifiable types!
     */
	public void setMaxLength(int maxLength) {
	   if (isModifyAllowed()) this.maxLength=maxLength;
	}
	
	/**
	 * Gets the length value of this type. 0 if no length is set.
	 */
	public int getLength(){
		return length;
	}
	
	/**
	 * Gets the minLength value of this type. 0 if minimal length is missing.
	 */
	public int getMinLength(){
		return minLength;
	}
	
	/**
	 * Gets the maxLength value of this type. 0 if no maximal length is set.
	 * Call getMaxExternalLength() to get the MaxExternalLength value. 
	 */
	public int getMaxLength(){
		return maxLength;
	}
	
	/**
     * Gets the default value of this type, respective null.
     */
	public Object getDefaultValue(){
		return defaultValue;
	}
	
    /**
     * Get String representation.
     */
	public String toString() {
		return
			super.toString() +
			"  SchemaType" + "\n" +
		    "    length               : " + length+"\n" +
		    "    minLength            : " + minLength+"\n" +
		    "    maxLength            : " + maxLength+"\n" +
		    "  Enumeration" + "\n" + StringUtil.enumerationToString(getEnum(),getEnumerationTexts());
	}
	
	private void checkAfterParse(String value) throws ParseException {
		if (isValidationAfterParse() && !isValid(value)) {
			throw new ParseException(value+" "+ExTexts.get("002"), 0);	// Value is not valid
		}
	}	

	/**
	 * Prefixes every space with a backslash. For example, "a b c" becomes "a\ b\ c" and " x"
	 * becomes "\ x".
	 */
	private String escapeWhitespaces(String text) {
			
		String result = "";
		   int i = 0;
		i = text.indexOf(" ",0);
		 
		if( i == -1)		// no whitspaces in text
			return text;
			  
		while(i > -1){	// identify all " " and substitute them
				    
			
			if(i == 0)	// substitute the first " " with "\ "
				result += "\\" + " ";
			else
				result += text.substring(0,i) + "\\" + " "; 
			
			text = text.substring(i+1,text.length());
			i =text.indexOf(" ",0);				
			 
		}
			
		result += text;
		return result;
	}

	/**
     * @see com.sap.dictionary.runtime.DdSimpleType#isNumeric()
     */
    public boolean isNumeric() {
        return isNumeric;
    }
    

}
