/*
 * Stand-in for the modelling framework: an element of a model tree.
 */
package com.tssap.selena.model.elements;

public interface Element {

  UniqueName getUniqueName();

  Model getModel();
}
