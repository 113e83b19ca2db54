/*
 * Stand-in for the modelling framework: the kind of change of a node.
 */
package com.tssap.selena.model.util.delta;

public final class ModelDeltaNodeKind {

  public static final ModelDeltaNodeKind CHANGED = new ModelDeltaNodeKind("CHANGED");
  /** The whole tree below the node changed. */
  public static final ModelDeltaNodeKind TOTALLY_CHANGED = new ModelDeltaNodeKind("TOTALLY_CHANGED");

  private final String mName;

  private ModelDeltaNodeKind(String name) {
    mName = name;
  }

  @Override
  public String toString() {
    return mName;
  }
}
