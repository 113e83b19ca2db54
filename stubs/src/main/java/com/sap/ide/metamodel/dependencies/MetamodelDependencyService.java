/*
 * Stand-in for the design-time metamodel: the dependency service handed to a dependencies
 * calculator.
 */
package com.sap.ide.metamodel.dependencies;

import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface MetamodelDependencyService {

  DevelopmentObjectKey[] getRelatedDevObjectKeysByDefaultCalculation(MainDevelopmentObject mdo, boolean deep);
}
