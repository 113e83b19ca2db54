/*
 * Stand-in for the generation framework's IDE plug-in: what a generating plug-in tells the
 * framework (the infix of its output folder).
 */
package com.sap.ide.generationfwk.eclipse;

public interface IGenerationPluginDataProvider {

  String getSourcePathInfix();
}
