package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/**
 * Dictionary type for long values. Each bound is kept both as a Long, which is null while unset,
 * and as a primitive copy used for comparisons without unboxing.
 */
public class DdTypeLong extends DdTypeNumber implements DdConstants, Serializable {

  private Long minInclusive = null;
  private Long maxInclusive = null;
  private Long minExclusive = null;
  private Long maxExclusive = null;
  /**
   * Each primitive copy only has meaning while its boxed counterpart is non-null. Every check
   * tests the boxed field first, so a stale copy is never read.
   */
  private long minInclusiveLong = 0;
  private long maxInclusiveLong = 0;
  private long minExclusiveLong = 0;
  private long maxExclusiveLong = 0;
  private Long defaultValue = null;
  /**
   * Shared value returned for blank input, so clearing a field yields 0 rather than null.
   */
  private final static Long ZERO = 0L;
  private int totalDigits = 0;


/** create a DataElement */

  public DdTypeLong(IDataProvider provider, Locale locale, XmlMap xmlMap)
  {
              super(provider,locale,xmlMap);
  // get elements of xml map 
        XmlMap tmap = xmlMap.getXmlMap("SimpleType");
        XmlMap smap = tmap.getXmlMap("SchemaType");
        XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
        XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
 // set  enumeration in case a set of values
        if(enumMap != null)  setEnum(enumMap.getLongSet("EnumerationValue","value"));
 // set properties      
        minInclusive = smap.getLongObject("minInclusive");
        maxInclusive = smap.getLongObject("maxInclusive");
        minExclusive = smap.getLongObject("minExclusive");
        maxExclusive = smap.getLongObject("maxExclusive");
        defaultValue = emap.getLongObject("defaultValue");
 // copy values in a form to provivde faster validity test
        if(minInclusive != null) minInclusiveLong = minInclusive.longValue();
        if(maxInclusive != null) maxInclusiveLong = maxInclusive.longValue();
        if(minExclusive != null) minExclusiveLong = minExclusive.longValue();
        if(maxExclusive != null) maxExclusiveLong = maxExclusive.longValue();
        totalDigits = smap.getInt("totalDigits");
  }
/**
  * get the classname of the corresponding attribute of ddobject*/
  public Class getAttributeClass()  {
    // The primitive class is reported, matching parse(long, String) returning a primitive.
    return long.class;
  }
 /**
  * get the defaultvalue formatted */ 
  public String formatOfDefaultValue()
  {
    if(defaultValue==null) {
      return "";
    }
    return format(defaultValue);
  }
  /**
   * parse an input text providing object of the corresponding data type object.
   * If the <code>text</code> parameter does not conform to the <code>dataType</code>,
   * a descendent of the <code>ParseException</code> class is thrown.
   * @param text a non <code>null</code> <code>String</code>, corresponding to be converted to an output value.
   *        <code>null</code> parameters are not valid and must be checked
   *        before calling this method.
   */
  public Object parse(String text) throws ParseException { 
    // Trimming first makes whitespace-only input count as empty. Empty input passes through
    // checkClearedField and yields ZERO, never null.
    text = text.trim();
    if("".equals(text)) {
      checkClearedField(ZERO);
      return ZERO;
    }
    return parseLongObject(text);

  }
 /**
   * convert an input text providing a <code>long</code> value of the corresponding data type or <code>null</code>.
   * If value was changed, a ValueChangeEvent was fired with value as new value. 
   * If the <code>text</code> parameter does not conform to the <code>dataType</code>,
   * a ParseException is thrown.
   * @param value current business value
   * @param text a non <code>null</code> <code>String</code>, to be converted to an output value.
   *        <code>null</code> parameters are not valid and must be checked
   *        before calling this method.
   * @return new business value 
   */
  public long parse(long value, String text) throws ParseException  { 
    // The current value is ignored; the result depends on the text alone.
    return  parseLong(text);
  }
  /** 
  * convert an input text providing an long value of the corresponding data type object.
   @param text a non-<code>null</code> <code>String</code>, corresponding to be converted to an output value
   @return long value
*/
  public long parseLong(String text) throws ParseException {
    // Blank handling is the same as in parse(String), because a primitive return cannot carry
    // null.
    text = text.trim(); 
    if("".equals(text)) {
      checkClearedField(ZERO);
      return ZERO.longValue();
    }
    long value = super.parseLong(text);
    // Post-parse validation uses isValid(long), which never consults the null rule.
    checkAfterParse(value);
    return value;
  }
  /** convert and return value as returned from XML document. 
   * If text is "null" result is null. */
  public Object valueOf(String text) throws ParseException { 
      // Unlike parse, this path does not trim and does not run checkAfterParse.
      return formatterXML.parseLongObject(text,this);
  }
  /**
   * Validation of a Dataobject, which is decoupled from the presentation mode.
   * A <code>null</code> value is checked against the null validity of the type.
   * @param value an object of the data type <code>java.lang.Long</code>.
   * @return true if <code>value</code> is valid, else <code>false</code>.  */
  public boolean isValid(Object value) {
    if(value == null)  return super.isValidNull(value);
    if(value instanceof Long) {
      // Unboxes and validates through the primitive path.
      return isValid(((Long) value).longValue()); 
    } 
    throw new IllegalArgumentException();
  }
  /** validation relatively to specialized base type long
   * @param value 
   * @return true if value is valid, else <code>false</code> */
  public boolean  isValid(long value)  {
    // No null test is needed on a primitive. For example, minInclusive 1 with maxExclusive 100
    // accepts 1 to 99.
    return
      (minInclusive == null ||value >= minInclusiveLong) &&
      (maxInclusive == null ||value <= maxInclusiveLong) &&
      (minExclusive == null ||value >  minExclusiveLong) &&
      (maxExclusive == null ||value <  maxExclusiveLong) &&
      matchesPattern(value) &&
      matchesEnumeration(value);
  } 
  /**
   * Validation of a Dataobject.
   * Validation is looking for every possible reason (message class and number) why the given value is no vaild value w.r.t. to this data type.
   * A <code>null</code> value is checked against the null validity of the type.
   * @param value an object of the data type <code>java.lang.Long</code>.
   * @exception DdCheckException the <strong>first</strong> error message class and number occured while validation!
    */
  public void checkValid(Object value) throws DdCheckException { 
    if(value == null)  {
      if(!super.isValidNull(value)){
       throw new DdCheckException(NULL_NOT_VALID, new Object[0]);
      }
      return;
    }
    if(!(value instanceof Long)) {
      throw new DdCheckException(NOT_VALID, new Object[]{value.toString(),value.getClass().getName()} );
    }
    long longValue = ((Long) value).longValue();
    // The minus sign is not counted as a digit, so -12345 has five digits and passes when
    // totalDigits is 5.
    if(totalDigits > 0 && String.valueOf(longValue).length() - (longValue < 0 ? 1 : 0) > totalDigits) throw new  DdCheckException("TooMuchSignificantPositions",
       new Object[]{ String.valueOf(totalDigits) });
    int maxExtLength =  getMaxExternalLength();
    // The length is measured on the decimal string, sign included.
    if(maxExtLength != 0  && new Long(longValue).toString().length() > maxExtLength) throw new DdCheckException(WRONG_MAX_EXT_LENGTH,
       new Object[]{(value).toString(),
              new Integer(maxExtLength).toString()});
    if(minInclusive != null && longValue < minInclusiveLong) throw new DdCheckException(BIGGER_THAN_MIN_INCL, new Object[]{minInclusive.toString()});
    if(maxInclusive != null && longValue > maxInclusiveLong) throw new DdCheckException(SMALLER_THAN_MAX_INCL, new Object[]{maxInclusive.toString()});
    // An exclusive bound rejects equality, so with minExclusive 5 the value 5 fails.
    if(minExclusive != null && longValue <= minExclusiveLong) throw new DdCheckException(BIGGER_THAN_MIN_EXCL, new Object[]{minExclusive.toString()});
    if(maxExclusive != null && longValue >= maxExclusiveLong) throw new DdCheckException(SMALLER_THAN_MAX_EXCL, new Object[]{maxExclusive.toString()});
    if(!matchesPattern(longValue)) throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{value.toString(),getPattern()});
    if(!matchesEnumeration(longValue)) throw new DdCheckException(NO_ENUM_MATCHING, new Object[]{value.toString()});
} 
  /**
   * check value w.r.t. pattern; no pattern check is done, every value matches.
   * @param value an object of the data type <code>java.lang.Long</code>.
   * @return always <code>true</code>. */ 
  private boolean  matchesPattern(long value) {
    return true;
  }
   /**
   * Check value w.r.t. the entried enumeration set.
   * @param value an object of the data type <code>java.lang.Long</code>.
   * @return true iff <code>value</code> is a valid valuefor this type, otherwise <code>false</code> .
   * @exception IllegalArgumentException iff value isn't an instance of Long.
   *  */ 
   private boolean matchesEnumeration(Object value) {
      if(getEnum() == null) return true;
      if(value instanceof Long) {
          return matchesEnumeration(((Long) value).longValue());
      }
      throw new IllegalArgumentException();
   }
   /**
   * Check value w.r.t. the entried enumeration set.
   * @param value an object of the data type <code>java.lang.Long</code>.
   * @return true iff <code>value</code> is a valid valuefor this type, otherwise <code>false</code> .
   */ 
   private boolean matchesEnumeration(long value) {
      // The value is boxed for the simple value services. Without a service, every value passes.
      if(hasSVService()) {
          ISimpleValueServices svServices = getSVServices();
          if(svServices != null) {
              return svServices.validate(new Long(value));
          }
      }
      return true;
  }

  
 /**
  * Sets the minumum included Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Long</code>.
  */
  public void setMinInclusive(Object value) {
      // Ignored when modification is not allowed. Null clears only the boxed bound; the primitive
      // copy is left as is and is not read while the bound is null.
      if(isModifyAllowed()) {
      if(value == null) {
        this.minInclusive = null;
      } else if(value instanceof Long) {
        this.minInclusive = (Long)value;
        // Any write to a boxed bound must update its primitive copy too, because the checks
        // compare against the copy.
        minInclusiveLong = this.minInclusive.longValue();
      } else {
      throw new IllegalArgumentException();
      } 
    }
  }
 /**
  * Sets the maximum included Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Long</code>.
  */
  public void setMaxInclusive(Object value) {
   if(isModifyAllowed()) {
      if(value == null) {
        this.maxInclusive = null;
      } else if(value instanceof Long) {
        this.maxInclusive = (Long)value;
        maxInclusiveLong  = this.maxInclusive.longValue();
      } else {
      throw new IllegalArgumentException();
      } 
    }
  }
 /**
  * Sets the minumum excluded Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Long</code>.
  */
  public void setMinExclusive(Object value) {
   if(isModifyAllowed()) {
      if(value == null) {
        this.minExclusive = null;
      } else if(value instanceof Long) {
        this.minExclusive = (Long)value;
        minExclusiveLong = this.minExclusive.longValue();
      } else {
      throw new IllegalArgumentException();
      } 
    }
    
  }
 /**
  * Sets the maximum excluded Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Long</code>.
  */
  public void setMaxExclusive(Object value) {
   if(isModifyAllowed()) {
      if(value == null) {
        this.maxExclusive = null;
      } else if(value instanceof Long) {
        this.maxExclusive = (Long)value;
        maxExclusiveLong = this.maxExclusive.longValue();
      } else {
      throw new IllegalArgumentException();
      } 
    }
  }
 /**
  * Sets the total number of decimal digits as an int value.
  * @param totalDigits an <code>int</code>.
  */
  public void setTotalDigits(int totalDigits) {
    // No range check is made; a value of 0 or below disables the digit check.
    if(isModifyAllowed()) {
        this.totalDigits = totalDigits;
    }
  }
/**
  * Gets the number of decimal digits as an int value.
  */
  public int  getTotalDigits() {
    return totalDigits;
  }
 /**
  * Gets the minumum included Value.
  * @result - Long object or null if no minumum included value has been set.
  */
  public Object getMinInclusive() {
    return minInclusive;
  }
 /**
  * Gets the maximum included Value.
  * @result - Long object or null if no maximum included value has been set.
  */
  public Object getMaxInclusive() {
    return maxInclusive;
  }
 /**
  * Gets the minumum excluded Value.
  * @result - Long object or null if no minumum excluded value has been set.
  */
  public Object getMinExclusive() {
    return minExclusive;
  }
 /**
  * Gets the maximum excluded Value.
  * @result - Long object or null if no maximum excluded value has been set.
  */
  public Object getMaxExclusive() {
    return maxExclusive;
  }
 /**
  * Gets the Defaultvalue.
  * @result - Long object or null if no defaultValue has been set.
  */
  public Object getDefaultValue() {
    return defaultValue;
  }
  public String toString() {
    return super.toString() +
      "  SchemaType" +"\n"+
      "    " + "minInclusive         : " + getMinInclusive() +"\n"+
      "    " + "maxInclusive         : " + getMaxInclusive() +"\n"+
      "    " + "minExclusive         : " + getMinExclusive() +"\n"+
      "    " + "maxExclusive         : " + getMaxExclusive() +"\n"+
      StringUtil.enumerationToString(getEnum(),getEnumerationTexts());
  }
    // check value - core routine check validity before store after parse
  private void checkAfterParse(long value) throws ParseException {
     // Post-parse validation is optional. The exception text is the value followed by the ExTexts
     // entry, with error offset 0.
     if(isValidationAfterParse() && !isValid(value) ) {
        throw new ParseException(value + " " + ExTexts.get("002"), 0);
     }	
  }

}
