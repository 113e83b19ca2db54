/*
 * Stand-in for the metamodel's workspace services: the project of a development object (the project
 * its metamodel is named after) and the source folders of a project.
 */
package com.sap.ide.metamodel.core.services;

import com.sap.ide.metamodel.general.DevelopmentObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public final class ServicesEclipse {

  private ServicesEclipse() {
  }

  public static IProject getEclipseProject(DevelopmentObject object) {
    return ResourcesPlugin.getWorkspace().getRoot().getProject(object.getMetamodel().getName());
  }

  public static IPackageFragmentRoot[] getSourceRoots(IProject project) {
    List<IPackageFragmentRoot> roots = new ArrayList<IPackageFragmentRoot>();
    try {
      for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots()) {
        if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
          roots.add(root);
        }
      }
    } catch (JavaModelException e) {
      // a project that is no Java project has no source folders
    }
    return roots.toArray(new IPackageFragmentRoot[0]);
  }
}
