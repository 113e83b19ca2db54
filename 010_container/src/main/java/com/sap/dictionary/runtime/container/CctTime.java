package com.sap.dictionary.runtime.container;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a container for data element of category Time in the DbDictionary
 */
public class CctTime extends DdCctContainer implements ICctContainer {
	
	/** 
	 * Code of built-in DDIC data type mapped to this container
	 */
	public final static String DDIC_BUILT_IN_TYPE = "time"; 
	
	/**
	 * Code of CCTS predefined data type mapped to this container
	 */
	public final static String CCTS_TYPE = "Time";
	

	public final static NameArray NAME_ARRAY = new NameArray(new String[] {CONTENT});
		
	public final static String CONTAINER_NAME = "CctTime";
	
	/**
	 * May be null; toString then prints "null".
	 */
	Time time = null;
	
	public static final String NULL = "null";
		
	/**
	 * No time zone is set, so parsing uses the JVM default zone. "H" takes the hour from 0 to 23
	 * with one or two digits, so "9:05:00" parses.
	 */
	private static final DateFormat XML_FORMATTER = new SimpleDateFormat("H:mm:ss", Locale.US);
	
	/** Date Formatter */
	public final static DateFormat fts =
	DateFormat.getDateTimeInstance(
			DateFormat.MEDIUM,
			DateFormat.MEDIUM, Locale.GERMAN);
	
	/** GMT Timezone */
	public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");
	static {
		// Fixes formatting to GMT, so toString output does not depend on the JVM default zone.
		fts.setTimeZone(TIME_ZONE_GMT);
	}
	
    /**
     * Constructor. Creates a new instance of CctTime.
     * @param time the time value
     * @see getContent getContent
     */
	public CctTime(Time time) {
		super(CCTS_TYPE);		
		this.time = time;				
	}
	
	/** 
     * Returns an Iterator instance to iterate over the names of the Time.
     * @see java.util.Iterator 
     */
	public Iterator iterator() {
		return new NameIterator(new String[] {"content"});		
	}	
	
	/**
	 * Returns the array of the Time component names.
     * @see NameArray
     */
	public NameArray nameArray() {
		return NAME_ARRAY;
	}
	
    /**
     * Returns the value of a component of the Time.
     * @param componentName the name of the component
     */
	public Object getComponentValue(String componentName) {
		if (componentName.equalsIgnoreCase(CONTENT)) return time;
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[]{componentName, CCTS_TYPE});
	}
	
	/**
     * Returns the time value of time representation CcTime* in the DbDictionary.
     * @return the time value of container
     */
	public Time getContent(){
		return time;
	}
	
		
	public Object cloneWithModifiedContent(Object content) {
		checkContent(content, Time.class);
		
		return new CctTime( (Time) content);
	}
	
	/**
     * Creates a CctTime from a String representation 
     * 
     * Syntax: "H:mm:ss"
     * <pre>
     *
     *
     * CctTime myTime = CctTime.valueOf("14:22:07");
     * </pre>
     * @param text representation of the time
     * @return the container of type CctTime
     * @throws IllegalArgumentException
     */
    public static CctTime valueOf(String text) {
    	// Non-lenient parsing rejects out-of-range fields such as "25:00:00" instead of rolling
    	// them into the next day.
    	synchronized (XML_FORMATTER) {
    	XML_FORMATTER.setLenient(false);
		try {
			// Only time fields are parsed, so the date part is the epoch day. DateFormat.parse may
			// stop before the end, so "14:22:07x" is still accepted.
			return new CctTime(new Time(XML_FORMATTER.parse(text).getTime()));
		} catch (ParseException e) {
			// Turns the checked ParseException into an unchecked exception and keeps it as the
			// cause.
			IllegalArgumentException iae = new IllegalArgumentException();
			iae.initCause(e);
			throw iae;
		}
    	}
    }
	
	/**
	 * Formats as German medium date and time in GMT, so the output includes the epoch date.
	 */
	public String toString(){
		String res = "";
		if (time != null)
			synchronized (fts) { res += fts.format(time); }
		else
			res += NULL;
		return res;
	}
}
// end of CctTime
