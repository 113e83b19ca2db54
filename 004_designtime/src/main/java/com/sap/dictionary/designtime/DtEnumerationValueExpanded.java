package com.sap.dictionary.designtime;

import java.util.HashMap;
import java.util.Locale;

/** An enumeration value with its text(s). */
public class DtEnumerationValueExpanded {
  
  /** Holds value of property value. */
  String value = "";
  
  /** Holds value of property text. */
  String text = "";
  
  /** Holds value of property texts. */
  HashMap texts = new HashMap();
  
  /**
   * Creates a new DtEnumerationValueExpanded object.
   *
   * @param value String
   * @param texts HashMap
   */
  public DtEnumerationValueExpanded(String value, HashMap texts) {
    // Stores the caller's map itself; text stays "".
    this.value = value;
    this.texts = texts;
  }
  
  /**
   * Creates a new DtEnumerationValueExpanded object.
   *
   * @param value String
   * @param text String
   */
  public DtEnumerationValueExpanded(String value, String text) {
    // texts stays an empty map.
    this.value = value;
    this.text = text;
  }
  
  public String getValue() {
    return value;
  }
  
  public String getValueToUpper() {
    // A fixed locale keeps the result independent of the default locale, for example of Turkish
    // case rules.
    return value.toUpperCase(Locale.ENGLISH);
  }
  
  public HashMap getTexts() {
    return texts;
  }
  
  public String getText() {
    return text;
  }
  
}
