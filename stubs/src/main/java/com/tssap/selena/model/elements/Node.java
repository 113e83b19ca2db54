/*
 * Stand-in for the modelling framework: an entity of a model below the model itself.
 */
package com.tssap.selena.model.elements;

final class Node implements Entity, Container {

  private final Model mModel;
  private final UniqueName mUniqueName;

  Node(Model model, UniqueName uniqueName) {
    mModel = model;
    mUniqueName = uniqueName;
  }

  public UniqueName getUniqueName() {
    return mUniqueName;
  }

  public Model getModel() {
    return mModel;
  }

  public boolean canCreateChildEntity(String metaClass, Entity template) {
    return mModel.canCreate(this, metaClass, template);
  }

  public Entity createChildEntity(String metaClass, Entity template) {
    return mModel.create(this, metaClass, template);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Node && ((Node) o).mModel == mModel && ((Node) o).mUniqueName.equals(mUniqueName);
  }

  @Override
  public int hashCode() {
    return mUniqueName.hashCode();
  }

  @Override
  public String toString() {
    return mUniqueName.toString();
  }
}
