package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/**
 * Dictionary type whose business values are Integer objects. Each bound is null while unset, and a
 * null bound is skipped by every check.
 */
public class DdTypeInteger extends DdTypeNumber implements DdConstants, Serializable {

  private Integer minInclusive = null;
  private Integer maxInclusive = null;
  private Integer minExclusive = null;
  private Integer maxExclusive = null;
  private Integer defaultValue = null;
  /**
   * Zero, or any value below one, turns the digit-count check in checkValid off.
   */
  private int totalDigits = 0;


/** create a DataElement */

  public DdTypeInteger(IDataProvider provider, Locale locale, XmlMap xmlMap) {
      super(provider,locale,xmlMap);

  // get elements of xml map 
        XmlMap tmap = xmlMap.getXmlMap("SimpleType");
        // Unlike the enumeration map, the schema and external-representation maps are used without
        // a null check, so the XML must supply both.
        XmlMap smap = tmap.getXmlMap("SchemaType");
        XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
        XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
 // set properties
        if(enumMap != null)  setEnum(enumMap.getIntegerSet("EnumerationValue","value"));
        minInclusive = smap.getIntegerObject("minInclusive");
        maxInclusive = smap.getIntegerObject("maxInclusive");
        minExclusive = smap.getIntegerObject("minExclusive");
        maxExclusive = smap.getIntegerObject("maxExclusive");
        defaultValue = emap.getIntegerObject("defaultValue");
        totalDigits  = smap.getInt("totalDigits");

  }
// abstract methods inherited and to implement
 /**
  * get the classname of the corresponding attribute of ddobject*/
  public Class getAttributeClass(){
    // The boxed class is returned here, whereas DdTypeLong reports the primitive long.class.
    return Integer.class;
  }
 /**
  * get the defaultvalue formatted */ 
  public String formatOfDefaultValue() {
    // A missing default formats as an empty string instead of being passed to format.
    if(defaultValue == null)  {
      return "";
    }
    return format(defaultValue);
  }
  /**
   * parse an input text providing a value of the corresponding data type or <code>null</code>.
   * If the <code>text</code> parameter does not conform to the <code>dataType</code>,
   * a descendent of the <code>ParseException</code> class is thrown.
   * @param text a non <code>null</code> <code>String</code>, to be converted to an output value.
   *        <code>null</code> parameters are not valid and must be checked
   *        before calling this method.
   */
  public Object parse(String text) throws ParseException { 
    // Only the exact empty string maps to null. Text is not trimmed here, so "  " goes to the
    // parser, unlike DdTypeLong, which trims it and returns zero.
    if ("".equals(text)) {
      return null;
    }
    return parseIntegerObject(text);
  }
 /**
   * convert an input text providing a <code>int</code> value of the corresponding data type or <code>null</code>.
   * If value was changed, a ValueChangeEvent was fired with value as new value. 
   * If the <code>text</code> parameter does not conform to the <code>dataType</code>,
   * a ParseException is thrown.
   * @param value current business value
   * @param text a non <code>null</code> <code>String</code>, to be converted to an output value.
   *        <code>null</code> parameters are not valid and must be checked
   *        before calling this method.
   * @return new business value 
   */
  public Integer parse(Integer value, String text) throws ParseException  { 
    // The current value is ignored and the result depends on the text alone. An empty string is
    // not special-cased here and goes straight to the parser.
    return parseIntegerObject(text);
  }
  /** convert an input text providing an integer value of the corresponding data type object.
   @param text a non-<code>null</code> <code>String</code>, corresponding to be converted to an output value
   @return object of type integer (wrapper!)  */ 
  public Integer parseIntegerObject(String text) throws ParseException  { 
      // Parsing comes before validation, so a parse failure propagates before any bound is
      // checked.
      Integer value = super.parseInteger(text);
      checkAfterParse(value);
      return value;
  }

  /** parse text as returned from XML document to business object 
   */
  public Object valueOf(String text) throws ParseException { 
    // The XML path uses formatterXML and does not run checkAfterParse.
    return formatterXML.parseInteger(text,this);
  }
  /**
   * Validation of a Dataobject, which is decoupled from the presentation mode.
   * A <code>null</code> value is checked against the null validity of the type.
   * @param value an object of the data type <code>java.lang.Integer</code>.
   * @return true if <code>value</code> is valid, else <code>false</code>.  */
  public boolean isValid(Object value) {
    // A null value is judged by the base type's null rule. A non-Integer throws
    // IllegalArgumentException instead of returning false.
    if(value == null)  return super.isValidNull(value);
    if(value instanceof Integer) {
      return isValid((Integer) value);
    } 
    throw new IllegalArgumentException();
  }
  /** validation relatively to specialized base type Integer
   * @param value - value to be checked
   * @return true if <code>value</code> is valid, else <code>false</code> */
  public boolean isValid(Integer value) {
    // All set bounds must hold together; for example, minExclusive 0 with maxInclusive 10 accepts
    // 1 to 10.
    if(value == null)  return super.isValidNull(value);
    return
      (minInclusive == null ||  value.compareTo(minInclusive) >= 0) &&
      (maxInclusive == null ||  value.compareTo(maxInclusive) <= 0) &&
      (minExclusive == null ||  value.compareTo(minExclusive) >  0) &&
      (maxExclusive == null ||  value.compareTo(maxExclusive) <  0) &&
      matchesPattern(value) &&
      matchesEnumeration(value);
  } 
  /**
   * Validation of a Dataobject.
   * Validation is looking for every possible reason (message class and number) why the given value is no vaild value w.r.t. to this data type.
   * A <code>null</code> value is checked against the null validity of the type.
   * @param value an object of the data type <code>java.lang.Integer</code>.
   * @exception DdCheckException the <strong>first</strong> error message class and number occured while validation!
    */
  public void checkValid(Object value) throws DdCheckException {
    // Checks run in a fixed order (null, type, digits, external length, bounds, pattern,
    // enumeration), and only the first failure is reported.
    if(value == null)  {
      if(!super.isValidNull(value)){
        throw new DdCheckException(NULL_NOT_VALID, new Object[0]);
      }
      return;
    }
    Integer integerValue = null;
    if(value instanceof Integer) {
      integerValue = (Integer) value;
      // Only digits are counted and a minus sign is not, so -123 passes when totalDigits is 3.
      if(totalDigits > 0 && String.valueOf(Math.abs((long) integerValue.intValue())).length() > totalDigits) throw new  DdCheckException("TooMuchSignificantPositions",
         new Object[]{ String.valueOf(totalDigits) });
      // A maximum external length of 0 means no length limit.
      int maxExtLength =  getMaxExternalLength();
      if(maxExtLength != 0  && integerValue.toString().length() > maxExtLength) throw new DdCheckException(WRONG_MAX_EXT_LENGTH,
         new Object[]{(value).toString(),
                new Integer(maxExtLength).toString()});
      if(minInclusive != null && integerValue.compareTo(minInclusive) < 0) throw new DdCheckException(BIGGER_THAN_MIN_INCL, new Object[]{minInclusive.toString()});
      if(maxInclusive != null && integerValue.compareTo(maxInclusive) > 0) throw new DdCheckException(SMALLER_THAN_MAX_INCL, new Object[]{maxInclusive.toString()});
      if(minExclusive != null && integerValue.compareTo(minExclusive) <= 0) throw new DdCheckException(BIGGER_THAN_MIN_EXCL, new Object[]{minExclusive.toString()});
      if(maxExclusive != null && integerValue.compareTo(maxExclusive) >= 0) throw new DdCheckException(SMALLER_THAN_MAX_EXCL, new Object[]{maxExclusive.toString()});
      if(!matchesPattern(integerValue)) throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{value.toString(),getPattern()});
      if(!matchesEnumeration(integerValue)) throw new DdCheckException(NO_ENUM_MATCHING, new Object[]{value.toString()});
    } else {
      // A wrong type is reported as a DdCheckException here, while isValid throws
      // IllegalArgumentException for it.
      throw new DdCheckException(NOT_VALID, new Object[]{value.toString(), value.getClass().getName()});
    }
 } 
  /**
   * check value w.r.t. pattern; no pattern check is done, every value matches.
   * @param value an object of the data type <code>java.lang.Integer</code>.
   * @return always <code>true</code>. */ 
  private boolean matchesPattern(Integer value) {
    // This always returns true, so NO_PATTERN_MATCHING is never raised for this type.
    return true;
  }
   /**
   * Check value w.r.t. the entried enumeration set.
   * @param value an object of the data type <code>java.lang.Integer</code>.
   * @return true iff <code>value</code> is a valid valuefor this type, otherwise <code>false</code> .
   * @exception IllegalArgumentException iff value isn't an instance of Integer.
   *  */ 
  private boolean matchesEnumeration(Object value) {
    if(getEnum() == null) return true;
    if(value instanceof Integer) {
      return matchesEnumeration((Integer) value);
    }
    throw new IllegalArgumentException();
  }
   /**
   * Check value w.r.t. the entried enumeration set.
   * @param value an object of the data type <code>java.lang.Integer</code>.
   * @return true iff <code>value</code> is a valid valuefor this type, otherwise <code>false</code> .
   */ 
  private boolean matchesEnumeration(Integer value) {
      // The enumeration test is delegated to the simple value services. Without a service, every
      // value passes, whatever getEnum holds.
      if(hasSVService()) {
          ISimpleValueServices svServices = getSVServices();
          if(svServices != null) {
              return svServices.validate(value);
          }
      }
      return true;
  }
 /**
  * Sets the minumum included Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Integer</code>.
  */
  public void setMinInclusive(Object value) {
    // When modification is not allowed, the call is silently ignored, even for a wrong-typed
    // argument. Null clears the bound.
    if(isModifyAllowed()) {
      if(value == null) {
        this.minInclusive = null;
      } else if(value instanceof Integer) {
        this.minInclusive = (Integer)value;
      } else {
      throw new IllegalArgumentException();
      } 
    }
 }
 /**
  * Sets the maximum included Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Integer</code>.
  */
  public void setMaxInclusive(Object value) {
   if(isModifyAllowed()) {      
      if(value == null) {
        this.maxInclusive = null;
      } else if(value instanceof Integer) {
        this.maxInclusive = (Integer)value;
      } else {
      throw new IllegalArgumentException();
      } 
    }
  }
 /**
  * Sets the minumum excluded Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Integer</code>.
  */
  public void setMinExclusive(Object value) {
    if(isModifyAllowed()) {
      if(value == null) {
        this.minExclusive = null;
      } else if(value instanceof Integer) {
        this.minExclusive = (Integer)value;
      } else {
      throw new IllegalArgumentException();
      } 
    }
  }
 /**
  * Sets the maximum excluded Value if valid for this type.
  * @param value an object of the same type as this type.
  * @exception IllegalArgumentException iff <code>value</code> isn't  <code>null</code> or
  * an instance of <code>Integer</code>.
  */
  public void setMaxExclusive(Object value) {
    if(isModifyAllowed()) {
      if(value == null) {
        this.maxExclusive = null;
      } else if(value instanceof Integer) {
        this.maxExclusive = (Integer)value;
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
  * @result - Integer object or null if no minumum included value has been set.
  */
  public Object getMinInclusive() {
    return minInclusive;
  }
 /**
  * Gets the maximum included Value.
  * @result - Integer object or null if no maximum included value has been set.
  */
  public Object getMaxInclusive() {
    return maxInclusive;
  }
 /**
  * Gets the minumum excluded Value.
  * @result - Integer object or null if no minumum excluded value has been set.
  */
  public Object getMinExclusive() {
    return minExclusive;
  }
 /**
  * Gets the maximum excluded Value.
  * @result - Integer object or null if no maximum excluded value has been set.
  */
  public Object getMaxExclusive() {
    return maxExclusive;
  }
 /**
  * Gets the Defaultvalue.
  * @result - Integer object or null if no defaultValue has been set.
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
  private void checkAfterParse(Integer value) throws ParseException {
     // Validation after parse is optional. The exception text is the value followed by the ExTexts
     // entry, with error offset 0.
     if(isValidationAfterParse() && !isValid(value) ) {
        throw new ParseException(value + " " + ExTexts.get("002"), 0);
     }	
  }

  }
