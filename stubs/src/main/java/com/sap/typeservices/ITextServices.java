/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): the texts of a type
 * (labels, quick info, description), in the service's own locale or in a given one.
 */
package com.sap.typeservices;

import java.util.Locale;

public interface ITextServices {

  String getFieldLabel(Locale locale);

  String getFieldLabel();

  String getColumnLabel(Locale locale);

  String getColumnLabel();

  String getQuickInfo(Locale locale);

  String getQuickInfo();

  String getDescription(Locale locale);

  String getDescription();

  Locale getLocale();

  IModifiableTextServices getModifiableVariant();
}
