package com.sap.dictionary.tools.generation.eclipse;

import com.sap.ide.generationfwk.eclipse.IGenerationPluginDataProvider;
import com.sap.tc.logging.Location;

import java.io.InputStream;
import java.net.URL;

public class GenerationPluginDataProvider
implements IGenerationPluginDataProvider {
  
  private static final Location TRACE_LOCATION =
    Location.getLocation(
      classForName(
        "com.sap.dictionary.tools.generation.eclipse.GenerationPluginDataProvider"
      ).getName()
    );
  
  
  public GenerationPluginDataProvider() {
    super();
  }
  
  /**
   * <p>
   * Returns the plugin-identifier.
   * </p>
   * 
   * @return The plugin-identifier.
   */
  public String getPluginId() {
    return GenerationPlugin.getPluginId();
  }
  
  /**
   * <p>
   * Returns the filename of the configuration file 
   * which is located in the plugin's classpath.
   * </p>
   * 
   * @return The plugin's configuration file name.
   */
  public String getGenerationConfigurationFile() {
    URL lUrl = null;
    // The preference chooses between the compiled and the plain configuration file.
    if (GenerationEclipse.isGenerationCompiledTemplates()) {
      lUrl = GenerationPlugin.getInstance().getClass().getClassLoader().getResource("DictionaryGenerationConfigurationCompiled.xml");
    }
    else {
      lUrl = GenerationPlugin.getInstance().getClass().getClassLoader().getResource("DictionaryGenerationConfiguration.xml");
    }
    if (lUrl == null) {
      // A missing configuration file yields an empty string, not null.
      return "";
    }
    String filename = lUrl.getFile();
    // Any path containing ".jar" gets a "jar:" prefix, e.g. getFile of "jar:file:/p.jar!/x.xml" is
    // "file:/p.jar!/x.xml", returned as "jar:file:/p.jar!/x.xml".
    if (filename.lastIndexOf(".jar") != -1) {
        return "jar:" + filename;
    } else {
        return filename;
    }
  }
  
  /**
   * <p>
   * Returns the file path of the resource at the given class path
   * location, or an empty string if it is not found.
   * </p>
   * 
   * @param aClassPath a <code>String</code> value
   * @return The file path of the resource.
   */
  public String getTemplatePath(String aClassPath) {
    URL lUrl = GenerationPlugin.getInstance().getClass().getClassLoader().getResource(aClassPath);
    if (lUrl == null) {
      return "";
    }
    // Unlike the configuration file, template paths get no "jar:" prefix.
    return lUrl.getFile();
  }


  public InputStream getResourceStream(String aPath) {
      // Returns null when the resource is not on the plugin's classpath.
      return GenerationPlugin.getInstance().getClass().getClassLoader().getResourceAsStream(aPath);
  }

  /**
   * Loads the given class with the plugin's class loader;
   * returns null if it cannot be loaded.
   */
  public Class getClass(String aClassName) {
    try {
      // Exceptions are traced and turned into null. Errors such as NoClassDefFoundError are not
      // caught.
      return GenerationPlugin.getInstance().getClass().getClassLoader().loadClass(aClassName);
    }
    catch (Exception e) {
      TRACE_LOCATION.catching(e);
      e.printStackTrace();
      return null;
    }
  }
  
  public String getSourcePathInfix() {
    return GenerationEclipse.getGenerationOutputPathInfix(); 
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
