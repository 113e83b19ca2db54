/*
 * Stand-in for the vendor logging library (com.sap.tc.logging): a subject area such as
 * "/Jddic/Database"; its messages are keys of the resource bundle set on the category or on the
 * location that writes them. "/a/b" has the parent "/a", and all have the root category "/".
 */
package com.sap.tc.logging;

import java.util.HashMap;
import java.util.Map;

public class Category extends LogController {

  private static final Map<String, Category> CATEGORIES = new HashMap<String, Category>();

  private Category(String name, Category parent) {
    super(name, parent);
  }

  public static synchronized Category getCategory(String name) {
    Category category = CATEGORIES.get(name);
    if (category == null) {
      int slash = name.lastIndexOf('/');
      Category parent = name.equals("/") ? null : getCategory(slash <= 0 ? "/" : name.substring(0, slash));
      category = new Category(name, parent);
      CATEGORIES.put(name, category);
    }
    return category;
  }

  public void info(Location loc, Object msg) {
    log(INFO, loc, msg, null);
  }

  public void info(Location loc, Object msg, Object[] args) {
    log(INFO, loc, msg, args);
  }

  public void infoT(Location loc, String msg) {
    log(INFO, loc, msg, null);
  }

  public void warning(Location loc, Object msg) {
    log(WARNING, loc, msg, null);
  }

  public void warning(Location loc, Object msg, Object[] args) {
    log(WARNING, loc, msg, args);
  }

  public void error(Location loc, Object msg) {
    log(ERROR, loc, msg, null);
  }

  public void error(Location loc, Object msg, Object[] args) {
    log(ERROR, loc, msg, args);
  }
}
