/*
 * Stand-in for the modelling framework: a provider that changes and adds properties of elements.
 * The model tree of this stand-in only reads properties, so it asks nothing of it.
 */
package com.tssap.selena.model.extension;

public interface PropertySetProvider {
}
