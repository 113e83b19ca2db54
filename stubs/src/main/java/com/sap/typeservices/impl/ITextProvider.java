/*
 * Stand-in for the vendor type-services library (com.sap.typeservices.impl): supplies the texts of
 * a type and of its value set in a locale, by filling the given map.
 */
package com.sap.typeservices.impl;

import java.util.Locale;
import java.util.Map;

public interface ITextProvider {

  void getValueSetTexts(String typeName, Locale locale, Map<String, String> texts);

  void getTexts(String typeName, Locale locale, Map<String, String> texts);
}
