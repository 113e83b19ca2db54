package com.sap.dictionary.database.dbs;

import java.util.HashMap;

/**
 * In-memory form of an XML element: attributes and text-only children are String entries, children
 * with children or attributes are XmlMap entries; repeated children are keyed name, name1, name2, ...
 * The text of an element that has attributes or children is kept under the element's own name.
 */
public class XmlMap extends HashMap<String, Object> {

  public XmlMap() {
  }

  /** The child map of this key; an empty map when the key is absent or holds a text. */
  public XmlMap getXmlMap(String key) {
    Object value = get(key);
    return value instanceof XmlMap ? (XmlMap) value : new XmlMap();
  }

  /** The text of this key as written, or null when it is absent or holds a map. */
  public String getString(String key) {
    Object value = get(key);
    return value instanceof String ? (String) value : null;
  }

  /** The trimmed text of this key as Integer, or null when it is absent or blank. */
  public Integer getIntegerObject(String key) {
    String value = getString(key);
    return value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
  }

  /** The trimmed text of this key as Boolean, or null when it is absent or blank. */
  public Boolean getBooleanObject(String key) {
    String value = getString(key);
    return value == null || value.trim().length() == 0 ? null : Boolean.valueOf(value.trim());
  }
}
