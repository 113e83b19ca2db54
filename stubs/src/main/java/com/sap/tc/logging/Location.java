/*
 * Stand-in for the vendor logging library (com.sap.tc.logging): a source-code location, named
 * after a class or package; "a.b.C" has the parent "a.b" and all have the root location "".
 */
package com.sap.tc.logging;

import java.util.HashMap;
import java.util.Map;

public class Location extends LogController {

  private static final Map<String, Location> LOCATIONS = new HashMap<String, Location>();

  private Location(String name, Location parent) {
    super(name, parent);
  }

  public static synchronized Location getLocation(String name) {
    Location location = LOCATIONS.get(name);
    if (location == null) {
      int dot = name.lastIndexOf('.');
      Location parent = name.length() == 0 ? null : getLocation(dot < 0 ? "" : name.substring(0, dot));
      location = new Location(name, parent);
      LOCATIONS.put(name, location);
    }
    return location;
  }

  public static Location getLocation(Class<?> cls) {
    return getLocation(cls.getName());
  }

  public static Location getRoot() {
    return getLocation("");
  }

  public boolean beDebug() {
    return beLogged(DEBUG);
  }

  public boolean beInfo() {
    return beLogged(INFO);
  }

  public void entering(String method) {
    log(DEBUG, null, "Entering method " + method, null);
  }

  public void exiting() {
    log(DEBUG, null, "Exiting method", null);
  }

  public void catching(Throwable exc) {
    log(WARNING, null, "Caught " + exc, null);
  }

  public void debugT(String msg, Object[] args) {
    log(DEBUG, null, msg, args);
  }

  public void infoT(String msg) {
    log(INFO, null, msg, null);
  }

  public void infoT(String msg, Object[] args) {
    log(INFO, null, msg, args);
  }

  public void warningT(String msg) {
    log(WARNING, null, msg, null);
  }

  public void errorT(String msg) {
    log(ERROR, null, msg, null);
  }

  public void errorT(String msg, Object[] args) {
    log(ERROR, null, msg, args);
  }
}
