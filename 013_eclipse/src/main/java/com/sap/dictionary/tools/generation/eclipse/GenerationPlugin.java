package com.sap.dictionary.tools.generation.eclipse;

import com.sap.ide.generationfwk.jarm.JarmInstrumentation;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.tc.logging.Location;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public final class GenerationPlugin extends AbstractUIPlugin {
	
  private static final Location TRACE_LOCATION =
    Location.getLocation(
      classForName(
        "com.sap.dictionary.tools.generation.eclipse.GenerationPlugin"
      ).getName()
    );
  
  
  public static final String DICTIONARY_BUILDER_ID = 
    "com.sap.dictionary.tools.generation.GenerationBuilder";  
  
  public static final String DEFAULT_GENERATION_OUTPUT_PATH_INFIX = "gen_ddic";
  public static final boolean DEFAULT_COMPILED_TEMPLATES = true;
  /**
   * If the default level is not numeric, parseInt throws and class initialization fails.
   */
  public static final int DEFAULT_JARM_LEVEL = Integer.parseInt(JarmInstrumentation.getDefaultJarmLevel());
  
  private static GenerationPlugin mPlugin = null;
  private ResourceBundle mResourceBundle = null;
  
  /**
   * <p>
   * Creates the plugin instance and loads its resource bundle.
   * </p>
   */
  public GenerationPlugin() {
    super();
    // getInstance and every static helper that uses it depend on this assignment, so they fail
    // before the platform constructs the plugin.
    mPlugin = this;
    try {
      // Bundle name is the class name plus the suffix, e.g.
      // "com.sap.dictionary.tools.generation.eclipse.GenerationPluginPluginResources".
      mResourceBundle = ResourceBundle.getBundle(classForName(
        "com.sap.dictionary.tools.generation.eclipse.GenerationPlugin").getName() + "PluginResources"
      );
    }
    catch (MissingResourceException e) {
      // A missing bundle is tolerated. getResourceString then returns keys unchanged.
      mResourceBundle = null;
    }
  }
  
  /**
   * <p>
   * Returns the singleton instance.
   * </p>
   * 
   * @return The singleton instance.
   */
  public static GenerationPlugin getInstance() {
    return mPlugin;
  }
  
  /**
   * <p>
   * AbstractUIPlugin overwrite.
   * </p>
   * 
   * @exception Exception if an error occurs
   */
  public void start(BundleContext aContext) throws Exception {
    super.start(aContext);
    initializeDefaultPreferences(getPreferenceStore());
    // Called by the platform on activation. The transaction manager must be registered before
    // generation transactions run.
    MetamodelManager.registerGenerationTransactionManager(
      GenerationTransactionManager.getInstance());
  }
  
  /**
   * <p>
   * Adds a builder to a Dictionary project.
   * </p>
   *       
   * @param aProject an <code>IProject</code> value
   * @exception CoreException if an error occurs
   */
  public static void addBuilder(IProject aProject) throws CoreException {
    String lId = DICTIONARY_BUILDER_ID;
    IProjectDescription lDescription = aProject.getDescription();
    ICommand[] lCommands = lDescription.getBuildSpec();
    // Calling this more than once is harmless: an existing entry returns without touching the
    // description.
    for (int i = 0; i < lCommands.length; ++i) {
      if (lCommands[i].getBuilderName().equals(lId)) {
        return;
      }
    }
    ICommand lCommand = lDescription.newCommand();
    lCommand.setBuilderName(lId);
    // The builder goes first so it runs before existing builders, e.g. [A, B] becomes [Dictionary,
    // A, B].
    ICommand[] lSpecs = new ICommand[lCommands.length + 1];
    System.arraycopy(lCommands, 0, lSpecs, 1, lCommands.length);
    lSpecs[0] = lCommand;
    lDescription.setBuildSpec(lSpecs);
    aProject.setDescription(lDescription, null);
  }
  
  /**
   * <p>
   * Removing a builder from a Dictionary project.
   * </p>
   *       
   * @param aProject an <code>IProject</code> value
   * @exception CoreException if an error occurs
   */
  public static void removeBuilder(IProject aProject) throws CoreException {
    String lId = DICTIONARY_BUILDER_ID;
    IProjectDescription lDescription = aProject.getDescription();
    ICommand[] lCommands = lDescription.getBuildSpec();
    for (int i = 0; i < lCommands.length; ++i) {
      if (lCommands[i].getBuilderName().equals(lId)) {
        // Only the first match is removed, e.g. [A, Dictionary, B] with i=1 copies A, then B,
        // giving [A, B]. With no match the description is left unchanged.
        ICommand[] lSpecs = new ICommand[lCommands.length - 1];
        System.arraycopy(lCommands, 0, lSpecs, 0, i);
        System.arraycopy(lCommands, i + 1, lSpecs, i, lCommands.length - i - 1);
        lDescription.setBuildSpec(lSpecs);
        aProject.setDescription(lDescription, null);
        return;
      }
    }
  }
  
  /**
   * <p>
   * Returns the plugin-identifier.
   * </p>
   * 
   * @return The plugin-identifier.
   */
  public static String getPluginId() {
    return getInstance().getBundle().getSymbolicName();
  }
  
  /**
   * <p>
   * Returns the base directory of this plugin.
   * </p>
   * 
   * @return The base directory of this plugin.
   * @see #getPluginId
   */
  public static IPath getBaseDir() {
    return getInstance().getStateLocation();
  }
  
  /**
   * <p>
   * Returns true if and only if this is debug mode.
   * </p>
   * 
   * @return True for debug mode.
   */
  public static boolean isDebugMode() {
    return getInstance().isDebugging();
  }
  
  protected void initializeDefaultPreferences(IPreferenceStore aPreferenceStore) {
    // These keys are the preference names whose defaults are set here.
    aPreferenceStore.setDefault("sapDdGenOutputPathInfix", DEFAULT_GENERATION_OUTPUT_PATH_INFIX);
    aPreferenceStore.setDefault("sapDdGenCompiledTemplates", DEFAULT_COMPILED_TEMPLATES);
    aPreferenceStore.setDefault("sapDdGenJarmLevel", DEFAULT_JARM_LEVEL);
  }
  
  /**
   * <p>
   * Returns the string from the plugin's resource bundle,
   * or 'key' if not found.
   * </p>
   * 
   * @param key an <code>String</code> value
   * @return a <code>String</code> value
   */
  public static String getResourceString(String key) {
    ResourceBundle mResourceBundle = getInstance().getResourceBundle();
    if (mResourceBundle == null) {
      // Callers always get a string. With no bundle or no entry, the key itself is returned.
      return key;
    }
    try {
      return mResourceBundle.getString(key);
    }
    catch (MissingResourceException e) {
      return key;
    }
  }
  
  /**
   * <p>
   * Returns the plugin's resource bundle,
   * </p>
   * 
   * @return a <code>ResourceBundle</code> value
   */
  private ResourceBundle getResourceBundle() {
    return mResourceBundle;
  }
  
  
  /*
    Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // rethrow as a NoClassDefFoundError
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
