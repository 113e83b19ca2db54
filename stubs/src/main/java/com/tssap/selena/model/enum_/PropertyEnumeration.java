/*
 * Stand-in for the modelling framework: an enumeration of properties.
 */
package com.tssap.selena.model.enum_;

import com.tssap.selena.model.elements.Property;

import java.util.Enumeration;

public interface PropertyEnumeration extends Enumeration<Property> {
}
