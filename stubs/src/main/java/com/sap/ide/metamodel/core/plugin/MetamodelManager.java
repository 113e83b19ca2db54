/*
 * Stand-in for the IDE's metamodel plug-in: keeps the metamodel of each workspace project with the
 * dictionary nature, read from the project's source folder (SOURCE_FOLDER, the plain XML sources of
 * the metamodel stand-in), with the project's cache of changed objects, and tells the registered
 * generation transaction managers of each committed transaction. saveAllMetaData writes the changes
 * of a metamodel back into its sources, commits them as a transaction and refreshes the sources in
 * the workspace.
 */
package com.sap.ide.metamodel.core.plugin;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.generation.GenerationObjectChangedCache;
import com.sap.ide.metamodel.core.generation.IGenerationTransactionManager;
import com.sap.ide.metamodel.core.generation.MainDevRefactoringHistoryObject;
import com.sap.ide.metamodel.dictionary.services.ServicesEclipse;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.mmservices.generation.dc.DCBuildMDOLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class MetamodelManager {

  /** The folder of a dictionary project that holds its sources, relative to the project. */
  public static final String SOURCE_FOLDER = "src/packages";

  private static final Map<String, MetamodelManager> MANAGERS = new HashMap<String, MetamodelManager>();
  private static final List<IGenerationTransactionManager> TRANSACTION_MANAGERS = new ArrayList<IGenerationTransactionManager>();

  private final String mProjectName;
  private final Metamodel mMetamodel;
  private final GenerationObjectChangedCache mCache = new GenerationObjectChangedCache();

  private MetamodelManager(String projectName, String sourcePath) {
    mProjectName = projectName;
    mMetamodel = new Metamodel(projectName, new DCBuildMDOLocator(new String[] {sourcePath}, new String[0]), "en");
  }

  public static synchronized void registerGenerationTransactionManager(IGenerationTransactionManager manager) {
    if (!TRANSACTION_MANAGERS.contains(manager)) {
      TRANSACTION_MANAGERS.add(manager);
    }
  }

  /** The manager of an open project with the dictionary nature, else null. */
  public static synchronized MetamodelManager getMetamodelManager(String projectName) {
    MetamodelManager manager = MANAGERS.get(projectName);
    if (manager == null && ServicesEclipse.projectHasDictionaryNature(projectName)) {
      manager = new MetamodelManager(projectName, ResourcesPlugin.getWorkspace().getRoot().getProject(projectName)
          .getLocation().append(SOURCE_FOLDER).toOSString());
      MANAGERS.put(projectName, manager);
    }
    return manager;
  }

  public static Metamodel getMetamodel(String projectName) {
    MetamodelManager manager = getMetamodelManager(projectName);
    return manager == null ? null : manager.getMetamodel();
  }

  public Metamodel getMetamodel() {
    return mMetamodel;
  }

  /**
   * Writes the changes of the metamodel into its sources, commits the saved changes (the changed
   * objects, the history of the deleted ones) and refreshes the project's source folder in the
   * workspace; a failure is logged.
   */
  public static void saveAllMetaData(Metamodel metamodel) {
    MainDevelopmentObject[] changed = metamodel.getChangedObjects();
    MainDevelopmentObject[] deleted = metamodel.getDeletedObjects();
    MainDevRefactoringHistoryObject[] history = new MainDevRefactoringHistoryObject[deleted.length];
    for (int i = 0; i < deleted.length; i++) {
      history[i] = new MainDevRefactoringHistoryObject(deleted[i]);
    }
    try {
      metamodel.save();
      getMetamodelManager(metamodel.getName()).commitTransaction(changed, history);
      ResourcesPlugin.getWorkspace().getRoot().getProject(metamodel.getName()).getFolder(SOURCE_FOLDER)
          .refreshLocal(IResource.DEPTH_INFINITE, null);
    } catch (IOException | CoreException e) {
      Logger.getLogger(MetamodelManager.class.getName()).log(Level.SEVERE, "saveAllMetaData", e);
    }
  }

  public GenerationObjectChangedCache getGenerationObjectChangedCache() {
    return mCache;
  }

  /** Ends a transaction of this project's metamodel: the registered managers are told of it. */
  public void commitTransaction(MainDevelopmentObject[] changedObjects, MainDevRefactoringHistoryObject[] deletedObjects) {
    IGenerationTransactionManager[] managers;
    synchronized (MetamodelManager.class) {
      managers = TRANSACTION_MANAGERS.toArray(new IGenerationTransactionManager[0]);
    }
    for (IGenerationTransactionManager manager : managers) {
      manager.transactionCommitted(mProjectName, changedObjects, deletedObjects);
    }
  }
}
