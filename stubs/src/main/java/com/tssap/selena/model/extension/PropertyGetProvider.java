/*
 * Stand-in for the modelling framework: gives the properties of the elements it is applicable to.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.enum_.PropertyEnumeration;

public interface PropertyGetProvider {

  boolean isPropertyProviderApplicable(Element element, String propertySetName);

  PropertyEnumeration properties(Element element);

  PropertyEnumeration properties(Element element, String propertyName);

  Property getProperty(Element element, String propertyName);

  boolean isPropertyReadable(Element element, String propertyName);

  boolean hasProperty(Element element, String propertySetName);

  boolean hasPropertyValue(Element element, String propertyName, String value);

  String getPropertyValue(Element element, String propertyName);
}
