/*
 * Stand-in for the modelling framework: gives the properties of the elements it is applicable to.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.enum_.PropertyEnumeration;

public interface PropertyGetProvider {

  boolean isPropertyProviderApplicable(Element element, String propertySetName);

  PropertyEnumeration properties(Element element);
}
