/*
 * Stand-in for the generation framework's IDE plug-in: the problem markers that a generating
 * plug-in puts on workspace resources (marker type <pluginId>.generationmarker).
 */
package com.sap.ide.generationfwk.eclipse.marker;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class GenerationMarker {

  public static boolean hasMarkers(String pluginId) {
    try {
      return ResourcesPlugin.getWorkspace().getRoot().findMarkers(pluginId + ".generationmarker", true,
          IResource.DEPTH_INFINITE).length > 0;
    } catch (CoreException e) {
      return false;
    }
  }
}
