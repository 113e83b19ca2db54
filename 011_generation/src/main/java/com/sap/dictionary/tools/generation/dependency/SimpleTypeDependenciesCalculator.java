/*
 * Answers the metamodel dependency service's request for the compile-time dependencies of a simple
 * type. It does not compute references itself: calculate hands the object back to the same
 * service's default reference resolution and returns its key array unchanged. getMDOType tells
 * callers which kind of development object this calculator handles.
 */
package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dependencies.ICustomDependenciesCalculator;
import com.sap.ide.metamodel.dependencies.MetamodelDependencyService;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

/**
 * The generic calculator for static (compile-time) dependencies of simple types.
 */
public class SimpleTypeDependenciesCalculator implements ICustomDependenciesCalculator {

  /**
   * The constructor of object
   */
  public SimpleTypeDependenciesCalculator() {
    super();
  }

  /* (non-Javadoc)
   * @see com.sap.ide.metamodel.dependencies.ICustomDependenciesCalculator#calculate(com.sap.ide.metamodel.dependencies.MetamodelDependencyService, com.sap.ide.metamodel.general.MainDevelopmentObject)
   */
  public DevelopmentObjectKey[] calculate(final MetamodelDependencyService metamodelDependencyService,
      final MainDevelopmentObject MDO) {
    DevelopmentObjectKey[] result = null;
    //use default reference resolving rules
    result = metamodelDependencyService.getRelatedDevObjectKeysByDefaultCalculation(MDO, false);
    // Returns whatever array the default calculation yields, with no filtering or added keys.
    return result;
  }

  /* (non-Javadoc)
   * @see com.sap.ide.metamodel.dependencies.ICustomDependenciesCalculator#getMDOType()
   */
  public MDOEnum getMDOType() {
    // Binds this calculator to simple types only; other object kinds are not handled here.
    return DtDictionaryMDOEnum.DTSIMPLETYPE;
  }

}
