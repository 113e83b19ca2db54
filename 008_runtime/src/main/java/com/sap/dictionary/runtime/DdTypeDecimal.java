package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

/**
 * Domain for columns with the data type DECIMAL.
 */
public class DdTypeDecimal extends DdTypeNumber implements DdConstants, Serializable {

  /**
   * BigDecimal value 1.
   */
  private final static BigDecimal ONE = new BigDecimal(1.0);

  /**
   * The total number of digits of the decimal value (overall digits).
   */
  private int totalDigits = 0;

  /**
   * The number of fractional digits of the decimal value.
   */
  private int fractionDigits = 0;

  /**
   * The minimum value (inclusive); is <code>null</code> if there is no minimum restriction.
   */
  private BigDecimal minInclusive = null;

  /**
   * The maximum value (inclusive); is <code>null</code> if there is no maximum restriction.
   */
  private BigDecimal maxInclusive = null;

  /**
   * The minimum value (exclusive); is <code>null</code> if there is no minimum restriction.
   */
  private BigDecimal minExclusive = null;

  /**
   * The maximum value (exclusive); is <code>null</code> if there is no maximum restriction.
   */
  private BigDecimal maxExclusive = null;

  /**
   * The default value of a column (optional).
   */
  private BigDecimal defaultValue = null;

  /**
   * Constructs a <code>DdTypeDecimal</code> object for a specific domain type.
   * @param   provider   provider for domain information
   * @param   locale     current locale
   * @param   xmlMap     map for the XML representation of the DD description
   */
  public DdTypeDecimal(IDataProvider provider, Locale locale, XmlMap xmlMap) {

    // tmap, smap and emap are used without a null check, so the map must contain SimpleType with
    // both SchemaType and ExternalRepresentation entries.
    super(provider, locale, xmlMap);

    XmlMap tmap = xmlMap.getXmlMap("SimpleType");
    XmlMap smap = tmap.getXmlMap("SchemaType");
    XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
    // Both digit counts are set before setDecimalExample runs at the end of the constructor;
    // setTotalDigits and setFractionDigits call it again after each change.
    totalDigits      = smap.getInt("totalDigits");
    fractionDigits   = smap.getInt("fractionDigits");

    // enumeration Values association
    XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
    // EnumerationValues is optional; without it no enumeration set is installed here.
    if ( enumMap != null ) {
      setEnum(enumMap.getBigDecimalSet("EnumerationValue", "value"));
    } //if

    minInclusive             = smap.getBigDecimal("minInclusive");
    maxInclusive             = smap.getBigDecimal("maxInclusive");
    minExclusive             = smap.getBigDecimal("minExclusive");
    maxExclusive             = smap.getBigDecimal("maxExclusive");
    // The default value is read from ExternalRepresentation, not from SchemaType like the limits.
    defaultValue             = emap.getBigDecimal("defaultValue");

    // set example values
    setDecimalExample();

  } // DdTypeDecimal


  /**
   * Returns the <code>Class</code> object which is used for attributes of this type.
   * @return              the class for attributes of this type
   * @see                 #getAssociatedClass()
   */
   public Class getAttributeClass() {
     return BigDecimal.class;
   } // getAttributeClass


  /**
   * Format the default value.
   * @return              a formatted string for the default value
   */
  public String formatOfDefaultValue() {

    if ( defaultValue == null ) {
      return "";
    } else {
      return format(defaultValue);
    }
  } // formatOfDefaultValue


  /**
   * Parses a string and converts it to an object according to the format for this domain type.
   * @param  text   the string to be parsed
   * @return        the converted attribute value
   * @exception     ParseException  error during the conversion of the string (string not parseable)
   * @see           #format
   */
  public Object parse(String text) throws ParseException {
    // Only the exact empty string maps to null, and it skips checkAfterParse. Whitespace is not
    // trimmed here, and a null text throws NullPointerException.
    if (text.equals("")) {
      return null;
    } else
      return parseDecimal(text);
  } // parse

  public BigDecimal parse (BigDecimal zero, String text) throws ParseException {
    // Unlike parse(String), an empty text is not mapped to null here; it goes straight to
    // parseDecimal.
    return parseDecimal(text);
  }


  /**
   * Parses a numerical string and converts it to a <code>BigDecimal</code> value.
   * @param  text   the string to be parsed
   * @return        the <code>BigDecimal</code> value
   * @exception     ParseException  error during the conversion of the string
   * @see           #format
   */
  public BigDecimal parseDecimal(String text) throws ParseException {
    // Range and enumeration are checked after parsing only when isValidationAfterParse is set.
    // Otherwise any value the superclass parses is returned, even one outside the limits.
    BigDecimal value = super.parseDecimal(text);
    checkAfterParse(value);
    return value;
  } // parseDecimal


  /**
   * Parses an XML string and converts it to an object. Uses the specific formatter
   * for XML data to read a <code>BigDecimal</code> value.
   * @param  text   the string to be parsed
   * @return        the converted attribute value
   * @exception     ParseException  error during the conversion of the string (string not parseable)
   * @see           #format
   */
  public Object valueOf(String text) throws ParseException {
    // This XML path passes this type to the formatter and does not call checkAfterParse itself.
    return formatterXML.parseDecimal(text, this);
  } // valueOf


  /**
   * Verifies whether the value matches this domain type.
   * @param   value       to validate (should be <code>BigDecimal</code> value)
   * @exception   DdCheckException
   *              <code>value</code> not of type <code>BigDecimal</code>
   * @exception   DdCheckException
   *              maximum number of overall digits of <code>value</code> is exceeded
   * @exception   DdCheckException
   *              maximum number of fractional digits of <code>value</code> is exceeded
   * @exception   DdCheckException
   *              smaller than domain limit
   * @exception   DdCheckException
   *              larger than domain limit
   * @exception   DdCheckException
   *              value matches none of the permitted enumerated values
   */
  public void checkValid (Object value) throws DdCheckException {

    // A null value is accepted only when the superclass allows null. It then skips every digit and
    // limit check.
    if ( value == null ) {
      if ( ! super.isValidNull(value) ) {
    	throw new DdCheckException (NULL_NOT_VALID, new Object[0]);
      } // if
      return;
    } // if

    BigDecimal decimalValue = null;

    if ( value instanceof BigDecimal ) {
      decimalValue = (BigDecimal) value;
    } else {
      // Only BigDecimal is accepted; a Double or Integer with the same numeric value is rejected.
      throw new DdCheckException (NOT_VALID, new Object[] {value.toString(), value.getClass().getName()});
    } // if

    // check number of overall digits
    if( totalDigits > 0 ) {
      // Moving the point left by the number of integer digits leaves a magnitude below 1 exactly
      // when the integer part fits. For example, totalDigits 5 and fractionDigits 2 give 3 integer
      // digits: 999.99 becomes 0.99999 and passes, while -1000 becomes -1.000, whose abs is 1.000,
      // and fails.
      if( decimalValue.movePointLeft(totalDigits - fractionDigits).abs().compareTo(ONE) > -1 ) {
        // Limits, pattern and enumeration are checked first, so a value that also breaks one of
        // those reports that error instead of DECIMAL_VALUE_TO_BIG.
        checkOptionalConstraints(decimalValue);
        throw new DdCheckException (DECIMAL_VALUE_TO_BIG, new Object[] {value.toString(),
                                                                    new Integer(totalDigits - fractionDigits).toString(),
                                                                    new Integer(fractionDigits).toString()});
      } // if
    } // if

    // check number of fractional digits
    if( totalDigits > 0 ) {
      // This check runs only when totalDigits is positive. In that case fractionDigits 0 admits
      // only values without a significant fractional part.
      int scale = decimalValue.scale();
      if( scale > fractionDigits ) {
        BigDecimal decimalOld = decimalValue;
        // Surplus fractional digits are tolerated when they are zeros. With fractionDigits 2,
        // 1.2300 rounds to 1.23 with an equal value and passes, while 1.235 rounds half-even to
        // 1.24 and throws PRECISION_TOO_BIG.
        decimalValue = decimalValue.setScale(fractionDigits, BigDecimal.ROUND_HALF_EVEN);
        // rounding changes the value only if the surplus fractional digits are significant
        if ( decimalValue.compareTo(decimalOld) != 0 ) {
          throw new DdCheckException (PRECISION_TOO_BIG, new Object[] {new Integer(fractionDigits), new Integer(scale)});
        } // if
      } // if
    } // if

    // decimalValue may now carry the reduced scale, but it compares equal to the input, so the
    // bound checks see the same number.
    checkOptionalConstraints(decimalValue);

  } // checkValid


  /**
   * Additional domain constraints verifications.
   * @param decimalValue to verify
   * @exception   DdCheckException
   *              smaller than domain limit
   * @exception   DdCheckException
   *              larger than domain limit
   * @exception   DdCheckException
   *              value matches none of the permitted enumerated values
   */
  private void checkOptionalConstraints(BigDecimal decimalValue) throws DdCheckException {

    // check minimum limit
    if ( minInclusive != null && decimalValue.compareTo(minInclusive) < 0 ) {
      // Each bound is tested only when non-null, and the four are independent. A value must
      // satisfy every bound that is set, and the first failing bound is reported.
      throw new DdCheckException (BIGGER_THAN_MIN_INCL, new Object[] {minInclusive.toString()});
    } // if

    // check maximum limit
    if ( maxInclusive != null && decimalValue.compareTo(maxInclusive) > 0 ) {
      throw new DdCheckException (SMALLER_THAN_MAX_INCL, new Object[] {maxInclusive.toString()});
    } // if

    // check minimum limit
    if ( minExclusive != null && decimalValue.compareTo(minExclusive) <= 0 ) {
      // compareTo ignores scale, so 5.00 is rejected against an exclusive minimum of 5 just as 5
      // is.
      throw new DdCheckException (BIGGER_THAN_MIN_EXCL, new Object[] {minExclusive.toString()});
    } // if

    // check maximum limit
    if ( maxExclusive != null && decimalValue.compareTo(maxExclusive) >= 0 ) {
      throw new DdCheckException (SMALLER_THAN_MAX_EXCL, new Object[] {maxExclusive.toString()});
    } // if

    //  Pattern matching
    if (! matchesPattern(decimalValue) ) {
      throw new DdCheckException(NO_PATTERN_MATCHING, new Object[] {decimalValue.toString(), getPattern()});
    } // if

    // enumeration values
    checkValueServices(decimalValue);
	} // checkOptionalConstraints


  /**
   * Pattern matching check.
   * @param decimalValue to verify
   * @return false if no pattern matching
   */
 private boolean matchesPattern(BigDecimal decimalValue) {

	 // no pattern check implemented; every value matches
	 return true;

 } // matchesPattern


  /**
   * Sets a minimum value (inclusive).
   * @param value to be used as limit (must be <code>BigDecimal</code> value)
   * @see #getMinInclusive
   */
  public void setMinInclusive(Object value) {
    // When modification is not allowed the call is silently ignored: no exception is thrown and
    // the old limit stays.
    if (isModifyAllowed()) {
        if ( value == null ) {
          minInclusive = null;
        } else if ( value instanceof BigDecimal ) {
          minInclusive = (BigDecimal) value;
        } else {
          // Any other type, including Double, is rejected even when its numeric value would fit.
          throw new IllegalArgumentException();
        } // if
      } // if
  } // setMinInclusive


  /**
   * Sets a maximum value (inclusive).
   * @param value to be used as limit (must be <code>BigDecimal</code> value)
   * @see #getMaxInclusive
   */
  public void setMaxInclusive(Object value) {
    if (isModifyAllowed()) {
      if ( value == null ) {
        maxInclusive = null;
      } else if ( value instanceof BigDecimal ) {
        maxInclusive = (BigDecimal) value;
      } else {
        throw new IllegalArgumentException();
      } // if
    } // if
  } // setMaxInclusive


  /**
   * Sets a minimum value (exclusive).
   * @param value to be used as limit (must be <code>BigDecimal</code> value)
   * @see #getMinExclusive
   */
  public void setMinExclusive(Object value) {
    if (isModifyAllowed()) {
      if ( value == null ) {
        minExclusive = null;
      } else if ( value instanceof BigDecimal ) {
        minExclusive = (BigDecimal) value;
      } else {
        throw new IllegalArgumentException();
      } // if
    } // if
  } // setMinExclusive


  /**
   * Sets a maximum value (exclusive).
   * @param value to be used as limit (must be <code>BigDecimal</code> value)
   * @see #getMaxExclusive
   */
  public void setMaxExclusive(Object value) {
    if (isModifyAllowed()) {
      if ( value == null ) {
        maxExclusive = null;
      } else if ( value instanceof BigDecimal ) {
        maxExclusive = (BigDecimal) value;
      } else {
        throw new IllegalArgumentException();
      } // if
    } // if
  } // setMaxExclusive


  /**
   * Sets the number of overall digits for the domain.
   * @param totalDigits overall digits number
   * Allows to modify the domain of this column.
   */
  public void setTotalDigits(int totalDigits ) {

    if (isModifyAllowed()) {
      // Only the example values are recomputed; limits already set are not revised against the new
      // digit count.
      this.totalDigits = totalDigits;
      setDecimalExample();
    } // if

  } // setTotalDigits


  /**
   * Sets the number of fractional digits for the domain.
   * @param fractionDigits fractional digits number
   * Allows to modify the domain of this column.
   */
  public void setFractionDigits(int fractionDigits ) {

    if (isModifyAllowed()) {
      this.fractionDigits = fractionDigits;
      setDecimalExample();
    } // if

  } // setFractionDigits


  /**
   * Returns the number of overall digits.
   * @return              number of overall digits; "0" means no restriction
   * @see                 #setTotalDigits
   */
  public int getTotalDigits() {
    return totalDigits;
  } // getTotalDigits


  /**
   * Returns the number of fractional digits.
   * @return              number of fractional digits; "0" means no restriction
   * @see                 #setFractionDigits
   */
  public int getFractionDigits() {
    return fractionDigits;
  } // getFractionDigits


  /**
   * Returns the minimum value (inclusive).
   * @return              the minimum value (inclusive); <code>null</code> means there is no minimum value
   * @see                 #setMinInclusive
   */
  public Object getMinInclusive() {
    return minInclusive;
  } // getMinInclusive


  /**
   * Returns the maximum value (inclusive).
   * @return              the maximum value (inclusive); <code>null</code> means there is no maximum value
   * @see                 #setMaxInclusive
   */
  public Object getMaxInclusive() {
    return maxInclusive;
  } // getMaxInclusive


  /**
   * Returns the minimum value (exclusive).
   * @return              the minimum value (exclusive); <code>null</code> means there is no minimum value
   * @see                 #setMinExclusive
   */
  public Object getMinExclusive() {
    return minExclusive;
  } // getMinExclusive


  /**
   * Returns the maximum value (exclusive).
   * @return              the maximum value (exclusive); <code>null</code> means there is no maximum value
   * @see                 #setMaxExclusive
   */
  public Object getMaxExclusive() {
    return maxExclusive;
  } // getMaxExclusive


  /**
   * Returns the default value of a column (optional).
   * @return              the default value of a column
   * @see                 #formatOfDefaultValue
   */
  public Object getDefaultValue() {
    return defaultValue;
  } // getDefaultValue


  /**
   * Returns a string representation of <code>DdTypeDecimal</code>.
   * @return              string representation of <code>DdTypeDecimal</code>
   */
  public String toString() {

    // Limits that are not set print as the text "null" through string concatenation.
    return super.toString() + "  SchemaType"                                                                   + '\n' +
              "    totalDigits          : "                   + totalDigits                                    + '\n' +
              "    fractionDigits       : "                   + fractionDigits                                 + '\n' +
              "    minInclusive         : "                   + getMinInclusive()                              + '\n' +
              "    maxInclusive         : "                   + getMaxInclusive()                              + '\n' +
              "    minExclusive         : "                   + getMinExclusive()                              + '\n' +
              "    maxExclusive         : "                   + getMaxExclusive()                              + '\n' +
              "    defaultValue         : "                   + defaultValue                                   + '\n' +
              "  Enumeration"                                                                                    + '\n' +
              StringUtil.enumerationToString(getEnum(), getEnumerationTexts());

  } // toString


    /** Checks if the given value "decimalValue" is valid for this domain
     * @param decimalValue the parsed value
     * @throws ParseException is thrown if the value is not valid for the domain
     */
    private void checkAfterParse(BigDecimal decimalValue) throws ParseException {
    	// The ParseException offset is always 0 because the check concerns the whole value, not a
    	// position in the text.
    	if (isValidationAfterParse() && !isValid(decimalValue)) {
    		throw new ParseException(decimalValue + " " + ExTexts.get("002"), 0);
    	} // if
    }


} // class DdTypeDecimal
