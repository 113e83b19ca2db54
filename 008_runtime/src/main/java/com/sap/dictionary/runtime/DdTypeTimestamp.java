package com.sap.dictionary.runtime;

import com.sap.i18n.cpbase.I18nFormatterFactory;
import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p>
 * This <code>DdTypeTimestamp</code> represents the dictionary type <b>Timestamp</b>.
 * Values are represented by <code>java.sql.Timestamp</code>; they are formatted and parsed
 * with a <code>Formatter</code> that works in GMT and shifts values to and from a time zone.
 * </p>
 */
public class DdTypeTimestamp extends DdSimpleType implements DdConstants, Serializable {
    private static final Location loc = Location
                    .getLocation(DdTypeTimestamp.class);

    /**
     * Format is created locale independent. In this state, the formatter is capable of executing the formatting as well as the parsing operation in the hard 
     * coded format <code>yyyy-MM-dd'T'H:mm:ss.SSS</code>.
     * The value in LOCALE_INDEPENDENT is implied, if it has been explicitly set by the user or the locale is set to the XML format.
     */
    public static final String LOCALE_INDEPENDENT = "localeIndependent";

    private static final Formatter formatterXML = Formatter.FORMATTER_XML;

    /**
     * <code>timestamp</code> data is handled internal using GMT time zone
     */
    public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");

    // supporting several ways to roll out formatters
    static Map<String, Map<Locale, Formatter>> pattern2locale2formatter;
    static Map<String, Map<I18nFormatterFactory, Formatter>> pattern2factory2formatter;

    private Timestamp minInclusive = null;

    private Timestamp maxInclusive = null;

    private Timestamp minExclusive = null;

    private Timestamp maxExclusive = null;

    private Timestamp defaultValue = null;

    private XmlMap nextValue = null;

    // formatter caches shared by all instances
    static {
        loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdTypeTimestamp.java#25 $");
        pattern2locale2formatter = new HashMap<String, Map<Locale, Formatter>>();
        pattern2factory2formatter = new HashMap<String, Map<I18nFormatterFactory, Formatter>>();
    }

    public DdTypeTimestamp(IDataProvider provider, Locale locale, XmlMap xmlMap) {
        
        super(provider, locale, xmlMap);
        
        XmlMap tmap = xmlMap.getXmlMap("SimpleType");
        XmlMap smap = tmap.getXmlMap("SchemaType");
        XmlMap emap = tmap.getXmlMap("ExternalRepresentation");

        XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
        if (enumMap != null) setEnum(enumMap.getTimestampSet("EnumerationValue", "value"));

        this.minInclusive = smap.getTimestamp("minInclusive");
        this.maxInclusive = smap.getTimestamp("maxInclusive");
        this.minExclusive = smap.getTimestamp("minExclusive");
        this.maxExclusive = smap.getTimestamp("maxExclusive");

        this.defaultValue = emap.getTimestamp("defaultValue");
        
    }

    /**
     * <p>
     * Returns a formatter for this <code>DdTypeTimestamp</code> , using the format and locale coded in the dictionary type.
     * </p>
     * 
     * @see DateFormat
     * 
     * @return a corresponding <code>Formatter</code>
     */
    public synchronized Formatter getFormatter() {
        return getFormatter(getFormat(), getLocale());
    }

    /**
     * <p> Returns a formatter for a given format and locale instead of the format coded in
     * the dictionary. Formatters are cached per format and locale, or per format and
     * formatter factory if one is set. </p>
     * 
     * @see DateFormat
     * @return a corresponding <code>Formatter</code>
     */
    public synchronized Formatter getFormatter(String format, Locale locale) {
        // A null locale would be a poor cache key, so the default locale is used instead.
        if (locale == null) locale = Locale.getDefault(); // ensure locale usable as map key
        // The language "xml" or the format LOCALE_INDEPENDENT always yields the shared XML
        // formatter and no cache entry.
        if (!locale.getLanguage().equalsIgnoreCase("xml") && !LOCALE_INDEPENDENT.equals(format)) {
            I18nFormatterFactory factory = getFormatterFactory();
            Formatter ftr = null;
            // the caches are static, so access is guarded by the class lock
            synchronized (DdTypeTimestamp.class) {
            // Without a factory the cache key is the locale; with a factory the key is the
            // factory, whatever the locale.
            if (factory == null) {
                Map<Locale, Formatter> locale2formatter = pattern2locale2formatter
                                .get(format);
                if (locale2formatter == null) {
                    locale2formatter = new HashMap<Locale, Formatter>();
                    pattern2locale2formatter.put(format, locale2formatter);
                }
                ftr = locale2formatter.get(locale);
                if (ftr == null) {
                    ftr = new Formatter(format, locale);
                    locale2formatter.put(locale, ftr);
                    pattern2locale2formatter.put(format, locale2formatter);
                }
            } else {
                Map<I18nFormatterFactory, Formatter> factory2formatter = pattern2factory2formatter
                                .get(format);
                if (factory2formatter == null) {
                    factory2formatter = new HashMap<I18nFormatterFactory, Formatter>();
                    pattern2factory2formatter.put(format, factory2formatter);
                }
                ftr = factory2formatter.get(factory);
                if (ftr == null) {
                    ftr = new Formatter(format, locale);
                    factory2formatter.put(factory, ftr);
                    pattern2factory2formatter.put(format, factory2formatter);
                }
            }
            }
            return ftr;
        }
        return formatterXML;
    }

    /**
     * <p>
     * Returns the corresponding <code>Class</code> of the underlying Java type, which represents the attributes of
     * the type, in this case <code>Timestamp.class</code>.
     * </p>
     */
    public Class getAttributeClass() {
        return java.sql.Timestamp.class;
    }

    /**
     * Returns a formatted string of the default value of this type; an empty string if no
     * default value is stored.
     * 
     * @return String of formatted default value
     */
    public String formatOfDefaultValue() {
        // A missing default value gives an empty string, not the text "null".
        if (this.defaultValue == null) {
            return "";
        } else {
            return format(this.defaultValue);
        }
    }

    /**
     * <p>
     * Formats the <code>java.sql.Timestamp</code> representation with this <code>DdTypeTimestamp</code> to a string.<br>
     * This <code>format</code> method is equivalent with the call of <code>getFormatter().format()</code>.
     * </p>
     * 
     * @param value the value to format
     * @return the String representation
     */
    public synchronized String format(Object value) {
        // Logging is guarded so the argument array is only built when info tracing is on.
        if (loc.beInfo()) 
            loc.infoT("Format date-time {0} with Simple type {1}", new Object[] {value, this});
        String text = getFormatter().format(value);
        if (loc.beInfo()) 
            loc.infoT("Format result is {0}", new Object[] {text});
        return text;
    }

    /**
     * <p>
     * equivalent to calling <code>Formatter.format()</code>.
     * </p>
     */
    synchronized public String format(Timestamp value) {
        // For a null value this overload returns "" without calling the formatter.
        if (value == null) {
            return "";
        }
        return getFormatter().format(value);
    }

    /**
     * Formats the value with the formatter of this type; an empty string for null.
     */
    synchronized public String formatDirect(Timestamp value) {
        if (value == null) {
            return "";
        }
        return getFormatter().format(value);
    }

    /**
     * Formats the <code>java.sql.Timestamp</code> representation for XML-serialization using the  XML formatter.<br>
     * This <code>toString</code> method is equivalent with the call of <code>Formatter.FORMATTER_XML.format(value)</code>.
     * 
     * @param value the value to format
     * @return the String representation
     */
    public String toString(Object value) {
        // Always uses the XML pattern, whatever the type's format or locale; the value is still
        // shifted to the pool's default time zone.
        return formatterXML.format(value);
    }

    /**
     * Parses and validates a text according to the format coded in the dictionary type. If the
     * format coded in the dictionary is {@link #LOCALE_INDEPENDENT}, the XML format is used.
     * 
     * @param text the text to parse
     * @return the value according to the text
     * @exception ParseException, if the text cannot be parsed
     */
    public Object parse(String text) throws ParseException {
        if (loc.beInfo()) loc.infoT("Parse timestamp {0} with Simple type {1}", new Object[] {text, this});
        return parseTimestamp(text);
    }

    /**
     * Parses and validates a text according to the format coded in the dictionary type. The
     * parameter <code>value</code> is not used; this method is an alias to
     * <code>parseTimestamp</code>.
     * 
     * @param value an optional object of type Timestamp
     * @param text the text to parse
     * @return the <code>Timestamp</code> representation for the parsed text
     * @exception ParseException, if the text cannot be parsed
     */
    public Timestamp parse(Timestamp value, String text) throws ParseException {
        // The value argument is ignored; only the text decides the result.
        return parseTimestamp(text);
    }

    /**
     * <p>
     * Parses and validates a <code>timestamp</code> according to the format coded in the dictionary.
     * </p>
     * 
     * @param text the text to parse
     * @return the <code>Timestamp</code> representation
     * @exception ParseException, if the text cannot be parsed
     */
    public Timestamp parseTimestamp(String text) throws ParseException {
        Timestamp value = getFormatter().parseTimestamp(text);
        checkAfterParse(value);
        return value;
    }

    /**
     * <p>
     * Parses and validates a <code>timestamp</code> with the formatter of this type
     * without adjusting the time zone.
     * </p>
     * 
     * @param text the text to parse
     * @return the <code>Timestamp</code> representation
     * @exception ParseException, if the text cannot be parsed
     */
    synchronized public Timestamp parseTimestampDirect(String text)
                    throws ParseException {
        return getFormatter().parseTimestampDirect(text);
    }

    /**
     * <p>
     * Parses a valid XML timestamp in GMT to a Java Timestamp type.
     * </p>
     * 
     * @param text the text to parse
     * @return the <code>Timestamp</code> representation
     * @exception ParseException, if the text cannot be parsed
     */
    public Timestamp valueOfDirect(String text) throws ParseException {
        // The text is read as GMT rather than in the pool's default time zone.
        return formatterXML.parseTimestamp(text, DdTypeTimestamp.TIME_ZONE_GMT);
    }

    /**
     * <p>
     * Parses a valid XML timestamp directly to a Java Timestamp type.
     * </p>
     * 
     * @param text the text to parse
     * @return the <code>Timestamp</code> representation
     * @exception ParseException, if the text cannot be parsed
     */
    public Timestamp valueOf(String text) throws ParseException {
        // The text is read in the pool's default time zone.
        return formatterXML.parseTimestamp(text);
    }

    /* 
     * Uses the maximal length of the external representation of the dictionary type if the
     * defined external length is greater than the length of a timestamp.
     * 
     * @see com.sap.dictionary.runtime.DdSimpleType#resolveLength()
     */
    public int resolveLength() {
        int lengthType = getMaxExternalLength();
        // 23 is the length of the XML form, as in the example; a defined length of 19 still gives
        // 23 and a length of 30 gives 30.
        int lengthDynamic = 23; // 0000-01-01T00:00:00.000
        // A length of zero or below means no external length is defined, so 23 is used.
        if (lengthType > 0) {
            if (lengthDynamic > lengthType) return lengthDynamic;
            else return lengthType;
        } else return lengthDynamic;
    }

    /**
     * <p>
     * Validates a date-time object against the restrictions of this type (min/max values)
     * and the value services, if set.
     * 
     * @param value the value to check
     * @exception DdCheckException if the value is not compatible with this type
     */
    public void checkValid(Object value) throws DdCheckException {
        // A null value is only accepted if the base type allows null; checking stops there.
        if (value == null) {
            if (!super.isValidNull(value)) {
                throw new DdCheckException(NULL_NOT_VALID, new Object[] {});
            }
            return;
        } else if (!(value instanceof Timestamp)) { 
            throw new DdCheckException(NOT_VALID, new Object[] {value.toString(),
                            value.getClass().getName()});
        }
        Timestamp timestamp = (Timestamp) value;
        // check min and max
        if (minInclusive != null && timestamp.compareTo(minInclusive) < 0) throw new DdCheckException(
                        BIGGER_THAN_MIN_INCL, new Object[] {minInclusive.toString()});
        if (maxInclusive != null && timestamp.compareTo(maxInclusive) > 0) throw new DdCheckException(
                        SMALLER_THAN_MAX_INCL, new Object[] {maxInclusive.toString()});
        // Exclusive bounds also reject a value equal to the bound; inclusive bounds accept it.
        if (minExclusive != null && timestamp.compareTo(minExclusive) <= 0) throw new DdCheckException(
                        BIGGER_THAN_MIN_EXCL, new Object[] {minExclusive.toString()});
        if (maxExclusive != null && timestamp.compareTo(maxExclusive) >= 0) throw new DdCheckException(
                        SMALLER_THAN_MAX_EXCL, new Object[] {maxExclusive.toString()});
        if (!matchesPattern(timestamp)) throw new DdCheckException(NO_PATTERN_MATCHING,
                        new Object[] {timestamp.toString(), getPattern()});
        // The value services check runs last, after all range checks have passed.
        checkValueServices(value);
    }

    private boolean matchesPattern(Timestamp value) {
        return true;
    }

    /*
     * The set methods only take effect while modification is allowed.
     */
    public void setMinInclusive(Object minInclusive) {
    	// Outside a modification window the call is silently ignored; inside it, null fails the
    	// instanceof test and throws IllegalArgumentException, so a bound cannot be cleared this
    	// way.
    	if( isModifyAllowed() ) {
	        if (!(minInclusive instanceof Timestamp)) {
	            throw new IllegalArgumentException();
	        }
	        this.minInclusive = (Timestamp) minInclusive;
    	}
    }

    public void setMaxInclusive(Object maxInclusive) {
    	if( isModifyAllowed() ) {
	        if (!(maxInclusive instanceof Timestamp)) {
	            throw new IllegalArgumentException();
	        }
	        this.maxInclusive = (Timestamp) maxInclusive;
    	}
    }

    public void setMinExclusive(Object minExclusive) {
    	if (isModifyAllowed()) {
	        if (!(minExclusive instanceof Timestamp)) {
	            throw new IllegalArgumentException();
	        }
	        this.minExclusive = (Timestamp) minExclusive;
    	}
    }

    public void setMaxExclusive(Object maxExclusive) {
    	if (isModifyAllowed()) {
	        if (!(maxExclusive instanceof Timestamp)) {
	            throw new IllegalArgumentException();
	        }
	        this.maxExclusive = (Timestamp) maxExclusive;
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

    /**
     * Returns a String of enumeration entries, if defined.
     * 
     * @return String of enumeration entries
     */
    public String toString() {
        return StringUtil.enumerationToString(getEnum(),getEnumerationTexts());
    }

    private void checkAfterParse(Timestamp value) throws ParseException {
        if (isValidationAfterParse() && !isValid(value)) { 
            throw new ParseException(value + " " + ExTexts.get("002"), 0);
        }
    }
    
    public static final class Formatter implements DdConstants, Serializable {
    	private static final Location loc = Location.getLocation(Formatter.class);

        public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");

        /**
         * Format is created locale independent. The parsing / formatting is done in the hard coded
         * format <code>yyyy-MM-dd'T'H:mm:ss.SSS</code>. The value in
         * LOCALE_INDEPENDENT is implied, if it has been explicitly set by the user or the
         * locale is set to the XML format.
         */
        public static final String LOCALE_INDEPENDENT = "localeIndependent";

        public static final Formatter FORMATTER_XML;

        /**
         * <code>EXAMPLE</code> is formatted as an example of the expected format 
         * on a thrown parse exception
         */
        private static final Timestamp EXAMPLE;
        private DateFormat formatter = null;

        static {
            loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdTypeTimestamp.java#37 $");
            FORMATTER_XML = new Formatter(LOCALE_INDEPENDENT, null);
            // Used only for error messages; it is formatted through this formatter, so it is shown
            // in the formatter's own pattern.
            EXAMPLE = Timestamp.valueOf("2008-11-25 10:11:12.123000000");
        }

        public static Formatter getInstance(DateFormat basicFormatter) {
            return new Formatter(basicFormatter);
        }

        public static Formatter getInstance(String format, Locale locale) {
            // The language "xml" or the format LOCALE_INDEPENDENT returns the shared XML formatter
            // and creates no new instance.
            if (locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format)) {
                return FORMATTER_XML;
            }
            return new Formatter(format, locale);
        }

        /**
         * The passed DateFormat is kept, not copied, and is set to strict and GMT here, so the
         * caller's instance changes as well.
         */
        public Formatter(DateFormat basicFormatter) {
            this.formatter = basicFormatter;
            constructorPart();

        }

        public Formatter(String format, Locale locale) {
            if (locale == null) locale = Locale.getDefault();
            // A null format falls back to the XML pattern with Locale.US, as for
            // LOCALE_INDEPENDENT.
            if ( format == null ) {
                this.formatter = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss.SSS", Locale.US);
            } else if (! locale.getLanguage().equalsIgnoreCase("xml") &&
                           ! format.equals(LOCALE_INDEPENDENT) ) {
                // SHORT and MEDIUM are matched ignoring case and map to the locale's date-time
                // styles; any other text is used as a SimpleDateFormat pattern.
                if (format.equalsIgnoreCase("SHORT")) {
                    this.formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
                } else if (format.equalsIgnoreCase("MEDIUM")) {
                    formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                } else {
                    formatter = new SimpleDateFormat(format, locale);
                }
            } else { //FORMATTER_XML
                this.formatter = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss.SSS", Locale.US);
            } 
            constructorPart();
        }

        private void constructorPart(){
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            this.formatter.setLenient(false); // strict
            // the formatter works in GMT; values are shifted to and from the time zone
            this.formatter.setTimeZone(TIME_ZONE_GMT);
        }

        /**
         * <p> Returns a String representation from an <code>Timestamp</code> object,
         * respecting the default time zone.
         * 
         * @param value the object to format
         * @return a formatted string representation of the value
         */
        public String format(Object value) {
            // A null time zone from the pool is replaced by the pool's default time zone in the
            // next overload.
            return this.format(value, DdDictionaryPool.getDefaultTimeZone());
        }

        public synchronized String format(Object objectToFormat, TimeZone timeZone) {
            if (objectToFormat == null) {
                return "";
            }
            // use correct time zone 
            if(timeZone==null){
                timeZone = DdDictionaryPool.getDefaultTimeZone();
            }
            // Only java.util.Date and its subclasses, such as Timestamp, can be formatted; other
            // objects fail at the cast.
            Date ts = (Date) objectToFormat;
            // shift passed timestamp to timestamp around given time zone
            ts = DtHelper.fromGlobalToLocalTime(ts, timeZone);
            // SSS keeps milliseconds only, so nanoseconds beyond the millisecond are not shown.
            return formatter.format(ts);
        }

        public Object parse(String text) throws ParseException {
            if (loc.beInfo()) 
                loc.infoT("Parse time {0} with Simple type {1}", new Object[] {text, this});
            return parseTimestamp(text);
        }

        /*
         * Parses and validates a <code>Timestamp</code> with this formatter, respecting
         * the default time zone.
         * 
         * @param text the text to parse
         * 
         * @return the <code>Timestamp</code> representation
         * 
         * @exception ParseException, if the text cannot be parsed
         */
        public Timestamp parseTimestamp(String text) throws ParseException {
        	return parseTimestamp(text, DdDictionaryPool.getDefaultTimeZone());
        }

        /**
         * <p>
         * Parses and validates a <code>timestamp</code> with this formatter and shifts it
         * from the given time zone to GMT.
         * </p>
         * @param text the text to parse
         * @return the <code>Timestamp</code> representation
         * @exception ParseException, if the text cannot be parsed
         */
        public synchronized Timestamp parseTimestamp(String text, TimeZone timeZone)
        	throws ParseException {
            // An empty text returns null before any parsing or time zone shift.
            if (text.equals("")) return null;
	        if(timeZone==null){
	        	timeZone = DdDictionaryPool.getDefaultTimeZone();
	        }
            // extract date information from string and shift it from the local time zone
            Date udate = DtHelper.fromLocalToGlobalTime(parseTimestampDirect(text), timeZone);
            return new Timestamp(udate.getTime());
        }
        
        /*
         * Gets the timestamp directly from the underlying <code>DateFormat</code>
         * without adjusting the time zone.
         * 
         * @param text the text to parse
         * 
         * @return the <code>Timestamp</code> representation for the parsed text
         * 
         * @exception ParseException if the specified string cannot be parsed
         */
        synchronized private Timestamp parseTimestampDirect(String text) throws ParseException {
            // Empty text is treated as no value and returns null.
            if (text.equals("")) return null;
            try {
                Date time = formatter.parse(text);
                return new Timestamp(time.getTime());
            } catch (ParseException ex) {
                // The original ParseException is replaced by one that shows the example value in
                // this formatter's pattern.
                throw new DdParseException(ERROR_DURING_PARSE, new Object[] {format(EXAMPLE)});
            }
        }

        public Timestamp parse(Timestamp value, String text) throws ParseException {
            return parseTimestamp(text);
        }

        /**
         * Returns the format template used by the XML formatter.
         * 
         * @return The format.
         */
        public String getInitialFormat() {
            return FORMATTER_XML.getFormatTemplate();
        }

        /**
         * Returns the format instance used to parse XML date.
         * 
         * @return The formatter.
         */
        public Format getXmlFormatter() {
            return FORMATTER_XML.formatter;
        }

        /**
         * Returns the pattern used to parse the date.
         * 
         * @return The pattern
         */
        public String getFormatTemplate() {
            // Works only when the formatter is a SimpleDateFormat; a DateFormat of another class
            // passed to getInstance fails here with ClassCastException.
            SimpleDateFormat sDateFormat = (SimpleDateFormat) formatter;
            return sDateFormat.toPattern();
        }
    }
}
