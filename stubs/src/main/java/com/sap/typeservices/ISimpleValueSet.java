/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): an ordered set of values
 * (keys) with a text per value.
 */
package com.sap.typeservices;

import java.util.Locale;
import java.util.Set;

public interface ISimpleValueSet<T> {

  Set<T> keySet();

  int size();

  T getKey(int index);

  String getText(int index);

  String getText(Object key, Locale locale);

  boolean hasText(Object key, Locale locale);

  boolean containsKey(Object key);

  /** the key written as the value set writes it, if it differs from text only in case */
  String adjustCase(String text);
}
