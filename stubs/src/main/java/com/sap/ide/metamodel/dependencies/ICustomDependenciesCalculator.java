/*
 * Stand-in for the design-time metamodel: a calculator of the objects a development object depends
 * on, registered per kind of object. The metamodel stand-in registers none and asks nothing of it.
 */
package com.sap.ide.metamodel.dependencies;

public interface ICustomDependenciesCalculator {
}
