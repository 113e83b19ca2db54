/*
 * Stand-in for the modelling framework: the root of the changes of a model.
 */
package com.tssap.selena.model.util.delta;

import com.tssap.selena.model.elements.Model;

public class RootModelDeltaNode extends DefaultModelDeltaNode {

  public RootModelDeltaNode(Model model) {
    super(model, model == null ? null : model.getUniqueName(), null);
  }
}
