/*
 * Stand-in for the design-time metamodel of the dictionary: the dictionary root of a metamodel.
 */
package com.sap.ide.metamodel.dictionary.plugin;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;

public final class DictionaryRootManager {

  private DictionaryRootManager() {
  }

  public static DtDictionaryRoot getDictionaryRoot(Metamodel metamodel) {
    return (DtDictionaryRoot) metamodel.createRoot(DtDictionaryRoot.class);
  }
}
