package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/******************************************************************************/
/******************************************************************************/
/**
  *  Internal class. Describes a byte value
  *  of a dd component
  *
*/

public class DdTypeByteObject extends DdTypeNumber implements DdConstants, Serializable {

  /**
   * Bounds are held only as Byte objects: null means unset, and comparisons use compareTo on the
   * objects directly.
   */
  private Byte minInclusive = null;
  private Byte maxInclusive = null;
  private Byte minExclusive = null;
  private Byte maxExclusive = null;
  private Byte defaultValue = null;
  /**
   * 0 means no digit limit; checkValid applies the limit only when it is positive.
   */
  private int totalDigits = 0;


/******************************************************************************/
/**
 * Constructs a byte data type using the given data provider, locale and
 * related value representation object.
 *
 * @param provider used to get access to texts from the runtime repository (data dictionary)
 * @param locale used to get the texts in the required language
 * @param xmlMap value representation object which characterizes the type
 */

  public DdTypeByteObject (IDataProvider provider, Locale locale, XmlMap xmlMap) {
    super (provider, locale, xmlMap);

    // SimpleType must contain SchemaType and ExternalRepresentation, because smap and emap are
    // dereferenced without a null check. EnumerationValues is optional.
    XmlMap tmap = xmlMap.getXmlMap("SimpleType");
    XmlMap smap = tmap.getXmlMap("SchemaType");
    XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
    XmlMap enumMap = tmap.getXmlMap ("EnumerationValues");

    if (enumMap != null)
      setEnum(enumMap.getByteSet("EnumerationValue", "value"));

    minInclusive = smap.getByteObject("minInclusive");
    maxInclusive = smap.getByteObject("maxInclusive");
    minExclusive = smap.getByteObject("minExclusive");
    maxExclusive = smap.getByteObject("maxExclusive");
    defaultValue = emap.getByteObject("defaultValue");

    this.totalDigits = smap.getInt("totalDigits");

  }

/******************************************************************************/
/**
 * Returns the class of the java type of the associated dd component.
 *
 * @return the type <b>Byte.class</b>
 */

  public Class getAttributeClass () {
    return Byte.class;
  }

/******************************************************************************/
/**
 * Returns the external byte value of the default
 * associated with the  dd component
 *
 * @return String which represents the  external byte value of the default value
 *         of the  dd component
 */

  public String formatOfDefaultValue() {
    if (defaultValue == null) return "";
    return format(defaultValue);
  }

/******************************************************************************/
/**
 * Parses a given string and returns a byte object, if possible.
 * The string must contain a string representation as documented for the byte data type.
 *
 * @param s string containing the value to be parsed
 * @return byte object that represents the given string
 */

public Object parse (String s) throws ParseException {
       // Only an exactly empty string yields null; blanks are not trimmed and go on to
       // parseByteObject. The empty value is null here, not zero, in line with the nullable Byte
       // attribute class.
       if (s.equals("")) return null;
       return parseByteObject (s);
  }

/******************************************************************************/
/******************************************************************************/
/**
 * Parses a given string value and returns a  byte object, if possible.
 * The string value must contain a string representation as documented for the byte data type.<br>
 * The old value is ignored.
 *
 * @param oldValue old value, ignored
 * @param s string containing the value to be parsed
 * @return byte object that represents the given string value
 */

  public Byte parse (Byte oldValue, String s) throws ParseException {
      // The old value is ignored. Unlike parse(String), an empty string is not mapped to null here
      // but passed on to parseByteObject.
      return parseByteObject (s);
    }

/******************************************************************************/
/******************************************************************************/
/**
 * Parses a given string value and returns a Byte object, if possible.
 * The string value must contains the string representation as documented for the byte data type.
 * @param s string containing the value to be parsed
 * @return  byte that represents the given string value
 */

  public Byte parseByteObject (String s) throws ParseException {
    // Bounds and enumeration are checked only when validation after parse is on. A null result
    // goes through isValid, which then defers to isValidNull.
    Byte b = super.parseByteObject (s);
    // restrictions of schema-definition are checked
    checkAfterParse(b);
    return b;
  }

/******************************************************************************/
/**
 * Parses a given XML string and returns a byte object, if possible.
 * The string value must contains the XML representation of a xsd:decimal
 *
 * @param s string containing the XML value to be parsed
 * @return byte object that represents the given XML string value
 */

  public Object valueOf(String s) throws ParseException {
    // The XML form is parsed through formatterXML with this type passed along, not through the
    // locale-dependent parseByteObject.
    return formatterXML.parseByteObject(s, this);
  }

/******************************************************************************/
/******************************************************************************/
/**
 * Tests if a byte object is valid regarding all restrictions
 * of this data type.
 * If <b>value != null</b>, <b>value</b> must be an object of type <b>Byte</b>.
 * If <b>value == null</b>, <b>null</b> must be an allowed value.
 *
 * @param value byte object to check
 * @return true if the value is valid, else false
 * @see #getAllowedContentTypes
 */

  public boolean isValid (Object value) {
    // Unlike checkValid, a non-Byte argument here throws IllegalArgumentException instead of
    // yielding false.
    if (value == null)
      return super.isValidNull(value);
    else if (value instanceof Byte)
      return isValid((Byte) value);
    else
      throw new java.lang.IllegalArgumentException ();
  }

/**
 * Tests if a byte value is valid regarding all restrictions
 * of this data type.
 *
 * @param bb byte object to check
 * @return true if the byte value is valid, else false
 */

  public boolean isValid (Byte bb) {
    // Null reached through this typed overload is judged by isValidNull as well, so
    // checkAfterParse may pass a null parse result.
    if (bb == null)
      return super.isValidNull(bb);

    // Exclusive bounds are strict: with minExclusive 5 and maxExclusive 8, only 6 and 7 pass. An
    // unset bound never restricts.
    return
      ((minInclusive == null || bb.compareTo(minInclusive) >= 0) &&
       (maxInclusive == null || bb.compareTo(maxInclusive) <= 0) &&
       (minExclusive == null || bb.compareTo(minExclusive) >  0) &&
       (maxExclusive == null || bb.compareTo(maxExclusive) <  0) &&
       matchesPattern (bb) &&
       matchesEnumeration (bb)) ;
  }

/******************************************************************************/
/**
 * Checks if a given object is valid regarding all restrictions
 * of this data type.
 * If <b>value != null</b>, <b>value</b> must be an object of type <b>Byte</b>.
 * If <b>value == null</b>, <b>null</b> must be an allowed value.
 * If the given object is invalid an exception of type DdCheckException
 * will be thrown.
 *
 * @param value byte object to check
 */

  public void checkValid (Object value) throws DdCheckException {
    if (value == null) {
      if (!super.isValidNull(value))
        throw new DdCheckException (NULL_NOT_VALID, new Object[0]);
      else
        return;
    }

    else if (value instanceof Byte) {
      Byte b = (Byte) value;

      // The length ignores a leading minus sign. With totalDigits 2, the values -12 and 12
      // both pass.
      if ( totalDigits > 0 &&  String.valueOf(Math.abs(b.byteValue())).length() > totalDigits)
          throw new DdCheckException ("TooMuchSignificantPositions", new Object[] {String.valueOf(totalDigits)});

      // A result of 0 from getMaxExternalLength means no length limit.
      int maxExtLength = getMaxExternalLength();
      if (maxExtLength != 0 && b.toString().length() > maxExtLength)
        throw new DdCheckException 
          (WRONG_MAX_EXT_LENGTH, 
           new Object[] {value.toString(), new Integer(maxExtLength).toString()});

      // Checks run in this order and the first failing rule decides the message, so a bound
      // violation is reported before an enumeration mismatch.
      if (minInclusive != null && b.compareTo(minInclusive) < 0)
        throw new DdCheckException (BIGGER_THAN_MIN_INCL, new Object [] {minInclusive.toString()});

      if (maxInclusive != null && b.compareTo(maxInclusive) > 0)
        throw new DdCheckException (SMALLER_THAN_MAX_INCL, new Object [] {maxInclusive.toString()});

      if (minExclusive != null && b.compareTo(minExclusive) <= 0)
        throw new DdCheckException (BIGGER_THAN_MIN_EXCL, new Object [] {minExclusive.toString()});

      if (maxExclusive != null && b.compareTo(maxExclusive) >= 0)
        throw new DdCheckException (SMALLER_THAN_MAX_EXCL, new Object [] {maxExclusive.toString()});

      if (!matchesPattern (b))
        throw new DdCheckException (NO_PATTERN_MATCHING, new Object [] {value.toString(), getPattern()});

      if (!matchesEnumeration (b))
        throw new DdCheckException (NO_ENUM_MATCHING, new Object [] {value.toString()});
    }
    else
        throw new DdCheckException (NOT_VALID, new Object [] {value.toString(), value.getClass().getName()});
  }

  private boolean matchesPattern (Byte b) {
    return true;
  }

  private boolean matchesEnumeration (Object value) {
    if (value instanceof Byte)
      return matchesEnumeration ((Byte) value);
    else
      throw new java.lang.IllegalArgumentException ();
  }

  private boolean matchesEnumeration (Byte bb) {
    // Enumeration membership is decided by the simple value services, not by getEnum. With no
    // service, or a null service object, every value matches. The value is passed as its decimal
    // string, for example "-5".
    if (hasSVService()) {
      ISimpleValueServices svServices = getSVServices();
      if (svServices != null) {
        return svServices.validate(bb.toString());
      }
      else {
        return true;
      }
    }
    else
      return true;
  }

/******************************************************************************/
/**
  * Sets the inclusive lower bound of the given simple type
  *
  */
  public void setMinInclusive(Object min) {
    // When modification is not allowed, the call does nothing and a non-Byte argument is not
    // rejected.
    if (isModifyAllowed()) {
      if (min == null)
        minInclusive = null;
      else if (min instanceof Byte)
        minInclusive = (Byte) min;
      else
        throw new java.lang.IllegalArgumentException ();
    }
  }


/**
  * Sets the inclusive upper bound of the given simple type
  *
  */

  public void setMaxInclusive(Object max) {
    if (isModifyAllowed()) {
      if (max == null)
        maxInclusive = null;
      else if (max instanceof Byte)
        maxInclusive = (Byte) max;
      else
        throw new java.lang.IllegalArgumentException ();
    }
  }

/**
  * Sets the exclusive lower bound of the given simple type
  *
  */

  public void setMinExclusive(Object min) {
    if (isModifyAllowed()) {
      if (min == null)
        minExclusive = null;
      else if (min instanceof Byte)
        minExclusive = (Byte) min;
      else
        throw new java.lang.IllegalArgumentException ();
    }
  }

/**
  * Sets the exclusive upper bound of the given simple type
  *
  */
  public void setMaxExclusive(Object max) {
      if (isModifyAllowed()) {
          if (max == null)
              maxExclusive = null;
          else if (max instanceof Byte)
              maxExclusive = (Byte) max;
          else
              throw new java.lang.IllegalArgumentException();
      }
  }

/**
  * Sets the total count of digits of a decimal without a decimal point
  *
  */
  public void setTotalDigits (int totalDigits) {
    // Ignored when modification is not allowed. A value of 0 or below disables the digit check.
    if (isModifyAllowed()) {
      this.totalDigits = totalDigits;
    }
  }


/******************************************************************************/
/**
 * Returns the total count of digits of a decimal without a possible decimal point
 *
 * @return total count of positions; 0 means no fixed count
 */

  public int getTotalDigits() {
    return this.totalDigits;
  }


/******************************************************************************/
/**
 * Returns the inclusive lower bound of the give simple type
 *
 * @return the inclusive lower bound
 */

  public Object getMinInclusive () {
    return minInclusive;
  }

/******************************************************************************/
/**
 * Returns the inclusive upper bound of the give simple type
 *
 * @return the inclusive upper bound
 */


  public Object getMaxInclusive () {
    return maxInclusive;
  }

/******************************************************************************/
/**
 * Returns the exclusive lower bound of the give simple type
 *
 * @return the exclusive lower bound
 */

  public Object getMinExclusive () {
    return minExclusive;
  }

/******************************************************************************/
/**
 * Returns the exclusive upper bound of the give simple type
 *
 * @return the exclusive upper bound
 */

  public Object getMaxExclusive () {
    return maxExclusive;
  }

/******************************************************************************/
/**
 * Returns the default value of the give simple type (schema type)
 *
 * @return the default value of the given simple type
 */

  public Object getDefaultValue () {
    return defaultValue;
  }

/******************************************************************************/
/**
 * Returns the data type as a string
 *
 * @return string which represents the data type
 */

  public String toString () {
    StringBuilder r = new StringBuilder(super.toString());
    r.append ("  SchemaType").append("\n");
    r.append ("    minInclusive         : ").append (getMinInclusive ()).append ("\n");
    r.append ("    maxInclusive         : ").append (getMaxInclusive ()).append ("\n");
    r.append ("    minExclusive         : ").append (getMinExclusive ()).append ("\n");
    r.append ("    maxExclusive         : ").append (getMaxExclusive ()).append ("\n");
    r.append ("    defaultValue         : ").append (defaultValue).append ("\n");
    r.append ("  Enumeration").append("\n");
    r.append (StringUtil.enumerationToString (getEnum(), getEnumerationTexts()));

    return r.toString();
  }

/******************************************************************************/
  private void checkAfterParse(Byte b) throws ParseException {
    // The message is the value followed by a text from ExTexts; the error offset is always 0.
    if (isValidationAfterParse() && !isValid(b))
      throw new ParseException (b + " " + ExTexts.get("002"), 0);
  }

}

/******************************************************************************/
/******************************************************************************/
