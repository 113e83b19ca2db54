/*
 * Stand-in for the IDE's dictionary metamodel plug-in: services on the workspace's dictionary
 * projects.
 */
package com.sap.ide.metamodel.dictionary.services;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ServicesEclipse {

  /** The nature of dictionary projects. */
  public static final String DICTIONARY_NATURE = "com.sap.ide.metamodel.dictionary.nature";

  public static boolean projectHasDictionaryNature(String projectName) {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    try {
      return project.isOpen() && project.hasNature(DICTIONARY_NATURE);
    } catch (CoreException e) {
      return false;
    }
  }
}
