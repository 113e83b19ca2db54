/*
 * Stand-in for the IDE's metamodel plug-in: who is told of the metamodel's committed transactions
 * (registered with MetamodelManager.registerGenerationTransactionManager).
 */
package com.sap.ide.metamodel.core.generation;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface IGenerationTransactionManager {

  /** The objects changed (or created) and the objects deleted or renamed (their former identity)
   *  by one transaction of the project's metamodel. */
  void transactionCommitted(String projectName, MainDevelopmentObject[] changedObjects,
      MainDevRefactoringHistoryObject[] deletedObjects);
}
