/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): factory of text and value
 * services for types that are not read from generated metadata.
 */
package com.sap.typeservices;

import com.sap.typeservices.impl.ITextProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServiceFactory {

  /** text services without texts of their own */
  public static ITextServices createModifiableTextService(final Locale locale, Object options) {
    return new IModifiableTextServices() {
      public String getFieldLabel(Locale l) { return null; }
      public String getFieldLabel() { return null; }
      public String getColumnLabel(Locale l) { return null; }
      public String getColumnLabel() { return null; }
      public String getQuickInfo(Locale l) { return null; }
      public String getQuickInfo() { return null; }
      public String getDescription(Locale l) { return null; }
      public String getDescription() { return null; }
      public Locale getLocale() { return locale; }
      public IModifiableTextServices getModifiableVariant() { return this; }
    };
  }

  /** value services without value set: every value is valid */
  public static ISimpleValueServices<Object> createModifiableValueServices(Object type, Object options) {
    return new ISimpleValueServices<Object>() {
      public boolean validate(Object value) { return true; }
      public ISimpleValueSet<Object> getValues() { return null; }
    };
  }

  /**
   * Value services over the given (id, text) pairs. The pairs give the texts when no locale is
   * asked for; the texts of a locale come from the text provider.
   */
  public static ISimpleValueServices<Object> createProvidedValueService(final String typeName, Object type,
      final ITextProvider textProvider, final List<String[]> idDescrPairs, Object options) {
    final Map<String, String> defaultTexts = new HashMap<String, String>();
    final Map<Locale, Map<String, String>> localeTexts = new HashMap<Locale, Map<String, String>>();
    final ValueSet<Object> values = new ValueSet<Object>(new ValueSet.Texts() {
      public String get(String key, Locale locale) {
        if (locale == null || textProvider == null)
          return defaultTexts.get(key);
        synchronized (localeTexts) {
          Map<String, String> texts = localeTexts.get(locale);
          if (texts == null) {
            texts = new HashMap<String, String>();
            textProvider.getValueSetTexts(typeName, locale, texts);
            localeTexts.put(locale, texts);
          }
          return texts.get(key);
        }
      }
    }, null);
    for (String[] pair : idDescrPairs) {
      values.add(pair[0], pair[0]);
      defaultTexts.put(pair[0], pair[1]);
    }
    return new ISimpleValueServices<Object>() {
      public boolean validate(Object value) { return values.containsKey(value); }
      public ISimpleValueSet<Object> getValues() { return values; }
    };
  }
}
