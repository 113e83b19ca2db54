package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/**
* Value range for basic type <code>ShortObject</code>.
*/
public class DdTypeShortObject extends DdTypeNumber implements DdConstants, Serializable {
	
	private Short minInclusive = null;
	private Short maxInclusive = null;
	private Short minExclusive = null;
	private Short maxExclusive = null;
	private Short defaultValue = null;
	private int   totalDigits = 0;
	
	public DdTypeShortObject(IDataProvider provider, Locale locale, XmlMap xmlMap){
		super(provider, locale, xmlMap);
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap smap = tmap.getXmlMap("SchemaType");
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
		XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
		// The enumeration is set only when the EnumerationValues node exists.
		if (enumMap!=null)
			setEnum(enumMap.getShortSet("EnumerationValue","value"));
		minInclusive = smap.getShortObject("minInclusive");
		maxInclusive = smap.getShortObject("maxInclusive");
		minExclusive = smap.getShortObject("minExclusive");
		maxExclusive = smap.getShortObject("maxExclusive");
		defaultValue = emap.getShortObject("defaultValue");
		totalDigits = smap.getInt("totalDigits");
	}
	
	/**
	 * Returns the class Short.class.
	 */
	public Class getAttributeClass(){
		return Short.class;
	}
	
	/**
	 * Returns the formatted default value, respective a string with length zero.
	 * @return formatted default value 
	 */
	public String formatOfDefaultValue() {
		// Returns an empty string rather than null when no default is set.
		if (defaultValue==null)
		    return "";
		return format(defaultValue);
	}  
	
	/**
	 * Returns the parse value, respective <code>null</code> if the given string is of length zero.
	 * @param text
	 * @return parse value 
	 * @throws ParseException
	 */
	public Object parse(String text) throws ParseException {
	    // Text must not be null. An empty string maps to null before any parsing or validation.
	    if (text.equals(""))
	        return null;
	    return parseShortObject(text);
	}  
	
	/**
	 * Returns a short value.
	 * @param value
	 * @param text
	 * @return parse value
	 * @throws ParseException
	 */
	public Short parse(Short value, String text) throws ParseException {
	    return parseShortObject(text);
	}  
	
	/**
	 * Returns the parse value, respective <code>null</code> if the given string is of length zero.<br>
	 *
     * If {@link #isValidationAfterParse()} returns <code>true</code>, a check for validity of the parse
     * value after parsing is done according to the actual value of all facets.
     * 
	 * @param text
	 * @return parse value 
	 * @throws ParseException if text is not valid   
	 */
	public Short parseShortObject(String text) throws ParseException {
		// Validation runs on the parsed value, so a range or enumeration failure surfaces here as
		// a ParseException.
		Short value = super.parseShortObject(text);
		checkAfterParse(value);
		return value;
	}
	
	/**
	 * Returns the value object for the given string, respective <code>null</code> if the 
	 * given string is of length zero.
     *
     * @return the value object for the given string
     * @throws ParseException in case of errors
	 */
    public Object valueOf(String text) throws ParseException {
    	// This goes through the XML formatter and does not call checkAfterParse in this class.
    	return formatterXML.parseShortObject(text, this);
    }
	
    // Value -----------------------------------------------------------------
	
	public boolean isValid (Object value) {
		// Null is judged by isValidNull in the superclass. Any non-Short value throws instead of
		// returning false.
		if (value==null) return super.isValidNull(value);
		if (value instanceof Short) return isValid((Short)value);
		throw new IllegalArgumentException();
	}
		
	/**
     * Returns whether a given input value matches all restrictions of the SchemaType, TSTR or ENUM
     * attributes.
     * @param value
     * @return
     */
    public boolean isValid(Short value) {
		if (value==null) return super.isValidNull(value);
		// A null bound is skipped, and set bounds combine. With minExclusive 0 and maxInclusive
		// 10, only 1..10 pass.
		return
			(minInclusive  ==null || value.compareTo(minInclusive) >= 0) &&
			(maxInclusive  ==null || value.compareTo(maxInclusive) <= 0) &&
			(minExclusive  ==null || value.compareTo(minExclusive) >  0) &&
			(maxExclusive  ==null || value.compareTo(maxExclusive) <  0) &&
			matchesPattern(value) &&
			matchesEnumeration(value)
		;
	}
	 
	/**
     * Checks whether a given input value matches all restrictions of the SchemaType, TSTR or ENUM
     * attributes. Throws a DdCheckException with an informative messages if not.
     * @param value
     * @throws DdCheckException
     */
    public void checkValid (Object value) throws DdCheckException {
    	if (value==null) {
    		if (!super.isValidNull(value)) throw new DdCheckException(NULL_NOT_VALID);
    		return;
    	}
		
		// Checks run in this order: type, total digits, external length, bounds, pattern,
		// enumeration. The first rule that fails decides the message.
		Short shortValue = null;
		if (value instanceof Short)
			shortValue = (Short)value;
		else
			throw new DdCheckException(NOT_VALID,value.toString(),value.getClass().getName());
		
		// Digits are counted on the absolute value, so a minus sign does not count. With totalDigits 3,
		// the value -123 passes. A totalDigits of 0 or less disables the check.
		if (totalDigits > 0 && String.valueOf(Math.abs(shortValue.intValue())).length() > totalDigits)
		    throw new DdCheckException("TooMuchSignificantPositions", String.valueOf(totalDigits));
		
        // A max external length of 0 means no limit. The length compared is that of toString(),
        // including any sign.
        int maxExtLength = getMaxExternalLength();
        if (maxExtLength != 0 && (shortValue.toString().length() > maxExtLength))
            throw new DdCheckException(WRONG_MAX_EXT_LENGTH,value.toString(), new Integer (maxExtLength).toString());
		if (minInclusive!=null && shortValue.compareTo(minInclusive)<0)
			throw new DdCheckException(BIGGER_THAN_MIN_INCL,minInclusive.toString());
		if (maxInclusive!=null && shortValue.compareTo(maxInclusive)>0)
			throw new DdCheckException(SMALLER_THAN_MAX_INCL,maxInclusive.toString());
		if (minExclusive!=null && shortValue.compareTo(minExclusive)<=0)
			throw new DdCheckException(BIGGER_THAN_MIN_EXCL,minExclusive.toString());
		if (maxExclusive!=null && shortValue.compareTo(maxExclusive)>=0)
			throw new DdCheckException(SMALLER_THAN_MAX_EXCL,maxExclusive.toString());
		if (!matchesPattern(shortValue))
		    throw new DdCheckException(NO_PATTERN_MATCHING, value.toString(), getPattern());
		if (!matchesEnumeration(shortValue))
		    throw new DdCheckException(NO_ENUM_MATCHING, value.toString());
    }
	
    private boolean matchesPattern(Short value) {
        return true;    // Not yet
    }
	
    private boolean matchesEnumeration(Object value) {
    	if (value instanceof Short) return matchesEnumeration((Short)value);
 		throw new IllegalArgumentException();
    }

    /**
     * Without value services, or when they are null, every value passes the enumeration check.
     */
    private boolean matchesEnumeration(Short value) {
        if(hasSVService()){
            ISimpleValueServices svServices = getSVServices();        
            if (svServices != null) {
                return svServices.validate(value);
            }        
        }
        return true;            
    }
	
	// minInclusive
	
	/**
     * Sets the minInclusive value. Only for modifiable types.
     * A null value can be passed to remove a minInclusive value.
     * @param value
     */
	public void setMinInclusive(Object value){
		// When modification is not allowed the call is ignored silently, and no type check
		// happens. Each setter below behaves the same way.
		if (isModifyAllowed()) {
			if (value==null)
				minInclusive = null;
			else {
				if (value instanceof Short) {
					minInclusive = (Short)value;
				} else
					throw new IllegalArgumentException();
    		}
    	}
	}
	
	// maxInclusive
	
	/**
     * Sets the maxInclusive value. Only for modifiable types.
     * A null value can be passed to remove a maxInclusive value.
     * @param value
     */
	public void setMaxInclusive(Object value){
		if (isModifyAllowed()) {
			if (value==null)
				maxInclusive = null;
			else {
				if (value instanceof Short)
					maxInclusive = (Short)value;
				else
					throw new IllegalArgumentException();
    		}
    	}
	}
	
	// minExclusive
	
	/**
     * Sets the minExclusive value. Only for modifiable types.
     * A null value can be passed to remove a minExclusive value.
     * @param value
     */
	public void setMinExclusive(Object value){
		if (isModifyAllowed()) {
			if (value==null)
				minExclusive = null;
			else {
				if (value instanceof Short)
					minExclusive = (Short)value;
				else
					throw new IllegalArgumentException();
    		}
    	}
	}
	
	// maxExclusive
	
	/**
     * Sets the maxExclusive value. Only for modifiable types.
     * A null value can be passed to remove a maxExclusive value.
     * @param value
     */
	public void setMaxExclusive(Object value){
		if (isModifyAllowed()) {
			if (value==null)
				maxExclusive = null;
			else {
				if (value instanceof Short)
					maxExclusive = (Short)value;
				else
					throw new IllegalArgumentException();
    		}
    	}
	}
	
	// total digits

	/**
     * Sets the total digits value. Only for modifiable types.
     * @param digits
     */
	public void setTotalDigits(int digits){
		if (isModifyAllowed()) {
			totalDigits = digits;
		}
	}
	
	/**
	 * Gets the total digits of this domain.
	 */
	public int getTotalDigits() {
		return totalDigits;
	}  
	
	// ------------
	
	
	/**
	 * Gets the minInclusive value of this domain. 
	 */
	public Object getMinInclusive(){
		return minInclusive;
	}
	
	/**
	 * Gets the maxInclusive value of this domain. 
	 */
	public Object getMaxInclusive(){
		return maxInclusive;
	}
	
	/**
     * Gets the minExclusive value of this domain.
     */
	public Object getMinExclusive(){
		return minExclusive;
	}
	
	/**
     * Gets the maxExclusive value of this domain.
     */
	public Object getMaxExclusive(){
		return maxExclusive;
	}

	/**
     * Gets the default value of this domain.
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
		    "    minInclusive         : " + getMinInclusive()+"\n" +
		    "    maxInclusive         : " + getMaxInclusive()+"\n" +
		    "    minExclusive         : " + getMinExclusive()+"\n" +
		    "    maxExclusive         : " + getMaxExclusive()+"\n" +
		    "    defaultValue         : " + defaultValue + "\n" +
		    "  Enumeration" + "\n" + StringUtil.enumerationToString(getEnum(),getEnumerationTexts());
 	}
	
	private void checkAfterParse(Short value) throws ParseException {
		if (isValidationAfterParse() && !isValid(value)) {
			// The error offset is always 0. The value is placed in front of the message text.
			throw new ParseException(value+" "+ExTexts.get("002"), 0);	// Value is not valid
		}
	}
	
}
