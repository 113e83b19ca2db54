/*
 * Stand-in for the design-time metamodel of the dictionary: the repository object of a logical dictionary.
 */
package com.sap.ide.metamodel.dictionary.repository;

import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;

public final class LogicalDictionaryRepositoryManager {

  private LogicalDictionaryRepositoryManager() {
  }

  public static MMRepositoryObject getRepositoryObject(DtLogicalDictionary object, boolean lock) {
    return new MMRepositoryObject(object);
  }
}
