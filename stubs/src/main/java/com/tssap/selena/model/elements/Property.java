/*
 * Stand-in for the modelling framework: a named property value of an element.
 */
package com.tssap.selena.model.elements;

public interface Property {

  String getName();

  String getValue();
}
