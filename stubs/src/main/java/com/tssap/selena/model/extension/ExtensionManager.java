/*
 * Stand-in for the modelling framework: the extensions of a model. When told that the model's
 * contents changed it collects the changes of the delta providers, as the tree does before it
 * redraws them.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.ModelDeltaNode;

import java.util.ArrayList;
import java.util.List;

public class ExtensionManager {

  private final List<DeltaTreeProvider> mDeltaProviders = new ArrayList<DeltaTreeProvider>();
  private final List<ModelDeltaNode> mChanges = new ArrayList<ModelDeltaNode>();

  public void addDeltaTreeProvider(DeltaTreeProvider provider) {
    mDeltaProviders.add(provider);
  }

  public void modelContentsChanged() {
    for (DeltaTreeProvider provider : mDeltaProviders) {
      ModelDeltaNode changes = provider.getModelChanges();
      if (changes != null) {
        mChanges.add(changes);
      }
    }
  }

  /** The changes collected since the last call. */
  public List<ModelDeltaNode> takeChanges() {
    List<ModelDeltaNode> changes = new ArrayList<ModelDeltaNode>(mChanges);
    mChanges.clear();
    return changes;
  }
}
