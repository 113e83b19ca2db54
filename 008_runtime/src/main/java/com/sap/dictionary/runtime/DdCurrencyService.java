package com.sap.dictionary.runtime;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Locale;

/**
 * Internal class : Implements IUnitService for internal use as member
 * in conversion datatypes. It specialized the IUnitService by a common given
 * amount type, so the user of the opertions only has to give the unit in addtion to a value.
   <p>
 */
public class DdCurrencyService 
  implements IUnitService, DdConstants {
  
  /**
   * a Decicaml or Money type specifying the raw format and its
   * range
   */
  ISimpleType amountType = null;
  
  /**
   * decides if the values are normalized, which means that unit and amount have
   * a fixed number ob decimals
   */
  boolean normalized = true;

  /**
   * Resolves the unit type for a unit key and locale on every format and parse call.
   */
  IDataProvider provider = null;

  /**
   * the locale, which is set for build the new datatypes
   */
  Locale locale = null;
  
  /**
   * helper attribute for number of decimals of amount type
   */
  int amountScale = 0;

  /**
   * cloned locale instance to provide simple xml interface 
   */
  volatile IUnitService cloneForXml = null;
  
  /**
   * Language code of the locale given to the XML clone.
   */
  public static final String XML = "xml";

  // ===== constructor
  /**
   * constructs a DdCurrencyService object
   */
  DdCurrencyService(ISimpleType amountType, boolean normalized, IDataProvider provider, Locale locale) {
    this.amountType = amountType;
    this.normalized = normalized;
    this.provider = provider;
    this.locale = locale;
    // Read once here; amountType must not be null.
    this.amountScale = amountType.getFractionDigits();
  }
  
  // ==== ISimpleFormatter support

  /**
   * Formats the specified arguments using the specified type and the 
   * specified unit and returns the result as a string. 
   * 
   * <p>Depending of the unit type the result could be normalized. 
   * That means the result has the number of decimal places of the unit type.
   * For example: $d 12345.23  (2 decimal places - cent)
   * The unit $d has 2 decimals -> nothing changed
   * UPN 12000. (0 decimal places)
   * The unit UPN has 0 decimals -> 12000 
   *
   * @param unitKey key of unit currency 
   * @param value the object to be formatted
   * @return formatted String, which could be normalized
   * @throws DdException if the specified object's type is
   *         invalid.
   * 
   * @short Format object as string 
   */
  public String format(String unitKey, Object value) throws DdException {

    ISimpleType unitType = null;
    
    BigDecimal decimal = null;
    
    // A null value formats as an empty string without looking up the unit.
    if(value == null)
      return "";
    
    // A Double or Float keeps its fraction, taken from its decimal string; other Numbers go
    // through longValue.
    if(value instanceof BigDecimal)
      decimal = (BigDecimal)value;
    else if(value instanceof BigInteger)
      decimal = new BigDecimal((BigInteger)value);
    else if(value instanceof Double || value instanceof Float)
      decimal = new BigDecimal(value.toString());
    else if(value instanceof Number)
      decimal = BigDecimal.valueOf(((Number)value).longValue());
    else 
      throw  new DdException(ExType.FORMAT_ERROR,ExTexts.get("008"));

    // get unittype
    unitType = getUnitType(unitKey,locale);

    // A failed unit lookup reaches the caller as a DdException.
    int unitScale = unitType.getFractionDigits();    
    
    // Rescales from the stored amount decimals to the unit's decimals. With amountScale 2 and
    // unitScale 0, 120.00 becomes 12000. 12.345 becomes 1234.5, which rounds half-even to 1234.
    if(normalized){
      decimal = decimal.movePointRight(amountScale);
      decimal = decimal.movePointLeft(unitScale);
      if(decimal.scale()>unitScale){
        // remove decimals after potential rounding
        decimal = decimal.setScale(unitScale,BigDecimal.ROUND_HALF_EVEN);
      }
      
    }
    
    // format it        
    return unitType.format(decimal);
  }

  // === IParser support
  /**
   * Parses the specified string using the specified unit. 
   * The string will only be parsed until the unit key begins. 
   * Normally this is the currency unit (USD), but the given Object can
   * be any other unit.<br>
   * The parse result could be normalized.
   * That means the result of parsing, has the number of decimal places of the unit type.
   * For example: $d 12345.23  (2 decimal places - cent)
   * The unit $d has 2 decimals -> nothing changed
   * UPN 12000. (0 decimal places)
   * The unit UPN has 0 decimals -> 12000 
   *
   * @param unitKey key of unit currency
   * @param text to be parsed
   * @return the parsed object  
   * @exception ParseException thrown if string contains error information having the unit key
   * 
   * @short parses a string using the given unit.
   */		
  public Object parse(String unitKey, String text) throws ParseException {

    ISimpleType unitType = null;
    
    BigDecimal decimal = null;
    
    // An empty text gives null; a null text throws NullPointerException.
    if(text.equals(""))
      return null;
    
    // get unittype
    try{
      unitType = getUnitType(unitKey,locale);
    }
    catch(DdException ex){
      // An unknown unit key becomes a WRONG_KEY_TYPE parse error, and the original exception is
      // not chained.
      throw new DdParseException(WRONG_KEY_TYPE);
    }

    int unitScale = unitType.getFractionDigits();    
      
    decimal = unitType.parseDecimal(text);

    // clear strange cases
    if(decimal==null){
      return null;
    }
    
    // check that decimal scale is not higher than unit scale
    // return type
    BigDecimal decimalOld = decimal;
    // Extra decimals pass only if they are zeros. For a unit with 2 decimals, 1.230 is accepted as
    // 1.23 because compareTo ignores scale, while 1.235 fails with WRONG_PRECISION.
    if(decimal.scale()>unitScale){
      decimal = decimal.setScale(unitScale,BigDecimal.ROUND_HALF_EVEN);
      if(decimal.compareTo(decimalOld)!=0){
        throw new DdParseException(WRONG_PRECISION,new Object[]{
          unitType.getLocalName(),
          new Integer(unitScale).toString()}
        );
      }
    }
    
    // if normalized -> normalize decimal to internal representation
    if(normalized){
      // Reverses the scaling in format. With unitScale 0 and amountScale 2, a parsed 12000 is
      // stored as 120.00.
      decimal = decimal.movePointRight(unitScale).movePointLeft(amountScale);
    }
    
    try{
      // The range check applies to the stored value after rescaling, and a failed check becomes a
      // parse exception.
      amountType.checkValid(decimal);
      return decimal;
    }
    catch(DdCheckException ex){
      throw DdParseException.createInstance(ex);
    }

  }

  // ==================       helper operations   =======================

  /**
   * The unit type of a unit key; DdQuantityService looks up units of quantity instead.
   */
  ISimpleType getUnitType(String unitKey, Locale locale) throws DdException {
    return provider.getCurrencyUnitType(unitKey, locale);
  }

  /**
   * A service of the same kind for another locale.
   */
  DdCurrencyService newInstance(Locale locale) {
    return new DdCurrencyService(amountType, normalized, provider, locale);
  }
  
  IUnitService getCloneForXml() {
    // The XML variant is built on first use and then reused. It shares amountType, normalized and
    // provider, and differs only in its locale.
    if (cloneForXml == null) {
      synchronized(this) {
        if (cloneForXml == null) {
          cloneForXml = newInstance(new Locale(XML, ""));
        }
      }
    }
    return cloneForXml;
  }
  

  // =============== XFormatter Support ==========================================

  /**
   * Formats given object using the given unit object
   * and returns the result as a string in xml representation. 
   * 
   * <p>Depending of the unit type the result could be normalized. 
   * That means the result has the number of decimal places of the unit type.
   * For example: $d 12345.23  (2 decimal places - cent)
   * The unit $d has 2 decimals -> nothing changed
   * UPN 12000. (0 decimal places)
   * The unit UPN has 0 decimals -> 12000 
   *
   * @param unitKey unit currency key as string; this text representation used
   * @param o the object to be formatted
   * @return formatted String
   * @throws DdException if the specified object's type is
   *         invalid.
   * 
   * @short Format object in XML format as string depending on the specified unit
   */
  public String toString(String unitKey, Object o) throws DdException {
    // Same logic as format, but the unit type is looked up for the xml locale.
    return getCloneForXml().format(unitKey, o);
  }

  /**
   * Parses the specified string using the specified unit. 
   * The string will only be parsed until the unit key begins. 
   * <p>Normally this is the currency unit (USD), 
   * The parse result could be normalized.
   * That means the result of parsing, has the number of decimal places of the unit type.
   * For example: $d 12345.23  (2 decimal places - cent)
   * The unit $d has 2 decimals -> nothing changed
   * UPN 12000. (0 decimal places)
   * The unit UPN has 0 decimals -> 12000 
   *
   * @param unitKey unit currency key as string; this text representation used
   * @param what string to be parsed
   * @return the parsed object  
   * @exception ParseException if the string cannot be parsed
   * 
   * @short Parse string to dec object using the specified unit
   */
  public Object valueOf(String unitKey, String what)
  throws ParseException {
    // Same logic as parse, but the unit type is looked up for the xml locale.
    return getCloneForXml().parse(unitKey,what);
  }

}// end of DdCurrencyService
