/*
 * Part of the stand-in for the vendor type-services library (com.sap.typeservices): reads the
 * text bundle <package>.simpleTypesResource[_<language>].properties that the generator writes
 * beside the types of a package. A missing bundle or key gives null.
 */
package com.sap.typeservices;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class TextBundle {

  private final String baseName;
  private final ClassLoader loader;

  TextBundle(String packageName, ClassLoader loader) {
    this.baseName = (packageName == null || packageName.length() == 0 ? "" : packageName + ".")
        + "simpleTypesResource";
    this.loader = loader != null ? loader : TextBundle.class.getClassLoader();
  }

  String get(String key, Locale locale) {
    try {
      return ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault(), loader)
          .getString(key);
    }
    catch (MissingResourceException e) {
      return null;
    }
  }
}
