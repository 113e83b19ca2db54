/*
 * Stand-in for the modelling framework: changes and adds properties of elements.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;

public interface PropertySetProvider {

  boolean canSetPropertyValue(Element element, String propertyName, String value);

  void setPropertyValue(Element element, String propertyName, String value);

  boolean canAddProperty(Element element, String propertyName, String value);

  Property addProperty(Element element, String propertyName, String value);
}
