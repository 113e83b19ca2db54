/*
 * Stand-in for the metamodel plug-in: the metamodel of each open dictionary project (the host opens
 * it), and the saving of its changes into the project's sources.
 */
package com.sap.ide.metamodel.core.plugin;

import com.sap.ide.metamodel.Metamodel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetamodelManager {

  private static final Map<String, MetamodelManager> MANAGERS = new HashMap<String, MetamodelManager>();

  private final Metamodel mMetamodel;

  private MetamodelManager(Metamodel metamodel) {
    mMetamodel = metamodel;
  }

  /** Opens the metamodel of a project under the project's name. */
  public static synchronized MetamodelManager open(String projectName, Metamodel metamodel) {
    MANAGERS.put(projectName, new MetamodelManager(metamodel));
    return MANAGERS.get(projectName);
  }

  public static synchronized void close(String projectName) {
    MANAGERS.remove(projectName);
  }

  /** null for a project without an open metamodel. */
  public static synchronized MetamodelManager getMetamodelManager(String projectName) {
    return MANAGERS.get(projectName);
  }

  public static Metamodel getMetamodel(String projectName) {
    MetamodelManager manager = getMetamodelManager(projectName);
    return manager == null ? null : manager.getMetamodel();
  }

  public Metamodel getMetamodel() {
    return mMetamodel;
  }

  /** Writes the changes of the metamodel into its sources; a failure is logged. */
  public static void saveAllMetaData(Metamodel metamodel) {
    try {
      metamodel.save();
    } catch (IOException e) {
      Logger.getLogger(MetamodelManager.class.getName()).log(Level.SEVERE, "saveAllMetaData", e);
    }
  }
}
