package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/******************************************************************************/
/******************************************************************************/
/**
  *  Internal class. Describes a byte data type
  *  of a dd component
  *
*/

public class DdTypeByte extends DdTypeNumber implements DdConstants, Serializable {

  private Byte minInclusive = null;
  private Byte maxInclusive = null;
  private Byte minExclusive = null;
  private Byte maxExclusive = null;
  private byte minInclusiveByte = 0;
  private byte maxInclusiveByte = 0;
  private byte minExclusiveByte = 0;
  private byte maxExclusiveByte = 0;
  private Byte defaultValue = null;
  /**
   * Shared result for empty input in both parse methods; Byte values are immutable, so one
   * instance serves every caller.
   */
  private static final Byte ZERO = Byte.valueOf((byte)0);
  /**
   * 0 means no digit limit; checkValid applies the limit only when it is positive.
   */
  private int totalDigits = 0;

/******************************************************************************/
/**
 * Constructs a byte data type using the given data provider, locale and value
 * representation object.
 * 
 * @param provider used to get access to texts from the runtime repository (data dictionary)
 * @param locale used to get the texts in the required language
 * @param xmlMap value representation object
 */

  public DdTypeByte (IDataProvider provider, Locale locale, XmlMap xmlMap) {
    // Each bound is held twice: the Byte object tells whether the bound is set (null means unset),
    // and the primitive mirror holds the value used in comparisons. A primitive is read only after
    // its object tested non-null, so a cleared bound's leftover primitive value has no effect.
    super (provider, locale, xmlMap);

    // SimpleType must contain SchemaType and ExternalRepresentation, because smap and emap are
    // dereferenced without a null check. EnumerationValues is optional; when it is absent, no
    // enumeration is set.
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

    // Mirrors are filled only for bounds that are present. Absent bounds keep 0, which isValid and
    // checkValid never read because they test the object first.
    if (minInclusive != null)
      this.minInclusiveByte = minInclusive.byteValue();

    if (maxInclusive != null)
       this.maxInclusiveByte = maxInclusive.byteValue();

    if (minExclusive != null)
      this.minExclusiveByte = minExclusive.byteValue();

    if (maxExclusive != null)
       this.maxExclusiveByte = maxExclusive.byteValue();

    this.totalDigits =  smap.getInt("totalDigits");

  }

/******************************************************************************/
/**
 * Returns the class of the java type of the associated dd components.
 *
 * @return the type <b>byte.class</b>
 */

  public Class getAttributeClass () {
    return byte.class;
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
    // With no default the result is an empty string rather than a formatted zero.
    if (defaultValue == null) return "";
    return format(defaultValue);
  }

/******************************************************************************/
/******************************************************************************/
/**
 * Parses a given string and returns a byte object, if possible.
 * An empty (or blank) string yields zero.
 *
 * @param s string containing the external representation of a byte value
 * @return byte object that represents the given string
 */

  public Object parse (String s) throws ParseException {
    // Trimming first lets blank input such as "   " take the empty branch and yield zero instead
    // of a parse error. checkClearedField is given zero, the value an empty field turns into.
    s = s.trim();
    if ("".equals(s)) {
      checkClearedField(ZERO);
      return ZERO;
    }
    return parseByteObject (s);
  }

/******************************************************************************/
/******************************************************************************/
/**
 * Parses a given string value  and returns a byte, if possible.
 * The string value must contain a string representation as documented for the byte data type.<br>
 * The old value is ignored.
 *
 * @param value old value, ignored
 * @param s string containing the value to be parsed
 * @return byte that represents the given string value
 */

  public byte parse (byte value, String s) throws ParseException {
    // The old value plays no part; the result depends on s alone, including the schema check in
    // parseByte.
    return parseByte(s);
  }


//****************************************************************************

/**
 * Parses a given string value and returns a byte, if possible.
 * The string must contain  character representation a documented for the data type.
 *
 * @param s string containing the external representation of the byte
 * @return the byte value that represents the given string
 */

  public byte parseByte (String s) throws ParseException {
    // Empty handling matches parse(String): blank input becomes zero after checkClearedField and
    // never reaches checkAfterParse.
    s = s.trim();
    if ("".equals(s)) {
      checkClearedField(ZERO);
      return ZERO;
    }
    // Bounds and enumeration are checked only when validation after parse is on. Otherwise any
    // byte the superclass accepts is returned.
    byte b = super.parseByte (s);
    // restrictions of schema-definition are checked
    checkAfterParse(b);
    return b;
  }

/**
 * Parses a given XML  string and returns a byte object, if possible.
 * The string must contain an xsd:decimal representation (XML syntax)
 *
 * @param s string containing a XML representation of a decimal value
 * @return the byte object that represents the given string
 */

  public Object valueOf(String s) throws ParseException {
    // The XML form is parsed through formatterXML with this type passed along, not through the
    // locale-dependent parseByte.
    return formatterXML.parseByteObject(s, this);
  }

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
      return isValid(((Byte) value).byteValue());
    else
      throw new java.lang.IllegalArgumentException ();
  }

/**
 * Tests if a byte value is valid regarding all restrictions
 * of this data type.
 *
 * @param b byte value to check
 * @return true if the byte value is valid, else false
 */

  public boolean isValid (byte b) {
    // Exclusive bounds are strict: with minExclusive 5 and maxExclusive 8, only 6 and 7 pass. An
    // unset bound never restricts.
    return
      ((minInclusive == null || b >= minInclusiveByte) &&
       (maxInclusive == null || b <= maxInclusiveByte) &&
       (minExclusive == null || b >  minExclusiveByte) &&
       (maxExclusive == null || b <  maxExclusiveByte) &&
       matchesPattern (b) &&
       matchesEnumeration (b)) ;
  }

/******************************************************************************/
/******************************************************************************/
/**
 * Checks if a byte object is valid regarding all restrictions
 * of this data type.
 * If <b>value != null</b>, <b>value</b> must be an object of type <b>Byte</b>.
 * If <b>value == null</b>, <b>null</b> must be an allowed value.
 * If the given object is not valid, an exception of type <b>
 * DdCheckException</b> will be thrown.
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
      byte b = ((Byte) value).byteValue();

      // The length ignores a leading minus sign. With totalDigits 2, the values -12 and 12
      // both pass.
      if ( totalDigits > 0 &&  String.valueOf(Math.abs(b)).length() > totalDigits)
          throw new DdCheckException ("TooMuchSignificantPositions", new Object[] {String.valueOf(totalDigits)});

      // A result of 0 from getMaxExternalLength means no length limit.
      int maxExtLength = getMaxExternalLength();
      if (maxExtLength != 0 && new Byte(b).toString().length() > maxExtLength)
        throw new DdCheckException 
          (WRONG_MAX_EXT_LENGTH, 
           new Object[] {value.toString(), new Integer(maxExtLength).toString()});

      // Checks run in this order and the first failing rule decides the message. A value that
      // breaks both a bound and the enumeration therefore reports the bound.
      if (minInclusive != null && b < minInclusiveByte)
        throw new DdCheckException (BIGGER_THAN_MIN_INCL, new Object [] {minInclusive.toString()});

      if (maxInclusive != null && b > maxInclusiveByte)
        throw new DdCheckException (SMALLER_THAN_MAX_INCL, new Object [] {maxInclusive.toString()});

      if (minExclusive != null && b <= minExclusiveByte)
        throw new DdCheckException (BIGGER_THAN_MIN_EXCL, new Object [] {minExclusive.toString()});

      if (maxExclusive != null && b >= maxExclusiveByte)
        throw new DdCheckException (SMALLER_THAN_MAX_EXCL, new Object [] {maxExclusive.toString()});

      if (!matchesPattern (b))
        throw new DdCheckException (NO_PATTERN_MATCHING, new Object [] {value.toString(), getPattern()});

      if (!matchesEnumeration (b))
        throw new DdCheckException (NO_ENUM_MATCHING, new Object [] {value.toString()});

    }
    else
      throw new DdCheckException (NOT_VALID, new Object [] {value.toString(), value.getClass().getName()});
  }

  private boolean matchesPattern (byte b) {
    return true;
  }

  private boolean matchesEnumeration (Object value) {
    if (getEnum() == null)
      return true;
    else if (value instanceof Byte)
      return matchesEnumeration (((Byte) value).byteValue());
    else
      throw new java.lang.IllegalArgumentException ();
  }

  /**
   * Without an enumeration every value matches; otherwise the set given to setEnum must contain
   * the boxed value.
   */
  private boolean matchesEnumeration (byte b) {
    return (getEnum() == null || getEnum().contains (new Byte(b)));
  }

/******************************************************************************/
/**
  * Sets the inclusive lower bound of the given simple type
  *
  */
  public void setMinInclusive(Object min) {
    // When modification is not allowed, the call does nothing and a non-Byte argument is not
    // rejected. Null clears only the object; the primitive keeps its value but is no longer read.
    if (isModifyAllowed()) {
      if (min == null)
        minInclusive = null;
      else if (min instanceof Byte) {
        // Keeps the primitive mirror in step, since isValid and checkValid compare against the
        // mirror, not the object.
        minInclusive = (Byte) min;
        minInclusiveByte = minInclusive.byteValue();
      }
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
      else if (max instanceof Byte) {
        maxInclusive = (Byte) max;
        maxInclusiveByte = maxInclusive.byteValue();
      }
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
      else if (min instanceof Byte){
        minExclusive = (Byte) min;
        minExclusiveByte = minExclusive.byteValue();
      }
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
          else if (max instanceof Byte) {
              maxExclusive = (Byte) max;
              maxExclusiveByte = maxExclusive.byteValue();
          } else
              throw new java.lang.IllegalArgumentException();
      }
  }

/**
  * Sets the total count of digits of a decimal without a decimal point
  *
  */
  public void setTotalDigits (int totalDigits) {
    // Ignored when modification is not allowed. A value of 0 or below disables the digit check in
    // checkValid.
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
 * Returns the inclusive lower bound of the give simple type.
 *
 * @return the inclusive lower bound
 */

  public Object getMinInclusive () {
    return minInclusive;
  }

/******************************************************************************/
/**
 * Returns the inclusive upper bound of the give simple type.
 *
 * @return the inclusive upper bound
 */

  public Object getMaxInclusive () {
    return maxInclusive;
  }

/******************************************************************************/
/**
 * Returns the exclusive lower bound of the give simple type.
 *
 * @return the exclusive lower bound
 */

  public Object getMinExclusive () {
    return minExclusive;
  }

/******************************************************************************/
/**
 * Returns the exclusive upper bound of the give simple type.
 *
 * @return the exclusive upper bound
 */

  public Object getMaxExclusive () {
    return maxExclusive;
  }

/**
 * Returns the default value of the give simple type (schema type).
 *
 * @return the default value of the give simple type
 */

  public Object getDefaultValue () {
    return defaultValue;
  }

/**
 * Returns the Byte data type as a string.
 *
 * @return string which represents the byte data type
 */

  public String toString () {
    StringBuilder r = new StringBuilder(super.toString());
    r.append ("  SchemaType").append("\n");
    r.append ("    minInclusive         : ").append (getMinInclusive ()).append ("\n");
    r.append ("    maxInclusive         : ").append (getMaxInclusive ()).append ("\n");
    r.append ("    minExclusive         : ").append (getMinExclusive ()).append ("\n");
    r.append ("    maxExclusive         : ").append (getMaxExclusive ()).append ("\n");
    r.append (StringUtil.enumerationToString (getEnum(), getEnumerationTexts()));

    return r.toString();
  }

/******************************************************************************/
  private void checkAfterParse(byte b) throws ParseException {
    // The message is the value followed by a text from ExTexts. The error offset is always 0
    // because the whole input is rejected.
    if (isValidationAfterParse() && !isValid(b))
      throw new ParseException (b + " " + ExTexts.get("002"), 0);
  }

}

/******************************************************************************/
/******************************************************************************/
