/*
 * Stand-in for the modelling framework: turns plain enumerations into the framework's ones.
 */
package com.tssap.selena.model.util;

import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;

import java.util.Enumeration;

public final class EnumerationConverter {

  private EnumerationConverter() {
  }

  public static UniqueNameEnumeration toUniqueNameEnumeration(Enumeration<?> e) {
    return new UniqueNameEnumeration() {
      public boolean hasMoreElements() { return e.hasMoreElements(); }
      public UniqueName nextElement() { return (UniqueName) e.nextElement(); }
    };
  }

  public static PropertyEnumeration toPropertyEnumeration(Enumeration<?> e) {
    return new PropertyEnumeration() {
      public boolean hasMoreElements() { return e.hasMoreElements(); }
      public Property nextElement() { return (Property) e.nextElement(); }
    };
  }
}
