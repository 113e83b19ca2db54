/*
 * Stand-in for the vendor i18n library (com.sap.i18n.timezone): the backend's time zones. This
 * stand-in knows the time zones of the JDK only, under their JDK ids.
 */
package com.sap.i18n.timezone;

import java.util.TimeZone;

public class SAPTimeZone {

  public static String[] getAvailableIDs() {
    return TimeZone.getAvailableIDs();
  }

  public static TimeZone getTimeZone(String id) {
    return TimeZone.getTimeZone(id);
  }

  /** the zone of a backend id or of a JDK id */
  public static TimeZone getTimeZoneABAPOrJava(String id) {
    return TimeZone.getTimeZone(id);
  }
}
