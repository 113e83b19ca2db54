/*
 * Stand-in for the metamodel's repository layer: reserves the packages of development objects for
 * the project that first uses them, as long as that project exists. There is no design-time
 * repository here, so the reservations are kept for the run of the program.
 */
package com.sap.ide.metamodel.core.repository;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public final class PackageNameService {

  public static final int IOk = 0;
  public static final int ICouldNotReservePackageName = 1;
  public static final int ICommunicationException = 2;
  public static final int ICoreException = 3;
  public static final int ICouldNotLogon = 4;
  public static final int IProjectNotUnderSourceControl = 5;
  public static final int IVfsException = 6;

  /** Package → name of the project it is reserved for. */
  private static final Map<String, String> RESERVED = new HashMap<String, String>();

  private PackageNameService() {
  }

  /** IOk when the package is free (it is then reserved for the project) or already the project's. */
  public static synchronized int canReservePackageName(String packageName, IProject project) {
    String owner = RESERVED.get(packageName);
    if (owner != null && !owner.equals(project.getName()) && project.getWorkspace().getRoot().getProject(owner).exists()) {
      return ICouldNotReservePackageName;
    }
    RESERVED.put(packageName, project.getName());
    return IOk;
  }
}
