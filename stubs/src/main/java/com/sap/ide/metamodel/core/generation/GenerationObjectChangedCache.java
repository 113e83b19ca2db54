/*
 * Stand-in for the IDE's metamodel plug-in: the keys of a project's development objects that were
 * changed since they were last generated. The generation transaction manager adds them, the build
 * generates and removes them.
 */
package com.sap.ide.metamodel.core.generation;

import com.sap.ide.metamodel.general.DevelopmentObjectKey;

import java.util.LinkedHashSet;
import java.util.Set;

public class GenerationObjectChangedCache {

  private final Set<DevelopmentObjectKey> mKeys = new LinkedHashSet<DevelopmentObjectKey>();

  /** The cache is kept from the start of the project's metamodel on. */
  public boolean isValid() {
    return true;
  }

  public synchronized boolean isEmpty() {
    return mKeys.isEmpty();
  }

  public synchronized boolean contains(DevelopmentObjectKey key) {
    return mKeys.contains(key);
  }

  public synchronized void add(DevelopmentObjectKey key) {
    mKeys.add(key);
  }

  public synchronized void remove(DevelopmentObjectKey key) {
    mKeys.remove(key);
  }
}
