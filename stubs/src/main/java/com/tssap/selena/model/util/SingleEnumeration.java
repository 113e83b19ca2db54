/*
 * Stand-in for the modelling framework: an enumeration of one property.
 */
package com.tssap.selena.model.util;

import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.enum_.PropertyEnumeration;

import java.util.Collections;

public final class SingleEnumeration {

  private SingleEnumeration() {
  }

  public static PropertyEnumeration createPropertyEnumeration(Property property) {
    return EnumerationConverter.toPropertyEnumeration(Collections.enumeration(Collections.singletonList(property)));
  }
}
