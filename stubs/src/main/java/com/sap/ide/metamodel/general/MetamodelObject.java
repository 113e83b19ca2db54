/*
 * Stand-in for the design-time metamodel: an object of a metamodel (a development object or a root).
 */
package com.sap.ide.metamodel.general;

import com.sap.ide.metamodel.Metamodel;

public interface MetamodelObject {

  String getName();

  Metamodel getMetamodel();
}
