/*
 * Stand-in for the metamodel's repository layer: a list of repository objects.
 */
package com.sap.ide.metamodel.core.repository;

import java.util.ArrayList;
import java.util.List;

public class MMRepositoryObjectList {

  private final List<MMRepositoryObject> mObjects = new ArrayList<MMRepositoryObject>();

  public void addRepositoryObject(MMRepositoryObject object) {
    mObjects.add(object);
  }

  public MMRepositoryObject[] getRepositoryObjects() {
    return mObjects.toArray(new MMRepositoryObject[0]);
  }
}
