/*
 * Stand-in for the modelling framework: the kind of change of a node.
 */
package com.tssap.selena.model.util.delta;

public enum ModelDeltaNodeKind {
  CHANGED,
  /** The whole tree below the node changed. */
  TOTALLY_CHANGED
}
