/*
 * Stand-in for the vendor i18n library (com.sap.i18n.cpbase): the date and time formatters of the
 * host's session, handed in by the host program through DdBroker.setFormatterFactory.
 */
package com.sap.i18n.cpbase;

import java.text.DateFormat;

public interface I18nFormatterFactory {

  /** @param style a java.text.DateFormat style */
  DateFormat getDateFormatter(int style);

  /** @param style a java.text.DateFormat style */
  DateFormat getTimeFormatter(int style);
}
