/*
 * Part of the stand-in for the vendor type-services library (com.sap.typeservices): the value set
 * behind the value services of this package. Each value has a key (its text form in the metadata
 * and in the text bundles); texts come from a text source per locale.
 */
package com.sap.typeservices;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class ValueSet<T> implements ISimpleValueSet<T> {

  /** supplies the text of a key in a locale, or null */
  interface Texts {
    String get(String key, Locale locale);
  }

  private final List<T> values = new ArrayList<T>();
  private final List<String> keys = new ArrayList<String>();
  private final Texts texts;
  private final Locale locale;

  ValueSet(Texts texts, Locale locale) {
    this.texts = texts;
    this.locale = locale;
  }

  void add(T value, String key) {
    values.add(value);
    keys.add(key);
  }

  /** index of the entry whose value or key is the given object, or -1 */
  int indexOf(Object value) {
    if (value == null)
      return -1;
    int i = values.indexOf(value);
    if (i < 0)
      i = keys.indexOf(value);
    if (i < 0)
      i = keys.indexOf(contentOf(value));
    return i;
  }

  /** the text content of a value container (an object with getContent()), or null */
  private static Object contentOf(Object value) {
    try {
      Method m = value.getClass().getMethod("getContent");
      return m.invoke(value);
    }
    catch (Exception e) {
      return null;
    }
  }

  public Set<T> keySet() {
    return new LinkedHashSet<T>(values);
  }

  public int size() {
    return values.size();
  }

  public T getKey(int index) {
    return values.get(index);
  }

  public String getText(int index) {
    return texts.get(keys.get(index), locale);
  }

  public String getText(Object key, Locale locale) {
    int i = indexOf(key);
    return i < 0 ? null : texts.get(keys.get(i), locale == null ? this.locale : locale);
  }

  public boolean hasText(Object key, Locale locale) {
    return getText(key, locale) != null;
  }

  public boolean containsKey(Object key) {
    return indexOf(key) >= 0;
  }

  public String adjustCase(String text) {
    if (text == null || keys.contains(text))
      return text;
    for (String key : keys)
      if (key.equalsIgnoreCase(text))
        return key;
    return text;
  }
}
