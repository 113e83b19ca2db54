/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): the value services of a
 * generated simple type. The values are the type's enumeration; their texts are read from the
 * generated bundle <package>.simpleTypesResource, key "<TypeName>~Enum~<key>". A type without
 * enumeration has no value set and accepts every value.
 */
package com.sap.typeservices;

import java.util.List;
import java.util.Locale;

public class STypeSVServices implements ISimpleValueServices<Object> {

  /** one enumeration value: the typed value and its key as written in the metadata */
  public static class Entry {
    final Object value;
    final String key;

    public Entry(Object value, String key) {
      this.value = value;
      this.key = key;
    }
  }

  private final ValueSet<Object> values;

  public STypeSVServices(final String typeName, String packageName, List entries, Locale locale,
      ClassLoader loader) {
    if (entries == null) {
      values = null;
      return;
    }
    final TextBundle bundle = new TextBundle(packageName, loader);
    values = new ValueSet<Object>(new ValueSet.Texts() {
      public String get(String key, Locale l) {
        return bundle.get(typeName + "~Enum~" + key, l);
      }
    }, locale);
    for (Object o : entries) {
      Entry e = (Entry) o;
      values.add(e.value, e.key);
    }
  }

  public boolean validate(Object value) {
    return values == null || values.containsKey(value);
  }

  public ISimpleValueSet<Object> getValues() {
    return values;
  }
}
