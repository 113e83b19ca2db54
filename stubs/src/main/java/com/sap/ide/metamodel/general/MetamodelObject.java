/*
 * Stand-in for the design-time metamodel: any named object of a metamodel.
 */
package com.sap.ide.metamodel.general;

public interface MetamodelObject {

  String getName();
}
