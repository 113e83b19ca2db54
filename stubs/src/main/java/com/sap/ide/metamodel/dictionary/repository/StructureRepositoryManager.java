/*
 * Stand-in for the design-time metamodel of the dictionary: the repository object of a structure.
 */
package com.sap.ide.metamodel.dictionary.repository;

import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;

public final class StructureRepositoryManager {

  private StructureRepositoryManager() {
  }

  public static MMRepositoryObject getRepositoryObject(DtGeneralStructure object, boolean lock) {
    return new MMRepositoryObject(object);
  }
}
