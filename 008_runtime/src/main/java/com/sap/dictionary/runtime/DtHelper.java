/*
 * Static helpers for the runtime dictionary. They cover '&' placeholder substitution, whitespace
 * and XML escaping, trimming, shared date, time and number formatters, and conversion of dates
 * between local wall-clock values and global instants. The time conversions read the input's
 * fields in GMT from a per-thread calendar, then set the same fields again in the target zone, or
 * in the broker's zone when none is given. The ambiguous-hour variants take a one-element Boolean
 * array: its value picks one of the two possible instants, and the choice is written back into it.
 * The remaining helpers resolve value-set keys from descriptions and render types and value sets
 * as text.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ISimpleValueSet;

import java.lang.reflect.Constructor;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implementing DdConstants lets message keys such as TIME_DOES_NOT_EXIST be used here unqualified.
 */
public class DtHelper implements DdConstants {

	/**
	 * Six spaces, returned by tabulate().
	 */
	final static String tabulator = "      ";
	
	public final static String xmlTitle =
	"<?xml version=\"1.0\"?>";


	protected final static String ERROR = "Error";
	protected final static String WARNING = "Warning";
	protected final static String INFO = "Info";


protected static final java.text.SimpleDateFormat FDATE
			= new java.text.SimpleDateFormat( "yyyy-MM-dd" );

protected static final java.text.SimpleDateFormat FTIME
			= new java.text.SimpleDateFormat( "H:mm:ss" );

protected static final java.text.SimpleDateFormat FTIMESTAMP
			= new java.text.SimpleDateFormat( "yyyy-MM-dd'T'H:mm:ss.SSS" );

NumberFormat formatter=null;

/**
 * Maps each char below 256 to its XML entity name; a null entry means the char is written
 * unchanged, and only the five chars set in the static block have entries.
 */
private static final String[] CH_TO_ENC;
static {

	CH_TO_ENC = new String[256];
	CH_TO_ENC['&'] = "amp";
	CH_TO_ENC['\''] = "apos";
	CH_TO_ENC['\"'] = "quot";
	CH_TO_ENC['<'] = "lt";
	CH_TO_ENC['>'] = "gt";

}


/**
 * Replaces the first '&' in s1 with s2, e.g. ("x&y", "1") gives "x1y". s1 must contain '&', since
 * indexOf would return -1 and substring(0, -1) throws.
 */
protected static String concat(String s1 , String s2) {
int j = s1.indexOf('&');
return  s1.substring(0 ,j) + s2 + s1.substring(j+1, s1.length());
}

protected static String concat(String s1 , String s2, String s3 ) {
String s[] = {s2,s3};
return concat(s1,s);
}

/**
 * Replaces successive '&' placeholders with the elements of s2 in order, then appends a space and
 * the rest, e.g. ("x&y&z", {"1","2"}) gives "x1y2 z". s1 needs at least s2.length placeholders,
 * and an empty s2 gives " " followed by s1.
 */
public static String concat(String s1 , String[] s2 ) {
int j =0;
String s = s1;
String p = "";

for ( int i =0 ; i < s2.length ; i++){
	j = s.indexOf('&');
	p = p + s.substring(0 ,j) + s2[i];
	s = s.substring(j+1, s.length());
}
return p+" "+s;
}

/**
 * Loads class s by name and builds two instances through its public constructor taking one String,
 * from s1 and s2. Any failure is printed and swallowed, so slots not yet filled stay null, and a
 * failed class lookup leaves both null.
 */
protected static Object[] makeObject( String s , String s1 , String s2 )
{
Object[] retval = {null , null};
try{
Class[] c = {String.class };
Constructor ct = Class.forName(s).getConstructor(c);


Object[] o1 = {s1};
Object[] o2 = {s2};
System.out.println(ct.getName());
retval[0] = ct.newInstance(o1);
retval[1] = ct.newInstance(o2);

}catch (Exception e){
	e.printStackTrace();
}
System.out.println(retval);
return retval;
}

public static String tabulate(){
	return tabulator;
}

/**
 * Puts a backslash before every space, e.g. "a b c" gives "a\ b\ c". Each pass moves the text
 * before the next space, plus "\ ", into t and continues on the remainder.
 */
public static String escapeWhitespaces(String s)
{  
   String t ="";
   int i =0;
   
   i= s.indexOf(" ", 0);
   
   if (i==-1)
      return s;

   while (i>-1)
   {
      if (i==0) t = t+"\\ ";
      else      t= t+s.substring(0, i) +"\\ ";
      s= s.substring(i+1, s.length());
      i=s.indexOf(" ",0);
   }    
   return t+s;
}



/**
 * null gives "". The chars & ' " < > become entity references, e.g. "a<b" gives "a&lt;b"; all
 * other chars pass through.
 */
protected static String escapeXML(String s)
{   if (s== null)
    return "";
    
    StringBuffer b = new StringBuffer();
    int ls = s.length();

    for (int i = 0; i < ls; ++i) {
        char ch = s.charAt(i);

        // Chars at or above 256 cannot index the table and pass through unescaped.
        if (ch < 256) {
            String enc = CH_TO_ENC[ch];
            if (enc == null) {
                b.append(ch);
            } else {
                b.append('&').append(enc).append(';');
            }
        } else {
            b.append(ch);
        }
    }
    return b.toString();
}

/**
 * Drops trailing chars whose code is at most ' ' (spaces, tabs, line breaks and other control
 * chars), e.g. "ab \t" gives "ab". null and "" give "", but a string made only of such chars gives
 * a single space.
 */
public static String removeTrailingSpaces(String value) 
   {
      if (value==null) return "";
        
      int count = value.length();
      int len = value.length();
      int st = 0;
      char[] val = new char[len];
        
      if (len == 0)
        return "";
            
      while ((count > 0) && (value.charAt(count-1) <= ' '))
      {
         count--;
         len--;
      }
                
      if (len > 0)
         return value.substring(0 , len);

      return " ";   
   }

	/**
	 * These return the shared static formatters themselves, so a change one caller makes to a
	 * formatter is seen by every caller.
	 */
	protected static SimpleDateFormat getDateFormatter() { return FDATE; }
	public static String getDateTemplate() { return FDATE.toPattern(); }
	protected static SimpleDateFormat getTimeFormatter() { return FTIME; }
	public static String getTimeTemplate() { return FTIME.toPattern(); }
	protected static SimpleDateFormat getTimestampFormatter() { return FTIMESTAMP; }
	public static String getTimestampTemplate() { return FTIMESTAMP.toPattern(); }

	/**
	 * Builds a US-locale formatter with grouping and up to decimals optional fraction digits:
	 * decimals 2 gives pattern "#,##0.##", decimals 0 gives "#,##0.". The cast relies on
	 * NumberFormat.getInstance(Locale.US) returning a DecimalFormat.
	 */
	protected static NumberFormat getNumberFormatter(int length, int decimals) {
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);

	   // number format with thousand separators and up to <decimals> fraction digits
		String format = "#,##0." ;
		for (int i = 1; i <= decimals; i++) {
		 	format += "#" ;
	   	}
		
		String str_value = null;

		((DecimalFormat) formatter).applyPattern(format);
		
		return formatter;
	   }
	   
	   public static String getNumberTemplate(int length, int decimals) {
		   DecimalFormat formatter = (DecimalFormat)getNumberFormatter(length, decimals);
		   return formatter.toPattern();
	   }

	/**
	 * Shortens strings longer than 50 chars to their first 50 plus "...", so a 60-char string
	 * becomes 53 chars; null and shorter strings pass through.
	 */
	public static String getStringForOutput( String _str ) {
		if (_str != null && _str.length() > 50) 
			return _str.substring( 0 , 50 ) + "..." ; 
		return _str;
	}

	/**
	 * One hour is 3,600,000 ms; val24 is one day, 86,400,000 ms, which is the millisecond value a
	 * time of 24:00:00 carries.
	 */
	static final int ONE_HOUR  = 1000 * 60 * 60;
	static final long val24 = ONE_HOUR*24;
	static final long val00 = 0;
	/**
	 * Time(-1L) is one millisecond before the epoch, i.e. 23:59:59.999 of the previous day in GMT.
	 */
	static Time time235959 = new Time(-1L);
	static Object timeExample = Time.valueOf("11:44:57");

public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");
public static TimeZone TIME_ZONE_NULL = null;
public static Boolean BOOLEAN_NULL = null;

/**
 * Each thread gets its own GregorianCalendar, first set to GMT. The conversion methods change its
 * zone and fields, so each of them resets the zone to GMT before reading input.
 */
public static final ThreadLocal CALENDAR_CONTAINER = new ThreadLocal(){
				protected Object initialValue() {
					return new GregorianCalendar(TIME_ZONE_GMT);
				}
			};

/**
 * Converts a local date and time to a global timestamp using as timezone the default timezone. 
 */
static Date fromLocalToGlobalTime( Date localDate , Date localTime ) throws ParseException
{
	// TIME_ZONE_NULL is null, so the four-argument variant falls back to the broker's zone.
	return fromLocalToGlobalTime( localDate, localTime, TIME_ZONE_NULL, null );
}

/**
 * Converts a local date and time to a global timestamp using the given timezone. 
 */
static Date fromLocalToGlobalTime( Date localDate , Date localTime , TimeZone timeZone ) throws ParseException
{
	return fromLocalToGlobalTime( localDate, localTime, timeZone, null );
}
	
/**
 * Converts a local date and time to a global timestamp using the default timezone. 
 * The first element of <code>daylightSaving</code> is used to fix ambiguous local times
 * around a change between daylight saving time and normal time:
 * <code>TRUE</code> for daylight saving time, <code>FALSE</code> for normal time, or
 * <code>null</code> if no value is given.
 */
static Date fromLocalToGlobalTime( Date localDate , Date localTime , Boolean[] daylightSaving ) throws ParseException
{
	return fromLocalToGlobalTime( localDate, localTime, TIME_ZONE_NULL, daylightSaving );
}

/**
 * Converts a local date and time to a global timestamp using the given timezone. 
 * The first element of <code>daylightSaving</code> is used to fix ambiguous local times
 * around a change between daylight saving time and normal time:
 * <code>TRUE</code> for daylight saving time, <code>FALSE</code> for normal time, or
 * <code>null</code> if no value is given. If the local time is not near such a change,
 * the element is reset to <code>null</code>.
 */
static Date fromLocalToGlobalTime( Date localDate , Date localTime , TimeZone timeZone , Boolean[] daylightSaving) throws ParseException
	{
		int year = 0,mon = 0,day = 0,hour = 0,min = 0,sec = 0,millis = 0;
				
		// Reading in GMT makes the fields of localDate and localTime come out as stored, with no
		// zone shift.
		Calendar calendar = (Calendar)CALENDAR_CONTAINER.get();
		calendar.setTimeZone(TIME_ZONE_GMT);
		if( timeZone == null )
			timeZone = DdBroker.getTimeZone();
		if (localDate != null)
		{
			calendar.setTime(localDate);
			year = calendar.get( Calendar.YEAR );
			mon = calendar.get( Calendar.MONTH );
			day = calendar.get( Calendar.DATE );
		}
		if (localTime != null) {
			// A time of exactly one day of milliseconds stands for 24:00:00; it sets hour 24 and
			// leaves minutes, seconds and millis at zero.
			if( localTime.getTime() == val24 )
				hour = 24;
			else {
				calendar.setTime(localTime);
				hour = calendar.get( Calendar.HOUR_OF_DAY );
				min = calendar.get( Calendar.MINUTE );
				sec = calendar.get( Calendar.SECOND );
				millis = calendar.get( Calendar.MILLISECOND );
			}
		}
		// From here the same field values are taken as wall-clock values in the target zone, which
		// turns them into a global instant.
		calendar.setTimeZone( timeZone );
		
		if (localDate != null) {
			calendar.set(Calendar.YEAR , year);
			calendar.set(Calendar.MONTH , mon);
			calendar.set(Calendar.DATE , day);
		}
		else {
			// Without a date, the time is placed on 1 January 1970 in the target zone.
			calendar.set(Calendar.YEAR , 1970);
			calendar.set(Calendar.DAY_OF_YEAR , 1 );
		}
		if( hour == 24 )
		{
			// Hour 24 needs a lenient calendar, which rolls it over to 00:00 of the next day.
			calendar.setLenient( true );
			calendar.set(Calendar.HOUR_OF_DAY, hour);
		} else {
			calendar.set(Calendar.HOUR_OF_DAY, hour);
		}
		calendar.set(Calendar.MINUTE , min);
		calendar.set(Calendar.SECOND , sec);
		calendar.set(Calendar.MILLISECOND , millis);
		
		if (localTime != null) {
			// Reading the hour back forces normalization. A wall time inside a daylight-saving
			// gap, e.g. 02:30 where clocks jump from 02:00 to 03:00, reads back with another hour
			// and is rejected. Hour 24 passes because it reads back as 0.
			int hourControl = calendar.get( Calendar.HOUR_OF_DAY );
			if( hour != hourControl && hour-24 != hourControl)
				throw new DdParseException( TIME_DOES_NOT_EXIST );
		}
		
		Boolean daylightSavingValue = null;
		if( daylightSaving != null )
		{
			daylightSavingValue = daylightSaving[0];
		}
		if( daylightSavingValue != null )
		{
			// With a preference given, the zone offsets one hour before and one hour after the
			// computed instant show whether it lies next to a fall-back change.
			Date currentTime = calendar.getTime();
			int currentOffset = timeZone.getOffset( currentTime.getTime() );
			int deltaOffset = timeZone.getOffset( currentTime.getTime() - ONE_HOUR );
			// The offset was an hour larger an hour ago (e.g. +2h then, +1h now), so the instant
			// is in standard time just after the change. A caller asking for daylight time gets
			// the instant one hour earlier, which shows the same wall time under the larger
			// offset.
			if( deltaOffset == currentOffset + ONE_HOUR )
			{
				if( daylightSavingValue.booleanValue() )
				{
					currentTime.setTime( currentTime.getTime() - ONE_HOUR );
					daylightSaving[0] = Boolean.TRUE;
					return currentTime;
				}
				else
					return currentTime;
			}
			// This is the mirror case: the offset drops by an hour within the next hour, so the
			// instant is in daylight time just before the change, and asking for standard time
			// moves it one hour later.
			deltaOffset = timeZone.getOffset( currentTime.getTime() + ONE_HOUR );
			if( deltaOffset == currentOffset - ONE_HOUR )
			{
				if( !daylightSavingValue.booleanValue() )
				{
					currentTime.setTime( currentTime.getTime() + ONE_HOUR );
					daylightSaving[0] = Boolean.FALSE;
					return currentTime;
				}
				else
					return currentTime;
			}
			// Not near a change, so the preference is cleared to tell the caller that no choice
			// was needed.
			if( daylightSaving != null )
				daylightSaving[0] = null;
			return currentTime;
		}
		else
		{
			// Without a preference, an ambiguous wall time resolves however the calendar itself
			// resolves it.
			return calendar.getTime();
		}
}

/**
 * Converts a local timestamp to a global timestamp using the default timezone.
 */
static Date fromLocalToGlobalTime( Date localTimestamp ) throws ParseException 
{
	return fromLocalToGlobalTime( localTimestamp , TIME_ZONE_NULL );
}

/**
 * Converts a local timestamp to a global timestamp using the given timezone.
 */
static Date fromLocalToGlobalTime( Date localTimestamp , TimeZone timeZone ) throws ParseException 
{
 	int year,mon,day,hour,min,sec,millis;

	Calendar calendar = (Calendar)CALENDAR_CONTAINER.get();
	calendar.setTimeZone(TIME_ZONE_GMT);
	if( timeZone == null )
		timeZone = DdBroker.getTimeZone();
	// This uses the same GMT-read and re-set approach as the date-and-time variant, on a single
	// timestamp that must not be null.
	calendar.setTime(localTimestamp);
	
	year = calendar.get( Calendar.YEAR );
	mon = calendar.get( Calendar.MONTH );
	day = calendar.get( Calendar.DATE );
	hour = calendar.get( Calendar.HOUR_OF_DAY );
	min = calendar.get( Calendar.MINUTE );
	sec = calendar.get( Calendar.SECOND );
	millis = calendar.get( Calendar.MILLISECOND );

	calendar.setTimeZone( timeZone );

	calendar.set(Calendar.YEAR , year);
	calendar.set(Calendar.MONTH , mon);
	calendar.set(Calendar.DATE , day);

	calendar.set(Calendar.HOUR_OF_DAY, hour);

	calendar.set(Calendar.MINUTE , min);
	calendar.set(Calendar.SECOND , sec);
	calendar.set(Calendar.MILLISECOND , millis);

	// A wall time inside a daylight-saving gap reads back with another hour and is rejected; there
	// is no 24:00 case here.
	int hourControl = calendar.get( Calendar.HOUR_OF_DAY );
	if( hour != hourControl )
		throw new DdParseException( TIME_DOES_NOT_EXIST );

	return calendar.getTime();
}

static Date fromGlobalToLocalTime( Date globalTimestamp ) 
{
	return fromGlobalToLocalTime( globalTimestamp , null );
}

static Date fromGlobalToLocalTime( Date globalTimestamp , TimeZone timeZone )
{
	if( globalTimestamp == null )
		return null;

	if( timeZone == null )
		timeZone = DdBroker.getTimeZone();

	// Adds the zone's offset at that instant, so the result's GMT fields show the local wall time,
	// e.g. with an offset of +1h, 10:00 GMT becomes a value reading 11:00.
	long globalMillis = globalTimestamp.getTime();
	int offset = timeZone.getOffset( globalMillis );
	return new Date( globalMillis + offset );
}

static Date fromGlobalToLocalTime( Date globalTimestamp , TimeZone timeZone , Boolean[] daylightSaving )
{
	if( globalTimestamp == null )
		return null;

	if( timeZone == null )
		timeZone = DdBroker.getTimeZone();

	long globalMillis = globalTimestamp.getTime();
	int offset = timeZone.getOffset( globalMillis );
	// Marks daylight time when the offset drops by an hour within the next hour, and standard time
	// when it was an hour larger an hour ago. daylightSaving must be non-null for such instants;
	// otherwise its element is left unchanged.
	if( timeZone.getOffset( globalMillis + ONE_HOUR ) == offset - ONE_HOUR )
		daylightSaving[0] = Boolean.TRUE;
	else if( timeZone.getOffset( globalMillis - ONE_HOUR ) == offset + ONE_HOUR )
		daylightSaving[0] = Boolean.FALSE;
	return new Date( globalMillis + offset );
}

static boolean timePartIsZero( Date timestamp )
{
	return timePartIsZero( timestamp.getTime() );
}

static boolean timePartIsZero( long timestamp )
{
	// True when the millisecond value is a whole number of days, e.g. 172,800,000 gives true and
	// 90,000,000 gives false (remainder 3,600,000). It tests the GMT time of day.
	return (timestamp % val24) == val00;
}

static IScalarType getFormattingOptionType( IFormattingOptionDefinition optionDef, String typeName )
{
	try {
		// Looks up typeName under the optiontype package prefix with a locale whose language is
		// "xml". Any failure, including a failed cast, becomes a DdRuntimeException of kind
		// TYPE_NOT_FOUND.
		return (IScalarType)DdThisProjectJavaProvider.INSTANCE.getDataType("com.sap.dictionary.runtime.optiontype." + typeName, new Locale("xml", ""));
	}
	catch( Exception ex ) {
		throw new DdRuntimeException( ExType.TYPE_NOT_FOUND, ex, DDIC_TYPE_DOES_NOT_EXIST, new Object[]{ typeName } );
	}
}

static Object getFormattingOptionDefault( IFormattingOptionDefinition optionDef, String defaultValueLiteral )
{
	try {
		// Parses the literal with the option's own type; a ParseException is rethrown as a runtime
		// exception naming both the literal and the option.
		return optionDef.getType().valueOf( defaultValueLiteral );
	}
	catch( ParseException ex ) {
		throw new DdRuntimeException( ExType.PARSE_ERROR, ex, NO_VALID_DEFAULT_OPTION_VALUE, new Object[]{ defaultValueLiteral, optionDef.getName() });
	}
}

// goal: find the key for a given description
static Object getKeyFromDescription(IScalarType simpleType, String description) throws DdParseException {
	// Finds the key whose text in the type's locale equals description. A unique exact match wins;
	// otherwise a case-insensitive pass decides. A type without value services or values gives
	// null, and description must not be null.
	ISimpleValueServices vservices = simpleType.getSVServices();
	
	if (vservices == null) { // no valueservices of this type
		return null;
	}
	ISimpleValueSet vset = null;
	Set sset = null;

	Iterator it = null;
	Object key = null;
	List keys = new ArrayList();

	vset = vservices.getValues();
	if (vset == null)
		return null;
	sset = vset.keySet();

	it = sset.iterator();
	String text = null;

	while (it.hasNext()) {
		key = it.next();
		text = vset.getText(key, simpleType.getLocale());
		if (description.equals(text)) {
			keys.add(key);
		}
	}

	if (keys.size() == 1) {
		return keys.get(0);
	} else if(keys.size() == 0 && "".equals(description)) {
				return null;
		
	} else { // ambiguous or not found: search again ignoring case
		// keys is not cleared, so exact matches from the first pass are counted again here; two
		// exact matches give at least four entries and an ambiguity error.
		it = sset.iterator();
		while (it.hasNext()) {
			key = it.next();
			text = vset.getText(key, simpleType.getLocale()); 
			if (description.equalsIgnoreCase(text)) {
				keys.add(key);
			}
		}
		if (keys.size() == 1) {
			return keys.get(0);
		} else if (keys.size() == 0) {
				if("".equals(description)) {
					return null;
				}
				else {
					throw new DdParseException(ExType.PARSE_ERROR, NO_KEY_FOR_THIS_DESCRIPTION, new Object[] {description});
				}
		} else {
			throw new DdParseException(ExType.PARSE_ERROR, AMBIGUOUS_DESCRIPTION, new Object[] {description});
		}

	}
}


static String retrieveBuiltInType(IScalarType iscType) 
{
	// Prefers the built-in subtype name and falls back to the built-in type name; null when the
	// type has neither.
	BuiltInSubTypeEnum retSTE = iscType.getBuiltInSubTypeEnum();
	if (retSTE != null)
	{
		return retSTE.toString();
	}
	else
	{
		BuiltInTypeEnum retTE = iscType.getBuiltInTypeEnum();
		if (retTE != null)
		{
			return retTE.toString();
		}
		else
		{
			return null;
		}				
	}
}

static String retrieveValueServices(ISimpleValueServices vServices)
{
	// Builds one line "KEY=... TEXT=..." per value in index order; missing services or a missing
	// value set give "".
	String svs = "";
	if (vServices == null)
	{
		return "";
	}
	ISimpleValueSet svset = vServices.getValues();
	if (svset == null)
	{
		return "";
	}
	for (int i=0; i<svset.size(); i++)
	{
		svs += "KEY="+svset.getKey(i)+" TEXT="+svset.getText(i)+"\n"; 
	}
	return svs;
}



}
