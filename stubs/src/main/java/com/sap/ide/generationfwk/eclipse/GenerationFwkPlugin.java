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

  public IGenerationPluginDataProvider[] getDataProviders() {
    List<IGenerationPluginDataProvider> providers = new ArrayList<IGenerationPluginDataProvider>();
    for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(DATA_PROVIDER_POINT)) {
      try {
        providers.add((IGenerationPluginDataProvider) element.createExecutableExtension("class"));
      } catch (CoreException e) {
        // a provider that cannot be made is left out
      }
    }
    return providers.toArray(new IGenerationPluginDataProvider[0]);
  }

  /** The output folder infixes of all generating plug-ins, a new array on each call. */
  public String[] getSourcePathInfixes() {
    IGenerationPluginDataProvider[] providers = getDataProviders();
    String[] infixes = new String[providers.length];
    for (int i = 0; i < providers.length; i++) {
      infixes[i] = providers[i].getSourcePathInfix();
    }
    return infixes;
  }
}
