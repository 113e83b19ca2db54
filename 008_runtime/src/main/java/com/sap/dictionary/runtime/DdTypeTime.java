/*
 * Converts dictionary time values (java.sql.Time) to and from text, and checks them against bounds
 * read from a dictionary XmlMap. DdTypeTime picks a Formatter for its format and locale, or for
 * its formatter factory, from static caches that every instance shares; each cache is guarded by
 * locking the map itself. The nested Formatter wraps one basic DateFormat and derives from it
 * parsers for 24:00 and for digit-only input, all non-lenient and in GMT, and shifts values
 * between a source time zone and GMT through DtHelper. parseIntern adds fallbacks on top of
 * Formatter.parseTime: German formats, rewritten AM/PM suffixes and two fixed US 12-hour parsers.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.optiontype.DdTypeTimeStyle;
import com.sap.i18n.cpbase.I18nFormatterFactory;
import com.sap.tc.logging.Location;

import java.sql.Time;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 *  Type of an attribute and of a data element.<br>
 */
public class DdTypeTime
    extends DdSimpleType
    implements DdConstants, java.io.Serializable
{
	private static final Location loc = Location.getLocation(DdTypeTime.class);
	static{loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdTypeTime.java#37 $");}

    /** The locale independent format which will be used for XML **/
    public static final String LOCALE_INDEPENDENT = DdTypeTimeStyle.localeIndependent.toString();
    /** The GMT time zone is used for formatting and parsing **/
    public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");
    /**
     * 24 * 60 * 60 * 1000 ms, the end of a day measured from midnight; val00 is its start.
     */
    static final long val24 = 86400000;
    static final long val00 = 0;

    /** 
     * Formatting template (e.g. "H:mm:ss") is key of first MAP. Locale is key of second
     * MAP which holds the Formatter.
     **/
    static Map<String, Map<Locale,Formatter>> pattern2locale2formatter = new HashMap<String,Map<Locale,Formatter>>();

    /** 
     * A {@link DdTypeTimeStyle} is key of the first MAP. Locale is key of second
     * MAP which holds the Formatter.
     **/
    static Map<DdTypeTimeStyle,Map<Locale,Formatter>> style2locale2formatter = new HashMap<DdTypeTimeStyle,Map<Locale,Formatter>>();
    /**
     * Used instead of style2locale2formatter whenever getFormatterFactory() returns a factory; the
     * locale is then not part of the key, because the factory supplies the formats.
     */
    static Map<DdTypeTimeStyle,Map<I18nFormatterFactory,Formatter>> style2factory2formatter = new HashMap<DdTypeTimeStyle,Map<I18nFormatterFactory,Formatter>>();

    /**
     * These definitions are matched by identity in format and parse with options; gmtStyle formats
     * or parses in GMT instead of the pool's default time zone.
     */
    public static final IFormattingOptionDefinition FOD_gmtStyle = DdFormattingOptionDefinition.getInstance("gmtStyle","DdTypeTimeStyle",DdTypeTimeStyle.hoursAndMinutes,DdTypeTime.class);
    static final IFormattingOptionDefinition FOD_style = DdFormattingOptionDefinition.getInstance("style","DdTypeTimeStyle",DdTypeTimeStyle.hoursAndMinutes,DdTypeTime.class);
    static final IFormattingOptionDefinition FOD_locale = DdFormattingOptionDefinition.getInstance("locale","Locale",null,DdTypeTime.class);
    static final IFormattingOptionDefinition FOD_timezone = DdFormattingOptionDefinition.getInstance("timezone","TimeZone",null,DdTypeTime.class);

	/**
	 * Holds the shared FORMATTER_XML, returned for the "xml" language and for the
	 * localeIndependent style, and used by toString and valueOf.
	 */
	private DdTypeTime.Formatter formatterXML = DdTypeTime.Formatter.FORMATTER_XML;
    /**
     * Fallback formatter with the German locale's medium and short time formats, tried by
     * parseIntern when the locale pattern contains an AM/PM field.
     */
    private static final DdTypeTime.Formatter formatterDe = new DdTypeTime.Formatter(DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMAN),DateFormat.getTimeInstance(DateFormat.SHORT, Locale.GERMAN));
    /**
     * Last-resort US parser with hours 0-11 (pattern letter K); parseIntern uses it only after it
     * has rewritten the input to end in the plain "AM" or "PM".
     */
    private static final DdTypeTime.Formatter formatterEn_0_11 = new DdTypeTime.Formatter(new SimpleDateFormat("KK:mm:ss a",Locale.US),new SimpleDateFormat("KK:mm a",Locale.US));
    /**
     * The same as formatterEn_0_11, but with hours 1-12 (pattern letter h).
     */
    private static final DdTypeTime.Formatter formatterEn_1_12 = new DdTypeTime.Formatter(new SimpleDateFormat("hh:mm:ss a",Locale.US),new SimpleDateFormat("hh:mm a",Locale.US));

    /**
     * Each bound is null when it is not set; checkValid skips null bounds.
     */
    private Time minInclusive=null;
    private Time maxInclusive=null;
    private Time minExclusive=null;
    private Time maxExclusive=null;
    private Time defaultValue=null;

    private XmlMap nextValue=null;
    
    /** 
     * Create a DdTypeTime object from a data dictionary.
     * @param dp The {@link IDataProvider}
     * @param locale The locale
     * @param xtype The xml representation of the type
     */
   public DdTypeTime(IDataProvider dp, Locale locale, XmlMap xtype)
    {
        super(dp, locale, xtype);

        // SchemaType and ExternalRepresentation are used without a null check, so both must be
        // present; only EnumerationValues is optional.
        XmlMap tmap = xtype.getXmlMap("SimpleType");
        XmlMap smap = tmap.getXmlMap("SchemaType");
        XmlMap emap = tmap.getXmlMap("ExternalRepresentation");
        XmlMap enumMap = tmap.getXmlMap("EnumerationValues");
        if ( enumMap!=null ) {
            setEnum(enumMap.getTimeSet("EnumerationValue","value"));
        }

        minInclusive = smap.getTime("minInclusive");
        maxInclusive = smap.getTime("maxInclusive");
        minExclusive = smap.getTime("minExclusive");
        maxExclusive = smap.getTime("maxExclusive");
        defaultValue = emap.getTime("defaultValue");

     }

    /**
     * getFormat() may hold either a pattern or a style name; the String overload works out which
     * one.
     */
    public synchronized Formatter getFormatter() {
        return getFormatter(getFormat(),getLocale());
    }

    /** 
     * Returns Formatter for given style and locale.
     * @param style The style
     * @param locale The locale
     * @return The {@link Formatter}
     */
    public synchronized Formatter getFormatter(DdTypeTimeStyle style, Locale locale) {
        // A null locale falls back to the JVM default and a null style to hoursAndMinutes, which
        // getJdkStyle maps to DateFormat.SHORT.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (style == null) {
            style = DdTypeTimeStyle.hoursAndMinutes;
        }

        if ( locale.getLanguage().equalsIgnoreCase("xml") || style==DdTypeTimeStyle.localeIndependent ) {
            return formatterXML;
        }

        // The method lock covers only this instance, but the caches are static and shared with
        // other instances, so each cache is also locked while it is read and filled.
        I18nFormatterFactory factory = getFormatterFactory();
        Formatter ftr = null;
        if ( factory==null ) {
            synchronized (style2locale2formatter) {
            Map<Locale,Formatter> locale2formatter = style2locale2formatter.get(style);
            if ( locale2formatter==null ) {
                locale2formatter = new HashMap<Locale,Formatter>();
                style2locale2formatter.put(style, locale2formatter );
            }

            ftr = locale2formatter.get(locale);
            if (ftr == null) {
                // Example: style MEDIUM and locale en_US with no factory give a Formatter made
                // from getTimeInstance(MEDIUM, en_US) and getTimeInstance(SHORT, en_US), stored
                // under [MEDIUM][en_US] and reused afterwards.
                ftr = new Formatter(DateFormat.getTimeInstance(getJdkStyle(style), locale),DateFormat.getTimeInstance(DateFormat.SHORT, locale));
                locale2formatter.put(locale, ftr);
                style2locale2formatter.put(style, locale2formatter );
            }
            }
        }
        else {
            synchronized (style2factory2formatter) {
            Map<I18nFormatterFactory,Formatter> factory2formatter = style2factory2formatter.get(style);
            if ( factory2formatter==null ) {
                factory2formatter = new HashMap<I18nFormatterFactory,Formatter>();
                style2factory2formatter.put(style, factory2formatter );
            }

            ftr = factory2formatter.get(factory);
            if (ftr == null) {
                // The factory provides both the formatter for the requested style and the short
                // parser, in the same way as the locale branch.
                ftr = new Formatter(factory.getTimeFormatter(getJdkStyle(style)),factory.getTimeFormatter(DateFormat.SHORT));
                factory2formatter.put(factory, ftr);
                style2factory2formatter.put(style, factory2formatter );
            }
            }
        }
        return ftr;
    }


    /** 
     * Returns Formatter for given pattern and locale.
     * @param format The format
     * @param locale The locale
     * @return The {@link Formatter}
     */
    public synchronized Formatter getFormatter(String format, Locale locale) {
        // With a factory, a null format means MEDIUM and a format that softValueOf turns into a
        // style uses the style cache; any other text falls through to the pattern cache below,
        // even when a factory is set.
        if (getFormatterFactory() != null) {
            if ( format==null ) {
                return getFormatter(DdTypeTimeStyle.MEDIUM,locale);
            }

            DdTypeTimeStyle style = DdTypeTimeStyle.softValueOf(format);
            if (null != style) {
                return getFormatter(style,locale);
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Without a factory, style names are also cached here by their text; the Formatter(String,
        // Locale) constructor turns them into a style.
        if ( locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format) ) {
            return formatterXML;
        }

        // A null format is a valid HashMap key here; Formatter(null, locale) then uses the MEDIUM
        // style.
        synchronized (pattern2locale2formatter) {
        Map<Locale,Formatter> locale2Formatter = pattern2locale2formatter.get(format);
        if (locale2Formatter == null) {
            locale2Formatter = new HashMap<Locale,Formatter>();
            pattern2locale2formatter.put(format, locale2Formatter);
        }

        Formatter ftr = locale2Formatter.get(locale);
        if (ftr == null) {
            // Example: format "HH:mm" that softValueOf does not turn into a style, with locale de,
            // gives new SimpleDateFormat("HH:mm", de) as the basic formatter, stored under
            // ["HH:mm"][de].
            ftr = new Formatter(format, locale);
            locale2Formatter.put(locale, ftr);
            pattern2locale2formatter.put(format, locale2Formatter);
        }
        return ftr;
        }
    }

    /** @see DdTypeTimeStamp#getAttributeClass */
    public Class getAttributeClass() {
        return Time.class;
    }

    /** @see Type#formatOfDefaultValue */
    public String formatOfDefaultValue()
    {
        // A missing default gives an empty string, not null, which matches what Formatter.format
        // returns for null.
        if (defaultValue == null)
            return "";
        else
            return format((Object) defaultValue);
    }
    
    /** @see Type#format */
    public String format(Object obj) {
        // The formatter takes the pool's default time zone as the source zone.
        return getFormatter().format(obj);
    }

    /** @see Type#format */
    public String format(final Time o)  {
        return getFormatter().format(o);
    }

    /** 
     * Formats the value; the given options are not evaluated.
     * @param value the value to format
     * @param options the options
     * @return the formatted string
     */
    public String format(Object value, Map<IFormattingOptionDefinition, Object> options) {
        return getFormatter().format(value);
    }

    /** This method formats the given value with the format options
     * that are given as IFormattingOptionDefinitions.
     * @param value the value to format
     * @param optionDefinition If <code>null</code>, the
        default option is taken. 
     * @param optionValue If <code>null</code>, the
        default value is taken. 
     * @return the formatted string.
     **/
    public String format(Object value, IFormattingOptionDefinition optionDefinition, Object optionValue)
    {
        // A null definition means style, and a style value that is missing or not a
        // DdTypeTimeStyle becomes SHORT; any other definition falls back to the default formatter.
        // A null locale or time zone here is defaulted further down, in getFormatter and
        // Formatter.format.
        if ( optionDefinition==null ) optionDefinition=FOD_style;
        if ( FOD_locale == optionDefinition ) {
            return getFormatter( getFormat(), (java.util.Locale)optionValue ).format(value);
        } else if ( FOD_timezone == optionDefinition ) {
            return getFormatter().format(value,(java.util.TimeZone)optionValue);
        } else if ( FOD_style == optionDefinition ) {
            if ( optionValue==null || !(optionValue instanceof DdTypeTimeStyle ) )
                optionValue = DdTypeTimeStyle.SHORT;
            return getFormatter( (DdTypeTimeStyle)optionValue, getLocale() ).format(value);
        } else if ( FOD_gmtStyle == optionDefinition ) {
            if ( optionValue==null || !(optionValue instanceof DdTypeTimeStyle ) )
                optionValue = DdTypeTimeStyle.SHORT;
            return getFormatter( (DdTypeTimeStyle)optionValue, getLocale() ).format(value,TIME_ZONE_GMT);
        } else {
            return getFormatter().format(value);
        }
    }
    
    /**
     * Returns the time formatted according to the XML schema standard format.
     */
    public String toString(final Object o) {
       // Always uses the XML formatter, whatever the locale of this type, with the pool's default
       // time zone.
       return formatterXML.format(o);
    }

	/** 
	 * Formats this time (applying GMT)
	 */
    public String formatDirect(final Time o) {
    	// Uses GMT as the source zone instead of the pool default; resolveLength relies on this to
    	// measure a fixed sample.
    	return getFormatter().format(o,TIME_ZONE_GMT);
	}

	/** 
	 * Formats the time of this date (applying GMT)
	 */
    public String formatDirect(final Date o) {
    	return getFormatter().format(o,TIME_ZONE_GMT);
	}

	/** 
	 * Converts this time (applying GMT)
	 */
    public String toStringDirect(final Date date) {
		return formatterXML.format(date,TIME_ZONE_GMT);
	}

    /** @see Type#parse */
    public Object parse(final String str) throws ParseException  {
        // A null time zone makes Formatter.parseTime use the pool's default time zone.
        return parseIntern( str, null, getFormatter() );
    }

    /** @see Type#parseTime */
    public Time parseTime(final String str) throws ParseException {
        return parseIntern( str, null, getFormatter() );
    }

    /** @see DdTypeTimeStamp#parseTimeDirect */
	public Time parseTimeDirect(final String str) throws ParseException
	{
		return parseIntern( str, TIME_ZONE_GMT, getFormatter() );
	}

	/**
	 * Parses the String to a time with the given formatting options.
	 * @param source the String to parse
     * @param optionDefinition If <code>null</code>, the
        default option is taken. 
     * @param optionValue If <code>null</code>, the
        default value is taken. 
	 * @return the time that was parsed
	 * @throws ParseException if the String cannot be parsed to a time.
	 */
    public Time parse(String source, IFormattingOptionDefinition optionDefinition, Object optionValue) throws ParseException {
        // Mirrors the option handling of format(Object, IFormattingOptionDefinition, Object), so
        // text written with an option parses back with the same option.
        if ( optionDefinition==null ) optionDefinition=FOD_style;
        if ( FOD_locale == optionDefinition ) {
            return parseIntern( source, null, getFormatter( getFormat(), (java.util.Locale)optionValue ) );
        } else if ( FOD_timezone == optionDefinition ) {
            return parseIntern( source, (java.util.TimeZone)optionValue, getFormatter() );
        } else if ( FOD_style == optionDefinition ) {
            if ( optionValue==null || !(optionValue instanceof DdTypeTimeStyle ) )
                optionValue = DdTypeTimeStyle.SHORT;
            return parseIntern( source, null, getFormatter( (DdTypeTimeStyle)optionValue, getLocale() ) );
        } else if ( FOD_gmtStyle == optionDefinition ) {
            if ( optionValue==null || !(optionValue instanceof DdTypeTimeStyle ) )
                optionValue = DdTypeTimeStyle.SHORT;
            return parseIntern( source, TIME_ZONE_GMT, getFormatter( (DdTypeTimeStyle)optionValue, getLocale() ) );
        } else {
            return parseIntern( source, null, getFormatter() );
        }
    }

    private Time parseIntern(String text, TimeZone timezone, Formatter formatter) throws ParseException {
		// Text that is blank after trimming means no time and gives null; null text throws
		// NullPointerException.
		text = text.trim();
        if ("".equals(text)) return null;
        String oldtext = text;
        
        Time time = null;
        
        // initException holds the failure that is reported in the end; it is replaced only when a
        // retry with rewritten text fails. Failures of the other fallbacks are caught only so that
        // the next step can run.
        ParseException initException = null;
        ParseException nextException = null;
        
        
        // parse with locale
        try {
            // The first attempt uses the chosen formatter, which already accepts 24:00 and
            // digit-only input.
            return formatter.parseTime(text,timezone);
        }
        catch (ParseException e) {
            initException = e;
        }
        
        // check for no delimiter numeric strings
        SimpleDateFormat fbasic = (SimpleDateFormat) formatter.formatter;
        String[] ampm = fbasic.getDateFormatSymbols().getAmPmStrings();
        String pattern = fbasic.toPattern();
        boolean basicFormatShowsAmPm = (pattern.indexOf('a')>-1);
        boolean basicFormatShows12AmPm = (pattern.indexOf('h')>-1);
        boolean basicFormatShows0AmPm = (pattern.indexOf('K')>-1);
        String am = null;
        String pm = null;
        
        // Missing or empty locale symbols are replaced by "AM" and "PM", so the suffix checks
        // below always have text to compare.
        if ( ampm==null ) {
            am = "AM";
            pm = "PM";
        }
        else {
            am = ampm[0];
            pm = ampm[1];
        }
        
        if ( null == am || am.equals("") ) am = "AM";
        if ( null == pm || pm.equals("") ) pm = "PM";

        // When the locale pattern expects an AM/PM marker, the German formats are tried before the
        // suffix is changed.
        if ( basicFormatShowsAmPm ) {
        	// try international format
            try
            {
                return formatterDe.parseTime(text,timezone);
            }
            catch (ParseException e)
            {
                nextException = e;
            }
        }
        
        // The suffix handling below reads the first two characters of each symbol, so a shorter
        // symbol ends the search with the first error.
        if (am.length()<2 || pm.length()<2) throw initException;
        
        // adjust the am-pm-symbol and retry with modified string
        int len = text.length();
        if ( len<2 ) throw initException;
        // '!' marks a missing character; with len 2 only endm2char keeps it.
        char endchar = '!';
        char endm1char = '!';
        char endm2char = '!';
        if ( len > 0 )
            endchar = text.charAt(len-1);
        if ( len > 1 )
            endm1char = text.charAt(len-2);
        if ( len > 2 )
            endm2char = text.charAt(len-3);

        if (basicFormatShowsAmPm) {             // the am-pm-symbol is already in place, so a retry cannot help
            // Example: "13:00 PM" with US symbols fails the first parse and is rethrown here,
            // because rewriting the suffix would give the same text.
            if (endm2char==' ' && endm1char==am.charAt(0) && endchar==am.charAt(1)) {
                throw initException;
            } 
            if (endm2char==' ' && endm1char==pm.charAt(0) && endchar==pm.charAt(1)) {
                throw initException;
            } 
        }
        
        
        // A single trailing a/p in any case becomes the locale symbol, with a space before it when
        // needed. Example: "9:15p" gives "9:15" + " " + "PM" = "9:15 PM". The one-letter cases
        // come first, so "9:15 pm" ends in 'm' and reaches the am/pm branches.
        if ( endchar=='P' || endchar=='p')
        {
            if ( endm1char==' ' ) {
                text = text.substring(0,len-1) + pm;
            }
            else {
                text = text.substring(0,len-1) + ' ' + pm;
            }
        }
        else if ( endchar=='A' || endchar=='a')
        {
            if ( endm1char==' ' ) {
                text = text.substring(0,len-1) + am;
            }
            else {
                text = text.substring(0,len-1) + ' ' + am;
            }
        }
        else if ( (endm1char=='P' || endm1char=='p') && (endchar=='M' || endchar=='m'))
        {
            if ( endm2char==' ' ) {
                text = text.substring(0,len-2) + pm;
            }
            else {
                text = text.substring(0,len-2) + ' ' + pm;
            }
        }
        else if ( (endm1char=='A' || endm1char=='a') && (endchar=='M' || endchar=='m'))
        {
            if ( endm2char==' ' ) {
                text = text.substring(0,len-2) + am;
            }
            else {
                text = text.substring(0,len-2) + ' ' + am;
            }
        }
        
		// The retry happens only when the text changed, so an input that already had the locale's
		// own suffix is not parsed twice.
		if ( ! text.equals(oldtext) )
		{
			try
			{
				return formatter.parseTime(text,timezone);
			}
			catch (ParseException e)
			{
				// From here on the reported error refers to the rewritten text.
				initException = e;
			}
		}
		
		// The text now has to end in a locale symbol, whose last two characters are replaced by
		// the plain "AM" or "PM" that the US parsers expect; without a symbol the search ends.
		len = text.length();
        if( text.endsWith(am) ) {
            text = text.substring(0,len-2) + "AM";
        }
        else if (text.endsWith(pm) ) {
            text = text.substring(0,len-2) + "PM";
        }
        else {
            throw initException;
        }

		// The hour numbering opposite to the locale pattern is tried: a K pattern tries 1-12 and
		// an h pattern tries 0-11, so input such as "0:30 PM" for an h pattern gets a second
		// chance. A pattern without a marker tries both, 1-12 first; a pattern with 'a' but
		// neither h nor K tries neither.
		if ( ! basicFormatShowsAmPm || basicFormatShows0AmPm )
		{
	        try
	        {
	            return formatterEn_1_12.parseTime(text,timezone);
	        }
	        catch (ParseException e)
	        {
	            nextException = e;
	        }
		}
		if ( ! basicFormatShowsAmPm || basicFormatShows12AmPm )
		{
			try
			{
				return formatterEn_0_11.parseTime(text,timezone);
			}
			catch (ParseException e)
			{
				nextException = e;
			}
		}
		// Every fallback failed, so the first locale error, or the error of the rewritten retry,
		// is thrown.
		throw initException;
	}

	/** 
	 * Converts the String representation of a time to an object instance (with applying GMT).
	 */
	public Time valueOfDirect(final String str) throws ParseException {
		// Parses only the locale-independent XML format, with GMT as the source zone.
		return formatterXML.parseTime(str,TIME_ZONE_GMT);
	}

    /** 
	 * Converts the String representation of a time (in the XML schema format)
	 * to an object instance.
	 */
	public Time valueOf(final String str) throws ParseException
	{
		// Only the XML format is accepted, with the pool's default time zone.
		return formatterXML.parseTime(str);
	}

    /** @see Type#resolveLength */
    public int resolveLength()
    {
        // Returns the larger of the configured length and the length of a formatted sample time.
        // Example: getMaxExternalLength() 5 and a formatted sample 8 characters long give 8; a
        // configured length of zero or less means only the sample counts.
        int lengthType = getMaxExternalLength();
        int lengthDynamic = formatDirect(DtHelper.time235959).length();  // works also for En
        if (lengthType>0)
        {
            if (lengthDynamic>lengthType)
                return lengthDynamic;
            else 
                return lengthType;
        }
        return lengthDynamic;
    }
    
    /** @see Type#checkValid */
    public void checkValid(Object o) throws DdCheckException {
    	// A null value is accepted only when the superclass allows null; otherwise it is rejected
    	// before any bound is checked.
    	if (o==null)
    	{
    		if (!super.isValidNull(o))
    			throw new DdCheckException(NULL_NOT_VALID, new Object[0]);
    	}
    	else
    	{
    		if (!(o instanceof Time))
    		   throw new DdCheckException(NOT_VALID, new Object[]{o.toString(),o.getClass().getName()});
    		// The bounds are checked in a fixed order and the first one broken decides the error.
    		// Inclusive bounds allow equality and exclusive bounds do not: with minExclusive 08:00
    		// the value 08:00 is rejected, while with minInclusive 08:00 it is accepted.
    		Time t = (Time)o;
            if ( minInclusive!=null && t.compareTo(minInclusive)<0) {         
                throw new DdCheckException(BIGGER_THAN_MIN_INCL, new Object[]{format(minInclusive)});
            }
            if ( maxInclusive!=null && t.compareTo(maxInclusive)>0) {
        	    throw new DdCheckException(SMALLER_THAN_MAX_INCL, new Object[]{format(maxInclusive)});
            }
            if ( minExclusive!=null && t.compareTo(minExclusive)<=0) {             
                throw new DdCheckException(BIGGER_THAN_MIN_EXCL, new Object[]{format(minExclusive)});
            }
            if ( maxExclusive!=null && t.compareTo(maxExclusive)>=0) {             
                throw new DdCheckException(SMALLER_THAN_MAX_EXCL, new Object[]{format(maxExclusive)});
            }
            if (!matchesPattern(t) ) {
                throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{format(t),getPattern()});
            }

            // Value services run only after the type, bound and pattern checks have passed.
            checkValueServices(o);
    	}
    }
    
    private boolean matchesPattern(Time d) {
        return true;
    }
    
    /** @see Type#setMinInclusive */
    public void setMinInclusive(Object o) {
        // When modifying is not allowed, the call changes nothing and throws nothing; null is not
        // a Time, so it throws IllegalArgumentException and cannot clear a bound.
        if (isModifyAllowed())
        {
            if (!(o instanceof Time))
                throw new IllegalArgumentException();
            minInclusive = (Time) o;
        }
    }
    /** @see Type#setMaxInclusive */
    public void setMaxInclusive(Object o) {
        if (isModifyAllowed())
        {
            if (!(o instanceof Time))
                throw new IllegalArgumentException();
            maxInclusive = (Time) o;
        }
    }
    /** @see Type#setMinExclusive */
    public void setMinExclusive(Object o) {
        if (isModifyAllowed())
        {
            if (!(o instanceof Time))
                throw new IllegalArgumentException();
            minExclusive = (Time) o;
        }
    }
    /** @see Type#setMaxExclusive */
    public void setMaxExclusive(Object o) {
        if (isModifyAllowed())
        {
            if (!(o instanceof Time))
                throw new IllegalArgumentException();
            maxExclusive = (Time) o;
        }
    }
    
    /** @see Type#getMinInclusive */
    public Object getMinInclusive() {
        return minInclusive;
    }
    /** @see Type#getMaxInclusive */
    public Object getMaxInclusive() {
        return maxInclusive;
    }
    /** @see Type#getMinExclusive */
    public Object getMinExclusive() {
        return minExclusive;
    }
    /** @see Type#getMaxExclusive */
    public Object getMaxExclusive() {
        return maxExclusive;
    }
    
    /** @see Type#getDefaultValue */
    public Object getDefaultValue() {
        return defaultValue;
    }
    
    /** 
     * Returns the format which is set to the dictionary instance when the 
     * dictionary is created. It is used to init the dictionary instance.
     */
    public String getInitialFormat() {
        // The same fixed pattern, with milliseconds, for every locale and style.
        return "H:mm:ss.SSS";
    }
    
    /**
     * Returns the format template.
     * @return the format template
     */
    public String getFormatTemplate() {
        // Returns the pattern of the basic DateFormat behind the current formatter;
        // constructorPart has no effect on it.
        return getFormatter().getFormatTemplate();
    }
    
    // ***************** inner class Formatter **********************
    
    /**
     * This is the Formatter of a {@link DdTypeTime}.
     * It has methods for formatting and parsing.
     */
    static public final class Formatter implements DdConstants, java.io.Serializable {
        private static final Location loc = Location.getLocation(Formatter.class);
        
        /** The GMT time zone is used for formatting and parsing **/
        public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");

        static{loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdTypeTime.java#37 $");}

        /** 
         * The locale independent formatter used for XML.
         */
        public static final Formatter FORMATTER_XML = new Formatter(LOCALE_INDEPENDENT,null);

    	/**
    	 * A converted value of exactly this many milliseconds is printed as 24:00 by format, and
    	 * parseInTurn returns HOUR24, which has this value, for input of 24:00.
    	 */
    	static final long val24 = 86400000;
      static final long val00 = 0;
    	
    	/**
    	 * Copy of formatter in which H and h are turned into k (hours 1-24), so a value of one day
    	 * prints as 24 rather than 0.
    	 */
    	private DateFormat formatter24 = null;          // format the 24.00 value only locale dependent
        private DateFormat formatter = null;            // basic formatter
        private String amSymbol = null;                 // e.g. "AM"
        private String pmSymbol = null;                 // e.g. "PM"
        private DateFormat parserShort = null;          // parser for short time format
        /**
         * Each "24" parser is a k-pattern copy of the parser above it, built by copyFor24.
         */
        private DateFormat parserShort24 = null;
        /**
         * Digit-only copy of formatter made by copyWithoutDelimiter; parserhhmm is the same thing
         * for parserShort.
         */
        private DateFormat parserhhmmss = null;         // parser for format with hh and mm and ss
        private DateFormat parserhhmmss24 = null;
        private DateFormat parserhhmm = null;           // parser for format with hh and mm
        private DateFormat parserhhmm24 = null;

		/**
		 * The value that 24:00 parses to: one day after midnight, GMT.
		 */
		static final Time HOUR24 = new Time(val24); 

		static final java.util.Date DATE_NULL = null; 		// no date information is used

        static final Boolean BOOLEAN_NULL = null; 

        // Create the instance with the SimpleDateFormat and the short parser
        public static Formatter getInstance(DateFormat basicFormatter, DateFormat parserShort) {
           return new Formatter(basicFormatter, parserShort);
        }
        
        /**
         * The locale must not be null, because it is read before any default is applied; each call
         * makes a new Formatter, with no caching.
         */
        public static Formatter getInstance(DdTypeTimeStyle style, Locale locale) {
            if (locale.getLanguage().equalsIgnoreCase("xml") || style == DdTypeTimeStyle.localeIndependent) {
                return FORMATTER_XML;
            } else {
                return new Formatter(style,locale);
            }
        }
        
        public static Formatter getInstance(String format, Locale locale) {
            if (locale.getLanguage().equalsIgnoreCase("xml") || LOCALE_INDEPENDENT.equals(format)) {
                return FORMATTER_XML;
            } else {
                return new Formatter(format,locale);
            }
        }
        
        /**
         * Both formats must be SimpleDateFormat instances, since constructorPart casts them; the
         * given objects are kept and reconfigured in place.
         */
        public Formatter(DateFormat   basicFormatter, DateFormat   parserShort) {
            formatter = basicFormatter;
            this.parserShort = parserShort;
            constructorPart();
        }


        public Formatter(DdTypeTimeStyle style, final Locale locale) {
            java.util.Locale myLocale = locale;
            if ( myLocale == null ) {
                myLocale = java.util.Locale.getDefault();
            }
            // The "xml" language overrides any style; a null style becomes SHORT, and getJdkStyle
            // maps that to DateFormat.SHORT.
            if ( myLocale.getLanguage().equalsIgnoreCase("xml") ) {
                style = DdTypeTimeStyle.localeIndependent;                
            }

            if ( style==null ) {
                style = DdTypeTimeStyle.SHORT;
            }

            if ( style == DdTypeTimeStyle.localeIndependent ) {
                formatter = new SimpleDateFormat("H:mm:ss", java.util.Locale.US);
            }
            else {
                formatter = DateFormat.getTimeInstance(getJdkStyle(style),myLocale);
        }
            // The short parser always follows the locale, even when the basic formatter is
            // locale-independent.
            parserShort = DateFormat.getTimeInstance(DateFormat.SHORT,myLocale);

            constructorPart();
        }
        
        public Formatter(final String fmt,final Locale locale) {
            java.util.Locale myLocale = locale;
            if ( myLocale == null ) {
                myLocale = java.util.Locale.getDefault();
            }

            DdTypeTimeStyle style = null;
            // A null pattern means MEDIUM; a text that softValueOf turns into a style is handled
            // like the style constructor; any other text is used as a SimpleDateFormat pattern,
            // which throws IllegalArgumentException when it is not a valid pattern.
            if ( fmt==null ) {
                style = DdTypeTimeStyle.MEDIUM;
            }
            else if ( fmt==null ) {
                style = DdTypeTimeStyle.MEDIUM;
            }
            else {
				style = DdTypeTimeStyle.softValueOf(fmt);
            }

            if ( myLocale.getLanguage().equalsIgnoreCase("xml") ) {
                style = DdTypeTimeStyle.localeIndependent;                
            }

            if ( style==null ) {
            formatter = new SimpleDateFormat(fmt, myLocale);
            }            
            else if ( style == DdTypeTimeStyle.localeIndependent ) {
                formatter = new SimpleDateFormat("H:mm:ss", java.util.Locale.US);
            }
            else {
                formatter = DateFormat.getTimeInstance(getJdkStyle(style),myLocale);
            }
            parserShort = DateFormat.getTimeInstance(DateFormat.SHORT,myLocale);
            constructorPart();
        }
        
        /**
         * The AM/PM symbols have to be read first, because copyFor24 writes pmSymbol into its
         * patterns. Blank symbols are stored as null, which turns off the AM-to-PM swap in format
         * and the symbol handling in checkWithoutDelimiter.
         */
        private void constructorPart() {
            // get the AM and PM symbol
            String[] ampm = ((SimpleDateFormat)formatter).getDateFormatSymbols().getAmPmStrings();
            if ( ampm != null ) {
                amSymbol = ampm[0];
                pmSymbol = ampm[1];

                if ( amSymbol == null || amSymbol.trim().equals("") ) {
                	amSymbol = null;
                }
                if ( pmSymbol == null || pmSymbol.trim().equals("") ) {
                	pmSymbol = null;
                }
            }

            // Non-lenient parsing in GMT makes a parsed time the milliseconds since midnight GMT;
            // the copies are cloned after this setup, so they keep it.
            formatter.setLenient(false);
            formatter.setTimeZone(TIME_ZONE_GMT);
            formatter24 = copyFor24(formatter);
            
            parserShort.setLenient(false);
            parserShort.setTimeZone(TIME_ZONE_GMT);
            parserShort24 = copyFor24(parserShort);
            
            // The digit-only parsers come from parserShort for hours and minutes and from
            // formatter for hours, minutes and seconds.
            parserhhmm = copyWithoutDelimiter(parserShort);
            parserhhmm24 = copyFor24(parserhhmm);
            
            parserhhmmss = copyWithoutDelimiter(formatter);
            parserhhmmss24 = copyFor24(parserhhmmss);
        }
        
        /** 
         * Formats this time.
         */
        public String format(final Object d) {
        	return format(d, DdDictionaryPool.getDefaultTimeZone());
        }
        

        /** 
         * Formats this time.
         */
        public synchronized String format(final Object d, TimeZone sourceTimeZone) {
            // Null gives an empty string; a value that is not a Date throws ClassCastException.
            // The DateFormat fields can be changed, and through the static caches one Formatter
            // serves many types, so formatting and parsing are synchronized.
            if (d==null) return "";
            if ( null == sourceTimeZone ) {
                sourceTimeZone = DdDictionaryPool.getDefaultTimeZone();
            }
            Date time = (Date) d;
            time = DtHelper.fromGlobalToLocalTime(time, sourceTimeZone);
            // Example: a converted value of 86400000 ms with pattern H:mm:ss is printed by the
            // k:mm:ss copy as 24:00:00 rather than 0:00:00; any AM symbol in that text is swapped
            // for the PM symbol.
            if ( time.getTime() == val24 ) {
                String t24 = formatter24.format( time );
                if ( amSymbol != null && pmSymbol != null ) {
                    return t24.replace(amSymbol,pmSymbol);
                }
                else {
                    return t24;
                }
            } else {
                return this.formatter.format(time);
            }

        }
        
        /**
         * Parses the string to a {@link Time}.
         * (The same as {@link #parseTime}.)
         * @throws ParseException if <code>str</code> is not a valid time representation.
         * @return a {@link Time} object
         */
        public Object parse(final String str) throws ParseException
        {
            if (loc.beInfo())
                loc.infoT("Parse time {0} with Simple type {1}",new Object[]{str,this});

            return parseTime(str);
        }

        /**
         * Parses the string to a {@link Time}.
         * (The same as {@link #parse}.)
         * @throws ParseException if <code>str</code> is not a valid time representation.
         * @return a {@link Time} object
         */
        public Time parseTime(final String str) throws ParseException
        {
            return parseTime(str, DdDictionaryPool.getDefaultTimeZone());
        }

        /**
         * Parses the string to a {@link Time}.
         * Time zone differences between <code>str</code> and server locale will be taken into account.
         * @throws ParseException if <code>str</code> is not a valid time representation.
         * @return a {@link Time} object
         */
        public synchronized Time parseTime(final String str, TimeZone sourceTimeZone) throws ParseException
        {
            // Only the exact empty string gives null; this method does not trim, and null input
            // throws NullPointerException.
            if (str.equals("") ) return null;

            if ( null == sourceTimeZone ) {
                sourceTimeZone = DdDictionaryPool.getDefaultTimeZone();
            }
            // DATE_NULL leaves the date part out, so only the time of day is moved from the source
            // zone to GMT.
            java.util.Date time = DtHelper.fromLocalToGlobalTime( DATE_NULL, parseTimeDirect(str), sourceTimeZone );
            return new Time( time.getTime() );
        }

        private synchronized Date parseTimeDirect(final String text) throws ParseException
        {
            if ( text.equals("") ) {
				return null;
			}

			java.util.Date value = null;
			
			try
			{
				// A non-null result is padded digit text, perhaps with an AM/PM symbol, and is
				// read with the digit-only parsers; anything else goes to the basic and short
				// parsers.
				String textWithoutDelimiter = checkWithoutDelimiter(text);
				if ( null != textWithoutDelimiter ) {
					value = parseInTurn( textWithoutDelimiter, 
                                          parserhhmmss, parserhhmmss24, parserhhmm, parserhhmm24);
                }
                else {
					value = parseInTurn(text,formatter,formatter24,parserShort,parserShort24);
                    }
			}
			catch (Exception e)
            {
				// Any failure becomes a DdParseException that lists the sample time printed by the
				// basic, short and digit-only parsers, with a sample left out when it equals the
				// one before it, ignoring case.
				String s1 = formatter.format(DtHelper.timeExample);
				String s2 = parserShort.format(DtHelper.timeExample);
				String formats = s1 + ", "; if ( ! s1.equalsIgnoreCase(s2) ) formats = formats + s2 + ", ";

				if ( null != parserhhmmss ) {	s1 = parserhhmmss.format(DtHelper.timeExample); }	else {	s1 = ""; }
				s2 = parserhhmm.format(DtHelper.timeExample);
				formats = formats + s1; if ( ! s1.equalsIgnoreCase(s2) ) formats = formats + ", " + s2;
				throw new DdParseException(ERROR_DURING_PARSE_TIME, new Object[]{formats});
            }
			if ( loc.beInfo() )
				loc.infoT("Parse result is {0}",new Object[]{value});

            return value;
        }
            
        /**
         * The parsers are tried in the order A, A24, B, B24; a result counts only when nothing
         * failed and the whole text was read. A 24 variant wins only when its result is 0 ms,
         * which is how a k pattern stores hour 24. Example: with H:mm:ss and H:mm, the text 24:00
         * can be taken only by B24 (k:mm), and the result becomes HOUR24.
         */
        private Date parseInTurn(final String text, 
                                 DateFormat parserA, DateFormat parserA24, 
                                 DateFormat parserB, DateFormat parserB24) throws Exception
        {
            java.util.Date value = null;
            ParsePosition pos = new ParsePosition(0);
            
            value = parserA.parse(text,pos);
            if ( -1 == pos.getErrorIndex() && pos.getIndex() == text.length() ) {
                return value;
            }
            // parse moves the index and sets the error index, so both are reset before the next
            // parser starts.
            pos.setIndex(0); 
            pos.setErrorIndex(-1);
            
            value = parserA24.parse(text,pos);
            if ( -1 == pos.getErrorIndex() && pos.getIndex() == text.length() ) {
                if ( (long)0 == (value.getTime()) ) {
                    return HOUR24;
                }
            }
            pos.setIndex(0); 
            pos.setErrorIndex(-1);

            value = parserB.parse(text,pos);
            if ( -1 == pos.getErrorIndex() && pos.getIndex() == text.length() ) {
                return value;
            }
            pos.setIndex(0); 
            pos.setErrorIndex(-1);

            value = parserB24.parse(text,pos);
            if ( -1 == pos.getErrorIndex() && pos.getIndex() == text.length() ) {
                if ( (long)0 == (value.getTime()) ) {
                    return HOUR24;
                }
            }
            
            // A plain Exception marks that every parser failed; parseTimeDirect turns it into a
            // DdParseException.
            throw new Exception();
        }
        
        // Makes a clone of the basic formatter
        // The clone allows parsing time entries "24:00"
        private DateFormat copyFor24(final DateFormat source) {
            // The source is cloned, so it keeps its own pattern. The first 'a' becomes the quoted
            // PM symbol: "h:mm a" becomes "k:mm 'PM'", which both prints 24:00 with PM and accepts
            // 24:00 only with PM.
            SimpleDateFormat copyFor24 = (SimpleDateFormat) ((SimpleDateFormat)source).clone();
            copyFor24.applyPattern(copyFor24.toPattern().replace('H','k'));
            copyFor24.applyPattern(copyFor24.toPattern().replace('h','k'));

            // replace the am-pm field by the fixed PM symbol,
            // so that the parsing does not depend on the 12 or 24 hour system 
            if ( pmSymbol != null ) {
                copyFor24.applyPattern(copyFor24.toPattern().replaceFirst("a","'"+ pmSymbol +"'"));
            }
            copyFor24.setTimeZone(TIME_ZONE_GMT);
            return copyFor24;
        }

        // Makes a clone of the basic formatter
        // The clone allows parsing time entries without delimiters, e.g. "000000"
        private DateFormat copyWithoutDelimiter(final DateFormat source) {
            // The pattern is rebuilt from each run of hour, minute or second letters as a
            // two-letter field, plus 'a', and everything else is dropped. Example: "h:mm:ss a"
            // gives hh, mm, ss and a, which is "hhmmssa"; "H:mm" gives "HHmm". The fields are
            // fixed-width, so checkWithoutDelimiter pads the input to an even length.
            SimpleDateFormat copyWithoutDelimiter = (SimpleDateFormat) ((SimpleDateFormat)source).clone();
            char[] c = ((SimpleDateFormat)source).toPattern().toCharArray();
            char previous=' ';
            String templatehhmm = "";
            for (int i=0; i<c.length; i++) {
                if ( c[i] == 'h' && c[i]!=previous )
                    templatehhmm += "hh";
                else if ( c[i] == 'H' && c[i]!=previous )
                    templatehhmm += "HH";
                else if ( c[i] == 'k' && c[i]!=previous )
                    templatehhmm += "kk";
                else if ( c[i] == 'K' && c[i]!=previous )
                    templatehhmm += "KK";
                else if ( c[i] == 'm' && c[i]!=previous )
                    templatehhmm += "mm";
                else if ( c[i] == 's' && c[i]!=previous )
                    templatehhmm += "ss";  
                if ( c[i] == 'a' && c[i]!=previous )
                    templatehhmm += "a";  
                previous = c[i]; 
            }
            copyWithoutDelimiter.applyPattern(templatehhmm);
      		copyWithoutDelimiter.setLenient(false);
            copyWithoutDelimiter.setTimeZone(TIME_ZONE_GMT);
            return copyWithoutDelimiter;
        }

 		/**
 		 * previousValue has no effect; the text is parsed like in parseTime.
 		 */
 		public java.sql.Time parse(Time previousValue, final String str) throws java.text.ParseException {
 			return parseTime(str);
 		}
 		
        /** 
         * Returns the format which is set to the dictionary instance when the 
         * dictionary is created. It is used to init the dictionary instance.
         */
        public String getInitialFormat() {
            return "H:mm:ss.SSS";
        }

        /**
         * Returns the format template.
         */
		public String getFormatTemplate() {
			// Assumes that the basic formatter is a SimpleDateFormat, like constructorPart does.
			SimpleDateFormat sDateFormat = (SimpleDateFormat)formatter; 
			return sDateFormat.toPattern();
		}

		private String checkWithoutDelimiter(String text) {
			String s = null;
			String ampm = null;
			int ampmPos = -1;
			
			text = text.trim();

			// When the formatter has no usable AM/PM symbols, the text is checked as it stands;
			// otherwise the AM symbol is searched first and then the PM symbol.
			if ( amSymbol == null || pmSymbol == null ) {	s = text;
				}
			else {
				ampmPos = text.indexOf(amSymbol);
				if ( ampmPos > -1 ) {
					ampm = amSymbol; }
				else {
					ampmPos = text.indexOf(pmSymbol);
					if ( ampmPos > -1 ) {
						ampm = pmSymbol; }
					else {
						ampmPos=-1; } }
			}

			if ( null != ampm ) {
				text = text.replace(ampm, "" ).trim();	
				}
			s = text;

			// Returns null, so that the delimited parsers are used, when no text is left, when it
			// is not accepted by StringUtil.isNumericValue, or when it has more than six
			// characters.
			if ( s.equals("") ) {
				return null; }
			if ( ! StringUtil.isNumericValue(s) ) {
				return null; }
			if ( s.length() > 6 ) {
				return null; }

			// Padding makes hour, minute and second pairs: "9" becomes "09" and then "0900", "930"
			// becomes "0930" and "93000" becomes "093000".
			if ( (s.length() == 1) || (s.length() == 3) || (s.length() == 5) )
				s = "0" + s;
			if ( s.length() <= 2 )
				s = s + "00";
			
			// The symbol goes back where it was found, without a space, to match a digit-only
			// pattern such as "hhmma": "930PM" becomes "0930PM".
			if ( null == ampm )
				return s;
			if ( ampmPos == 0 ) {
				return ampm + s; }
			else {
				return s + ampm; }
		}
		
		/**
		 * Gives access to the k-pattern copy of the basic formatter, which prints 24:00.
		 */
		public Format getFormatter24() {
			return this.formatter24;
		}
    }

	/**
	 * Callers replace a null style before calling, since a switch on null throws
	 * NullPointerException. Any style that is not listed, for example localeIndependent, maps to
	 * SHORT.
	 */
	private static int getJdkStyle(DdTypeTimeStyle style) {
		switch ( style ) {
		case SHORT:
		case hoursAndMinutes:
			return DateFormat.SHORT;
		case MEDIUM:
		case hoursMinutesAndSeconds:
			return DateFormat.MEDIUM;
		case LONG:
			return DateFormat.LONG;
		default:
			return DateFormat.SHORT;
		}
	}
    
}
