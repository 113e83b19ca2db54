/*
 * Stand-in for the metamodel's repository layer: the source file of a development object as the
 * design-time repository keeps it, to be checked out (locked) before it is changed. There is no
 * design-time repository here, so nothing is locked.
 */
package com.sap.ide.metamodel.core.repository;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public class MMRepositoryObject {

  private final MainDevelopmentObject mObject;

  public MMRepositoryObject(MainDevelopmentObject object) {
    mObject = object;
  }

  public MainDevelopmentObject getObject() {
    return mObject;
  }
}
