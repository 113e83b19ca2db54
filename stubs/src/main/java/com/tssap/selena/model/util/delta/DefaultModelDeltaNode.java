/*
 * Stand-in for the modelling framework: a change of one node of a model, with the changes below it.
 */
package com.tssap.selena.model.util.delta;

import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelDeltaNode;
import com.tssap.selena.model.elements.UniqueName;

import java.util.ArrayList;
import java.util.List;

public class DefaultModelDeltaNode implements ModelDeltaNode {

  private final UniqueName mUniqueName;
  private ModelDeltaNodeKind mKind;
  private final List<ModelDeltaNode> mChildren = new ArrayList<ModelDeltaNode>();

  public DefaultModelDeltaNode(Model model, UniqueName uniqueName, ModelDeltaNodeKind kind) {
    mUniqueName = uniqueName;
    mKind = kind;
  }

  public UniqueName getUniqueName() {
    return mUniqueName;
  }

  public ModelDeltaNodeKind getKind() {
    return mKind;
  }

  public ModelDeltaNode[] getChildren() {
    return mChildren.toArray(new ModelDeltaNode[0]);
  }

  public void addDeltaNode(DefaultModelDeltaNode node) {
    mChildren.add(node);
  }

  public void makeTotallyChanged() {
    mKind = ModelDeltaNodeKind.TOTALLY_CHANGED;
  }
}
