/*
 * Stand-in for the modelling framework: an enumeration without properties.
 */
package com.tssap.selena.model.util;

import com.tssap.selena.model.enum_.PropertyEnumeration;

import java.util.Collections;

public final class EmptyEnumeration {

  private EmptyEnumeration() {
  }

  public static PropertyEnumeration getPropertyEnumeration() {
    return EnumerationConverter.toPropertyEnumeration(Collections.emptyEnumeration());
  }
}
