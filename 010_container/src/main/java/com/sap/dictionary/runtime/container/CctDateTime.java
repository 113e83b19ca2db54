/*
 * Holds a java.sql.Timestamp with an optional time zone code and daylight saving flag, and exposes
 * them as the named components "content", "timeZoneCode" and "daylightSavingTimeIndicator" through
 * iterator, nameArray and getComponentValue. Instances come from the constructors or from the two
 * valueOf factories: one parses strict XML-style text, the other wraps a java.util.TimeZone whose
 * ID becomes the zone code. Parsing and formatting use per-thread DateFormat instances, so callers
 * need no locking around them. The package-visible transform0To24 flag is not a named component,
 * but equals and hashCode compare it on top of the base class.
 */
package com.sap.dictionary.runtime.container;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
  * The <code>getContent</code> method from this Business Core Type provides access to an object of type
  * <code>java.sql.Timestamp</code>.<br>

  */
public class CctDateTime
    extends com.sap.dictionary.runtime.container.DdCctContainer
    implements com.sap.dictionary.runtime.container.ICctContainer

  {

    Timestamp timestamp = null;
    CctCode timeZoneCode = null;
    /**
     * Only valueOf(Timestamp, TimeZone, Boolean) sets this; every constructor leaves it null, so
     * getTimeZone returns null for instances built any other way.
     */
    TimeZone timeZone = null;
    Boolean daylightSavingTimeIndicator = null;  

    /**
     * Only the package-visible four-argument constructor sets this flag; all other creation paths
     * leave it false.
     */
    boolean transform0To24 = false;


    /**
     * Consolidates creation-relevant data for required sub-structures.
     */
    public static final String   DDIC_BUILT_IN_TYPE             = "DateTime";
    public static final String   CCTS_TYPE                      = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_TIME_ZONE_CODE            = "timeZoneCode";
    public static final String   CCTS_DAYLIGHT_SAVING_TIME_INDICATOR = "daylightSavingTimeIndicator";
      /** Name of the container */
    public static final String   CONTAINER_NAME                 = "CctDateTime";


    /** Internal Date container name (DateTime/date). */
    public  static final String CCTS_DATE                 = "date";
    /** Internal time container name (DateTime/time). */
    public static final String  CCTS_TIME                 = "time";


    /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "timeZoneCode", "daylightSavingTimeIndicator"});


    /** Constants */
    public static final String NULL = "null";
    public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");



 /**
  * Each thread starts with FALSE, and a value set on one thread is never seen by another.
  */
 private static final ThreadLocal<Boolean> JAVA_BEFOR_ABAP_TIME_ZONE_ID
       = new ThreadLocal<Boolean>() {
     @Override protected Boolean initialValue() {
       return Boolean.FALSE;
     }
   };

    /**
     * Each thread gets its own medium German date-time formatter fixed to GMT, because DateFormat
     * instances are not thread-safe; output therefore shows GMT wall time whatever timeZoneCode
     * holds.
     */
    private static final ThreadLocal<DateFormat> FTS
        = new ThreadLocal<DateFormat>() {
          protected DateFormat initialValue() {
            DateFormat res = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMAN);
            res.setTimeZone(TIME_ZONE_GMT);
            return res;
          }
        };


  /**
   * The pattern requires the millisecond part. Non-lenient mode rejects out-of-range fields such
   * as hour 25 instead of rolling them over. No zone is set, so text is read in the JVM default
   * time zone.
   */
  private static final ThreadLocal<DateFormat> XML_FORMATTER
        = new ThreadLocal<DateFormat>() {
          protected DateFormat initialValue() {
            DateFormat res = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss.SSS", Locale.US);
            res.setLenient(false);
            return res;
          }
        };


  /**
   * The zone's ID becomes the code content, so TimeZone "GMT" gives a CctCode with content "GMT".
   * A null timeZone leaves both the code and the stored TimeZone null.
   */
  public static CctDateTime valueOf(java.sql.Timestamp timestamp, TimeZone timeZone, Boolean daylightSavingTimeIndicator) {
      CctCode tzc = null;
      if (timeZone != null) {
          tzc = new CctCode(timeZone.getID());
      }
      CctDateTime res = new CctDateTime(timestamp, tzc, daylightSavingTimeIndicator);
      res.timeZone = timeZone;
      return res;
  }


    public CctDateTime(java.sql.Timestamp timestamp, CctCode timeZoneCode, Boolean daylightSavingTimeIndicator) {
        super(CCTS_TYPE);
        this.timestamp = timestamp;
        this.timeZoneCode = timeZoneCode;
        this.daylightSavingTimeIndicator = daylightSavingTimeIndicator;
    }


    /**
     * The primitive flag is boxed, so this constructor never stores a null indicator, unlike the
     * Boolean overload.
     */
    public CctDateTime(java.sql.Timestamp timestamp, CctCode timeZoneCode, boolean daylightSavingTimeIndicator) {
        super(CCTS_TYPE);
        this.timestamp = timestamp;
        this.timeZoneCode = timeZoneCode;
        this.daylightSavingTimeIndicator = new Boolean(daylightSavingTimeIndicator);
    }


  CctDateTime(java.sql.Timestamp timestamp, CctCode timeZoneCode,
                Boolean daylightSavingTimeIndicator, boolean transform0To24) {
    super(CCTS_TYPE);
    this.timestamp = timestamp;
        this.transform0To24 = transform0To24;
    this.timeZoneCode = timeZoneCode;
    this.daylightSavingTimeIndicator = daylightSavingTimeIndicator;
  }


  // date and time are accepted but not stored
  CctDateTime(java.sql.Timestamp timestamp, java.util.Date date,java.util.Date time, CctCode timeZoneCode, boolean daylightSavingTimeIndicator) {
    super(CCTS_TYPE);
    this.timestamp = timestamp;
    this.timeZoneCode = timeZoneCode;
    this.daylightSavingTimeIndicator = new Boolean(daylightSavingTimeIndicator);
  }


    public java.util.Iterator iterator() {

        return new NameIterator(new String[]{"content", "timeZoneCode", "daylightSavingTimeIndicator"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }

  
    /**
     * Names match case-insensitively, so "CONTENT" also returns the timestamp; any other name
     * throws DdCctRuntimeException carrying the name and "DateTime".
     */
    public Object getComponentValue (String name) {

        if (name.equalsIgnoreCase("content"))
            return timestamp;

        if (name.equalsIgnoreCase("timeZoneCode"))
            return timeZoneCode;

        if (name.equalsIgnoreCase("daylightSavingTimeIndicator"))
            return daylightSavingTimeIndicator;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, DDIC_BUILT_IN_TYPE});
    }


    /**
     * Provides access to the primary structure component.
     *
     * @return a <code>Timestamp</code> object containing the date value.
     */
    public Timestamp getContent () {
      return timestamp;
    }

  boolean getTransform0To24() {
    return transform0To24;
    }

   /**
    * Provides access to the secondary structure component.
    *
    * @return a <code>CctCode</code> representing the time zone code.
    */
    public CctCode getTimeZoneCode() {
        return timeZoneCode;
    }

    /**
     * Provides access to the secondary structure component.
     *
     * @return the <code>TimeZone</code>, if one was given.
     */
     public TimeZone getTimeZone() {
         return timeZone;
     }

   /**
    * Provides access to the secondary structure component.
    *
    * @return a <code>Boolean</code> representing the daylight saving time indicator
    */
    public Boolean getDaylightSavingIndicator() {
        return daylightSavingTimeIndicator;
    }

   /**
    * checkContent is given Timestamp.class as the expected type before the cast. The copy keeps
    * the zone code and indicator, but it drops timeZone and has transform0To24 false.
    */
   public Object cloneWithModifiedContent(Object newContent) {
      this.checkContent(newContent, java.sql.Timestamp.class);
      return new CctDateTime((java.sql.Timestamp)newContent, timeZoneCode, daylightSavingTimeIndicator);
    }

  /**
   * Transform a String value into a DateTime.
   *
   * @param text the input String.
   * @return the constructed DateTime object.
   */
  public static CctDateTime valueOf(String text) {
    java.util.Date time = null;
    try{
      // A ParseException is rethrown as IllegalArgumentException with the original as cause; the
      // result has null zone code and indicator.
      time = XML_FORMATTER.get().parse(text);
    } catch (ParseException e) {
      IllegalArgumentException iae = new IllegalArgumentException();
      iae.initCause(e);
      throw iae;
    }
      return new CctDateTime(new Timestamp(time.getTime()), null, null);
  }

  
  /**
   * Two instances that the base class calls equal still differ if only one was built with
   * transform0To24 true.
   */
  public boolean equals(Object other) {
    return super.equals(other) 
    && transform0To24 == ((CctDateTime )other).transform0To24;
    }


    /**
     * The flag folds in as 31 * base + 1 or + 0, so objects equal under equals keep equal hashes.
     */
    public int hashCode() {
      return 31 * super.hashCode() + (transform0To24? 1: 0);
    }
    

  /**
   * Formats only the timestamp, without the null check that toString applies.
   */
  public String timestampToString() {
    return FTS.get().format(timestamp);
  }

  /**
   * Builds three space-separated parts, each replaced by "null" when absent: the GMT-formatted
   * timestamp, the zone code content and the indicator. For example, a null timestamp, code "GMT"
   * and indicator true give "null GMT true".
   */
  public String toString() {
    String res = "";
    if(timestamp != null) {
      res += FTS.get().format(timestamp);
    }
    else {
        res += NULL;
    }

    if(timeZoneCode != null) {
        String cont = timeZoneCode.getContent();
        if(cont != null) {
            res += " " + cont;
        }
        else {
            res += " " + NULL;
        }
    }
    else {
        res += " " + NULL;
    }

    if(daylightSavingTimeIndicator != null) {
        res += " " + daylightSavingTimeIndicator.toString();
    }
    else {
        res += " " + NULL;
    }

    return res;
  }


  public static boolean javaBeforAbapTimeZoneId() {
      Boolean result = JAVA_BEFOR_ABAP_TIME_ZONE_ID.get();
      // set(boolean) autoboxes and initialValue gives FALSE, so this check only guards against a
      // null stored directly.
      if(result == null) {
          return false;
      }
    return result;
  }

  /**
   * Affects only the calling thread, and the value stays until that thread changes it.
   */
  public static void setJavaBeforAbapTimeZoneId(boolean value) {
    JAVA_BEFOR_ABAP_TIME_ZONE_ID.set(value);
  }
  

}
