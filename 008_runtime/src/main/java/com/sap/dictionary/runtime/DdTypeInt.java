/*
 * Defines an int dictionary type that reads its value bounds, enumeration values, default value
 * and digit limit from an XML description, then parses, validates and formats int values against
 * them. The constructor takes these from the SchemaType, ExternalRepresentation and
 * EnumerationValues maps inside SimpleType. Each bound is kept twice: as an Integer, where null
 * means no bound, and as an int copy used by checkValid. Blank input parses to zero after
 * checkClearedField has run. isValid answers with a boolean, while checkValid throws a
 * DdCheckException naming the first rule that fails. The setters change state only while
 * isModifyAllowed is true.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

public class DdTypeInt extends DdTypeNumber implements DdConstants, Serializable {

    /**
     * A null bound is not checked; its int copy below is read only when the Integer is non-null,
     * so it may keep an old value or 0.
     */
    private Integer minInclusive = null;
	private Integer maxInclusive = null;
	private Integer minExclusive = null;
	private Integer maxExclusive = null;
	private int minInclusiveInt = 0;
	private int maxInclusiveInt = 0;
	private int minExclusiveInt = 0;
	private int maxExclusiveInt = 0;
	private Integer defaultValue= null;
	/**
	 * A value of 0 or less switches the digit check in checkValid off.
	 */
	private int totalDigits= 0;

    /**
	 * Creates an int type out of its XML description.
	 * @param provider
	 * @param locale
	 * @param xmlMap
     */
    public DdTypeInt(IDataProvider provider, Locale locale, XmlMap xmlMap) {
		super(provider,locale,xmlMap);
		// SchemaType and ExternalRepresentation are used without null checks, so the description
		// must contain both; EnumerationValues may be absent, in which case no enumeration is set.
		XmlMap tmap = xmlMap.getXmlMap("SimpleType");
		XmlMap smap = tmap.getXmlMap("SchemaType");
		XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
	    XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
		if(enumMap != null) {
	    	setEnum( enumMap.getIntegerSet( "EnumerationValue", "value"));
		}
		minInclusive = smap.getIntegerObject("minInclusive");
		maxInclusive = smap.getIntegerObject("maxInclusive");
		minExclusive = smap.getIntegerObject("minExclusive");
		maxExclusive = smap.getIntegerObject("maxExclusive");
		defaultValue = emap.getIntegerObject("defaultValue");
		if(minInclusive != null) {
			minInclusiveInt = minInclusive.intValue();
		}
		if(maxInclusive != null) {
			maxInclusiveInt = maxInclusive.intValue();
		}
		if(minExclusive != null) {
			minExclusiveInt = minExclusive.intValue();
		}
		if(maxExclusive != null) {
			maxExclusiveInt = maxExclusive.intValue();
		}
	
		totalDigits = smap.getInt("totalDigits");
    }
    

	public Class getAttributeClass() {
		return int.class;		
	}
	
	public String formatOfDefaultValue() {
		if(defaultValue == null) {
			return "";
		} else {
			return format(defaultValue);
		}
	}
	
    public Object parse(String s) throws ParseException {
		// A null text fails here with a NullPointerException; blank text gives checkClearedField
		// the chance to reject a cleared field before zero is returned.
		s = s.trim();
        if ("".equals(s)) {
        	checkClearedField(ZERO);
			return ZERO;
		}
        return parseInteger(s);
    }
    
    /**
     * The old value is ignored; the result depends only on the text.
     */
    public int parse(int old, String s) throws ParseException {
        return parseInt(s);
    }

	public int parseInt(String s) throws ParseException {
		s = s.trim();
		if ("".equals(s)) {
			checkClearedField(ZERO);
			return ZERO.intValue();
		}
		// The superclass converts the text; the range and enumeration check then runs only when
		// validation after parse is switched on.
		int value = super.parseInt(s);
		checkAfterParse(value);
		return value;
	}

    public Object valueOf(String text) throws ParseException {
    	return formatterXML.parseInteger(text,this);
    }
    
    /**
     * Any type other than Integer is a caller error and throws rather than returning false.
     */
    public boolean isValid(Object i) {
        if (i == null) {
            return super.isValidNull(i);
        } else if ((i instanceof Integer)) {
        	return isValid(((Integer)i).intValue());
		} else {
			throw new IllegalArgumentException();
		}
    }
         
    public boolean isValid(int i) {
        // All configured bounds must hold together; with minInclusive 1 and maxExclusive 10, the
        // value 9 passes and 10 fails.
        return (((minInclusive == null) || (i >= minInclusive.intValue()))
        		&& ((maxInclusive == null) || (i <= maxInclusive.intValue()))
            	&& ((minExclusive == null) || (i > minExclusive.intValue()))
            	&& ((maxExclusive == null) || (i < maxExclusive.intValue()))        
            	&& matchesPattern(i)
        		&& matchesEnumeration(i));
    }

    /**
     * Checks run in a fixed order (total digits, external length, the four bounds, pattern,
     * enumeration), so the exception reports only the first rule broken.
     */
    public void checkValid(Object i) throws DdCheckException {
		if (i == null) {
			if(!super.isValidNull(i)){
				throw new DdCheckException(NULL_NOT_VALID,new Object[0]);
		    } else {
				return;
		    }
		} 
		if ((i instanceof Integer)) {
			// The digit count leaves out the minus sign: -123 gives length 4 minus 1, so 3 digits,
			// which passes totalDigits 3.
			int j = ((Integer)i).intValue();
			// check totalDigits
			//
			if( ( totalDigits > 0 ) && (String.valueOf( j ).length() - ( j < 0 ? 1 : 0 ) > totalDigits )) {
				throw new DdCheckException( "TooMuchSignificantPositions", new Object[]{ String.valueOf( totalDigits ) });
			}
			// check maxExtLength, if specified
			//
			int maxExtLength = getMaxExternalLength();
			// Unlike the digit count, the external length includes the sign: -123 has length 4 and
			// fails a maxExtLength of 3; 0 means no limit.
			if( (maxExtLength != 0) && (new Integer(j).toString().length() > maxExtLength) )	{
				throw new DdCheckException(WRONG_MAX_EXT_LENGTH, new Object[]{i.toString(), new Integer(maxExtLength).toString()});
			}
			if (minInclusive != null) {
				if (!(j >= minInclusiveInt)) {
					throw new DdCheckException(BIGGER_THAN_MIN_INCL,
						new Object[]{minInclusive.toString()});
				}
			}
			if (maxInclusive != null) {
				if (!(j <= maxInclusiveInt)) {
					throw new DdCheckException(SMALLER_THAN_MAX_INCL,
						new Object[]{maxInclusive.toString()});
				}
			}
			if (minExclusive != null) {
				if (!(j > minExclusiveInt)) {
					throw new DdCheckException(BIGGER_THAN_MIN_EXCL,
						new Object[]{minExclusive.toString()});
				}
			}
			if (maxExclusive != null) {
				if (!(j < maxExclusiveInt)) {
					throw new DdCheckException(SMALLER_THAN_MAX_EXCL,
						new Object[]{maxExclusive.toString()});
				}
			}
			if (!matchesPattern(j)) {
				throw new DdCheckException(NO_PATTERN_MATCHING,
					new Object[]{i.toString(), getPattern()});
			}
			if (!matchesEnumeration(j)) {
				throw new DdCheckException(NO_ENUM_MATCHING,
					new Object[]{i.toString()});
			}
		} else {
			throw new DdCheckException(NOT_VALID,
				new Object[]{i.toString(), i.getClass().getName()});
		}
    }
    
    private boolean matchesPattern(int i) {
		return true;
    }
    
    private boolean matchesEnumeration(Object i) {
		if (getEnum() == null) {
		    return true;
		}
		if (i instanceof Integer) {
			return matchesEnumeration(((Integer)i).intValue());
		} else {
			throw new IllegalArgumentException(); 
		}
    }
    
    /**
     * Enumeration membership is decided by the simple value services when they exist; without them
     * every value matches.
     */
    private boolean matchesEnumeration(int i) {
        if (hasSVService()) {
            ISimpleValueServices svServices = getSVServices();
            if (svServices != null) {
                return svServices.validate(new Integer(i));
            }
        }
        return true;
    }
       
    /**
     * Calls are ignored without notice when modification is not allowed; null removes the bound
     * and any non-Integer throws.
     */
    public void setMinInclusive(Object obj) {
    	if (isModifyAllowed()) {
        	if (obj == null) {
        	    minInclusive = null;
        	} else {
        		if (!(obj instanceof Integer)) {
        			throw new IllegalArgumentException();
        		} else {
        		    // The int copy is refreshed together with the Integer, so checkValid always
        		    // compares against the current bound.
        		    minInclusive = (Integer)obj;
        			minInclusiveInt = minInclusive.intValue();
        		}
        	}
		}
    }
 
    public void setMaxInclusive(Object obj) {
       	if (isModifyAllowed()) {
        	if (obj == null) {
        	    maxInclusive = null;
        	} else {
        		if (!(obj instanceof Integer)) {
        			throw new IllegalArgumentException();
        		} else {
        		    maxInclusive = (Integer)obj;
        			maxInclusiveInt = maxInclusive.intValue();
        		}
        	}
		}
    }

    public void setMinExclusive(Object obj) {
       	if (isModifyAllowed()) {
        	if (obj == null) {
        	    minExclusive = null;
        	} else {
        		if (!(obj instanceof Integer)) {
        			throw new IllegalArgumentException();
        		} else {
        		    minExclusive = (Integer)obj;
        			minExclusiveInt = minExclusive.intValue();
        		}
        	}
		}
    }

    public void setMaxExclusive(Object obj) {
      	if (isModifyAllowed()) {
        	if (obj == null) {
        	    maxExclusive = null;
        	} else {
        		if (!(obj instanceof Integer)) {
        			throw new IllegalArgumentException();
        		} else {
        		    maxExclusive = (Integer)obj;
        			maxExclusiveInt = maxExclusive.intValue();
        		}
        	}
		}
    }

	/**
	 * Like the bound setters, this has no effect unless modification is allowed.
	 */
	public void setTotalDigits( int totalDigits) {
		if( isModifyAllowed())
			this.totalDigits = totalDigits;
	}

	public int getTotalDigits() {
		return totalDigits;
	}

    public Object getMinInclusive() {
        return minInclusive; 
    }
    public Object getMaxInclusive() {
        return maxInclusive; 
    }
    public Object getMinExclusive() {
        return minExclusive; 
    }
    public Object getMaxExclusive() {
        return maxExclusive; 
    }
    public Object getDefaultValue() {
		return defaultValue;
	}

    /**
     * The dump lists the four bounds and the enumeration, but not totalDigits or the default
     * value.
     */
    public String toString() {
        return new StringBuilder()
            .append(super.toString())
			.append("  SchemaType")
			.append("\n")			
            .append("    minInclusive         : ").append(getMinInclusive()       ).append("\n")
            .append("    maxInclusive         : ").append(getMaxInclusive()       ).append("\n")
            .append("    minExclusive         : ").append(getMinExclusive()       ).append("\n")
            .append("    maxExclusive         : ").append(getMaxExclusive()       ).append("\n")
        	.append(StringUtil.enumerationToString( getEnum(), getEnumerationTexts()))
            .toString();
    }


    /**
     * Returned for blank input, both boxed by parse and unboxed by parseInt.
     */
    private final static Integer ZERO = 0;

    /**
     * The ParseException carries error offset 0 and a message made of the rejected value followed
     * by message text 002.
     */
    private void checkAfterParse(int i) throws ParseException {
        if (isValidationAfterParse()) {
            if(!isValid(i)) {
                throw new ParseException(i + " " + ExTexts.get("002"),0);
            }
        }
    }

}
