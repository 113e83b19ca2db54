/*
 * Stand-in for the modelling framework: an element that is a node of the model tree.
 */
package com.tssap.selena.model.elements;

public interface Entity extends Element {
}
