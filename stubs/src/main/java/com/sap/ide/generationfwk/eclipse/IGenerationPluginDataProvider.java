/*
 * Stand-in for the generation framework's IDE plug-in: what a generating plug-in tells the
 * framework (its id, configuration file, templates, classes and the infix of its output folder).
 */
package com.sap.ide.generationfwk.eclipse;

import java.io.InputStream;

public interface IGenerationPluginDataProvider {

  String getPluginId();

  String getGenerationConfigurationFile();

  String getTemplatePath(String classPath);

  InputStream getResourceStream(String path);

  Class getClass(String className);

  String getSourcePathInfix();
}
