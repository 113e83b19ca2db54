/*
 * Stand-in for the metamodel's repository layer: the source file of a development object as the
 * design-time repository keeps it, to be checked out (locked) before it is changed.
 */
package com.sap.ide.metamodel.core.repository;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public class MMRepositoryObject {

  private final MainDevelopmentObject mObject;
  private final boolean mLock;

  public MMRepositoryObject(MainDevelopmentObject object, boolean lock) {
    mObject = object;
    mLock = lock;
  }

  public MainDevelopmentObject getObject() {
    return mObject;
  }

  /** Whether a change needs the file locked. */
  public boolean isLock() {
    return mLock;
  }
}
