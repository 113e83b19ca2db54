package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.optiontype.DdTypeDateStyle;
import com.sap.i18n.cpbase.I18nFormatterFactory;
import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A simple data type Date.
 */
public class DdTypeDate extends DdSimpleType implements DdConstants, Serializable {

  // trace and location
  private static final Location loc = Location.getLocation(DdTypeDate.class);

  /**
   * string indicates no internationalization
   */
  public static final String LOCALE_INDEPENDENT = DdTypeDateStyle.localeIndependent.toString();

  /**
   * GMT time zone used by all formatters and parsers.
   */
  public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");

  static {
    loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdTypeTime.java#37 $");
  }

  /**
   * This is a sample date for measuring the display length.
   */
  private static final Date EXAMPLE = Date.valueOf("2008-11-25");

  /*
   * following static maps are used for caching of formatter objects
   */
  static Map<String, Map<Locale, Formatter>> pattern2locale2formatter = new HashMap<String, Map<Locale, Formatter>>();

  static Map<DdTypeDateStyle, Map<Locale, Formatter>> style2locale2formatter = new HashMap<DdTypeDateStyle, Map<Locale, Formatter>>();
  static Map<DdTypeDateStyle, Map<I18nFormatterFactory, Formatter>> style2factory2formatter = new HashMap<DdTypeDateStyle, Map<I18nFormatterFactory, Formatter>>();

  /*
   * per-thread map, initially empty
   */
  public static final ThreadLocal FORMATTER_CONTAINER = new ThreadLocal() {

    protected Object initialValue() {
      return new HashMap();
    }
  };

  /**
   * Formatting option definition for {@link #format(Object, IFormattingOptionDefinition, Object)}. Formats with
   * respect to time zone GMT; it expects that formatting option value is of type DdTypeDateStyle.
   */
  static final IFormattingOptionDefinition FOD_gmtStyle = DdFormattingOptionDefinition.getInstance("gmtStyle",
      "DdTypeDateStyle", DdTypeDateStyle.numeric, DdTypeDate.class);

  /**
   * Formatting option definition for {@link #format(Object, IFormattingOptionDefinition, Object)}. It expects that
   * formatting option value is of type DdTypeDateStyle.
   */
  static final IFormattingOptionDefinition FOD_style = DdFormattingOptionDefinition.getInstance("style",
      "DdTypeDateStyle", DdTypeDateStyle.numeric, DdTypeDate.class);

  /**
   * Formatting option definition for {@link #format(Object, IFormattingOptionDefinition, Object)}. It expects that
   * formatting option value is of type Locale.
   */
  static final IFormattingOptionDefinition FOD_locale = DdFormattingOptionDefinition.getInstance("locale", "Locale",
      null, DdTypeDate.class);

  /**
   * Formatting option definition for {@link #format(Object, IFormattingOptionDefinition, Object)}. It expects that
   * formatting option value is of type TimeZone.
   */
  static final IFormattingOptionDefinition FOD_timezone = DdFormattingOptionDefinition.getInstance("timezone",
      "TimeZone", null, DdTypeDate.class);

  private Formatter formatterXML = Formatter.FORMATTER_XML;

  private java.util.Date minInclusive = null;
  private java.util.Date maxInclusive = null;

  private java.util.Date minExclusive = null;
  private java.util.Date maxExclusive = null;

  private java.util.Date defaultValue = null;

  private XmlMap nextValue = null;

  public DdTypeDate(IDataProvider provider, Locale locale, XmlMap xmlMap) {
    super(provider, locale, xmlMap);

    XmlMap tmap = xmlMap.getXmlMap("SimpleType");
    XmlMap smap = tmap.getXmlMap("SchemaType");
    XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
    XmlMap enumMap = tmap.getXmlMap("EnumerationValues");

    // Enumeration values are optional. SchemaType and ExternalRepresentation must be present,
    // because they are read without a null check.
    if (enumMap != null) {
      setEnum(enumMap.getDateSet("EnumerationValue", "value"));
    }

    minInclusive = smap.getSqlDate("minInclusive");
    maxInclusive = smap.getSqlDate("maxInclusive");

    minExclusive = smap.getSqlDate("minExclusive");
    maxExclusive = smap.getSqlDate("maxExclusive");

    defaultValue = emap.getSqlDate("defaultValue");

  }

  /**
   * Returns a formatter according the format stored in the dictionary entry.
   */
  public synchronized Formatter getFormatter() {
    return getFormatter(getFormat(), getLocale());
  }

  /**
   * Returns a cached formatter for the given style and locale. If a formatter factory is set, the formatter is
   * based on it.
   */
  public synchronized Formatter getFormatter(DdTypeDateStyle style, Locale locale) {
    if (locale == null) {
      locale = Locale.getDefault();
    }
    if (style == null) {
      style = DdTypeDateStyle.numeric;
    }

    // special handling of default
    if (locale.getLanguage().equalsIgnoreCase("xml") || (style == DdTypeDateStyle.localeIndependent)) { //$JL-I18N$
      // The XML formatter is one shared instance and is never placed in a cache.
      return formatterXML;
    }
    I18nFormatterFactory factory = getFormatterFactory();
    Formatter ftr = null;

    // With a factory the cache key is the style and factory only, and the locale argument plays no
    // part.
    synchronized (DdTypeDate.class) {
    if (factory == null) {
      Map<Locale, Formatter> locale2formatter = style2locale2formatter.get(style);
      if (locale2formatter == null) {
        locale2formatter = new HashMap<Locale, DdTypeDate.Formatter>();
        style2locale2formatter.put(style, locale2formatter);
      }

      ftr = locale2formatter.get(locale);
      if (ftr == null) {
        ftr = new Formatter(DateFormat.getDateInstance(getJdkStyle(style), locale), style);
        locale2formatter.put(locale, ftr);
        style2locale2formatter.put(style, locale2formatter);
      }
    } else {
      Map<I18nFormatterFactory, Formatter> factory2formatter = style2factory2formatter.get(style);
      if (factory2formatter == null) {
        factory2formatter = new HashMap<I18nFormatterFactory, DdTypeDate.Formatter>();
        style2factory2formatter.put(style, factory2formatter);
      }

      ftr = factory2formatter.get(factory);
      if (ftr == null) {
        ftr = new Formatter(factory.getDateFormatter(getJdkStyle(style)), style);
        factory2formatter.put(factory, ftr);
        style2factory2formatter.put(style, factory2formatter);
      }
    }
    }
    return ftr;

  }

  public synchronized Formatter getFormatter(String format, Locale locale) {
    // With a factory set, only a null format or a style name goes through the factory. A free
    // pattern falls through to the pattern cache.
    if (getFormatterFactory() != null) {
      if (format == null)
        return getFormatter(DdTypeDateStyle.numeric, locale);
      DdTypeDateStyle style = DdTypeDateStyle.softValueOf(format);
      if (style != null) {
        return getFormatter(style, locale);
      }
    }

    if (locale == null) {
      locale = Locale.getDefault();
    }

    // special handling of default
    if (locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format)) { //$JL-I18N$
      return formatterXML;
    }

    // A null format is a valid HashMap key here, and its formatter uses the numeric style.
    synchronized (DdTypeDate.class) {
    Map<Locale, Formatter> locale2Formatter = pattern2locale2formatter.get(format);
    if (locale2Formatter == null) {
      locale2Formatter = new HashMap<Locale, DdTypeDate.Formatter>();
      pattern2locale2formatter.put(format, locale2Formatter);
    }

    Formatter ftr = locale2Formatter.get(locale);
    if (ftr == null) {
      ftr = new Formatter(format, locale);
      locale2Formatter.put(locale, ftr);
      pattern2locale2formatter.put(format, locale2Formatter);
    }
    return ftr;
    }
  }

  public Class getAttributeClass() {
    return java.sql.Date.class;
  }

  /**
   * An empty string means that no default value is defined.
   */
  public String formatOfDefaultValue() {
    if (defaultValue == null)
      return "";
    return format((Object) defaultValue);
  }

  // ***** formatting methods *****

  /**
   * @see DdSimpleType#format(Object)
   *
   * @param value a Date
   */
  public String format(Object value) {
    return getFormatter().format(value);
  }

  /**
   * See {@link com.sap.dictionary.runtime.IFormatter#format(Object)}.
   */
  public String format(java.util.Date value) {
    return getFormatter().format(value);
  }

  /**
   * See {@link com.sap.dictionary.runtime.IFormatter#format(Object)}.
   */
  public synchronized String format(Date value) {
    return getFormatter().format(value);
  }

  /**
   * Formats the value with the current formatter; the options are ignored.
   */
  public String format(Object value, Map<IFormattingOptionDefinition, Object> options) {
    return getFormatter().format(value);
  }

  /**
   * See {@link com.sap.i18n.cpbase.I18nFormatter}.
   */
  public String format(Object value, IFormattingOptionDefinition optionDefinition, Object optionValue) {
    if (optionDefinition == null) {
      optionDefinition = FOD_style;
    }
    // Option definitions are compared by identity. An unknown definition falls back to the entry's
    // own formatter.
    if (FOD_locale == optionDefinition) {
      return getFormatter(getFormat(), (Locale) optionValue).format(value);
    }
    if (FOD_timezone == optionDefinition) {
      // A null TimeZone value means the default time zone.
      return getFormatter().format(value, (TimeZone) optionValue); //$JL-I18N$
    }
    if (FOD_style == optionDefinition) {
      // A missing or wrong-typed style value is replaced by numeric, without an error.
      if (optionValue == null || (!(optionValue instanceof DdTypeDateStyle))) {
        optionValue = DdTypeDateStyle.numeric;
      }
      return getFormatter((DdTypeDateStyle) optionValue, getLocale()).format(value);
    }
    if (FOD_gmtStyle == optionDefinition) {
      if (optionValue == null || (!(optionValue instanceof DdTypeDateStyle))) {
        optionValue = DdTypeDateStyle.numeric;
      }
      return getFormatter((DdTypeDateStyle) optionValue, getLocale()).format(value, TIME_ZONE_GMT);
    }

    return getFormatter().format(value);
  }

  /**
   * This method formats a datum as an XML representation also called canonical form. For Date the canonical form is
   * yyyy-MM-dd, formatted with respect to the default time zone. For a representation with respect to time zone GMT
   * use {@link #toStringDirect(java.util.Date)}.
   *
   * @param value a Date
   */
  public String toString(Object value) {
    return formatterXML.format(value);
  }

  /**
   * Formats the value with the current formatter with respect to time zone GMT. The result can be parsed with
   * {@link #parseDateDirect(String)}.
   */
  public String formatDirect(java.util.Date value) {
    return getFormatter().format(
                            value,
                            TIME_ZONE_GMT); //$JL-I18N$
  }

  /**
   * Formats the value in canonical form yyyy-MM-dd with respect to time zone GMT. The result can be parsed with
   * {@link #valueOfDirect(String)}.
   */
  public String toStringDirect(java.util.Date value) {
    return formatterXML.format(
                            value,
                            TIME_ZONE_GMT); //$JL-I18N$
  }

  /**
   * See {@link com.sap.dictionary.runtime.IFormatter#parse(String)}.
   */
  public Object parse(String text) throws ParseException {
    return parseDate(text);
  }

  /**
   * See {@link com.sap.dictionary.runtime.IFormatter#parseDate(String)}.
   */
  public Date parseDate(String text) throws ParseException {
    return parseDateCommon(text, null);
  }

  /**
   * Parses the text with the current formatter with respect to time zone GMT.
   *
   * @throws DdParseException parsing fails
   */
  public Date parseDateDirect(String text) throws ParseException {
    return parseDateCommon(
                            text,
                            TIME_ZONE_GMT); //$JL-I18N$
  }

  /**
   * Parses the text with the current formatter with respect to the given time zone; null means the default time
   * zone.
   *
   * @throws DdParseException parsing failed and {@link DdConstants#ERROR_DURING_PARSE_DATE} is set as exception id
   */
  Date parseDateCommon(String text, TimeZone timezone) throws ParseException {

    return getFormatter().parseDate(text, timezone); //$JL-I18N$

  }

  /**
   * See {@link #FOD_style}.
   */
  public Date parse(String text, IFormattingOptionDefinition optionDefinition, Object optionValue) throws ParseException {
    if (optionDefinition == null) {
      optionDefinition = FOD_style;
    }
    if (FOD_locale == optionDefinition) {
      return getFormatter(getFormat(), (Locale) optionValue).parseDate(text);
    }
    if (FOD_timezone == optionDefinition) {
      return getFormatter().parseDate(text, (TimeZone) optionValue);
    }
    if (FOD_style == optionDefinition) {
      if (optionValue == null || (!(optionValue instanceof DdTypeDateStyle))) {
        optionValue = DdTypeDateStyle.numeric;
      }
      return getFormatter((DdTypeDateStyle) optionValue, getLocale()).parseDate(text);
    }
    if (FOD_gmtStyle == optionDefinition) {
      if (optionValue == null || (!(optionValue instanceof DdTypeDateStyle))) {
        optionValue = DdTypeDateStyle.numeric;
      }
      return getFormatter((DdTypeDateStyle) optionValue, getLocale()).parseDate(text, TIME_ZONE_GMT);
    }
    return getFormatter().parseDate(text);
  }

  /**
   * Parses a string in canonical form (see {@link #toString(Object)}) with respect to time zone GMT.
   */
  public Date valueOfDirect(String text) throws ParseException {
    return formatterXML.parseDate(text, TIME_ZONE_GMT);
  }

  /**
   * Parses a parsable string with DdTypeDate.LOCALE_INDEPENDENT as format. See definition of canonical form in {@link #toString(Object)}.
   *
   */
  public Date valueOf(String text) throws ParseException {
    return formatterXML.parseDate(text);
  }

  // ***** format specification methods *****

  public int resolveLength() {

    int lengthType = getMaxExternalLength();

    // The length of the sample date in the current layout is taken. For example, "25.11.2008" has
    // 10 characters, and with a declared length of 8 the result is 10.
    int lengthDynamic = getFormatter().format(EXAMPLE).length();

    if (lengthType > 0) {
      if (lengthDynamic > lengthType)
        return lengthDynamic;
      return lengthType;
    }
    return lengthDynamic;
  }

  /*
   * Checks the value against its type, the bounds and the value services.
   */
  public void checkValid(Object value) throws DdCheckException {

    // Null passes only if the base type allows null. In that case bounds and value services are
    // not consulted.
    if (value == null) {
      if (!super.isValidNull(value))
        throw new DdCheckException(DdConstants.NULL_NOT_VALID, new Object[] {});
      return;
    }
    
    Date date = null;

    if (value instanceof Date) {
      date = (Date) value;

    } else if (value instanceof java.util.Date) {
      java.util.Date dateUtil = (java.util.Date) value;
      // A java.util.Date is checked through its millisecond value, with no truncation to the day.
      date = new Date(dateUtil.getTime());

    } else {
      // For a non-Date value the formatted text in the message is empty.
      throw new DdCheckException(DdConstants.NOT_VALID, new Object[] { format(value), value.getClass().getName() });
    }

    if (minInclusive != null && date.compareTo(minInclusive) < 0)
      throw new DdCheckException(DdConstants.BIGGER_THAN_MIN_INCL, new Object[] { format(minInclusive) });

    if (maxInclusive != null && date.compareTo(maxInclusive) > 0)
      throw new DdCheckException(DdConstants.SMALLER_THAN_MAX_INCL, new Object[] { format(maxInclusive) });

    // Exclusive bounds also reject a value equal to the bound.
    if (minExclusive != null && date.compareTo(minExclusive) <= 0)
      throw new DdCheckException(DdConstants.BIGGER_THAN_MIN_EXCL, new Object[] { format(minExclusive) });

    if (maxExclusive != null && date.compareTo(maxExclusive) >= 0)
      throw new DdCheckException(DdConstants.SMALLER_THAN_MAX_EXCL, new Object[] { format(maxExclusive) });

    if (!matchesPattern(date)) {
      throw new DdCheckException(DdConstants.NO_PATTERN_MATCHING, new Object[] { format(date), getPattern() });
    }
    checkValueServices(value);

  }

  // dates are not checked against a pattern
  private boolean matchesPattern(Date value) {
    return true;
  }

  public void setMinInclusive(Object minInclusive) {

    // The setter is ignored when modification is not allowed. Otherwise only a java.sql.Date is
    // accepted, so null or a plain java.util.Date throws and a bound cannot be cleared this way.
    if (isModifyAllowed()) {
      if (!(minInclusive instanceof Date)) {
        throw new IllegalArgumentException();
      }

      this.minInclusive = (Date) minInclusive;
    }
  }

  public void setMaxInclusive(Object maxInclusive) {

    if (isModifyAllowed()) {
      if (!(maxInclusive instanceof Date)) {
        throw new IllegalArgumentException();
      }

      this.maxInclusive = (Date) maxInclusive;
    }
  }

  public void setMinExclusive(Object minExclusive) {

    if (isModifyAllowed()) {
      if (!(minExclusive instanceof Date)) {
        throw new IllegalArgumentException();
      }

      this.minExclusive = (Date) minExclusive;
    }
  }

  public void setMaxExclusive(Object maxExclusive) {

    if (isModifyAllowed()) {
      if (!(maxExclusive instanceof Date)) {
        throw new IllegalArgumentException();
      }

      this.maxExclusive = (Date) maxExclusive;
    }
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

  public String getInitialFormat() {
    return "yyyy-" + "MM" + "-" + "dd";
  }

  /**
   * See {@link com.sap.dictionary.runtime.IFormatter#getFormatTemplate()}.
   */
  public String getFormatTemplate() {
    return getFormatter().getFormatTemplate();
  }

  // *********** embedded class ******************

  /**
   * Formats and parses dates with instances of java.text.DateFormat. For the styles using names the full JDK
   * pattern is shortened: EEEE may be removed or changed to EEE, and MMMM may be changed to MMM.
   */
  public static final class Formatter implements DdConstants, Serializable {

    /**
     * A null locale falls back to the default, and LOCALE_INDEPENDENT as format selects the
     * yyyy-MM-dd pair.
     */
    public static final Formatter FORMATTER_XML = new Formatter(LOCALE_INDEPENDENT, null);

    /**
     * This is a sample date shown in parse error messages as the expected layout.
     */
    private static final Date EXAMPLE = Date.valueOf("2008-11-25");
    static final java.util.Date TIME_NULL = null;

    private DdTypeDateStyle style = null;

    private DateFormat formatterP = null; // copy of "formatter" before the year is widened, used for parsing
    private DateFormat formatter = null; // uses "yyyy" as year format in the numeric case, used for formatting
    private DateFormat parserDdmmyyyy = null; // digits-only input of length 8, field order of the locale pattern (numeric and SHORT only)
    private DateFormat parserDdmmyy = null; // digits-only input of length 6, field order of the locale pattern (numeric and SHORT only)
    private DateFormat parserXml = newParserXml(); // uses "yyyy-MM-dd" as input mask

    public DateFormat newParserXml() {
      DateFormat pxml = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //$JL-I18N$
      pxml.setLenient(false);
      pxml.setTimeZone(TIME_ZONE_GMT);
      return pxml;
    }

    /**
     * Creates a formatter based on the given JDK formatter and style.
     */
    public static Formatter getInstance(DateFormat basicFormatter, DdTypeDateStyle style) {
      return new Formatter(basicFormatter, style);
    }

    /**
     * The locale must not be null here, because its language is read directly.
     */
    public static Formatter getInstance(DdTypeDateStyle style, Locale locale) {
      if (locale.getLanguage().equalsIgnoreCase("xml") || (style == DdTypeDateStyle.localeIndependent)) { //$JL-I18N$
        return FORMATTER_XML;
      }
      return new Formatter(style, locale);
    }

    public static Formatter getInstance(String format, Locale locale) {
      if (locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format)) { //$JL-I18N$
        return FORMATTER_XML;
      }
      return new Formatter(format, locale);
    }

    /**
     * The given DateFormat is kept and changed in place (pattern, leniency, time zone), so the
     * caller must not keep using it.
     */
    private Formatter(DateFormat basicFormatter, DdTypeDateStyle style) {
      formatter = basicFormatter;
      this.style = style;
      constructorPart();
    }

    private Formatter(DdTypeDateStyle style, Locale locale) {

      this.style = style;

      if (locale == null) {
        locale = Locale.getDefault();
      }

      // special handling of default
      if (locale.getLanguage().equalsIgnoreCase("xml") || style == DdTypeDateStyle.localeIndependent) { //$JL-I18N$
        setXMLFormatter();
        return;
      }

      if (style == null) {
        this.style = style = DdTypeDateStyle.numeric;
      }

      formatter = DateFormat.getDateInstance(getJdkStyle(style), locale);
      constructorPart();

    }

    private Formatter(String format, Locale locale) {

      if (locale == null) {
        locale = Locale.getDefault();
      }

      if (locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format)) { //$JL-I18N$
        setXMLFormatter();
        return;
      }

      if (format == null)
        style = DdTypeDateStyle.numeric;
      else
        style = DdTypeDateStyle.softValueOf(format);

      if (style == null)
        formatter = new SimpleDateFormat(format, locale);
      else
        formatter = DateFormat.getDateInstance(getJdkStyle(style), locale);
      constructorPart();

    }

    /**
     * The order is fixed. First the name patterns are shortened, then the compact templates are
     * taken from the shortened pattern, then the parse copy is cloned, and last the output year is
     * widened.
     */
    private void constructorPart() {

      if (style != null) {
        switch (style) {
          case usingDayLongMonthShort:
            changePatternForStyleFull(formatter, 2, 1);
            break;
          case usingDayOffMonthLong:
            changePatternForStyleFull(formatter, 0, 2);
            break;
          case usingDayOffMonthShort:
            changePatternForStyleFull(formatter, 0, 1);
            break;
          case usingDayShortMonthLong:
            changePatternForStyleFull(formatter, 1, 2);
            break;
          case usingDayShortMonthShort:
            changePatternForStyleFull(formatter, 1, 1);
            break;
          default:
        }
      }

      formatter.setLenient(false);

      formatter.setTimeZone(TIME_ZONE_GMT); //$JL-I18N$

      // Compact parsers exist only for numeric and SHORT. For any other style they stay null, so
      // digits-only input of length 6 or 8 fails inside the try and ends as a DdParseException.
      if (style == DdTypeDateStyle.numeric || style == DdTypeDateStyle.SHORT) {
         char[] c = ((SimpleDateFormat) formatter).toPattern().toCharArray();
         
         char previous = ' ';
         
         String templateDdmmyy = "";
         String templateDdmmyyyy = "";
         
         for (int i = 0; i < c.length; i++) { 

            // The comparison with the previous letter adds each run of letters once and keeps the
            // locale's field order. For example, "d.M.yy" yields "ddMMyy" and "ddMMyyyy", and
            // "M/d/yy" yields "MMddyy" and "MMddyyyy".
            if (c[i]=='d' && c[i]!=previous) {
               templateDdmmyy    = templateDdmmyy    + "dd"; 
               templateDdmmyyyy  = templateDdmmyyyy  + "dd"; 
            }
            else if (c[i]=='M' && c[i]!=previous) {
               templateDdmmyy    = templateDdmmyy    + "MM";
               templateDdmmyyyy  = templateDdmmyyyy  + "MM";
            }

            if (c[i]=='y' && c[i]!=previous) {
               templateDdmmyy    = templateDdmmyy    + "yy";
               templateDdmmyyyy  = templateDdmmyyyy  + "yyyy";
            }

            previous = c[i];
         }
         
         parserDdmmyy = (SimpleDateFormat) formatter.clone();
         ((SimpleDateFormat) parserDdmmyy).applyPattern(templateDdmmyy);
         
         parserDdmmyy.setLenient(false);
         parserDdmmyy.setTimeZone(TIME_ZONE_GMT);
         
         parserDdmmyyyy = (SimpleDateFormat) formatter.clone();
         ((SimpleDateFormat) parserDdmmyyyy).applyPattern(templateDdmmyyyy);
         
         parserDdmmyyyy.setLenient(false);
         parserDdmmyyyy.setTimeZone(TIME_ZONE_GMT);

      }

      // This copy must be taken before the year is widened below. With the locale's "yy", parsing
      // reads "25.11.08" as 2008 and a four-digit year literally. A "yyyy" parser would read "08"
      // as year 8.
      formatterP = (DateFormat) formatter.clone();
      formatterP.setTimeZone(TIME_ZONE_GMT); //$JL-I18N$

      if (style == DdTypeDateStyle.numeric) {
        SimpleDateFormat sF = (SimpleDateFormat) formatter;
        sF.setTimeZone(TIME_ZONE_GMT); //$JL-I18N$

        // widen the year of the output pattern to four digits
        String pattern = sF.toPattern();
        // Only the output pattern gets a four-digit year. For example, "M/d/yy" has "yy" at index
        // 4, so it becomes "M/d/yyyy", and a single "y" becomes "yyyy". Patterns that already hold
        // "yyyy" or no 'y' stay as they are.
        int index = pattern.indexOf("yyyy");
        if (index == -1) {
          index = pattern.indexOf("yy");
          if (index > -1) {
            StringBuffer sBuffer = new StringBuffer(pattern);
            sF.applyPattern(sBuffer.insert(index, "yy").toString());
          } else {
            index = pattern.indexOf("y");
            if (index > -1) {
              StringBuffer sBuffer = new StringBuffer(pattern);
              sF.applyPattern(sBuffer.insert(index, "yyy").toString());
            }
          }
        }
      }
    }

    private void setXMLFormatter() {
      // Parsing uses "yy", so both "08-11-25" and "2008-11-25" are accepted, while output always
      // has four year digits.
      formatterP = new SimpleDateFormat("yy-MM-dd", Locale.US); //$JL-I18N$
      formatterP.setLenient(false);
      formatterP.setTimeZone(TIME_ZONE_GMT);
      formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //$JL-I18N$
      formatter.setLenient(false);
      formatter.setTimeZone(TIME_ZONE_GMT);
    }

    /**
     * Decrements number of pattern letter for date constituent types with these pattern letters related to the day and the month.
     *
     * @param dayPar 0 (EEEE removed from pattern), 1 (EEEE changed to EEE), else (unchanged)
     * @param monPar 1 (MMMM changed to MMM), else (unchanged)
     */
    void changePatternForStyleFull(DateFormat formatter, int dayPar, int monPar) {

      SimpleDateFormat sdf = (SimpleDateFormat) formatter;
      String pattern = sdf.toPattern();

      if (dayPar == 0) {
        if (pattern.contains("EEEE, "))
          pattern = pattern.replace("EEEE, ", "");
        else if (pattern.contains("EEEE "))
          pattern = pattern.replace("EEEE ", "");
        else if (pattern.contains(" EEEE"))
          pattern = pattern.replace(" EEEE", "");
        else if (pattern.contains("EEEE"))
          pattern = pattern.replace("EEEE", "");
      } else if (dayPar == 1) {
        if (pattern.contains("EEEE, "))
          pattern = pattern.replace("EEEE, ", "EEE, ");
        else if (pattern.contains("EEEE "))
          pattern = pattern.replace("EEEE ", "EEE ");
        else if (pattern.contains(" EEEE"))
          pattern = pattern.replace(" EEEE", " EEE");
        else if (pattern.contains("EEEE"))
          pattern = pattern.replace("EEEE", "EEE");
      }

      if (monPar == 1) {
        pattern = pattern.replace("MMMM", "MMM");
      }

      sdf.applyPattern(pattern);
    }

    // ********* methods ***********

    /**
     * Formats the datum value as a human readable date with respect to the default time zone.
     *
     * @return an empty string if value is null or not of type java.util.Date
     */
    public String format(Object value) {
      return format(value, DdDictionaryPool.getDefaultTimeZone());
    }

    public synchronized String format(Object value, TimeZone timeZone) {

      if(loc.beInfo()) {
        loc.infoT("Format date-time {0} with Simple type {1}",new Object[]{value,this});
      }

      if (value == null)
        return "";

      // A non-Date value yields an empty string, not an exception.
      if (value instanceof java.util.Date == false)
        return "";

      if (timeZone == null) {
        timeZone = DdDictionaryPool.getDefaultTimeZone();
      }

      java.util.Date time = (java.util.Date) value;
      // Every DateFormat of this class is set to GMT, so the caller's time zone enters only
      // through this conversion.
      time = DtHelper.fromGlobalToLocalTime(time, timeZone);

      String text = formatter.format(time);

      if (loc.beInfo()) {
         loc.infoT("Format result is {0}",new Object[]{text});
      }
      return text;
    }

    /**
     * Parses the string and returns a java.sql.Date.
     */
    public Object parse(String text) throws ParseException {
      if (loc.beInfo()) {
        loc.infoT("Parse date {0} with Simple type {1}",new Object[]{text,this});
      }
      return parseDate(text);
    }

    /*
     * Parses the text with respect to the default time zone.
     */
    public Date parseDate(String text) throws ParseException {
      return parseDate(text, DdDictionaryPool.getDefaultTimeZone());
    }

    /*
     * Parses the text and converts the result from the given local time zone to global time.
     * Returns null for null or blank text.
     */
    public synchronized Date parseDate(String text, TimeZone timeZone) throws ParseException {

      if (text == null)
        return null;
      // Null or blank text yields null, not a parse error.
      text = text.trim();
      if (text.equals(""))
        return null;

      // per default parse with respect to TC default time zone
      if (timeZone == null)
        timeZone = DdDictionaryPool.getDefaultTimeZone();

      // All parsers run in GMT. The requested time zone is applied only by this conversion, and a
      // null zone has already been replaced by the default.
      java.util.Date udate =
        DtHelper.fromLocalToGlobalTime(parseDateDirect(text), TIME_NULL, timeZone);

      return new Date(udate.getTime());
    }

    /**
     * Parses a date with respect to TIME_ZONE_GMT. Digits-only input of length 8 or 6 is parsed with the
     * compact parsers, other input with the locale parser and, as fallback, in the form yyyy-MM-dd.
     *
     * @throws DdParseException parsing fails or the date is too late
     */
    public synchronized Date parseDateDirect(String text) throws ParseException {

      if (text == null)
        return null;
      text = text.trim();
      if (text.equals(""))
        return null;

      Date value = null;

      try {
        // Digits-only text whose length is neither 8 nor 6 leaves value null and is rejected
        // below.
        if (StringUtil.isNumericValue(text)) {
          if (text.length() == 8) {
            value = new Date(parserDdmmyyyy.parse(text).getTime());
          } 
          else if (text.length() == 6) {
            value = new Date(parserDdmmyy.parse(text).getTime());
          } 

        } else {
          try {

            value = new Date(formatterP.parse(text).getTime());

          } catch (Exception e) {
            value = null;
            // The strict yyyy-MM-dd parser is tried only when the locale parser fails and the text
            // starts with four digits and a dash, as in "2008-11-25".
            if (text.indexOf('-') == 4 && StringUtil.isNumericValue(text.substring(0, 4))) {
              value = new Date(parserXml.parse(text).getTime());
            }

          }
        }
      } catch (Exception e) {
        // Any failure here becomes null, including an exception from a compact parser. The thrown
        // DdParseException then carries the sample date in this formatter's own layout.
        value = null;
      }
      if (value == null) {
    	   throw new DdParseException(DdConstants.ERROR_DURING_PARSE_DATE, new Object[] { format(EXAMPLE) });
      }
      // rejects values from 9999-12-31 23:00 GMT on
      if(value.getTime() >=253402297200000l){
          throw new DdParseException(DdConstants.YEAR_WITH_WRONG_VALUE);
    	  
      }
      if (loc.beInfo()) {
        loc.infoT("Parse result is {0}",new Object[]{value});
      }

      return value;
    }

    /**
     * Returns the setting format as string
     */
    public String getFormatTemplate() {
      SimpleDateFormat sDateFormat = (SimpleDateFormat) formatter;
      return sDateFormat.toPattern();
    }

    // ********* print value *********

    public String toString() {

      return "\nstyle           " + style + "\n" + "for parsing     "
          + ((SimpleDateFormat) formatterP).toPattern() + "\n" + "for format      "
          + ((SimpleDateFormat) formatter).toPattern() + "\n" + "parserDdmmyyyy  "
          + (parserDdmmyyyy == null ? null : ((SimpleDateFormat) parserDdmmyyyy).toPattern()) + "\n" + "parserDdmmyy    "
          + (parserDdmmyy == null ? null : ((SimpleDateFormat) parserDdmmyy).toPattern()) + "\n" + "parserXml       "
          + ((SimpleDateFormat) parserXml).toPattern()
          + "\n";
    }
  }

  // ************** static methods **************

  private static int getJdkStyle(DdTypeDateStyle style) {
    switch (style) {
      case FULL:
        return java.text.DateFormat.FULL;
      case LONG:
        return java.text.DateFormat.LONG;
      case MEDIUM:
        return java.text.DateFormat.MEDIUM;
      case SHORT:
        return java.text.DateFormat.SHORT;
      case usingDayLongMonthShort:
        return java.text.DateFormat.FULL;
      case usingDayOffMonthLong:
        return java.text.DateFormat.FULL;
      case usingDayOffMonthShort:
        return java.text.DateFormat.FULL;
      case usingDayShortMonthLong:
        return java.text.DateFormat.FULL;
      case usingDayShortMonthShort:
        return java.text.DateFormat.FULL;
      case usingNames:
        return java.text.DateFormat.FULL;
      case numeric:
        return java.text.DateFormat.SHORT;
      default:
        return java.text.DateFormat.SHORT;
    }
  }

}
