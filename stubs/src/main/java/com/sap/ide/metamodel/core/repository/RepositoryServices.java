/*
 * Stand-in for the metamodel's repository layer. There is no design-time repository here: an object
 * may be changed when it is not from an archive and its source file, if it has one yet, can be
 * written.
 */
package com.sap.ide.metamodel.core.repository;

import java.io.File;

public final class RepositoryServices {

  private RepositoryServices() {
  }

  public static boolean checkWriteability(MMRepositoryObject[] objects) {
    for (MMRepositoryObject object : objects) {
      File file = new File(object.getObject().getAbsolutePath());
      if (object.getObject().isExternal() || (file.exists() && !file.canWrite())) {
        return false;
      }
    }
    return true;
  }
}
