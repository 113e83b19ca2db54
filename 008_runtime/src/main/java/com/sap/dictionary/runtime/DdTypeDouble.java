package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Locale;

/**
 * Domain for columns with the data type DOUBLE.
 */
public class DdTypeDouble extends DdTypeNumber implements DdConstants {

  /**
   * The minimum value (inclusive); is <code>null</code> if there is no minimum restriction.
   */
  private Double minInclusive = null;

  /**
   * The maximum value (inclusive); is <code>null</code> if there is no maximum restriction.
   */
  private Double maxInclusive = null;

  /**
   * The minimum value (exclusive); is <code>null</code> if there is no minimum restriction.
   */
  private Double minExclusive = null;

  /**
   * The maximum value (exclusive); is <code>null</code> if there is no maximum restriction.
   */
  private Double maxExclusive = null;

  /**
   * The minimum value (inclusive) as double; is 0 if there is no minimum restriction.
   */
  private double minInclusiveDouble = 0;

  /**
   * The maximum value (inclusive) as double; is 0 if there is no maximum restriction.
   */
  private double maxInclusiveDouble = 0;

  /**
   * The minimum value (exclusive) as double; is 0 if there is no minimum restriction.
   */
  private double minExclusiveDouble = 0;

  /**
   * The maximum value (exclusive) as double; is 0 if there is no maximum restriction.
   */
  private double maxExclusiveDouble = 0;

  /**
   * The default value of a column (optional).
   */
  private Double defaultValue = null;

  /**
   * Formatter for XML outputs: scientific notation with up to 16 significant digits.
   */
  private final static DecimalFormat XML_FORMATTER = new DecimalFormat("0.###############E0");

  /**
   * Double value 0.
   */
  private final static Double ZERO = 0.0;

  /**
   * Constructs a <code>DdTypeDouble</code> object for a specific domain type.
   * @param   provider   provider for domain information
   * @param   locale     current locale
   * @param   xmlMap     map for the XML representation of the DD description
   */
  public DdTypeDouble(IDataProvider provider, Locale locale, XmlMap xmlMap) {

    super (provider, locale, xmlMap);

    XmlMap tmap = xmlMap.getXmlMap("SimpleType");
    XmlMap smap = tmap.getXmlMap("SchemaType");
    XmlMap emap = tmap.getXmlMap("ExternalRepresentation");

    // enumeration Values association
    XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
    if ( enumMap != null ) {
      setEnum(enumMap.getDoubleSet("EnumerationValue", "value"));
    } //if

    minInclusive = smap.getDoubleObject("minInclusive");
    maxInclusive = smap.getDoubleObject("maxInclusive");
    minExclusive = smap.getDoubleObject("minExclusive");
    maxExclusive = smap.getDoubleObject("maxExclusive");
    // The default value comes from ExternalRepresentation, not from SchemaType like the limits.
    defaultValue = emap.getDoubleObject("defaultValue");

    // Each limit is kept twice. The Double decides whether the limit applies, and the double
    // mirror is what is compared. A mirror is read only while its Double is non-null, so its
    // default of 0 never acts as a limit.
    if ( minInclusive != null ) {
      minInclusiveDouble = minInclusive;
    } // if

    if ( maxInclusive != null ) {
      maxInclusiveDouble = maxInclusive;
    } // if

    if ( minExclusive != null ) {
      minExclusiveDouble = minExclusive;
    } // if

    if ( maxExclusive != null ) {
      maxExclusiveDouble = maxExclusive;
    } // if

  } // DdTypeDouble


  /**
   * Returns the <code>Class</code> object which is used for attributes of this type.
   * @return              the class for attributes of this type
   * @see                 #getAssociatedClass()
   */
   public Class getAttributeClass() {
     // The attribute class is the primitive double, which cannot represent null.
     return double.class;
   } // getAttributeClass


  /**
   * Returns the formatter for strings in XML formats.
   * @return              the formatter for strings in XML formats
   */
  public Format getXmlFormatter() {
    // Each caller gets its own copy. The pattern writes scientific notation with one integer digit
    // and up to 15 fractional digits; for example, 1234.5 becomes 1.2345E3.
    return (Format)XML_FORMATTER.clone();
  } // getXmlFormatter


  /**
   * Format the default value.
   * @return              formatted string of the default value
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
   * @param  text   the string to be parsed; leading and trailing whitespace characters will be removed
   * @return        the converted attribute value
   * @exception     ParseException  error during the conversion of the string (string not parseable)
   * @see           #format
   */
  public Object parse(String text) throws ParseException {

    // A null text throws NullPointerException. Surrounding whitespace is removed first, so a blank
    // string counts as empty.
    text = text.trim();

    if ( "".equals(text) ) {
        // An empty field yields ZERO rather than null, unlike DdTypeDecimal. checkClearedField
        // receives that zero before it is returned, and checkAfterParse is not applied.
        checkClearedField(ZERO);
        return ZERO;
    } else {
        return parseDoubleObject(text);
    }

  } // parse


  /**
   * Parses a string and converts it to an object according to the format for this domain
   * type and returns the result as a <code>double</code> value.
   * @param  text   the string to be parsed
   * @return        the <code>double</code> value of the converted attribute value
   * @exception     ParseException  error during the conversion
   * @see           #format
   */
  public double parse(double zero, String text) throws ParseException {

    // Delegates to parseDouble, so a blank text yields 0.0 here too.
    return parseDouble(text);

  } // parse


  /**
   * Parses a numerical string and converts it to a <code>double</code> value.
   * @param  text   the string to be parsed; leading and trailing whitespace characters will be removed
   * @return        the <code>double</code> value
   * @exception     ParseException  error during the conversion of the string
   * @see           #format
   */
  public double parseDouble(String text) throws ParseException {

    text = text.trim();

    if ( "".equals(text) ) {
        checkClearedField(ZERO);
        return ZERO.doubleValue();
    } else {
        // Only non-empty input reaches checkAfterParse, and range and enumeration are then checked
        // only if isValidationAfterParse is set.
        double value = super.parseDouble(text);
        checkAfterParse(value);
        return value;
    }
  } // parseDouble


  /**
   * Parses an XML string and converts it to an object. Uses the internal format of type
   * <code>double</code> in the specific formatter for XML data.
   * @param  text      the string to be parsed
   * @return           the converted attribute value
   * @exception        ParseException  error during the conversion of the string
   * @see              #format
   */
  public Object valueOf(String text) throws ParseException {
    // This XML path does no trimming and no checkAfterParse.
    return formatterXML.parseDoubleObject(text);
  } // valueOf


  /** Verifies whether the object matches this domain type.
   * @param   value       to validate
   * @return  <code>true</code> if applicable to this column type;
   *          otherwise <code>false</code>
   */
  public boolean isValid(Object value) {

    if ( value == null ) {
      return super.isValidNull(value);
    }

    if ( value instanceof Double ) {
      // A non-Double throws IllegalArgumentException here instead of returning false; checkValid
      // reports the same case as a DdCheckException.
      return isValid(((Double) value).doubleValue());
    } else {
      throw new IllegalArgumentException();
    }

  } // isValid


  /** Verifies whether the value matches this domain type.
   * @param   value       to validate
   * @return  <code>true</code> if applicable to this column type;
   *          otherwise <code>false</code>
   */
  public boolean isValid(double value) {

    // NaN compares false against every limit, so it fails any bound that is set but passes when no
    // bounds exist.
    return
    (minInclusive == null || (value >= minInclusiveDouble)) &&
    (maxInclusive == null || (value <= maxInclusiveDouble)) &&
    (minExclusive == null || (value >  minExclusiveDouble)) &&
    (maxExclusive == null || (value <  maxExclusiveDouble)) &&
    matchesPattern(value) &&
    matchesEnumeration(value);

  } // isValid


  /**
   * Verifies whether the value matches this domain type.
   * @param   value       to validate (should be <code>Double</code> value)
   * @exception   DdCheckException
   *              <code>value</code> not of type <code>Double</code>
   * @exception   DdCheckException
   *              length of the textual representation of <code>value</code> exceeds maximum external length
   * @exception   DdCheckException
   *              smaller than domain limit
   * @exception   DdCheckException
   *              larger than domain limit
   * @exception   DdCheckException
   *              value matches none of the permitted enumerated values
   */
  public void checkValid (Object value) throws DdCheckException {

    if ( value == null ) {
      if ( ! super.isValidNull(value) ) {
    	throw new DdCheckException (NULL_NOT_VALID, new Object[0]);
      } // if
      return;
    } // if

    if ( ! (value instanceof Double) ) {
      throw new DdCheckException (NOT_VALID, new Object[]{value.toString(), value.getClass().getName()});
    } // if

    double doubleValue = ( (Double) value).doubleValue();

    // check maximum external length
    int maxExtLength = getMaxExternalLength();

    if ( maxExtLength != 0 ) {
      // The length is taken from Double.toString, not from the locale format. For example, 1234.5
      // gives "1234.5" and 1.0E10 gives "1.0E10", both 6 characters, so a limit of 5 rejects both.
      // A maxExtLength of 0 disables the check.
      if ( new Double(doubleValue).toString().length() > maxExtLength ) {
        throw new DdCheckException (WRONG_MAX_EXT_LENGTH,
                                 new Object[] {value.toString(), new Integer(maxExtLength).toString()} );
      } // if
    } // if

    // check minimum limit
    if ( minInclusive != null && !(doubleValue >= minInclusiveDouble) ) {
      // The test is written as !(x >= limit) so that NaN fails it instead of passing; the three
      // following checks use the same form.
      throw new DdCheckException (BIGGER_THAN_MIN_INCL, new Object[] {minInclusive.toString()});
    } // if

    // check maximum limit
    if ( maxInclusive != null && !(doubleValue <= maxInclusiveDouble) ) {
      throw new DdCheckException (SMALLER_THAN_MAX_INCL, new Object[] {maxInclusive.toString()});
    } // if

    // check minimum limit
    if ( minExclusive != null && !(doubleValue > minExclusiveDouble) ) {
      throw new DdCheckException (BIGGER_THAN_MIN_EXCL, new Object[] {minExclusive.toString()});
    } // if

    // check maximum limit
    if ( maxExclusive != null && !(doubleValue < maxExclusiveDouble) ) {
      throw new DdCheckException (SMALLER_THAN_MAX_EXCL, new Object[] {maxExclusive.toString()});
    } // if

    //  Pattern matching
    if (! matchesPattern(doubleValue) ) {
      throw new DdCheckException(NO_PATTERN_MATCHING, new Object[] {value.toString(), getPattern()});
    } // if

    // enumeration values
    if (! matchesEnumeration(doubleValue) ) {
      // Membership is decided by matchesEnumeration(double), which asks the simple value services.
      throw new DdCheckException (NO_ENUM_MATCHING, new Object[] {value.toString()});
    } // if

  } // checkValid


  /**
   * Pattern matching check.
   * @param value to verify
   * @return false if no pattern matching
   */
  private boolean matchesPattern(double value) {

  // no pattern check implemented; every value matches
  return true;

  } // matchesPattern


  /**
   * Enumeration values matching check.
   * @param value to verify the enum values
   * @return false if no enumeration value matches
   */
  private boolean matchesEnumeration(Object value) {

    // With no enumeration set, any argument, even a non-Double, returns true before the type test.
    if ( getEnum() == null ) {
      return  true;
    }

    if ( value instanceof Double ) {
      return matchesEnumeration( ((Double) value).doubleValue() );
    } else {
      throw new IllegalArgumentException();
    }

  } // matchesEnumeration


  /**
   * Enumeration values matching check.
   * @param value to verify the enum values
   * @return false if no enumeration value matches
   */
  private boolean matchesEnumeration(double value) {
    // The enumeration set read in the constructor is not consulted here. With no service, or a
    // null one, every value matches.
    if (hasSVService()) {
        ISimpleValueServices svService = getSVServices();
        if ( svService != null) {
            return svService.validate(new Double(value));
        }
    }

    return true;

  } // matchesEnumeration


  /**
   * Sets a minimum value (inclusive).
   * @param  value to be used as limit (must be <code>Double</code> value)
   * @see #getMinInclusive
   */
  public void setMinInclusive(Object value) {

    // The call is silently ignored when modification is not allowed.
    if (isModifyAllowed()) {
        if ( value == null ) {
          // Clearing leaves the double mirror at its previous value; it is no longer read because
          // every check tests the Double for null first.
          minInclusive = null;
        } else if ( value instanceof Double ) {
          minInclusive = (Double) value;
          // The mirror must be updated together with the Double, since the checks compare the
          // mirror, not the Double.
          minInclusiveDouble = minInclusive.doubleValue();
        } else {
          throw new IllegalArgumentException();
        } // if
    } // if

  } // setMinInclusive


  /**
   * Sets a maximum value (inclusive).
   * @param  value to be used as limit (must be <code>Double</code> value)
   * @see #getMaxInclusive
   */
  public void setMaxInclusive(Object value) {

    if (isModifyAllowed()) {
        if ( value == null ) {
          maxInclusive = null;
        } else if ( value instanceof Double ) {
          maxInclusive = (Double) value;
          maxInclusiveDouble = maxInclusive.doubleValue();
        } else {
          throw new IllegalArgumentException();
        } // if
    } // if

  } // setMaxInclusive


  /**
   * Sets a minimum value (exclusive).
   * @param  value to be used as limit (must be <code>Double</code> value)
   * @see #getMinExclusive
   */
  public void setMinExclusive(Object value) {

    if (isModifyAllowed()) {
        if ( value == null ) {
          minExclusive = null;
        } else if ( value instanceof Double ) {
          minExclusive = (Double) value;
          minExclusiveDouble = minExclusive.doubleValue();
        } else {
          throw new IllegalArgumentException();
        } // if
    } // if

  } // setMinExclusive


  /**
   * Sets a maximum value (exclusive).
   * @param  value to be used as limit (must be <code>Double</code> value)
   * @see #getMaxExclusive
   */
  public void setMaxExclusive(Object value) {

    if (isModifyAllowed()) {
        if ( value == null ) {
          maxExclusive = null;
        } else if ( value instanceof Double ) {
          maxExclusive = (Double) value;
          maxExclusiveDouble = maxExclusive.doubleValue();
        } else {
          throw new IllegalArgumentException();
        }
    } // if

  } // setMaxExclusive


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
   * Returns a string representation of <code>DdTypeDouble</code>.
   * @return              string representation of <code>DdTypeDouble</code>
   */
  public String toString() {

    return super.toString() + "  SchemaType"                                                            + '\n' +
              "    minInclusive         : "     + getMinInclusive()                                       + '\n' +
              "    maxInclusive         : "     + getMaxInclusive()                                       + '\n' +
              "    minExclusive         : "     + getMinExclusive()                                       + '\n' +
              "    maxExclusive         : "     + getMaxExclusive()                                       + '\n' +
              StringUtil.enumerationToString(getEnum(), getEnumerationTexts());

  } // toString


  /** Checks if the given value "doubleValue" is valid for this domain
   * @param doubleValue the parsed value
   * @throws ParseException is thrown if the value is not valid for the domain
   */
  private void checkAfterParse(double doubleValue) throws ParseException {
  	// The ParseException offset is always 0 because the check concerns the whole value, not a
  	// position in the text.
  	if (isValidationAfterParse() && !isValid(doubleValue)) {
  		throw new ParseException(doubleValue + " " + ExTexts.get("002"), 0);
  	} // if
  }


} // class DdTypeDouble
