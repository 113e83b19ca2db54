/*
 * Stand-in for the modelling framework: an entity that new child entities can be created in, by
 * the node provider that accepts the metaclass for it.
 */
package com.tssap.selena.model.elements;

public interface Container {

  boolean canCreateChildEntity(String metaClass, Entity template);

  /** The new child, or null when the provider made none (e.g. it was cancelled). */
  Entity createChildEntity(String metaClass, Entity template);
}
