package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/**
 * Implements SimpleType to represent <code>java.lang.Long</code> values.<p>
 */
public class DdTypeLongObject extends DdTypeNumber implements DdConstants, Serializable {

	// for SchemaType
	/**
	 * minimal value for this type (inclusive)
	 */
	private Long         minInclusive   = null;
	/**
	 * maximal value for this type (inclusive)
	 */
	private Long         maxInclusive   = null;
	/**
	 * minimal value for this type (exclusive)
	 */
	private Long         minExclusive   = null;
	/**
	 * maximal value for this type (exclusive)
	 */
	private Long         maxExclusive   = null;
	/**
	 * default value for this type
	 */
	private Long         defaultValue   = null;
	/**
	 * maximum number of describing digits
	 */
	private int          totalDigits    = 0;
	
	/**
	 * Constructor that reads from <code>XmlMap</code>.
	 */
	public DdTypeLongObject(IDataProvider  provider, Locale localeForTexts, XmlMap xmlMap)  {
		// The base class is set up first; the facets below come from the SimpleType section of the
		// same map.
		super(provider, localeForTexts, xmlMap);
		//
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap smap = tmap.getXmlMap("SchemaType");
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
		//
		XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
		// EnumerationValues is optional; only when it is present is the enumeration set replaced.
		if ( enumMap != null ) {
			setEnum(enumMap.getLongSet("EnumerationValue", "value"));
		}
		// A null bound means there is no limit on that side.
		minInclusive   = smap.getLongObject("minInclusive");
		maxInclusive   = smap.getLongObject("maxInclusive");
		minExclusive   = smap.getLongObject("minExclusive");
		maxExclusive   = smap.getLongObject("maxExclusive");
		defaultValue   = emap.getLongObject("defaultValue");
		// A totalDigits of 0 or less turns the digit check in checkValid off.
		totalDigits    = smap.getInt("totalDigits");
	}

	/**
	 * Returns the class this type represents.
	 *
	 * @return      The <code>Class</code> object that represents the <code>java.lang.Long</code>class.
	 */
	public Class getAttributeClass() {
		return Long.class;
	}
	
	// format-methods
	/**
	 * Returns the string for the default value for this type in the dictionary representation.
	 *
	 * @return      The string for the default value in the dictionary representation.
	 */
	public String  formatOfDefaultValue() {
		// Without a default value the empty string is returned, so null is never formatted.
		if ( defaultValue == null ) {
			return "";
		}
		return format(defaultValue);
	}

	/**
	 * Returns an object, that this String represents.
	 * @param       s The String of interest.
	 * @return      Object with the value.
	 * @exception   ParseException    If the string does not have the appropriate format.
	 */
	public Object parse(final String s) throws ParseException {
		//special treatment in null-case to make the dependence on NULL_INPUT_ALLOWED clear
		if ( s.equals("") ) return null;
		// Conversion and the optional check after parse both happen in parseLongObject.
		return parseLongObject(s);
	}

	/**
	 * Returns an object, that this String represents.
	 * @param       old The current value.
	 * @param       s The String of interest.
	 * @return      The <code>Long</code> value that corresponds to the string.
	 * @exception   ParseException    If the string does not have the appropriate format.
	 */
	public Long parse(final Long old, final String s) throws ParseException {
		// The current value is not used, and the empty string gets no special case here; it goes
		// to the number parser as is.
		return parseLongObject(s);
	}

	/**
	 * Returns a <code>Long</code>, the String corresponds to.<p>
	 * The value is checked for validity afterwards if validation after parse is switched on.
	 *
	 * @param       s The String of interest.
	 * @return      The <code>Long</code> value that corresponds to the string.
	 * @exception   ParseException   If the string does not have the appropriate format.
	 */
	public Long  parseLongObject(String  s) throws ParseException {
		// Validation follows only a successful conversion, and only when validation after parse is
		// switched on; see checkAfterParse.
		Long value = super.parseLongObject(s);  		// DdTypeNumber does the formatting part
		//
		checkAfterParse(value);
		return value;
	}

	/**
	 * Returns the <code>Long</code>, the parameter corresponds to in the XML representation.
	 *
	 * @param       value The String of interest.
	 * @return      The <code>Long</code> value that corresponds to the string.
	 * @exception   ParseException    If the string does not have the appropriate format.
	 */
	public Object valueOf(String value) throws ParseException {
		// The XML form is parsed by formatterXML; unlike parseLongObject, no check after parse is
		// made here.
		return formatterXML.parseLongObject(value, this);
	}

	// checks
	/**
	 * Answers whether this value is valid for this type.
	 *
	 * @param value   The value to be checked.
	 *
	 * @return      <code>true</code> in the case of validity, <code>false</code> else.
	 * @exception   IllegalArgumentException The argument is not in an appropriate format for the type.
	 *
	 * @see         DdTypeLongObject#isValid(Long)
	 */
	public boolean isValid(Object value) {
		// Null is judged by the base class, which says whether null is allowed; any type other
		// than Long throws rather than returning false.
		if ( value == null ) {
			return super.isValidNull(value);
		}
		if ( value instanceof Long ) {
			return isValid((Long)value);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Answers whether this value is valid for this type.
	 *
	 * @param       value The <code>Long</code> value to be checked.
	 *
	 * @return      <code>true</code> in the case of validity, <code>false</code> else.
	 */
	public boolean isValid(Long value) {
		if ( value == null ) {
			return super.isValidNull(value);
		}
		// Every bound that is set must hold, and a null bound is skipped. Digit and
		// external-length limits are not tested here, so a value can pass isValid and still fail
		// checkValid. Example: with minExclusive 0 and maxInclusive 10, 0 is rejected and 10 is
		// accepted.
		return  ( minInclusive == null || value.compareTo(minInclusive) >= 0 )
				&&
				( maxInclusive == null || value.compareTo(maxInclusive) <= 0 )
				&& 
				( minExclusive == null || value.compareTo(minExclusive) > 0 )
				&&
				( maxExclusive == null || value.compareTo(maxExclusive) < 0 )
				&&
				matchesPattern(value)
				&&
				matchesEnumeration(value);
	}

	/**
	 * Checks validity for this value or <code>null</code>: fails if any of the adjusted bounds, digit
	 * or length limits, patterns or enumerations for this data type are violated, or if the parameter
	 * is not a <code>Long</code>.
	 *
	 * @param     value the value.
	 * 
	 * @exception DdCheckException   When the parameter doesn't match all adjusted specific type rules.
	 *                                 
	 */
	public void checkValid(Object value) throws DdCheckException {
		// Null skips all facet checks and depends only on whether null is allowed.
		if ( value == null ) {
			if ( !super.isValidNull(value) ) {
				throw new DdCheckException(NULL_NOT_VALID, new Object[0]);
			}
			return;
		}
		//
		Long longValue = null;
		// The checks run in a fixed order and the first failure throws, so this order decides
		// which message is reported.
		if ( value instanceof Long ) {
			longValue = (Long)value;
			if ( totalDigits > 0 ) {
				// This counts the digits of the decimal string, without the sign: with totalDigits 4,
				// the value 12345 has five and is rejected.
				int digitCount = longValue.toString().length() - (longValue.longValue() < 0 ? 1 : 0);
				if ( digitCount > totalDigits ) {
					throw new DdCheckException("TooMuchSignificantPositions", new Object[]{String.valueOf(totalDigits)});
				}
			}
			// A maximum external length of 0 means no limit; otherwise the length of the decimal
			// string is compared, so 1000 fails against a limit of 3.
			int maxExtLength = getMaxExternalLength();
        	if ( maxExtLength != 0 ) {
        		if ( longValue.toString().length() > maxExtLength ) {
        			throw new DdCheckException(WRONG_MAX_EXT_LENGTH, new Object[]{value.toString(), new Integer(maxExtLength).toString()});
        		}
        	}
			if ( minInclusive != null ) { 
				if ( longValue.compareTo(minInclusive) < 0 ) {
					throw new DdCheckException(BIGGER_THAN_MIN_INCL, new Object[]{minInclusive.toString()});
				}
			}
			if ( maxInclusive != null ) { 
				if ( longValue.compareTo(maxInclusive) > 0 ) {
					throw new DdCheckException(SMALLER_THAN_MAX_INCL, new Object[]{maxInclusive.toString()});
				}
			}
			if ( minExclusive != null ) { 
				// Exclusive bounds reject equality: with minExclusive 5, the value 5 fails.
				if ( longValue.compareTo(minExclusive) <= 0 ) {
					throw new DdCheckException(BIGGER_THAN_MIN_EXCL, new Object[]{minExclusive.toString()});
				}
			}
			if ( maxExclusive != null ) { 
				if ( longValue.compareTo(maxExclusive) >= 0 ) {
					throw new DdCheckException(SMALLER_THAN_MAX_EXCL, new Object[]{maxExclusive.toString()});
				}
			}
			//
			if ( ! matchesPattern(longValue) ) {
				throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{value.toString(), getPattern()});
			}
			//
			if ( !matchesEnumeration(longValue) ) {
				throw new DdCheckException(NO_ENUM_MATCHING, new Object[]{value.toString()});
			}
		} else {
			// Any value that is not a Long ends here, and both its text and its class name are
			// reported.
			throw new DdCheckException(NOT_VALID, new Object[]{value.toString(), value.getClass().getName()});
		}
	}

	//
	/**
	 * Answers whether this <code>Long</code> value matches a xsd:pattern given
	 * in the dictionary representation.
	 *
	 * @param       value The <code>Long</code> value to be checked.
	 * @return      <code>true</code> if there is no contradiction, <code>false</code> else.
	 */
	private boolean matchesPattern(Long value) {
		return true;
	}

	private boolean matchesEnumeration(Object value) {
		if ( value instanceof Long ) {
			return matchesEnumeration((Long)value);
		} else {
			throw new IllegalArgumentException();
		}
	}

	private boolean matchesEnumeration(Long value) {
		// Membership is decided by the simple value services; without such a service every value
		// matches.
		if ( hasSVService() ) {
			ISimpleValueServices svServices = getSVServices();
			if ( svServices != null ) {
				return svServices.validate(value);
			}
		}
		return true;
	}

	// setter-methods
	/**
	 * Defines bounds for the type like the <code>minInclusive</code>-facet of the
	 * <code>SimpleType</code> definition in XML Schema.
	 * Values below this bound are no more valid for this type.<br/>
	 * Ignored if modification is not allowed.
	 *
	 * @param       value  <code>Long</code> value as bound (inclusive).
	 *
	 * @see         DdTypeLongObject#isValid(Object)
	 */
	public void setMinInclusive(Object value)   {
		// Without modification permission the call does nothing, and the type check inside is
		// skipped too, so a non-Long argument then raises no exception. Null clears the bound.
		if ( isModifyAllowed() ) {
			if ( value == null ) {
				minInclusive = null;
			} else if ( value instanceof Long ) {
				minInclusive = (Long)value;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Defines bounds for the type like the <code>maxInclusive</code>-facet of the
	 * <code>SimpleType</code> definition in XML Schema.
	 * Values above this bound are no more valid for this type.<br/>
	 * Ignored if modification is not allowed.
	 *
	 * @param       value  <code>Long</code> value as bound (inclusive).
	 *
	 * @see         DdTypeLongObject#isValid(Object)
	 */
	public void setMaxInclusive(Object value)   {
		// Same rules as setMinInclusive.
		if ( isModifyAllowed() ) {
			if ( value == null ) {
				maxInclusive = null;
			} else if ( value instanceof Long ) {
				maxInclusive = (Long)value;
			} else {
				throw new IllegalArgumentException();
			}
			
		}
	}

	/**
	 * Defines bounds for the type like the <code>minExclusive</code>-facet of the
	 * <code>SimpleType</code> definition in XML Schema.
	 * Values below this bound are no more valid for this type.<br/>
	 * Ignored if modification is not allowed.
	 *
	 * @param       value  <code>Long</code> value as bound (exclusive).
	 *
	 * @see         DdTypeLongObject#isValid(Object)
	 */
	public void setMinExclusive(Object value)   {
		// Same rules as setMinInclusive.
		if ( isModifyAllowed() ) {
			if ( value == null ) {
				minExclusive = null;
			} else if ( value instanceof Long ) {
				minExclusive = (Long)value;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Defines bounds for the type like the <code>maxExclusive</code>-facet of the
	 * <code>SimpleType</code> definition in XML Schema.
	 * Values above this bound are no more valid for this type.<br/>
	 * Ignored if modification is not allowed.
	 *
	 * @param       value  <code>Long</code> value as bound (exclusive).
	 *
	 * @see         DdTypeLongObject#isValid(Object)
	 */
	public void setMaxExclusive(Object value)   {
		// Same rules as setMinInclusive.
		if ( isModifyAllowed() ) {
			if ( value == null ) {
				maxExclusive = null;
			} else if ( value instanceof Long ) {
				maxExclusive = (Long)value;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Adjusts the number of relevant digits of values.
	 * This number is checked during a call of <code>DdTypeLongObject#checkValid()</code>.
	 *
	 * @param       digits    Number of digits.
	 */
	public void setTotalDigits(int digits) {
		// Ignored without modification permission; a value of 0 or less turns the digit check off.
		if ( isModifyAllowed() ) {
			totalDigits = digits;
		}
	}

	// getter-methods
	/**
	 * Returns the maximal number of relevant digits for objects of this type.
	 * This number is checked during a call of <code>DdTypeLongObject#checkValid()</code>.
	 * 
	 * @return 		max number of digits, 0 means there are no restrictions
	 */
	public int getTotalDigits() {
		return totalDigits;
	}

	/**
	 * Returns the minimal (inclusive) bound of this type, or <code>null</code>.
	 * The adjustment of this bound via XML is equivalent
	 * to an adjustment of facet "minInclusive" in a "xsd:simpleType"-element.
	 *
	 * @return       The bound (inclusive)-minimal value; <code>null</code> if there is no such minimum.
	 */
	public Object getMinInclusive() {
		return minInclusive;
	}
	/**
	 * Returns the maximal (inclusive) bound of this type, or <code>null</code>.
	 * The adjustment of this bound via XML is equivalent
	 * to an adjustment of facet "maxInclusive" in a "xsd:simpleType"-element.
	 *
	 * @return       The bound (inclusive)-maximal value; <code>null</code> if there is no such maximum.
	 */
	public Object getMaxInclusive() {
		return maxInclusive;
	}

	/**
	 * Returns the minimal (exclusive) bound of this type, or <code>null</code>.
	 * The adjustment of this bound via XML is equivalent
	 * to an adjustment of facet "minExclusive" in a "xsd:simpleType"-element.
	 *
	 * @return       The bound (exclusive)-minimal value; <code>null</code> if there is no such minimum.
	 */
	public Object getMinExclusive() {
		return minExclusive;
	}
	/**
	 * Returns the maximal (exclusive) bound of this type, or <code>null</code>.
	 * The adjustment of this bound via XML is equivalent
	 * to an adjustment of facet "maxExclusive" in a "xsd:simpleType"-element.
	 *
	 * @return       The bound (exclusive)-maximal value; <code>null</code> if there is no such maximum.
	 */
	public Object getMaxExclusive() {
		return maxExclusive;
	}

	// overwriting
	public Object getDefaultValue() {
		return defaultValue;
	}

	public String toString() {
		return (super.toString() + "  SchemaType" + "\n"
				 + "    minInclusive         : " + getMinInclusive() + "\n"
				 + "    maxInclusive         : " + getMaxInclusive() + "\n"
				 + "    minExclusive         : " + getMinExclusive() + "\n"
				 + "    maxExclusive         : " + getMaxExclusive() + "\n"
				 + "    defaultValue         : " + defaultValue + "\n"
				 + "  Enumeration" + "\n"
				 + StringUtil.enumerationToString(getEnum(), getEnumerationTexts())
		);
	}

	private void checkAfterParse(Long value) throws ParseException {
		// Without validation after parse, a value outside the facets is returned from parsing
		// unchecked.
		if ( isValidationAfterParse() ) {
			if ( !isValid(value) ) {
				// The error offset is 0 because the failure concerns the whole value, not a
				// position in the text.
				throw new ParseException(value + " " + ExTexts.get("002"), 0);
			}
		}
	}
} //DdTypeLongObject
