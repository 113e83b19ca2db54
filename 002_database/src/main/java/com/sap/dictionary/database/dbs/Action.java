package com.sap.dictionary.database.dbs;

/**
 * The action that brings a database object to its target definition. The instances are fixed, so
 * they are compared with ==.
 */
public class Action {

  public static final Action NOTHING = new Action("NOTHING");
  public static final Action CREATE = new Action("CREATE");
  public static final Action ALTER = new Action("ALTER");
  public static final Action DROP = new Action("DROP");
  public static final Action DROP_CREATE = new Action("DROP_CREATE");
  public static final Action CONVERT = new Action("CONVERT");

  private static final Action[] ALL = {NOTHING, CREATE, ALTER, DROP, DROP_CREATE, CONVERT};

  private final String name;

  private Action(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * The action of the given name (case ignored), or null for null, blank or an unknown name.
   */
  public static Action getInstance(String name) {
    if (name == null)
      return null;
    for (int i = 0; i < ALL.length; i++) {
      if (ALL[i].name.equalsIgnoreCase(name.trim()))
        return ALL[i];
    }
    return null;
  }

  public String toString() {
    return name;
  }
}
