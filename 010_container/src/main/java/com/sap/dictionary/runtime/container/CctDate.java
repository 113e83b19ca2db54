package com.sap.dictionary.runtime.container;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Representation of type Date (YYYY-MM-DD)
 */
public class CctDate extends com.sap.dictionary.runtime.container.DdCctContainer
    implements com.sap.dictionary.runtime.container.ICctContainer

 {

    private java.sql.Date date = null;

    /**
     * Consolidates creation-relevant data for required sub-structures.
     */
  public static final String   DDIC_BUILT_IN_TYPE         = "date";
  /**
   * The constructor passes CCTS_TYPE "Date" to the superclass; DDIC_BUILT_IN_TYPE is the lowercase
   * "date".
   */
  public static final String   CCTS_TYPE                  = "Date";
  /** Name of the container */
  public static final String   CONTAINER_NAME             = "CctDate";

    /** Fast retrieval of container information for required sub-structures. */
  public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content"});


    public CctDate (java.sql.Date date) {
        super(CCTS_TYPE);
        this.date = date;
    }


    public java.util.Iterator iterator() {
        return new NameIterator(new String[]{"content"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }


    public Object getComponentValue (String name) {

        if (name.equalsIgnoreCase("content"))
            return date;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, CCTS_TYPE});

    }

    /**
     * Provides access to the primary structure component.
     *
     * @return a <code>java.sql.Date</code> object set with the content.
     */
    public java.sql.Date getContent() {
      return date;
    }


    public Object cloneWithModifiedContent(Object newContent) {
      checkContent(newContent, java.sql.Date.class);
      return new CctDate((java.sql.Date)newContent);
    }


    /** Parser for the XML date representation (yyyy-MM-dd). */
    private static final DateFormat XML_FORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");
    public static final String NULL = "null";
    /**
     * Output uses German medium date-time format in GMT. When the default zone is ahead of GMT, a
     * date parsed as local midnight prints as the previous day.
     */
    public static final DateFormat fts = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMAN);

   static {
        fts.setTimeZone(TIME_ZONE_GMT);
    }

     /**
   * Transform a String value into a CctDate.
   *
   * @param text the <code>String</code> to be parsed.
   * @return the constructed CctDate instance.
   */
  public static CctDate valueOf(String text) {
    // Parsing is strict: an out-of-range day or month is rejected instead of rolling over into the
    // next month. XML_FORMATTER has no time zone set, so the text is read as midnight in the JVM
    // default zone.
    synchronized (XML_FORMATTER) {
    XML_FORMATTER.setLenient(false);
    try {
      return new CctDate(new java.sql.Date(
          XML_FORMATTER.parse(text).getTime()));
    } catch (ParseException e) {
      // ParseException is a checked exception; it is rethrown as an unchecked
      // IllegalArgumentException that keeps the original as its cause.
      IllegalArgumentException iae = new IllegalArgumentException();
      iae.initCause(e);
      throw iae;
    }
    }
  }

   /**
    * A null date prints as "null".
    */
   public String toString() {
        String res = "";
        if(date != null) {
            synchronized (fts) { res += fts.format(date); }
        }
        else {
            res += NULL;
        }
        
        return res;
    }
}
