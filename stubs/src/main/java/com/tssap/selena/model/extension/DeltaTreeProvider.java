/*
 * Stand-in for the modelling framework: hands out the changes of the model tree it collected.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.ModelDeltaNode;

public interface DeltaTreeProvider {

  ModelDeltaNode getModelChanges();
}
