/*
 * Stand-in for the design-time metamodel: any named object of a metamodel.
 */
package com.sap.ide.metamodel.general;

import com.sap.ide.metamodel.Metamodel;

public interface MetamodelObject {

  String getName();

  Metamodel getMetamodel();
}
