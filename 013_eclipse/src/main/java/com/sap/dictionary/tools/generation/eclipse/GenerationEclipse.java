package com.sap.dictionary.tools.generation.eclipse;

import com.sap.dictionary.tools.generation.Generation;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.naming.NamingServiceBase;
import com.sap.ide.metamodel.core.generation.GenerationObjectChangedCache;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.mmservices.core.checklayer.CheckResult;
import com.sap.ide.mmservices.core.checklayer.CheckResultEntry;
import com.sap.tc.logging.Location;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The generation of the IDE (environment 2): generates the runtime files of a dictionary project's
 * objects into the project's output folder, the project location followed by the output folder infix
 * of the preferences, with the compiled or the plain generation configuration as the preferences
 * choose. An incremental generation regenerates the objects of the project's cache of changed
 * objects and the files that are missing. Errors, also those of the checks, become generation markers
 * on the project.
 */
public class GenerationEclipse extends Generation {

  private static final Location TRACE_LOCATION = Location.getLocation(GenerationEclipse.class.getName());

  private final IProject mProject;
  private GenerationObjectChangedCache mObjectChangedCache = null;

  public GenerationEclipse(IProject project, boolean incremental) {
    super(2, new GenerationPluginDataProvider().getGenerationConfigurationFile());
    mProject = project;
    setIncremental(incremental);
    MetamodelManager lMetamodelManager = MetamodelManager.getMetamodelManager(project.getName());
    if (incremental && lMetamodelManager != null) {
      mObjectChangedCache = lMetamodelManager.getGenerationObjectChangedCache();
    }
    setTargetPath(project.getLocation().toFile().getAbsolutePath() + getGenerationOutputPathInfix());
  }

  /** The preference 'compiled templates' (sapDdGenCompiledTemplates). */
  public static boolean isGenerationCompiledTemplates() {
    return getPreferenceStore().getBoolean("sapDdGenCompiledTemplates");
  }

  /**
   * The preference 'output folder infix' (sapDdGenOutputPathInfix) with a leading '/', so that it
   * can follow a project location: "gen_ddic" gives "/gen_ddic".
   */
  public static String getGenerationOutputPathInfix() {
    String lInfix = getPreferenceStore().getString("sapDdGenOutputPathInfix");
    return lInfix.startsWith("/") ? lInfix : '/' + lInfix;
  }

  private static IPreferenceStore getPreferenceStore() {
    return GenerationPlugin.getInstance().getPreferenceStore();
  }

  /** Generates the runtime files of a simple type, structure, table or view; returns their paths. */
  public String[] generate(MainDevelopmentObject mdo) {
    String lFileName = null;
    if (mdo instanceof DtSimpleType) {
      return generatePersistentSimpleType((DtSimpleType) mdo, true);
    } else if (mdo instanceof DtGeneralStructure) {
      return generatePersistentStructure((DtGeneralStructure) mdo, true);
    } else if (mdo instanceof DtDbTable) {
      lFileName = generatePersistentDbTable((DtDbTable) mdo, true);
    } else if (mdo instanceof DtDbView) {
      lFileName = generatePersistentDbView((DtDbView) mdo, true);
    }
    return lFileName == null ? new String[0] : new String[] {lFileName};
  }

  /**
   * Generates the files of the project as a whole: the text resources of the simple types per
   * package and language, the logical dictionaries and the files of objects from archives.
   */
  public String[] generateArchive(DtLogicalDictionary[] logicalDictionaries, DtSimpleType[] simpleTypes,
      DtGeneralStructure[] structures, DtDbTable[] dbTables, DtDbView[] dbViews) {
    return generatePersistentArchive(mProject.getName(), "", "", "", false, logicalDictionaries, simpleTypes, structures,
        dbTables, dbViews, new String[0], true);
  }

  /** The XML schema of a simple type, as a string; null when the type has errors. */
  public String generateSimpleTypeXSD(DtSimpleType simpleType) {
    return generateTransientSimpleTypeXSD(simpleType, true);
  }

  @Override
  public void deleteOutputFolderContent() {
    super.deleteOutputFolderContent();
  }

  @Override
  public void cleanup() {
    super.cleanup();
  }

  /** A full generation generates every object, an incremental one those of the change cache. */
  @Override
  protected boolean isGeneration(DevelopmentObject devObject) {
    return mObjectChangedCache == null || mObjectChangedCache.contains(devObject.getMDO().getKey());
  }

  /** The path of the file below the output folder. */
  @Override
  protected String getGenerationUnitDisplayName(NamingGenerationUnitFile naming) {
    String lTargetPath = NamingServiceBase.getNormalizedFileName(getTargetPath());
    String lFilePath = NamingServiceBase.getNormalizedFileName(naming.getAbsoluteFilePath());
    if (lTargetPath.length() > 0 && lFilePath.startsWith(lTargetPath + '/')) {
      return lFilePath.substring(lTargetPath.length() + 1);
    }
    return lFilePath;
  }

  /** The errors of a check result are printed and put on the project as generation markers. */
  @Override
  protected void showCheckResult(CheckResult checkResult) {
    super.showCheckResult(checkResult);
    CheckResultEntry[] lEntries = checkResult.getEntries();
    for (int i = 0; i < lEntries.length; i++) {
      if (lEntries[i].getKind() == 0) {
        printMessage(2, lEntries[i].getMessage());
      }
    }
  }

  /** Errors are printed and put on the project as generation markers. */
  @Override
  public void printMessage(int category, String messageText) {
    super.printMessage(category, messageText);
    if (category == 2) {
      try {
        IMarker lMarker = mProject.createMarker(GenerationPlugin.getPluginId() + ".generationmarker");
        lMarker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        lMarker.setAttribute(IMarker.MESSAGE, messageText);
      } catch (CoreException e) {
        TRACE_LOCATION.catching(e);
      }
    }
  }
}
