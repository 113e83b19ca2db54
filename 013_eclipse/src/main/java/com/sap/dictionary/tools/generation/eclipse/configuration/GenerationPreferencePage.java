package com.sap.dictionary.tools.generation.eclipse.configuration;

import com.sap.dictionary.tools.generation.eclipse.GenerationPlugin;
import com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase;
import com.sap.ide.metamodel.dictionary.services.ServicesEclipse;
import com.sap.tc.logging.Location;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;

/**
 * Preference page for the dictionary generation settings.
 */
public class GenerationPreferencePage extends GenerationPreferencePageBase {

  /** Trace & log. */
  private static final Location TRACE_LOCATION = Location.getLocation((GenerationPreferencePage.generationPreferencePageClass == null ? (generationPreferencePageClass = loadClass("com.sap.dictionary.tools.generation.eclipse.configuration.GenerationPreferencePage")) : GenerationPreferencePage.generationPreferencePageClass).getName()); //$NON-NLS-1$
	
//  Constants for the keys to access the preference settings: Usage of constants in 
//  class fields is to be preferred to the use of static strings within the code. 
  
  /**
   * Keyword for 'Path to java generation output' setting in the
   * project/workspace preferences.
   */
  public static final String SETTING_NAME_SAP_DD_GENERATION_OUTPUT_PATH_INFIX = "sapDdGenOutputPathInfix"; //$NON-NLS-1$
	
	/**
	 * Keyword for 'Proceed compiled templates' setting in the project/workspace
	 * preferences.
	 */
	public static final String SETTING_NAME_SAP_DD_GENERATION_COMPILED_TEMPLATES = "sapDdGenCompiledTemplates";	 //$NON-NLS-1$

	/**
	 * Keyword for 'JARM level' setting in the project/workspace prefences.
	 */
	public static final String SETTING_NAME_SAP_DD_GENERATION_JARM_LEVEL = "sapDdGenJarmLevel";	 //$NON-NLS-1$

  /* (non-Javadoc)
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  public void init(IWorkbench workbench) {
    //	Do nothing ...
  }

  /**
   * Returns the preference store of this preference page.
   * @return IPreferenceStore  The preference store.
   *
   * @see com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase#doGetPreferenceStore()
   */
  protected IPreferenceStore doGetPreferenceStore() {
    //  Returns the plugin preference store.
    return GenerationPlugin.getInstance().getPreferenceStore();
  }

  /** Initializes the control components of the preference page with the values in the
   * currently active preference store.
   *
   * @see com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase#initializeValues()
   */
  @Override
  protected void initializeValues() {	  
    IPreferenceStore lStore = getPreferenceStore();
    
    //	Assign values covered by the page ...
    setGenerationOutputPathInfix(lStore.getString(SETTING_NAME_SAP_DD_GENERATION_OUTPUT_PATH_INFIX));
    // The one-argument isCompiledTemplates sets the control value; storeValues reads it back
    // through the no-argument form.
    isCompiledTemplates(lStore.getBoolean(SETTING_NAME_SAP_DD_GENERATION_COMPILED_TEMPLATES));
	// getInt gives 0 when the key has neither a value nor a default.
	setJarmLevel(lStore.getInt(SETTING_NAME_SAP_DD_GENERATION_JARM_LEVEL));	
  }

  /**
   * Store control values into preferences. The source paths of all workspace
   * projects are adapted to the new output path infix first.
   *
   * @see com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase#storeValues()
   */
  @Override
  protected void storeValues() {
    IPreferenceStore lStore = getPreferenceStore();      
    
    // Every project in the workspace is listed here. Only those with dictionary nature are
    // changed, inside actualizeProjectSourceVariables.
    IProject[] lProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    for (int i = 0; i < lProjects.length; i++) {
      // Order matters: the old infix is read from the store before the setValue calls below
      // overwrite it. Storing first would pass the new infix as the old one, and the existing
      // classpath entries would not be matched.
      actualizeProjectSourceVariables(lProjects[i], lStore.getString(SETTING_NAME_SAP_DD_GENERATION_OUTPUT_PATH_INFIX), getGenerationOutputPathInfix());
    }
    //  Assign values covered by the page ...
    lStore.setValue(SETTING_NAME_SAP_DD_GENERATION_OUTPUT_PATH_INFIX, getGenerationOutputPathInfix());
    lStore.setValue(SETTING_NAME_SAP_DD_GENERATION_COMPILED_TEMPLATES, isCompiledTemplates());
	lStore.setValue(SETTING_NAME_SAP_DD_GENERATION_JARM_LEVEL, getJarmLevel());
  }
  
  /**
   * Initializes the control components of the page with the values of the
   * default preference store (that is all workspaces regardless 
   * of the individual project settings of the currently selected project).
   * 
   * @see com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase#initializeDefaults()
   */
  protected void initializeDefaults() {
    IPreferenceStore lStore = getPreferenceStore();
    
    //  Assign values covered by the page ...
    setGenerationOutputPathInfix(lStore.getDefaultString(SETTING_NAME_SAP_DD_GENERATION_OUTPUT_PATH_INFIX));
    isCompiledTemplates(lStore.getDefaultBoolean(SETTING_NAME_SAP_DD_GENERATION_COMPILED_TEMPLATES));
	// Same call order as initializeValues, but taken from the defaults, so project-specific values
	// are ignored.
	setJarmLevel(lStore.getDefaultInt(SETTING_NAME_SAP_DD_GENERATION_JARM_LEVEL));
  }
  
  /** 
   * Function that adapts the source paths found in the .classpath of the provided project,
   * that point to generation directories. 
   *
   * @param project
   * @param oldValue
   * @param newValue
   * @see com.sap.ide.generationfwk.eclipse.configuration.GenerationPreferencePageBase#actualizeProjectSourceVariables(org.eclipse.core.resources.IProject, java.lang.String, java.lang.String)
   */
  protected void actualizeProjectSourceVariables(IProject project, String oldValue, String newValue) {
    //	We have to encasulate the settings of the plugin specific infix path to the sub
    //	plugin (by defining an own variable in the .classpath files).
    //
    //	We need to make sure that we only process projects representing dictionary objects.
    //	NOTE: This is necessary for performance reasons, also (more important) for reasons of correctness.
    //	Because, we CANNOT correctly handle a changing of the path variables for j2ee projects
    //		    without the risk to corrupt the project properties.
    if (!ServicesEclipse.projectHasDictionaryNature(project.getName())) 
      return;
    // Each generation directory is rewritten with its own sub-path. Example: old infix "gen" and
    // new "out" turn "gen/datatypes" into "out/datatypes", and likewise for "dbtables".
    super.actualizeProjectSourceVariables(project, oldValue + '/' + "datatypes", //$NON-NLS-1$
      newValue + '/' + "datatypes"); //$NON-NLS-1$ 
    super.actualizeProjectSourceVariables(project, oldValue + '/' + "dbtables", //$NON-NLS-1$ 
      newValue + '/' + "dbtables"); //$NON-NLS-1$
   }    
  
  /** Auxiliary method to wrap Class.forName() that throws ClassNotFoundException. */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // A checked ClassNotFoundException becomes an Error, so the static TRACE_LOCATION
      // initializer can call this without a try block. A failure then aborts class initialization.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /** Anchor for Class.forName(). */ 
  static Class generationPreferencePageClass;
}
