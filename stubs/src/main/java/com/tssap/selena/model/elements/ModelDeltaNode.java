/*
 * Stand-in for the modelling framework: a change of the model tree at one node, with the changes
 * below it.
 */
package com.tssap.selena.model.elements;

import com.tssap.selena.model.util.delta.ModelDeltaNodeKind;

public interface ModelDeltaNode {

  UniqueName getUniqueName();

  ModelDeltaNodeKind getKind();

  ModelDeltaNode[] getChildren();
}
