/*
 * Stand-in for the modelling framework: names the parent of a node.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.UniqueName;

public interface ParentProvider {

  UniqueName getParentUniqueName(Element child);
}
