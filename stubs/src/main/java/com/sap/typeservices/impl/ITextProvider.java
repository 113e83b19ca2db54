/*
 * Stand-in for the vendor type-services library (com.sap.typeservices.impl): supplies the texts of
 * the value set of a type in a locale, by filling the given map.
 */
package com.sap.typeservices.impl;

import java.util.Locale;
import java.util.Map;

public interface ITextProvider {

  void getValueSetTexts(String typeName, Locale locale, Map<String, String> texts);
}
