/*
 * Stand-in for the modelling framework: gives the children of the nodes it is applicable to.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;

public interface ChildrenProvider {

  boolean isChildrenProviderApplicable(Entity parent);

  UniqueNameEnumeration children(Entity parent);
}
