/*
 * Stand-in for the design-time metamodel: a calculator of the objects a development object depends
 * on, registered per kind of object.
 */
package com.sap.ide.metamodel.dependencies;

import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface ICustomDependenciesCalculator {

  DevelopmentObjectKey[] calculate(MetamodelDependencyService metamodelDependencyService, MainDevelopmentObject mdo);

  MDOEnum getMDOType();
}
