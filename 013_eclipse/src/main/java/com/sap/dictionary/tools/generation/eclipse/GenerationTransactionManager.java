package com.sap.dictionary.tools.generation.eclipse;

import com.sap.dictionary.tools.generation.eclipse.deletion.DeletionProvider;
import com.sap.ide.metamodel.core.generation.GenerationObjectChangedCache;
import com.sap.ide.metamodel.core.generation.IGenerationTransactionManager;
import com.sap.ide.metamodel.core.generation.MainDevRefactoringHistoryObject;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Gets the metamodel's transaction notices (registered by GenerationPlugin.start): the changed
 * objects go into the project's cache of changed objects, so that the project's next build
 * generates them; the generated files of deleted or renamed objects are deleted at once.
 */
public final class GenerationTransactionManager implements IGenerationTransactionManager {

  private static final GenerationTransactionManager INSTANCE = new GenerationTransactionManager();

  private GenerationTransactionManager() {
  }

  public static GenerationTransactionManager getInstance() {
    return INSTANCE;
  }

  public void transactionCommitted(String projectName, MainDevelopmentObject[] changedObjects,
      MainDevRefactoringHistoryObject[] deletedObjects) {
    MetamodelManager lMetamodelManager = MetamodelManager.getMetamodelManager(projectName);
    if (lMetamodelManager == null) {
      return;
    }
    GenerationObjectChangedCache lCache = lMetamodelManager.getGenerationObjectChangedCache();
    for (int i = 0; changedObjects != null && i < changedObjects.length; i++) {
      lCache.add(changedObjects[i].getKey());
    }
    if (deletedObjects != null && deletedObjects.length > 0) {
      DeletionProvider lDeletionProvider = new DeletionProvider(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName));
      for (int i = 0; i < deletedObjects.length; i++) {
        lCache.remove(deletedObjects[i].getKey());
        lDeletionProvider.delete(deletedObjects[i], true);
      }
    }
  }
}
