/*
 * Stand-in for the generation framework's IDE plug-in: knows the data providers of the generating
 * plug-ins, contributed to the extension point DATA_PROVIDER_POINT ("dataProvider" elements with a
 * class implementing IGenerationPluginDataProvider).
 */
package com.sap.ide.generationfwk.eclipse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class GenerationFwkPlugin {

  public static final String DATA_PROVIDER_POINT = "com.sap.ide.generationfwk.generationPluginDataProvider";

  private static final GenerationFwkPlugin INSTANCE = new GenerationFwkPlugin();

  public static GenerationFwkPlugin getInstance() {
    return INSTANCE;
  }

  /** The output folder infixes of all generating plug-ins, a new array on each call. */
  public String[] getSourcePathInfixes() {
    List<String> infixes = new ArrayList<String>();
    for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(DATA_PROVIDER_POINT)) {
      try {
        infixes.add(((IGenerationPluginDataProvider) element.createExecutableExtension("class")).getSourcePathInfix());
      } catch (CoreException e) {
        // a provider that cannot be made is left out
      }
    }
    return infixes.toArray(new String[0]);
  }
}
