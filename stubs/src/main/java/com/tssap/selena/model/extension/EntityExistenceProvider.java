/*
 * Stand-in for the modelling framework: tells whether nodes exist, creates (names) new children of a
 * parent node and deletes nodes.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.UniqueName;

public interface EntityExistenceProvider {

  boolean canCreateUniqueName(Entity parent, String metaClass, Entity template);

  UniqueName createUniqueName(Entity parent, String metaClass, Entity template);

  boolean exists(UniqueName uniqueName);

  boolean isDeleteProviderApplicable(Element element);

  boolean canDelete(Element element);

  void delete(Element element);
}
