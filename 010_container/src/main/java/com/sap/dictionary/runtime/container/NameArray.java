package com.sap.dictionary.runtime.container;

import java.io.Serializable;

/**
 * Immutable, ordered list of the component names of a container, in the order of its iterator.
 */
public final class NameArray implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String[] names;

  public NameArray(String[] names) {
    this.names = names.clone();
  }

  public int size() {
    return names.length;
  }

  public String get(int index) {
    return names[index];
  }

  public boolean contains(String name) {
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(name)) {
        return true;
      }
    }
    return false;
  }
}
