/*
 * Stand-in for the vendor type-services library (com.sap.typeservices), which no registry serves:
 * a serializable handle that hands out the class loader of a component.
 */
package com.sap.typeservices;

import java.io.Serializable;

public interface IClassLoaderHandle extends Serializable {

  ClassLoader getClassLoader();
}
