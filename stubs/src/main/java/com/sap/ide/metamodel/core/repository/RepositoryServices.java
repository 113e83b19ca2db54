/*
 * Stand-in for the metamodel's repository layer. There is no design-time repository here: an object
 * may be changed when it is not read-only (from an archive) and its source file, if it has one yet,
 * can be written (checkForDelete finds no access problem).
 */
package com.sap.ide.metamodel.core.repository;

public final class RepositoryServices {

  private RepositoryServices() {
  }

  public static boolean checkWriteability(MMRepositoryObject[] objects) {
    for (MMRepositoryObject object : objects) {
      if (object.getObject().isReadOnly() || object.getObject().checkForDelete().length > 0) {
        return false;
      }
    }
    return true;
  }
}
