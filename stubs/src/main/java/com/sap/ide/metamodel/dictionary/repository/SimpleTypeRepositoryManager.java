/*
 * Stand-in for the design-time metamodel of the dictionary: the repository object of a simple type.
 */
package com.sap.ide.metamodel.dictionary.repository;

import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;

public final class SimpleTypeRepositoryManager {

  private SimpleTypeRepositoryManager() {
  }

  public static MMRepositoryObject getRepositoryObject(DtSimpleType object, boolean lock) {
    return new MMRepositoryObject(object);
  }
}
