package com.sap.dictionary.tools.generation.naming;

import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitJava;
import com.sap.ide.generationfwk.naming.NamingServiceBase;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.mmservices.generation.TextArchiveService;

/**
 * Used to generate the names of the runtime files (gsimpletype, gstructure, gdictionary, ...) for data dictionary
 * objects.
 */
public class NamingService extends NamingServiceBase {
  /**
   * constant for all related files for contained data dictionary objects "datatypes"
   */
  public static final String FOLDER_DATATYPES = "datatypes";
  /**
   * "gdbtable"
   */
  public static final String FILE_EXTENSION_RT_DB_TABLE = "gdbtable";
  /**
   * "gdbview"
   */
  public static final String FILE_EXTENSION_RT_DB_VIEW = "gdbview";
  /**
   * "gdictionary"
   */
  public static final String FILE_EXTENSION_RT_DICTIONARY = "gdictionary";
  /**
   * "gstructure"
   */
  public static final String FILE_EXTENSION_RT_STRUCTURE = "gstructure";
  /**
   * "gsimpletype"
   */
  public static final String FILE_EXTENSION_RT_SIMPLE_TYPE = "gsimpletype";
  /**
   * "simpleTypes"
   */
  private static final String NAME_SIMPLE_TYPES = "simpleTypes";
  /**
   * "PackagePointer"
   */
  private static final String NAME_PACKAGE_POINTER = "PackagePointer";
  /**
   * "sdmDeployDd"
   */
  private static final String NAME_SDM_DEPLOY_DD = "sdmDeployDd";

  /**
   * Never null. A non-null argument is stored as normalized by getNormalizedFileName, and null is
   * stored as empty.
   */
  private String mTargetPath = "";
  /**
   * states whether a folder containing all the datatypes should be created (default) or not.
   */
  private boolean mIsFolderStructure = true;

  /**
   * Creates a new instance of NamingService.<br>
   * No settings needed here.
   */
  public NamingService() {
    // With an empty target path and the folder flag on, the base directory becomes "" + '/' +
    // "datatypes", which is "/datatypes".
    this("");
  }

  /**
   * Creates a new instance of NamingService.
   *
   * @param targetPath - Target path for all the generation; null is treated as an empty path.
   */
  public NamingService(final String targetPath) {
    this(targetPath, true);
  }

  /**
   * Creates a new instance of NamingService.
   *
   * @param targetPath - Target path for all the generation; null is treated as an empty path.
   * @param isFolderStructure - states whether a folder should be created or not.
   */
  public NamingService(final String targetPath, final boolean isFolderStructure) {
    super();
    this.setTargetPath(targetPath);
    // The folder flag can still be changed later through setFolderStructure(boolean), and that
    // changes every name produced afterwards.
    this.setFolderStructure(isFolderStructure);
  }

  /**
   * The simple type must not be null. Its package and name alone determine the result.
   */
  public final NamingGenerationUnitFile getSimpleTypeNaming(final DtSimpleType simpleType) {
    return this.getSimpleTypeNaming(simpleType.getPackage(), simpleType.getName());
  }

  public final NamingGenerationUnitFile getSimpleTypeNaming(final String packageName, final String simpleTypeName) {
    String lPackage = packageName;
    String lFileName = simpleTypeName;

    // With the folder flag on, the base directory is the target path plus "/datatypes", so "out"
    // gives "out/datatypes". Package and name are passed on unchanged.
    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName,
          FILE_EXTENSION_RT_SIMPLE_TYPE, ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, FILE_EXTENSION_RT_SIMPLE_TYPE,
          ""));
    }
  }

  public final NamingGenerationUnitJava getSimpleTypeEnumClassNaming(final DtSimpleType simpleType) {
    return this.getSimpleTypeEnumClassNaming(simpleType.getPackage(), simpleType.getName());
  }

  /**
   * The enum class is a Java unit named like the simple type itself, under the same base directory
   * as the gsimpletype file.
   */
  public final NamingGenerationUnitJava getSimpleTypeEnumClassNaming(final String packageName,
      final String simpleTypeName) {
    String lPackage = packageName;
    String lFileName = simpleTypeName;

    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitJava(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName));
    } else {
      return (new NamingGenerationUnitJava(this.getTargetPath(), lPackage, lFileName));
    }
  }

  public final NamingGenerationUnitFile getStructureNaming(final DtGeneralStructure structure) {
    return this.getStructureNaming(structure.getPackage(), structure.getName());
  }

  public final NamingGenerationUnitFile getStructureNaming(final String packageName, final String structureName) {
    String lPackage = packageName;
    String lFileName = structureName;

    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName,
          FILE_EXTENSION_RT_STRUCTURE, ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, FILE_EXTENSION_RT_STRUCTURE, ""));
    }
  }

  /**
   * @param packageName - <b>not</b> null.
   * @return the name of the package pointer Java class
   */
  public final NamingGenerationUnitJava getPackagePointerNaming(final String packageName) {
    // A package has at most one pointer class and it is always called PackagePointer, so the name
    // depends only on the package and the folder flag.
    String lPackage = packageName;
    String lFileName = NAME_PACKAGE_POINTER;

    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitJava(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName));
    } else {
      return (new NamingGenerationUnitJava(this.getTargetPath(), lPackage, lFileName));
    }
  }

  /**
   * Returns the name of the Java properties file with the text pool entries for simple types.
   *
   * @param packageName package of the dictionary objects to localize
   * @param language the language of the text pool entries
   * @return the name of the Java properties file
   */
  public final NamingGenerationUnitFile getSimpleTypesResourceNaming(final String packageName, final String language) {
    return getSimpleTypesResourceNamingInternal(packageName, language, this.isFolderStructure());
  }

  private NamingGenerationUnitFile getSimpleTypesResourceNamingInternal(final String packageName, final String language,
      final boolean withFolderStructure) {
    String lPackage = packageName;
    // The properties file converts the language to a property locale, while the xlf file keeps the
    // language unchanged.
    String lFileName = getSimpleTypesResourceFileNameWithoutExtension(packageName, language, true);

    if (withFolderStructure) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName, "properties",
          ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, "properties", ""));
    }
  }

  /**
   * Like {@link #getSimpleTypesResourceNaming(String, String)} but without the datatypes folder (used for the file
   * lists of public parts)
   *
   * @param packageName package of the dictionary objects to localize
   * @param language the language of the text pool entries
   * @return the name of the Java properties file (including directory value)
   */
  public final NamingGenerationUnitFile getSimpleTypesResourceNamingForPublicPartFileList(final String packageName,
      final String language) {
    // Public part file lists always leave out the datatypes folder, whatever the flag says.
    return this.getSimpleTypesResourceNamingInternal(packageName, language, false);
  }

  /**
   * Returns the name of the XML S2X file with the text pool entries for simple types.
   *
   * @param packageName package of the dictionary objects to localize
   * @param language the language of the text pool entries
   * @return the name of the XML S2X file
   */
  public final NamingGenerationUnitFile getSimpleTypesS2XNaming(final String packageName, final String language) {
    return this.getSimpleTypesS2XNamingInternal(packageName, language, this.isFolderStructure());
  }

  private NamingGenerationUnitFile getSimpleTypesS2XNamingInternal(final String packageName, final String language,
      final boolean withFolderStructure) {
    String lPackage = packageName;
    // No locale conversion here, so language "en" gives the file name "simpleTypesResource_en"
    // with extension xlf.
    String lFileName = this.getSimpleTypesResourceFileNameWithoutExtension(packageName, language, false);

    if (withFolderStructure) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName, "xlf", ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, "xlf", ""));
    }
  }

  /**
   * Like {@link #getSimpleTypesS2XNaming(String, String)} but without the datatypes folder (used for the file lists of
   * public parts)
   *
   * @param packageName package of the dictionary objects to localize
   * @param language the language of the text pool entries
   * @return the name of the XML S2X file (including directory value)
   */
  public final NamingGenerationUnitFile getSimpleTypesS2XNamingForPublicPartFileList(final String packageName,
      final String language) {
    return this.getSimpleTypesS2XNamingInternal(packageName, language, false);
  }

  /**
   * Like {@link #getSimpleTypesS2XNaming(String, String)} but as user input for the s2x mapping list.
   *
   * @param packageName package of the dictionary objects to localize
   * @return the user input value of the XML S2X file for the s2x mapping list
   */
  public final String getSimpleTypesS2XFileNameForS2XMappingList(final String packageName) {
    // An empty language drops the suffix, so the mapping list gets the language-neutral xlf path
    // without the datatypes folder.
    String fileName = this.getSimpleTypesS2XNamingInternal(packageName, "", false).getAbsoluteFilePath();
    return TextArchiveService.getS2XFileNameForMappingList(fileName, this.getTargetPath());
  }

  /**
   * Returns the name of the default text pool entry file for simple types.
   *
   * @param packageName package of the dictionary objects to localize
   * @return the name of the default text pool entry file
   */
  public final NamingGenerationUnitFile getSimpleTypesDefaultResourceNaming(final String packageName) {
    return this.getSimpleTypesDefaultResourceNamingInternal(packageName, this.isFolderStructure());
  }

  /**
   * Like {@link #getSimpleTypesDefaultResourceNaming(String)} but without the datatypes folder (used for the file lists
   * of public parts)
   *
   * @param packageName package of the dictionary objects to localize
   * @return the name of the default text pool entry file (including directory value)
   */
  public final NamingGenerationUnitFile getSimpleTypesDefaultResourceNamingForPublicPartFileList(
      final String packageName) {
    // Unlike the folder-aware variant, this passes true for locale conversion. With an empty
    // language the flag has no effect, so both give "simpleTypesResource". This variant never adds
    // the datatypes folder.
    String lPackage = packageName;
    String lFileName = this.getSimpleTypesResourceFileNameWithoutExtension(packageName, "", true);
    return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, "properties", ""));
  }

  private NamingGenerationUnitFile getSimpleTypesDefaultResourceNamingInternal(final String packageName,
      final boolean withFolderStructure) {
    String lPackage = packageName;
    String lFileName = this.getSimpleTypesResourceFileNameWithoutExtension(packageName, "", false);

    if (withFolderStructure) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName, "properties",
          ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, "properties", ""));
    }
  }

  /**
   * Builds "simpleTypesResource" plus an optional "_" and language suffix. A null or empty
   * language adds nothing. For example, "en" without conversion gives "simpleTypesResource_en".
   */
  private String getSimpleTypesResourceFileNameWithoutExtension(final String packageName, final String language,
      final boolean convertLocale) {
    String fileName = NAME_SIMPLE_TYPES + "Resource";
    if (language != null && language.length() > 0) {
      if (convertLocale) {
        fileName += "_" + getPropertyLocaleFromXlfLocale(language);
      } else {
        fileName += "_" + language;
      }
    }
    return fileName;
  }

  /**
   * Returns the name of the DB table gen unit.
   * @param dbTable - <b>not</b> null.
   * @return the name of the DB table gen unit
   */
  public final NamingGenerationUnitFile getDbTableNaming(final DtDbTable dbTable) {
    return this.getDbTableNaming(dbTable.getName());
  }

  /**
   * Returns the name of the DB table gen unit.
   * @param dbTableName - <b>not</b> null.
   * @return the name of the DB table gen unit
   */
  public final NamingGenerationUnitFile getDbTableNaming(final String dbTableName) {
    String lFileName = dbTableName;

    if (this.isFolderStructure()) {
      // DB tables and views use the three-argument unit without a package, so their file names
      // depend only on the object name.
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lFileName,
          FILE_EXTENSION_RT_DB_TABLE));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lFileName, FILE_EXTENSION_RT_DB_TABLE));
    }
  }

  /**
   * Returns the name of the DB view gen unit.
   * @param dbView - <b>not</b> null.
   * @return the name of the DB view gen unit
   */
  public final NamingGenerationUnitFile getDbViewNaming(final DtDbView dbView) {
    return this.getDbViewNaming(dbView.getName());
  }

  /**
   * Returns the name of the DB view gen unit.
   * @param dbViewName - <b>not</b> null.
   * @return the name of the DB view gen unit
   */
  public final NamingGenerationUnitFile getDbViewNaming(final String dbViewName) {
    String lFileName = dbViewName;

    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lFileName,
          FILE_EXTENSION_RT_DB_VIEW));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lFileName, FILE_EXTENSION_RT_DB_VIEW));
    }
  }

  /**
   * Returns the name of the logical dictionary.
   * @param logicalDictionary - <b>not</b> null.
   * @return the name of the logical dictionary file
   */
  public final NamingGenerationUnitFile getLogicalDictionaryNaming(final DtLogicalDictionary logicalDictionary) {
    return this.getLogicalDictionaryNaming(logicalDictionary.getPackage(), logicalDictionary.getName());
  }

  /**
   * Returns the name of the logical dictionary.
   * @param packageName - <b>not</b> null.
   * @param logicalDictionaryName - <b>not</b> null.
   * @return the name of the logical dictionary file
   */
  public final NamingGenerationUnitFile getLogicalDictionaryNaming(final String packageName,
      final String logicalDictionaryName) {
    String lPackage = packageName;
    String lFileName = logicalDictionaryName;

    if (this.isFolderStructure()) {
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lPackage, lFileName,
          FILE_EXTENSION_RT_DICTIONARY, ""));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lPackage, lFileName, FILE_EXTENSION_RT_DICTIONARY, ""));
    }
  }

  /**
   * Returns the name of the sdmDeployDd file.
   * @return the name of the sdmDeployDd xml file
   */
  public final NamingGenerationUnitFile getArchiveSdmDictionaryNaming() {
    String lFileName = NAME_SDM_DEPLOY_DD;

    if (this.isFolderStructure()) {
      // One file per service, named by a constant rather than by any dictionary object.
      return (new NamingGenerationUnitFile(this.getTargetPath() + '/' + FOLDER_DATATYPES, lFileName, "xml"));
    } else {
      return (new NamingGenerationUnitFile(this.getTargetPath(), lFileName, "xml"));
    }
  }

  /**
   * Returns the name of the sda-dd file of the content Archive.
   *
   * @param targetPath the path of the target folder from the content archive
   * @return the name of the sda-dd xml file
   */
  public final NamingGenerationUnitFile getContentArchiveSdaDdNaming(final String targetPath) {
    // Content archive files ignore the stored target path and the folder flag. They always go
    // under the given path plus "/content", so "build" gives "build/content". A null argument
    // would give "null/content" through string concatenation.
    return new NamingGenerationUnitFile(targetPath + "/content", "sda-dd", "xml");
  }

  /**
   * Returns the name of the Manifest file of the content Archive.
   *
   * @param targetPath the path of the target folder from the content archive
   * @return the name of the Manifest file
   */
  public final NamingGenerationUnitFile getContentArchiveManifestNaming(final String targetPath) {
    return new NamingGenerationUnitFile(targetPath + "/content", "MANIFEST", "MF");
  }

  /**
   * Returns the name of the SAP_Manifest file of the content Archive.
   *
   * @param targetPath the path of the target folder from the content archive
   * @return the name of the SAP_Manifest file
   */
  public final NamingGenerationUnitFile getContentArchiveSapManifestNaming(final String targetPath) {
    return new NamingGenerationUnitFile(targetPath + "/content", "SAP_MANIFEST", "MF");
  }

  private void setTargetPath(final String targetPath) {
    // Null is stored as empty, so the '/' concatenations never start with "null".
    if (targetPath == null) {
      mTargetPath = "";
    } else {
      mTargetPath = getNormalizedFileName(targetPath);
    }
  }

  /**
   * Returns the normalized target path.
   *
   * @return the target path, empty if none was given
   */
  public final String getTargetPath() {
    return mTargetPath;
  }

  public final boolean isFolderStructure() {
    return mIsFolderStructure;
  }

  /**
   * Switching the flag moves all later names into or out of the
   * datatypes folder, so set it before producing names that must match each other.
   */
  public final void setFolderStructure(final boolean isFolderStructure) {
    mIsFolderStructure = isFolderStructure;
  }
}
