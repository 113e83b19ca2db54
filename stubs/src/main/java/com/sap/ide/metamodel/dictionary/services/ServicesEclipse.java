/*
 * Stand-in for the design-time metamodel of the dictionary: whether a workspace project is a
 * dictionary project (open, with the dictionary nature NATURE_ID).
 */
package com.sap.ide.metamodel.dictionary.services;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public final class ServicesEclipse {

  public static final String NATURE_ID = "com.sap.ide.metamodel.dictionary.DictionaryNature";

  private ServicesEclipse() {
  }

  public static boolean projectHasDictionaryNature(String projectName) {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    try {
      return project.isOpen() && project.hasNature(NATURE_ID);
    } catch (CoreException e) {
      return false;
    }
  }
}
