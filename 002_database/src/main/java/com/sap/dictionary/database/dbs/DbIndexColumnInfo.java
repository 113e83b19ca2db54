package com.sap.dictionary.database.dbs;

/**
 * A column of an index or primary key, with its sort order.
 */
public class DbIndexColumnInfo {

  private final String name;
  private final boolean isDescending;

  public DbIndexColumnInfo(String name, boolean isDescending) {
    this.name = name;
    this.isDescending = isDescending;
  }

  public String getName() {
    return name;
  }

  public boolean isDescending() {
    return isDescending;
  }

  /** Same name (case ignored) and sort order. */
  boolean sameAs(DbIndexColumnInfo other) {
    return name.equalsIgnoreCase(other.name) && isDescending == other.isDescending;
  }
}
