/*
 * Stand-in for the modelling framework: a property value of an element.
 */
package com.tssap.selena.model.util;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;

public class PropertyAdapter implements Property {

  private final String mName;
  private final String mValue;

  public PropertyAdapter(String name, String value, Element element) {
    mName = name;
    mValue = value;
  }

  public String getName() {
    return mName;
  }

  public String getValue() {
    return mValue;
  }
}
