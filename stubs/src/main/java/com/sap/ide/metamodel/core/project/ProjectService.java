/*
 * Stand-in for the metamodel's project services: a metamodel can take changes when it knows the
 * language of its texts.
 */
package com.sap.ide.metamodel.core.project;

import com.sap.ide.metamodel.Metamodel;

public final class ProjectService {

  private ProjectService() {
  }

  public static boolean checkMetamodelLanguage(Metamodel metamodel) {
    return metamodel.getLanguage() != null && metamodel.getLanguage().length() > 0;
  }
}
