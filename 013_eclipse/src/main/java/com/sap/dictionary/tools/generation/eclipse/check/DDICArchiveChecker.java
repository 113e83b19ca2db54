package com.sap.dictionary.tools.generation.eclipse.check;

import com.sap.ide.metamodel.core.project.ArchiveVersionChecker;

import org.eclipse.core.resources.IProject;

/**
 * Provides basic checking mechanisme that checks the installed archieves of SAP MM ECLIPSE against the on in Eclipse platform usually installed archieves.
 * <br/>Heritates from ArchiveVersionChecker and adds the metamodel based archieve to the list of checked archive.
 * <br/>{@link ArchiveVersionChecker}
 */
public class DDICArchiveChecker extends ArchiveVersionChecker {

  /**
   * Name of sub-archive contents for DDIC metamodel.
   */
  public static final String METAMODEL_DDIC_CONTENT_JAR = "SapMetamodelDictionaryContent.zip"; //$NON-NLS-1$

  /**
   * Name Metamodel DDIC plugin Id.
   */
  public static final String METAMODEL_DDIC_CONTENT_PLUGIN = "com.sap.ide.metamodel.dictionary"; //$NON-NLS-1$


  /**
   * Constructor of DDICArchiveChecker.
   * @param project Eclipse project
   */
  public DDICArchiveChecker(IProject project) {
    super(project);
  }

  /**
   * Constructor of DDICArchiveChecker. 
   * @param project Eclipse project
   * @param doFullCheck Flag if a full check should take place
   */
  public DDICArchiveChecker(IProject project, boolean doFullCheck) {
    super(project, doFullCheck);
  }
  
  /**
   * @see com.sap.ide.metamodel.core.project.ArchiveVersionChecker#getArchiveNamesToCheck()
   */
  @Override
  public String[] getArchiveNamesToCheck() {
    // The only archive checked; the name must match the one tested in getIDEPluginForArchive, or
    // the archive gets no plugin to compare against.
    return new String[] { METAMODEL_DDIC_CONTENT_JAR };
  }
  
  /**
   * @see com.sap.ide.metamodel.core.project.ArchiveVersionChecker#getIDEPluginForArchive(java.lang.String)
   */
  @Override
  public String getIDEPluginForArchive(String archiveName) {
    // Any other name yields null. A null archiveName throws NullPointerException, because equals
    // is called on it.
    if (archiveName.equals(METAMODEL_DDIC_CONTENT_JAR))
      return METAMODEL_DDIC_CONTENT_PLUGIN;
    return null;
  }
  
  /**
   * @see com.sap.ide.metamodel.core.project.ArchiveVersionChecker#getNamesOfMetamodelContentJars()
   */
  @Override
  public String[] getNamesOfMetamodelContentJars() {
    // The same single name as getArchiveNamesToCheck. A new array is built on each call, so
    // callers never share one instance.
    return new String[]{ METAMODEL_DDIC_CONTENT_JAR };
  }
}
