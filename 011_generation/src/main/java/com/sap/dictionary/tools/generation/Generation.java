/*
 * Generates dictionary artifacts (simple types, structures, database tables and views, logical
 * dictionaries, language resource bundles, S2X files and archive descriptors) on top of the
 * GenerationBase framework. Each public or protected generate method first builds an "expanded"
 * form of the object. It then calls a private doPersistentGenerationFor helper, which resolves the
 * output path through NamingService, decides whether the file must be regenerated, optionally
 * validates the object, and passes a context map to doPersistentGeneration. The resulting absolute
 * file paths are collected and returned. setTargetPath must run first, because it creates the
 * naming and dependency services that every path lookup and context map relies on; cleanup
 * releases them again. Errors raise a per-instance flag and a static flag, and validation and
 * check outcomes are cached per object key.
 */
package com.sap.dictionary.tools.generation;

import com.sap.dictionary.designtime.DtDbTableExpanded;
import com.sap.dictionary.designtime.DtDbViewExpanded;
import com.sap.dictionary.designtime.DtDictionaryExpanded;
import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.dictionary.designtime.DtStructureExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.dictionary.tools.generation.pp.PPEntityFileResolver;
import com.sap.ide.generationfwk.GenerationBase;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitJava;
import com.sap.ide.generationfwk.pp.Entity;
import com.sap.ide.generationfwk.pp.PublicPart;
import com.sap.ide.generationfwk.pp.PublicParts;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.ValidationException;
import com.sap.ide.mmservices.core.checklayer.CheckResult;
import com.sap.ide.mmservices.generation.GenerationService;
import com.sap.ide.mmservices.generation.TextArchiveService;
import com.sap.ide.mmservices.generation.dc.DevComponentService;
import com.sap.tc.logging.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Subclasses decide per object whether generation is needed (isGeneration(DevelopmentObject)) and
 * how a generation unit is named in messages (getGenerationUnitDisplayName); everything else about
 * path resolution, validation and context building is handled here.
 */
public abstract class Generation extends GenerationBase {

  private static final Location TRACE_LOCATION =
    Location.getLocation(Generation.class.getName());

  public static final String GENERATION_CONFIGURATION_FILE = 
  "DictionaryGenerationConfiguration.xml";
  public static final String GENERATION_CONFIGURATION_FILE_COMPILED = 
  "DictionaryGenerationConfigurationCompiled.xml";
	
  /**
   * Keys under which the expanded object is stored in the generation context map; the generation
   * unit's template looks the object up under the same key, so renaming one side alone breaks the
   * lookup.
   */
  private static final String CONTEXT_ID_DB_TABLE = "dbtable";
  private static final String CONTEXT_ID_DB_VIEW = "dbview";
  private static final String CONTEXT_ID_DICTIONARY = "dictionary";
  private static final String CONTEXT_ID_SIMPLE_TYPE = "simpleType";
  public static final String CONTEXT_ID_SIMPLE_TYPES = "simpleTypes";
  private static final String CONTEXT_ID_STRUCTURE = "structure";
  
  private static final String FOLDER_DBTABLES = "dbtables";  

  /**
   * Identifiers handed to doPersistentGeneration or doTransientGeneration to select a configured
   * generation unit. The text archive units further down pass their identifiers as string literals
   * instead.
   */
  private static final String GENERATION_UNIT_ID_ARCHIVE_SDM = "archiveSdmDd";  
  private static final String GENERATION_UNIT_ID_CONTENT_ARCHIVE_MANIFEST = "contentArchiveManifest";  
  private static final String GENERATION_UNIT_ID_CONTENT_ARCHIVE_SAP_MANIFEST = "contentArchiveSapManifest";  
  private static final String GENERATION_UNIT_ID_CONTENT_ARCHIVE_SDA_DD = "contentArchiveSdaDd";  
  private static final String GENERATION_UNIT_ID_DB_TABLE = "dbTable";    
  private static final String GENERATION_UNIT_ID_DB_VIEW = "dbView";      
  private static final String GENERATION_UNIT_ID_LOGICAL_DICTIONARY = "logicalDictionary";
  private static final String GENERATION_UNIT_ID_ARCHIVE_PUBLIC_PART_FILE_LIST = "archivePublicPartFileList";    
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPE = "simpleType";
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPE_ENUM_CLASS = "simpleTypeEnumClass";  
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPE_SCHEMA = "simpleTypeSchema";
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPE_SCHEMA_DEFAULT = "simpleTypeSchemaDefault";
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPES_DEFAULT_RESOURCE = "simpleTypesDefaultResource";
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPES_RESOURCE = "simpleTypesResource";  
  private static final String GENERATION_UNIT_ID_SIMPLE_TYPES_S2X = "simpleTypesS2X";
  private static final String GENERATION_UNIT_ID_STRUCTURE = "structure";
  
  /**
   * Static, so every Generation instance in the JVM shares it. Any constructor call resets it to
   * false, which also clears an error that another instance recorded earlier.
   */
  private static boolean mErrorIndicator = false;
  /**
   * Per-instance counterpart of the static flag; setErrorIndicator always writes both, so the two
   * differ only after another instance has changed the static one.
   */
  private boolean mHasErrors = false;
  
  private DependencyService mDependencyService = null;
  private NamingService mNamingService = null;      
  /**
   * Holds the normalized output folder once setTargetPath has run; it stays empty until then, and
   * deleteOutputFolderContent refuses to work on an empty value.
   */
  private String mTargetPath = "";      // output folder (persistent generation)
  
  /* caches which store the result of validating and checking objects */
  private Map<DevelopmentObjectKey, Boolean> mValidatedObjectCache = new HashMap<>();
  /**
   * Same idea as the validation cache, but for check(); a key maps to whether its expanded form
   * could be built without errors.
   */
  private Map<DevelopmentObjectKey, Boolean> mCheckedObjectCache = new HashMap<>();
  
  
  /**
   * Resets both error flags so that a new run starts without errors, including the static flag
   * that all instances share.
   */
  public Generation(int environment) {
    super(environment);
    setErrorIndicator(false);      
  }

  /**
   * Same as the other constructor but passes an explicit template configuration file to the base
   * class.
   */
  public Generation(int environment, String templateConfigurationFile) {
    super(environment, templateConfigurationFile);
    setErrorIndicator(false);      
  }

  /**
   * Returns the absolute path of the written simple type file. It returns null when no
   * regeneration is needed, when validation fails, or when doPersistentGeneration reports failure.
   * Unlike isGeneration(DevelopmentObject, String), the test used here does not reject external
   * objects, so simple types taken from archives are also written.
   */
  private String doPersistentGenerationForSimpleType(DtSimpleType simpleType, DtSimpleTypeExpanded simpleTypeExpanded, boolean check) {
    // generate persistent simple type
    NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypeNaming(simpleType);    
    if (!isGenerationForSimpleType(simpleType, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      // Validation runs only after the regeneration test, so an object that is up to date is never
      // validated here.
      if (!validate(simpleType)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_SIMPLE_TYPE, simpleTypeExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_SIMPLE_TYPE, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Transient variant: produces the XML schema as a returned string instead of writing a file. It
   * returns null when validation fails, and otherwise whatever doTransientGeneration yields.
   */
  private String doTransientGenerationForSimpleTypeXSD(DtSimpleType simpleType, DtSimpleTypeExpanded simpleTypeExpanded, boolean check) { 
    if (check) { 
	  if (!validate(simpleType)) { 
		return null; 
	  } 
	} 
    Map<String, Object> lGenerationContext = getInitialGenerationContext(); 
    lGenerationContext.put( CONTEXT_ID_SIMPLE_TYPE, simpleTypeExpanded); 
    return doTransientGeneration(GENERATION_UNIT_ID_SIMPLE_TYPE_SCHEMA, lGenerationContext, null); 
  } 
  
  /**
   * Identical to the schema variant above except that it selects the default-schema generation
   * unit.
   */
  private String doTransientGenerationForSimpleTypeXSDDefault(DtSimpleType simpleType, DtSimpleTypeExpanded simpleTypeExpanded, boolean check) { 
	if (check) { 
	  if (!validate(simpleType)) { 
		return null; 
	  } 
	} 
	Map<String, Object> lGenerationContext = getInitialGenerationContext(); 
	lGenerationContext.put( CONTEXT_ID_SIMPLE_TYPE, simpleTypeExpanded); 
	return doTransientGeneration( GENERATION_UNIT_ID_SIMPLE_TYPE_SCHEMA_DEFAULT, lGenerationContext, null); 
  }   

  /**
   * The dependency service is asked first whether the simple type needs an enumeration class at
   * all; only then are the regeneration test and validation run. The context additionally carries
   * the Java package and class name from the Java naming, so the template can emit a matching
   * declaration.
   */
  private String doPersistentGenerationForSimpleTypeEnumClass(DtSimpleType simpleType, DtSimpleTypeExpanded simpleTypeExpanded, boolean check) {
    // generate persistent enumeration class for simple type (if required)
    NamingGenerationUnitJava lNaming = getNamingService().getSimpleTypeEnumClassNaming(simpleType);    
    // check if enumeration class is required
    if (!getDependencyService().getSimpleTypeDependencies(simpleType).isSimpleTypeEnumClassRequired()) {
      return null;
    }
    if (!isGenerationForSimpleType(simpleType, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      if (!validate(simpleType)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_SIMPLE_TYPE, simpleTypeExpanded);
    lGenerationContext.put("package", lNaming.getPackage());
    lGenerationContext.put("className", lNaming.getClassName());
    if (doPersistentGeneration(GENERATION_UNIT_ID_SIMPLE_TYPE_ENUM_CLASS, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Structure counterpart of the simple type helper, with the same three null outcomes: not
   * needed, invalid, or generation failed.
   */
  private String doPersistentGenerationForStructure(DtGeneralStructure structure, DtStructureExpanded structureExpanded, boolean check) {
    // generate persistent structure
    NamingGenerationUnitFile lNaming = getNamingService().getStructureNaming(structure);    
    if (!isGenerationForStructure(structure, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      if (!validate(structure)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_STRUCTURE, structureExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_STRUCTURE, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Writes one resource bundle for a package and target language that covers all given simple
   * types. The bundle is regenerated as a whole as soon as any single type needs regeneration. For
   * example, with three types of which only the second is outdated, the loop stops at index 1 and
   * all three types go into the new file.
   */
  private String doPersistentGenerationForSimpleTypesResource(String packageName, DtSimpleType[] simpleTypes, DtSimpleTypeExpanded[] simpleTypesExpanded, String language, String targetLanguage, boolean check) {
    // generate simple types resource
    NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypesResourceNaming(packageName, targetLanguage);
    
    // check if anything has changed (roughly)
    boolean lHasChanged = false;
    for (int i = 0; i < simpleTypes.length; i++) {
      if (isGenerationForSimpleType(simpleTypes[i], lNaming.getAbsoluteFilePath())) {
        lHasChanged = true;
        break;
      }  
    }
    if (!lHasChanged) {
      return null;
    }
    
    // check and validate
    if (check) {
      boolean lValidationError = false;
      // The loop does not stop at the first failure, so every invalid type reports its own error
      // before the method gives up on the bundle.
      for (int i = 0; i < simpleTypes.length; i++) {
        if (!validate(simpleTypes[i])) {
          lValidationError = true;
        }  
      }
      if (lValidationError) {
        return null;
      }  
    }

    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_SIMPLE_TYPES, simpleTypesExpanded);
    // The source language is passed separately from the target language, because the project
    // language bundle is written with an empty source language but a non-empty target file name.
    lGenerationContext.put("language", language);
    if (doPersistentGeneration(GENERATION_UNIT_ID_SIMPLE_TYPES_RESOURCE, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Same as the language bundle above, but the file name depends only on the package, and no
   * language is placed in the context.
   */
  private String doPersistentGenerationForSimpleTypesDefaultResource(String packageName, DtSimpleType[] simpleTypes, DtSimpleTypeExpanded[] simpleTypesExpanded, boolean check) {
    // generate simple types default resource
    NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypesDefaultResourceNaming(packageName);
    
    // check if anything has changed (roughly)
    boolean lHasChanged = false;
    for (int i = 0; i < simpleTypes.length; i++) {
      if (isGenerationForSimpleType(simpleTypes[i], lNaming.getAbsoluteFilePath())) {
        lHasChanged = true;
        break;
      }  
    }
    if (!lHasChanged) {
      return null;
    }
    
    // check and validate
    if (check) {
      boolean lValidationError = false;
      for (int i = 0; i < simpleTypes.length; i++) {
        if (!validate(simpleTypes[i])) {
          lValidationError = true;
        }  
      }
      if (lValidationError) {
        return null;
      }  
    }

    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_SIMPLE_TYPES, simpleTypesExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_SIMPLE_TYPES_DEFAULT_RESOURCE, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Unlike the other bundle helpers, this one performs no change test of its own: once validation
   * passes, the S2X file is handed to doPersistentGeneration every time. projectLanguage is added
   * to the context alongside the source language.
   */
  private String doPersistentGenerationForSimpleTypesS2XResource(String packageName, DtSimpleType[] simpleTypes, DtSimpleTypeExpanded[] simpleTypesExpanded, String language, String targetLanguage, String projectLanguage, boolean check) {
    // generate simple types S2X resource
    NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypesS2XNaming(packageName, targetLanguage);
    
    // check and validate
    if (check) {
      boolean lValidationError = false;
      for (int i = 0; i < simpleTypes.length; i++) {
        if (!validate(simpleTypes[i])) {
          lValidationError = true;
        }  
      }
      if (lValidationError) {
        return null;
      }  
    }

    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_SIMPLE_TYPES, simpleTypesExpanded);
    lGenerationContext.put("language", language);
    lGenerationContext.put("projectLanguage", projectLanguage );
    if (doPersistentGeneration(GENERATION_UNIT_ID_SIMPLE_TYPES_S2X, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Uses the isGeneration overload that returns false for external objects, so database tables
   * coming from archives are never written by this helper.
   */
  private String doPersistentGenerationForDbTable(DtDbTable dbTable, DtDbTableExpanded dbTableExpanded, boolean check) {
    // generate persisten db table
    NamingGenerationUnitFile lNaming = getNamingService().getDbTableNaming(dbTable);    
    if (!isGeneration(dbTable, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      if (!validate(dbTable)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_DB_TABLE, dbTableExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_DB_TABLE, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  /**
   * Database view counterpart of the table helper; it also skips external views through
   * isGeneration.
   */
  private String doPersistentGenerationForDbView(DtDbView dbView, DtDbViewExpanded dbViewExpanded, boolean check) {
    // generate persisten db view
    NamingGenerationUnitFile lNaming = getNamingService().getDbViewNaming(dbView);    
    if (!isGeneration(dbView, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      if (!validate(dbView)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_DB_VIEW, dbViewExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_DB_VIEW, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  /**
   * Logical dictionary counterpart; its regeneration test does not exclude external objects.
   */
  private String doPersistentGenerationForLogicalDictionary(DtLogicalDictionary logicalDictionary, DtDictionaryExpanded logicalDictionaryExpanded, boolean check) {
    // generate persistent logical dictionary
    NamingGenerationUnitFile lNaming = getNamingService().getLogicalDictionaryNaming(logicalDictionary);    
    if (!isGenerationForLogicalDictionary(logicalDictionary, lNaming.getAbsoluteFilePath())) {
      return null;
    }
    // check and validate
    if (check) {
      if (!validate(logicalDictionary)) {
        return null;
      }
    }
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    lGenerationContext.put(CONTEXT_ID_DICTIONARY, logicalDictionaryExpanded);
    if (doPersistentGeneration(GENERATION_UNIT_ID_LOGICAL_DICTIONARY, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }   

  /**
   * The archive deployment dictionary is generated only when at least one database table, or
   * otherwise at least one view, is not external. For example, two external tables and one source
   * view still produce the file. Its context holds only the naming and dependency services.
   */
  private String doPersistentGenerationForArchiveSdmDictionary(DtDbTable[] dbTables, DtDbView[] dbViews, boolean check) {
    // generate sdm dictionary for archive
    // check if sdm dictionary has to be generated 
    boolean isToDeploy = hasNonExternalMDOs(dbTables);
    if (isToDeploy == false) {
      // check db views otherwise
      isToDeploy = hasNonExternalMDOs(dbViews);      
    }
    // do not do generation if there aren't any dbtables or dbviews defined in the archive and therefore no sdmdictionary has to be deployed
    if (!isToDeploy) {
      return null;
    }
    NamingGenerationUnitFile lNaming = getNamingService().getArchiveSdmDictionaryNaming();    
    // This is the base-class path test; no development object is involved, so the subclass
    // decision is not consulted here.
    if (!isGeneration(lNaming.getAbsoluteFilePath())) {
      return null;
    }
    
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    if (doPersistentGeneration(GENERATION_UNIT_ID_ARCHIVE_SDM, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      return lNaming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Builds the public part file list from the PublicPartList.xml in the metadata folder. Each
   * entity of each parsed public part has its files resolved against maps of the given objects.
   * Files from a previous generation are then added, and the parts go to the template. It returns
   * null when there is no metadata path, no regeneration is needed, the list file is missing, the
   * entity check fails, or parsing or resolving throws.
   */
  protected String doPersistentGenerationForArchivePublicPartFileList(String metadataPath, DtSimpleType[] simpleTypes, DtGeneralStructure[] structures, DtDbTable[] dbTables, DtDbView[] dbViews, boolean check) {
    long lStartingTime = System.currentTimeMillis();
    
    // An empty path means no metadata folder is known, so there is nowhere to read
    // PublicPartList.xml from.
    if (metadataPath.length() == 0) {
      return null;
    }
    NamingGenerationUnitFile lNaming = DevComponentService.getArchivePublicPartFileListNaming(metadataPath);    
    if (!isGeneration(lNaming.getAbsoluteFilePath())) {
      return null;
    }
    File file = new File(metadataPath + '/' + "PublicPartList.xml");
    if (!file.exists()) {
      // Category 1 is only printed when logging is on and does not set the error flag, so a
      // missing list file is not counted as an error.
      printMessage(1, "No generation of PublicPartFileList.xml: " + file.getName() + " not found");
      return null;
    }
    // check and validate 
    if (check) {
      // Stops at the first object that fails check or validation; see checkPublicPartEntities for
      // the order.
      if (!checkPublicPartEntities(simpleTypes, structures, dbTables, dbViews)) {
        return null;
      }
    }
    // The resolver looks objects up by qualified name in these maps; two objects with the same
    // qualified name leave only the later one in the map.
    Map lSimpleTypeMap = putMDOsIntoMap(simpleTypes);
    Map lStructureMap = putMDOsIntoMap(structures);
    Map lDbTableMap = putMDOsIntoMap(dbTables);
    Map lDbViewMap = putMDOsIntoMap(dbViews);
    PPEntityFileResolver lPPEntityFileResolver = new PPEntityFileResolver();
    Map<String, Object> lGenerationContext = getInitialGenerationContext();
    
    try {
       PublicParts lPublicParts = new PublicParts(metadataPath + '/' + "PublicPartList.xml");
       PublicPart[] lPublicPartArray = lPublicParts.parsePublicParts();
       Entity[] lEntityArray = null;
       
       // resolve files for all entities
       for (int i = 0; i < lPublicPartArray.length; i++) {
         lEntityArray = lPublicPartArray[i].getEntities();
         for (int j = 0; j < lEntityArray.length; j++) {
           lPPEntityFileResolver.resolveFiles(getNamingService(), getDependencyService(), lSimpleTypeMap, lStructureMap, lDbTableMap, lDbViewMap, lPublicPartArray[i], lEntityArray[j]);
         }
       }
       // Runs after all entities have been resolved, so files from the previous generation are
       // added to the public parts that now hold the freshly resolved files.
       DevComponentService.addPublicPartFilesFromPreviousGeneration(metadataPath, lPublicPartArray);
      
       lGenerationContext.put("publicParts", lPublicPartArray);
     } catch(Exception e) {
       TRACE_LOCATION.catching(e);
       printMessage(3, "Generation of PublicPartFileList.xml failed: " +  e.getMessage());
       return null;
     }
    
    String lFileName = null;
    if (doPersistentGeneration(GENERATION_UNIT_ID_ARCHIVE_PUBLIC_PART_FILE_LIST, lGenerationContext, lNaming.getAbsoluteFilePath(), getGenerationUnitDisplayName(lNaming))) {
      lFileName = lNaming.getAbsoluteFilePath();
    } 
    // Timing is reported even when doPersistentGeneration returned false and the method returns
    // null.
    GenerationService.printTime(lStartingTime, "Generating Dictionary PublicPartFileList", getEnvironment(), TRACE_LOCATION);
    return lFileName;
  }
 
  /**
   * Builds the expanded simple type and, if that succeeds, writes the simple type file and then
   * the enumeration class, collecting the paths that were actually written. The messages from
   * expansion are always converted into a check result, so a type that could not be expanded still
   * sets the error flag. An empty array means nothing was written.
   */
  protected final String[] generatePersistentSimpleType(DtSimpleType simpleType, boolean check) {
    String[] lOutputFileNames = new String[0];
    String lOutputFileName = null;
    List<String> lOutputFileList = new ArrayList<>();
    long lStartingTime = System.currentTimeMillis(); 
    
    // produce primary expanded simple type    
    DtSimpleTypeExpanded lSimpleTypeExpanded = null;
    boolean isExpanded = true;
    // A RuntimeException from expansion is traced at info level with the type's qualified name and
    // then rethrown unchanged, so callers still see the failure.
    try {
    	lSimpleTypeExpanded = new DtSimpleTypeExpanded(simpleType, check);
    	isExpanded = lSimpleTypeExpanded.isExpanded();
    } catch (RuntimeException e) {
      if (TRACE_LOCATION.beInfo()) {
        TRACE_LOCATION.infoT("Exception in DtSimpleTypeExpanded, simple type " +simpleType.getQualifiedName());
      }
    	throw e;
    }
    
    if(isExpanded) {
		// generate simple type xml file
		lOutputFileName = doPersistentGenerationForSimpleType(simpleType, lSimpleTypeExpanded, check);
		if (lOutputFileName != null && lOutputFileName.length() > 0) {
		  lOutputFileList.add(lOutputFileName);
		}
		// generate enum class
		lOutputFileName = doPersistentGenerationForSimpleTypeEnumClass(simpleType, lSimpleTypeExpanded, false); 
		if (lOutputFileName != null && lOutputFileName.length() > 0) {
		  lOutputFileList.add(lOutputFileName);
		}
    
	    GenerationService.printTime(lStartingTime, "Generating " + simpleType.getDevelopmentObjectEnum() + " " + simpleType.getQualifiedName(), getEnvironment(), TRACE_LOCATION);
	}
	// lSimpleTypeExpanded cannot be null here, because a failing constructor rethrows before this
	// line is reached.
	showCheckResult(convertMessagesToCheckResult(simpleType, lSimpleTypeExpanded.getInfoMessages(), lSimpleTypeExpanded.getWarningMessages(), lSimpleTypeExpanded.getErrorMessages()));      
    lOutputFileNames = new String[lOutputFileList.size()];
    return lOutputFileList.toArray(lOutputFileNames);     
  }
  
  /**
   * Transient schema generation: it returns null when expansion fails, and the expansion messages
   * still feed the error flag.
   */
  protected final String generateTransientSimpleTypeXSD(DtSimpleType simpleType, boolean check) { 
	String lOutputString = null; 
	// produce primary expanded simple type 
	DtSimpleTypeExpanded lSimpleTypeExpanded = new DtSimpleTypeExpanded(simpleType, check); 
	if(lSimpleTypeExpanded.isExpanded()) { 
	  // generate simple type xml schema file 
	  lOutputString = doTransientGenerationForSimpleTypeXSD(simpleType, lSimpleTypeExpanded, check); 
	} 
	showCheckResult(convertMessagesToCheckResult(simpleType, lSimpleTypeExpanded .getInfoMessages(), lSimpleTypeExpanded.getWarningMessages(), lSimpleTypeExpanded.getErrorMessages())); 
	return lOutputString; 
  } 

  /**
   * Same as generateTransientSimpleTypeXSD but selects the default schema generation unit.
   */
  protected final String generateTransientSimpleTypeXSDDefault(DtSimpleType simpleType, boolean check) { 
	String lOutputString = null; 
	// produce primary expanded simple type 
	DtSimpleTypeExpanded lSimpleTypeExpanded = new DtSimpleTypeExpanded(simpleType, check); 
	if(lSimpleTypeExpanded.isExpanded()) { 
	  // generate simple type xml schema file 
	  lOutputString = doTransientGenerationForSimpleTypeXSDDefault(simpleType, lSimpleTypeExpanded, check); 
	} 
	showCheckResult(convertMessagesToCheckResult(simpleType, lSimpleTypeExpanded .getInfoMessages(), lSimpleTypeExpanded.getWarningMessages(), lSimpleTypeExpanded.getErrorMessages())); 
	return lOutputString; 
  } 
  
  /**
   * Structure counterpart of generatePersistentSimpleType; it writes at most one file and reports
   * expansion messages either way.
   */
  protected final String[] generatePersistentStructure(DtGeneralStructure structure, boolean check) {
    String[] lOutputFileNames = new String[0];
    String lOutputFileName = null;
    List<String> lOutputFileList = new ArrayList<>();
    long lStartingTime = System.currentTimeMillis(); 
    
    // produce primary expanded structure    
    DtStructureExpanded lStructureExpanded = new DtStructureExpanded(structure, check);
    if(lStructureExpanded.isExpanded()) {
	    // generate structure xml file
	    lOutputFileName = doPersistentGenerationForStructure(structure, lStructureExpanded, check);
	    if (lOutputFileName != null && lOutputFileName.length() > 0) {
	      lOutputFileList.add(lOutputFileName);
	    }

	   GenerationService.printTime(lStartingTime, "Generating " + structure.getDevelopmentObjectEnum() + " " + structure.getQualifiedName(), getEnvironment(), TRACE_LOCATION);
	}
    showCheckResult(convertMessagesToCheckResult(structure, lStructureExpanded.getInfoMessages(), lStructureExpanded.getWarningMessages(), lStructureExpanded.getErrorMessages()));      
    lOutputFileNames = new String[lOutputFileList.size()];
    return lOutputFileList.toArray(lOutputFileNames);     
  }
  
  /**
   * Overload that first builds the expanded logical dictionary and then delegates to the overload
   * taking both forms. Timing is printed whenever expansion succeeded, even if no file was
   * written.
   */
  private String doPersistentGenerationForLogicalDictionary(DtLogicalDictionary logicalDictionary, boolean check) {
    String lOutputFileName = null;
    long lStartingTime = System.currentTimeMillis(); 
    // produce primary expanded logical dictionary    
    DtDictionaryExpanded lLogicalDictionaryExpanded = new DtDictionaryExpanded(logicalDictionary, check);
    if(lLogicalDictionaryExpanded.isExpanded()) {
	    // generate logical dictionary xml file
	    lOutputFileName = doPersistentGenerationForLogicalDictionary(logicalDictionary, lLogicalDictionaryExpanded, check);
	    GenerationService.printTime(lStartingTime, "Generating " + logicalDictionary.getDevelopmentObjectEnum() + " " + logicalDictionary.getQualifiedName(), getEnvironment(), TRACE_LOCATION);
      }
    showCheckResult(convertMessagesToCheckResult(logicalDictionary, lLogicalDictionaryExpanded.getInfoMessages(), lLogicalDictionaryExpanded.getWarningMessages(), lLogicalDictionaryExpanded.getErrorMessages()));      
    return lOutputFileName;
  }
  
  /** 
   * This Method generates all simple type bundle for the project, archive or single simpletype
   * @param packageName
   * @param simpleTypes
   * @param check
   * @return List of generated bundle file names
   */
  private List<String> doPersistentGenerationForSimpleTypesResource(String packageName, DtSimpleType[] simpleTypes, String[] languages, String projectLanguage, StringBuffer s2xLanguages, boolean generateS2X, boolean check) {
    //generate properties text files
    //generate bundles for all given languages, then for the project language if it is not among them
    
    List<DtSimpleTypeExpanded> lSimpleTypesExpandedList = new ArrayList<>();
    List<DtSimpleType> lSimpleTypesVector = new ArrayList<>();
    List<String> lOutputFileList = new ArrayList<>();

    //prepare simple types expanded
    DtSimpleTypeExpanded lSimpleTypeExpanded = null;
    for (int i = 0 ; i < simpleTypes.length ; i++) {
      try {
        lSimpleTypeExpanded = new DtSimpleTypeExpanded(simpleTypes[i], check);
        if(lSimpleTypeExpanded.isExpanded()) { 
          lSimpleTypesVector.add(simpleTypes[i]);
          lSimpleTypesExpandedList.add(lSimpleTypeExpanded);
        } else {
          printMessage(3, 
                    "Language resource for simple type " + simpleTypes[i].getName() 
                    + " could not be created, because it has errors"); 
        }
      } catch (RuntimeException e) {
        if (TRACE_LOCATION.beInfo()) {
          TRACE_LOCATION.infoT("Exception during resource generation for simple type "+simpleTypes[i].getQualifiedName()+" (archive name =  "+simpleTypes[i].getArchivePath()+")");
        }
        throw e;
      }
    }
    // When no type could be expanded, an empty list is returned and no bundle is attempted, not
    // even for the project language.
    if(lSimpleTypesExpandedList.size()==0) {
      return lOutputFileList;
    }
    DtSimpleTypeExpanded[] lSimpleTypesExpanded = new DtSimpleTypeExpanded[lSimpleTypesExpandedList.size()];
    lSimpleTypesExpanded = lSimpleTypesExpandedList.toArray(lSimpleTypesExpanded);
    DtSimpleType[] lSimpleTypes = new DtSimpleType[lSimpleTypesVector.size()];
    lSimpleTypes = lSimpleTypesVector.toArray(lSimpleTypes);

    String lOutputFileName = null;

    //take care, that there is always a project language resource bundle generated
    boolean containsProjectLanguage = false;
    for (int i = 0 ; i < languages.length ; i++ ) {
      // The project language counts as covered once it appears in the list, even if its bundle was
      // not written because nothing changed.
      if (languages[i].equals(projectLanguage)) {
        containsProjectLanguage = true;
      }
      lOutputFileName = doPersistentGenerationForSimpleTypesResource(packageName, lSimpleTypes, lSimpleTypesExpanded, languages[i], languages[i], check);
      if (lOutputFileName != null && lOutputFileName.length() > 0) {
        lOutputFileList.add(lOutputFileName);
        
        // The S2X file for a language is attempted only when that language's properties bundle was
        // actually written in this run, and it is created without validation because the bundle
        // step has already validated the types.
        if(generateS2X){
          lOutputFileName = doPersistentGenerationForSimpleTypesS2XResource(packageName, lSimpleTypes, lSimpleTypesExpanded, languages[i], languages[i], projectLanguage, false);
          if (lOutputFileName != null && lOutputFileName.length() > 0) {
          lOutputFileList.add(lOutputFileName);
          TextArchiveService.appendS2XLanguage(s2xLanguages, languages[i]);
          }
        }
      }
    }
    // An empty project language skips the fallback bundle entirely.
    if (!containsProjectLanguage && projectLanguage.length() > 0) {
      lOutputFileName = doPersistentGenerationForSimpleTypesResource(packageName, lSimpleTypes, lSimpleTypesExpanded, "" , projectLanguage, check);
      if (lOutputFileName != null && lOutputFileName.length() > 0) {
        lOutputFileList.add(lOutputFileName);
        // s2x...-properties
        if(generateS2X){
          lOutputFileName = doPersistentGenerationForSimpleTypesS2XResource(packageName, lSimpleTypes, lSimpleTypesExpanded, "" , projectLanguage, projectLanguage, false);
          if (lOutputFileName != null && lOutputFileName.length() > 0) {
          lOutputFileList.add(lOutputFileName);
          TextArchiveService.appendS2XLanguage(s2xLanguages, projectLanguage);
          }
        }
      }
    }

    return lOutputFileList;
  }
  
  /**
   * Expands the types like the language variant above, then writes one default bundle for the
   * package. When S2X is requested and the default bundle was written, it also writes an S2X file
   * with empty source and target languages.
   */
  private List<String> doPersistentGenerationForSimpleTypesDefaultResource(String packageName, DtSimpleType[] simpleTypes, String projectLanguage, boolean generateS2X, boolean check) {

    List<DtSimpleTypeExpanded> lSimpleTypesExpandedList = new ArrayList<>();
    List<DtSimpleType> lSimpleTypesList         = new ArrayList<>();
    List<String> lOutputFileList          = new ArrayList<>();
    // prepare simple types expanded
    DtSimpleTypeExpanded lSimpleTypeExpanded = null;
    for (int i = 0 ; i < simpleTypes.length ; i++) {
      try {
        lSimpleTypeExpanded = new DtSimpleTypeExpanded(simpleTypes[i], check);
        if(lSimpleTypeExpanded.isExpanded()) { 
          lSimpleTypesList.add(simpleTypes[i]);
          lSimpleTypesExpandedList.add(lSimpleTypeExpanded);
        } else {
          printMessage(3, 
                    "Default language resource for simple type " + simpleTypes[i].getName() 
                    + " could not be created, because it has errors"); 
        }
      } catch (RuntimeException e) {
        if (TRACE_LOCATION.beInfo()) {
          TRACE_LOCATION.infoT("Exception during default resource generation for simple type "+simpleTypes[i].getQualifiedName()+" (archive name =  "+simpleTypes[i].getArchivePath()+")");
        }
        throw e;
      }
    }

    if(lSimpleTypesExpandedList.size()==0) {
      return lOutputFileList;
    }
    DtSimpleTypeExpanded[] lSimpleTypesExpanded = new DtSimpleTypeExpanded[lSimpleTypesExpandedList.size()];
    lSimpleTypesExpanded = lSimpleTypesExpandedList.toArray(lSimpleTypesExpanded);
    DtSimpleType[] lSimpleTypes = new DtSimpleType[lSimpleTypesList.size()];
    lSimpleTypes = lSimpleTypesList.toArray(lSimpleTypes);
    
    String outputFileName = doPersistentGenerationForSimpleTypesDefaultResource(packageName, lSimpleTypes, lSimpleTypesExpanded, check);
    if (outputFileName != null && outputFileName.length() > 0) {
      lOutputFileList.add(outputFileName);
      // s2x...-properties
      if(generateS2X){
        outputFileName = doPersistentGenerationForSimpleTypesS2XResource(packageName, lSimpleTypes, lSimpleTypesExpanded, "", "", projectLanguage, false);
        if (outputFileName != null && outputFileName.length() > 0) {
          lOutputFileList.add(outputFileName);
        }
      }
    }
    return lOutputFileList;
  }
  
  /**
   * Returns the written table file path or null. Timing is logged only when a file was written,
   * while expansion messages are always reported.
   */
  protected final String generatePersistentDbTable(DtDbTable dbTable, boolean check) {
    long lStartingTime = System.currentTimeMillis(); 
    String lOutputString = null;
    
    // produce primary expanded db table
    DtDbTableExpanded lDbTableExpanded = new DtDbTableExpanded(dbTable, check);
    if(lDbTableExpanded.isExpanded()) {
    	// generate db table xml file
    	lOutputString = doPersistentGenerationForDbTable(dbTable, lDbTableExpanded, check);
    	if(lOutputString != null) {
      	 GenerationService.printTime(lStartingTime, "Generating " + dbTable.getDevelopmentObjectEnum() + " " + dbTable.getQualifiedName(), getEnvironment(), TRACE_LOCATION);
    	}
    }
    showCheckResult(convertMessagesToCheckResult(dbTable, lDbTableExpanded.getInfoMessages(), lDbTableExpanded.getWarningMessages(), lDbTableExpanded.getErrorMessages()));      
    return lOutputString;
  }
  
  /**
   * View counterpart of generatePersistentDbTable with the same null and reporting behavior.
   */
  protected final String generatePersistentDbView(DtDbView dbView, boolean check) {
    String lOutputString = null;
    long lStartingTime = System.currentTimeMillis(); 
    	
    // produce primary expanded db view
    DtDbViewExpanded lDbViewExpanded = new DtDbViewExpanded(dbView, check);
    if(lDbViewExpanded.isExpanded()) {
		// generate db view xml file
		lOutputString = doPersistentGenerationForDbView(dbView, lDbViewExpanded, check);
		if(lOutputString != null) {
      		GenerationService.printTime(lStartingTime, "Generating " + dbView.getDevelopmentObjectEnum() + " " + dbView.getQualifiedName(), getEnvironment(), TRACE_LOCATION);
		}
	}	 
	showCheckResult(convertMessagesToCheckResult(dbView, lDbViewExpanded.getInfoMessages(), lDbViewExpanded.getWarningMessages(), lDbViewExpanded.getErrorMessages()));
	return lOutputString;
  }
  
  /**
   * Entry point for a whole archive. Null inputs become empty values. Simple types and structures
   * are split into source objects and deployable archive objects. Archive objects and resource
   * bundles are then generated, followed by the deployment dictionary and, in environment 3, the
   * public part file list. The returned array holds every written path in generation order.
   */
  protected final String[] generatePersistentArchive(String archiveName, String vendorName, String dcName, String metadataPath, boolean generateS2X, DtLogicalDictionary[] logicalDictionaries, DtSimpleType[] simpleTypes, DtGeneralStructure[] structures, DtDbTable[] dbTables, DtDbView[] dbViews, String[] languages, boolean check) {
    long lStartingTime = System.currentTimeMillis(); 
    
    // avoid null pointer exception
    if (archiveName == null || archiveName.length() == 0 ) archiveName = "";
    if (vendorName==null) vendorName = "";
    if (dcName==null) dcName = "";
    if (metadataPath == null) metadataPath = "";
     
    if (languages == null) languages = new String[0];
    if (logicalDictionaries == null) logicalDictionaries = new DtLogicalDictionary[0];
    if (simpleTypes == null) simpleTypes = new DtSimpleType[0];
    if (structures == null) structures = new DtGeneralStructure[0];
    if (dbTables == null) dbTables = new DtDbTable[0];
    if (dbViews == null) dbViews = new DtDbView[0];

    
    // divide identified objects into objects from source and objects from archives
    List<MainDevelopmentObject> lSourceObjectList = new ArrayList<>();
    List<MainDevelopmentObject> lArchivObjectList = new ArrayList<>();
    
    // The same two lists are reused for simple types and structures.
    // divideIntoObjectsFromSourceAndArchives clears them first, so their content is copied into
    // arrays before the next call overwrites it.
    divideIntoObjectsFromSourceAndArchives(simpleTypes, lSourceObjectList, lArchivObjectList);
    // From here on simpleTypes holds only non-external types, and deployable external ones are
    // kept apart in lSimpleTypesFromArchive.
    simpleTypes = new DtSimpleType[lSourceObjectList.size()];
    simpleTypes = lSourceObjectList.toArray(simpleTypes);
    DtSimpleType[] lSimpleTypesFromArchive = new DtSimpleType[lArchivObjectList.size()];
    lSimpleTypesFromArchive = lArchivObjectList.toArray(lSimpleTypesFromArchive);
    
    // After this split, the source structures are used only for the public part file list; only
    // structures from archives are written by generateMDOsForArchive.
    divideIntoObjectsFromSourceAndArchives(structures, lSourceObjectList, lArchivObjectList);
    structures = new DtGeneralStructure[lSourceObjectList.size()];
    structures = lSourceObjectList.toArray(structures);
    DtGeneralStructure[] lStructuresFromArchive = new DtGeneralStructure[lArchivObjectList.size()];
    lStructuresFromArchive = lArchivObjectList.toArray(lStructuresFromArchive);

    
    String lOutputFileName = null;
    List<String> lOutputFileList = new ArrayList<>();
    
    // do persistent generation for archive MDOs
    generateMDOsForArchive(simpleTypes, lSimpleTypesFromArchive, lStructuresFromArchive, logicalDictionaries, languages, archiveName, metadataPath, generateS2X, check, lOutputFileList);
    
    // The deployment dictionary is skipped when the environment is 2.
    if (this.getEnvironment() != 2) {
      
      // generate Dictionary for archive
      lOutputFileName = doPersistentGenerationForArchiveSdmDictionary(dbTables, dbViews, check);
      if (lOutputFileName != null && lOutputFileName.length() > 0) {
        lOutputFileList.add(lOutputFileName);
      }
      
    }

    
    if (getEnvironment() == 3) {
      // check is false, so the public part entities are not checked or validated again here.
      lOutputFileName = doPersistentGenerationForArchivePublicPartFileList(metadataPath, simpleTypes, structures, dbTables, dbViews, false);
      if (lOutputFileName != null && lOutputFileName.length() > 0) {
        lOutputFileList.add(lOutputFileName);
      }
    }

    GenerationService.printTime(lStartingTime, "Generating Dictionary archive " + archiveName, getEnvironment(), TRACE_LOCATION);
    return lOutputFileList.toArray(new String[lOutputFileList.size()]);
  }
  
  
  /**
   * Category 2 is always printed and also sets both error flags. Categories 1, 3 and 5 and any
   * other value are printed only when logging is on. For example, category 4, used by validate and
   * check, falls into the default branch and is printed without a prefix.
   */
  public void printMessage(int category, String messageText) {
    switch (category) {
      case 1:
        if (isLogging()) {
          System.out.println("[Info]    " + messageText);
        }
        break;
      case 3:
        if (isLogging()) {
          System.out.println("[Warning] " + messageText);
        }
        break;
      case 2:
        System.out.println("[Error]   " + messageText);
        setErrorIndicator(true);   //when displayed, it will also be mark with an error flag
        break;
      case 5:
        if (isLogging()) {
          System.out.println("[Info]    " + messageText);
        }
        break;
      default:
        if (isLogging()) {
          System.out.println(messageText);
        }
    }
  }
  
  /**
   * Also usable to clear the error state; writing false resets the static flag that all instances
   * share as well.
   */
  protected final void setErrorIndicator(boolean errorIndicator) {
    mErrorIndicator = errorIndicator;
    mHasErrors = errorIndicator;
  }
  
  /**
   * Reflects the last value written by any instance, not necessarily this one.
   */
  public final static boolean isErrorIndicator() {
    return mErrorIndicator;
  }
  
  /**
   * This method returns a boolean indicator, whether the current application run has recorded errors or
   * not.
   */
  public final boolean hasErrors() {
    return mHasErrors;
  }
  
  protected DependencyService getDependencyService() {
    return mDependencyService;
  }
  
  /**
   * Replaced whenever setTargetPath runs and set to null by cleanup.
   */
  protected void setDependencyService(DependencyService dependencyService) {
    mDependencyService = dependencyService;
  }
  
  protected final NamingService getNamingService(){
    return mNamingService;
  }

  /**
   * Only setTargetPath and cleanup change the naming service.
   */
  private void setNamingService(NamingService namingService) {
    mNamingService = namingService;
  }
  
  /**
   * A null path becomes an empty string, and any other path is normalized first. Every call
   * creates fresh naming and dependency services bound to the new path, replacing the earlier
   * ones; the validation and check caches are kept.
   */
  protected void setTargetPath(String targetPath) {
    if (targetPath == null) mTargetPath = "";
    else mTargetPath = NamingService.getNormalizedFileName(targetPath);
    setNamingService(new NamingService(getTargetPath()));
    setDependencyService(new DependencyService(getTargetPath()));
  }
  
  protected String getTargetPath() {
    return mTargetPath;
  }
  
  /** 
   * Generation context for each generation unit must contain at least the naming and dependency 
   * service !
   *
   */
  private Map<String, Object> getInitialGenerationContext() {
    Map<String, Object> lGenerationContext = new HashMap<>();
    lGenerationContext.put("namingService", getNamingService());
    lGenerationContext.put("dependencyService", getDependencyService());
    return lGenerationContext;
  }


  /**
   * External objects are never regenerated by this overload. For other objects the base class
   * decides first from the output file, and when it says no, the subclass makes the final call.
   */
  protected final boolean isGeneration(DevelopmentObject devObject, String outputFilePath) {
    if (devObject.getMDO().isExternal()) {
      return false;
    } 
    if (super.isGeneration(outputFilePath)) {
      return true;
    }
    return isGeneration(devObject);
  }
  
  /**
   * Same decision as isGeneration but without the external test, so simple types from archives can
   * still be written. The structure and logical dictionary variants below follow the same pattern.
   */
  private boolean isGenerationForSimpleType(DevelopmentObject devObject, String outputFilePath) {
    if (super.isGeneration(outputFilePath)) {
      return true;
    }
    return isGeneration(devObject);
  }
  
  private boolean isGenerationForStructure(DevelopmentObject devObject, String outputFilePath) {
    if (super.isGeneration(outputFilePath)) {
      return true;
    }
    return isGeneration(devObject);
  }  
  
  private boolean isGenerationForLogicalDictionary(DevelopmentObject devObject, String outputFilePath) {
    if (super.isGeneration(outputFilePath)) {
      return true;
    }
    return isGeneration(devObject);
  }  
  
  /**
   * Subclass hook consulted when the base class sees no need to regenerate the output file.
   */
  protected abstract boolean isGeneration(DevelopmentObject devObject);
  

  /**
   * Runs the object's own validate at most once per key for this instance. Any exception counts as
   * a failure; exceptions other than ValidationException also get a stack trace. The message uses
   * the meta class name without its package, so "com.x.Foo" becomes "Foo". It is printed as
   * category 2, which sets the error flags.
   */
  private boolean validate(DevelopmentObject devObject) {
    if (getValidatedObjectCache().containsKey(devObject.getKey())) {
    	return getValidatedObjectCache().get(devObject.getKey()).booleanValue();
    }
    
	try {
		printMessage(4, "Validating " + devObject.getKey());
		devObject.validate();
	} catch (Exception e) {
		if (!(e instanceof ValidationException)) {
			printGenerationStackTrace(e);
		}  
		String lMetaClassName = devObject.getMetaClass().getName();
		lMetaClassName = lMetaClassName.substring(lMetaClassName.lastIndexOf('.') + 1);
		printMessage(2, "Metadata constraint of " + lMetaClassName + " " + devObject.getName() + " is violated: " + e.getMessage());
		getValidatedObjectCache().put(devObject.getKey(), Boolean.FALSE);
		return false;
	}
	getValidatedObjectCache().put(devObject.getKey(), Boolean.TRUE);
	return true;
  }
  
  /**
   * Becomes null after cleanup.
   */
  private Map<DevelopmentObjectKey, Boolean> getValidatedObjectCache() {
    return mValidatedObjectCache;
  }
  
  private void setValidatedObjectCache(Map<DevelopmentObjectKey, Boolean> validatedObjectCache) {
    mValidatedObjectCache = validatedObjectCache;
  }
  
  /**
   * Builds the expanded form matching the object's MDO type with checking enabled and reports its
   * messages through showCheckResult. An object of any other type counts as valid. The outcome is
   * cached per key, so messages appear only on the first check of an object.
   */
  private boolean check(DevelopmentObject devObject) {
	boolean isValid = true;
    if (getCheckedObjectCache().containsKey(devObject.getKey())) {
      // do not check an object more than once
      return getCheckedObjectCache().get(devObject.getKey()).booleanValue();
    }
    printMessage(4, "Checking " + devObject.getKey());
    
  	if (devObject.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTSIMPLETYPE)) {
  		DtSimpleTypeExpanded lSimpleTypeExpanded = null;
		// Only the simple type branch traces a RuntimeException before rethrowing it; in the other
		// branches such exceptions pass through untouched. In both cases nothing is cached for
		// that key.
		try{
  		lSimpleTypeExpanded = new DtSimpleTypeExpanded((DtSimpleType)devObject, true);
  		isValid = lSimpleTypeExpanded.isExpanded();
	    } catch (RuntimeException e) {
	      if (TRACE_LOCATION.beInfo()) {
	        TRACE_LOCATION.infoT("Exception in DtSimpleTypeExpanded, simple type " +((DtSimpleType)devObject).getQualifiedName());
	      }
	      
	    	throw e;
	    }
  		showCheckResult(convertMessagesToCheckResult((DtSimpleType)devObject, lSimpleTypeExpanded.getInfoMessages(), lSimpleTypeExpanded.getWarningMessages(), lSimpleTypeExpanded.getErrorMessages()));
      
    } else if (devObject.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTGENERALSTRUCTURE)) {
  		DtStructureExpanded lStructureExpanded = new DtStructureExpanded((DtGeneralStructure)devObject, true);
  		isValid = lStructureExpanded.isExpanded();
  		showCheckResult(convertMessagesToCheckResult((DtGeneralStructure)devObject, lStructureExpanded.getInfoMessages(), lStructureExpanded.getWarningMessages(), lStructureExpanded.getErrorMessages()));
      
    } else if (devObject.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTDBTABLE)) {
      DtDbTableExpanded lDbTableExpanded = new DtDbTableExpanded((DtDbTable)devObject, true);
      isValid = lDbTableExpanded.isExpanded();
      showCheckResult(convertMessagesToCheckResult((DtDbTable)devObject, lDbTableExpanded.getInfoMessages(), lDbTableExpanded.getWarningMessages(), lDbTableExpanded.getErrorMessages()));
    } else if (devObject.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTDBVIEW)) {
      DtDbViewExpanded lDbViewExpanded = new DtDbViewExpanded((DtDbView)devObject, true);
      isValid = lDbViewExpanded.isExpanded();
      showCheckResult(convertMessagesToCheckResult((DtDbView)devObject, lDbViewExpanded.getInfoMessages(), lDbViewExpanded.getWarningMessages(), lDbViewExpanded.getErrorMessages()));
    } else if (devObject.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTLOGICALDICTIONARY)) {
      DtDictionaryExpanded lLogicalDictionaryExpanded = new DtDictionaryExpanded((DtLogicalDictionary)devObject, true);
      isValid = lLogicalDictionaryExpanded.isExpanded();
      showCheckResult(convertMessagesToCheckResult((DtLogicalDictionary)devObject, lLogicalDictionaryExpanded.getInfoMessages(), lLogicalDictionaryExpanded.getWarningMessages(), lLogicalDictionaryExpanded.getErrorMessages()));
    }

    if (!isValid) {
    getCheckedObjectCache().put(devObject.getKey(), Boolean.FALSE);
  } else {
    // store it and return true
    getCheckedObjectCache().put(devObject.getKey(), Boolean.TRUE);
  }
  
  return isValid;
  }
  
  /**
   * validate is reached only when check passes, so an object that fails the check never gets its
   * constraint validation or its message.
   */
  private boolean checkAndValidate(DevelopmentObject devObject) {
    if (!check(devObject)) {
      return false;      
    }
    if (!validate(devObject)) {
      return false;      
    }
    return true;
  }
  
  private Map<DevelopmentObjectKey, Boolean> getCheckedObjectCache() {
    return mCheckedObjectCache;
  }
  
  private void setCheckedObjectCache(Map<DevelopmentObjectKey, Boolean> checkedObjectCache) {
    mCheckedObjectCache = checkedObjectCache;
  }
  
  
  /**
   * Only errors raise the flag; a result without errors leaves an earlier error in place.
   * Subclasses may override this to display the full result.
   */
  protected void showCheckResult(CheckResult checkResult) {
    if (checkResult.getErrorCount() > 0) {
      setErrorIndicator(true);
    }
  }

  /**
   * Wraps the expansion messages in a CheckResult for the given object. Each message is cast to
   * String and trimmed, and a null list is skipped without adding entries.
   */
  private CheckResult convertMessagesToCheckResult(MainDevelopmentObject mdo, List infoMessages, List warningMessages, List errorMessages) {
    // build check result complying with regular non-batch in-memory generation
    // severities: 2 = info, 1 = warning, 0 = error
    CheckResult lCheckResult = new CheckResult();
    lCheckResult.addCheckedMDO(mdo);
    if (infoMessages != null) {
      for (int i = 0; i < infoMessages.size(); i++) {
        lCheckResult.addEntry(null, mdo, 2, null, "", ((String)infoMessages.get(i)).trim(), "", null);
      }
    }
    if (warningMessages != null) {
      for (int i = 0; i < warningMessages.size(); i++) {
        lCheckResult.addEntry(null, mdo, 1, null, "", ((String)warningMessages.get(i)).trim(), "", null);
      }
    }
    if (errorMessages != null) {
      for (int i = 0; i < errorMessages.size(); i++) {
        lCheckResult.addEntry(null, mdo, 0, null, "", ((String)errorMessages.get(i)).trim(), "", null);
      }
    }
    return lCheckResult;
  }  

  protected abstract String getGenerationUnitDisplayName(NamingGenerationUnitFile naming);

  
  /**
   * Deletes the content of the datatypes and dbtables folders and all other files and folders
   * of the output folder. Other subfolders are emptied, the datatypes and dbtables folders
   * themselves are kept. Read-only files are not deleted.
   */
  protected void deleteOutputFolderContent(){
    // A missing output folder is reported as category 2, which also sets the error flags.
    if (this.getTargetPath() == null || this.getTargetPath().length() == 0) {
      printMessage(2, "Generation output folder is not set");
      return;
    }
    // Both special folders are emptied but kept, matching the skip in the loop below.
    super.deleteOutputFolderContent(getTargetPath() + '/' + "datatypes");
    super.deleteOutputFolderContent(getTargetPath() + '/' + FOLDER_DBTABLES);
    // delete all files in the output folder (except datatypes and dbtables folders and their content)
    File lTargetPathFile = new File(getTargetPath());
    // listFiles returns null when the path is not a readable directory, in which case the loop is
    // skipped.
    File[] lFileList = lTargetPathFile.listFiles(); 
    if (lFileList != null) {
	    for(int i = 0; i < lFileList.length; i++) {
	      // Any other subfolder is emptied first, so the delete call below can remove it as an
	      // empty directory; a folder that still holds read-only files stays.
	      if (lFileList[i].isDirectory()) {
	        if(lFileList[i].getName().equals("datatypes") || lFileList[i].getName().equals(FOLDER_DBTABLES)) {
	            continue;
	        } 
	        super.deleteOutputFolderContent(lFileList[i].getAbsolutePath());
	      }  
	    
	      // This test also covers directories, so a subfolder is removed only when it is not
	      // flagged read-only.
	      if(!GenerationBase.isOutputFileReadOnly(lFileList[i].getAbsolutePath())) {
	        // delete file if it is not read-only
	        lFileList[i].delete();
	      }
	    }
    }
  }
  
  @Override
  protected void cleanup() {
    super.cleanup();
    setNamingService(null);
    setDependencyService(null);
    setValidatedObjectCache(null);
    setCheckedObjectCache(null);    
  }
  
  /**
   * Checks and validates in a fixed order: simple types, structures, tables, then views. It
   * returns false at the first failure, so objects after it are neither checked nor reported.
   * Empty arrays pass.
   */
  private boolean checkPublicPartEntities(DtSimpleType[] simpleTypes, DtGeneralStructure[] structures, DtDbTable[] dbTables, DtDbView[] dbViews) {
     
     for (int i = 0; i < simpleTypes.length; i++) {
      if (!checkAndValidate(simpleTypes[i])) return false;
     }
     for (int i = 0; i < structures.length; i++) {
       if (!checkAndValidate(structures[i])) return false;
     }
     for (int i = 0; i < dbTables.length; i++) {
       if (!checkAndValidate(dbTables[i])) return false;
     }
     for (int i = 0; i < dbViews.length; i++) {
       if (!checkAndValidate(dbViews[i])) return false;
     }
     return true;
   }
  
  /**
   * Keys the objects by qualified name; an object with a qualified name that already appears
   * replaces the earlier one.
   */
  private Map<String, MainDevelopmentObject> putMDOsIntoMap(MainDevelopmentObject [] MDOs) {
    Map<String, MainDevelopmentObject> lMDOMap = new HashMap<>();
    
    for(int i = 0; i < MDOs.length; i++) {
      lMDOMap.put(MDOs[i].getQualifiedName(), MDOs[i]);
    }
    return lMDOMap;
  }   
  
  /**
   * Clears both lists and then sorts each object. Non-external objects always go to the source
   * list. External simple types and structures go to the archive list only when the dependency
   * service marks them for deployment and DevComponentService.originatesInWebDynproArchive returns
   * false. External objects of any other type are dropped.
   */
  private void divideIntoObjectsFromSourceAndArchives(MainDevelopmentObject[] mainDevObjects, List<MainDevelopmentObject> sourceObjectList, List<MainDevelopmentObject> archiveObjectList) {
    sourceObjectList.clear();
    archiveObjectList.clear();
    // Reassigned for each external object before use, so its initial value never decides anything.
    boolean isToDeploy = true;
    
    for (int i = 0; i < mainDevObjects.length; i++) {
      if (!mainDevObjects[i].isExternal()) {
        sourceObjectList.add(mainDevObjects[i]);
      } else {
        // check if entity is to deploy

        if (mainDevObjects[i] instanceof DtSimpleType) {
          isToDeploy = getDependencyService().getSimpleTypeDependencies((DtSimpleType)mainDevObjects[i]).isSimpleTypeToDeploy();
        } else if (mainDevObjects[i] instanceof DtGeneralStructure) {
          isToDeploy = getDependencyService().getStructureDependencies((DtGeneralStructure)mainDevObjects[i]).isStructureToDeploy();          
        } else {
          isToDeploy = false; // other object types from archives are not deployed
        }
        

        if (isToDeploy && !DevComponentService.originatesInWebDynproArchive(mainDevObjects[i])) {
          archiveObjectList.add(mainDevObjects[i]);
        }
      }  
    }
  }
  
  /**
   * This method does persistent generation for all MDOs from archive.
   * @param simpleTypes
   * @param simpleTypesFromArchive
   * @param structuresFromArchive
   * @param logicalDictionaries
   * @param languages
   * @param archiveName
   * @param metaDataPath
   * @param generateS2X
   * @param check
   * @param outputFileList
   */
  private void generateMDOsForArchive(DtSimpleType[] simpleTypes, DtSimpleType[] simpleTypesFromArchive, DtGeneralStructure[] structuresFromArchive, DtLogicalDictionary[] logicalDictionaries, String[] languages, String archiveName, String metaDataPath, boolean generateS2X, boolean check, List<String> outputFileList) {

    generateSimpleTypesForArchive(simpleTypes, simpleTypesFromArchive, languages, archiveName, generateS2X, check, outputFileList);
    generateStructuresForArchive(structuresFromArchive, outputFileList); 
    generateLogicalDictionariesForArchive(logicalDictionaries, check, outputFileList);
    generateS2XFileList(metaDataPath, simpleTypes, outputFileList);
    
  }
  
  /**
   * This method is responable for generating simple types from archive and resource bundels for all simple types.
   * @param simpleTypes
   * @param simpleTypesFromArchive
   * @param languages
   * @param archiveName
   * @param generateS2X
   * @param check
   * @param outputFileList
   */
  private void generateSimpleTypesForArchive(DtSimpleType[] simpleTypes, DtSimpleType[] simpleTypesFromArchive, String[] languages, String archiveName, boolean generateS2X, boolean check, List<String> outputFileList) {

    String[] lOutputFileNames = new String[0];  
    long lStartingTime = System.currentTimeMillis();   
    // generate simple types from archive
    for (int i = 0; i < simpleTypesFromArchive.length; i++) {
      
      lOutputFileNames = generatePersistentSimpleType(simpleTypesFromArchive[i], false);
      for (int j = 0; j < lOutputFileNames.length; j++){
        outputFileList.add(lOutputFileNames[j]);
      }
    }
    GenerationService.printTime(lStartingTime, "Generating simple types from archives", getEnvironment(), TRACE_LOCATION);

    lStartingTime = System.currentTimeMillis();
    // generate simple type resources for source 
    
    // table of all packages
    Set<String> lUniquePackages = new HashSet<>();
    // The set holds each package once; HashSet iteration order is not defined, so packages are
    // processed in no fixed order.
    for (int i = 0 ; i < simpleTypes.length ; i++) {
      if (!lUniquePackages.contains(simpleTypes[i].getPackage())) {
        lUniquePackages.add(simpleTypes[i].getPackage());
      }
    }
    // check if is any package in simpleTypesFromArchive,add packages
    for (int i = 0 ; i < simpleTypesFromArchive.length ; i++) {
      if (!lUniquePackages.contains(simpleTypesFromArchive[i].getPackage())) {
        lUniquePackages.add(simpleTypesFromArchive[i].getPackage());
      }
    }
    
    // for each package generate default resource, generate others according to languages
    // array for lSimpleTypes of each package:
    String projectLanguage = "";
    if (simpleTypes.length > 0) {
        projectLanguage = simpleTypes[0].getMetamodel().getLanguage(); 
    } else if (simpleTypesFromArchive.length > 0) {
      projectLanguage = simpleTypesFromArchive[0].getMetamodel().getLanguage();
    }
    
    // s2x mapping property
    Properties s2xMappingProperties = new Properties();   
    // arrays for generated resource bundle files
    Iterator lIterator = lUniquePackages.iterator();        
    String lPackage = null;    
    List<DtSimpleType> lSimpleTypesForCurrentPackageList = new ArrayList<>();  
    DtSimpleType[] lSimpleTypesForCurrentPackage = new DtSimpleType[0];
    
    // init language array with languages to generate
    boolean lDetermineLanguages = false;
    // The flag is set once before the loop because languages is overwritten per package below.
    // Without it, the second package would reuse the first package's evaluated languages instead
    // of evaluating its own.
    if (languages.length == 0) {
      lDetermineLanguages = true;
    }
     
    // generate all files for all packages
    while (lIterator.hasNext()) {
      lPackage = (String)lIterator.next();
      
      lSimpleTypesForCurrentPackageList.clear();
      // generate list of qualified simple type names of current package
      for (int i = 0; i < simpleTypes.length; i++) {
        if (simpleTypes[i].getPackage().equals(lPackage)) {
          lSimpleTypesForCurrentPackageList.add(simpleTypes[i]);
        }
      }
      for (int i = 0; i < simpleTypesFromArchive.length; i++) {
        if (simpleTypesFromArchive[i].getPackage().equals(lPackage)) {
          lSimpleTypesForCurrentPackageList.add(simpleTypesFromArchive[i]);
        }
      }
      lSimpleTypesForCurrentPackage = new DtSimpleType[lSimpleTypesForCurrentPackageList.size()];
      lSimpleTypesForCurrentPackage = lSimpleTypesForCurrentPackageList.toArray(lSimpleTypesForCurrentPackage);    
      
      String s2xFileName = null;
      
      //default bundle
      List<String> outputFileNames = doPersistentGenerationForSimpleTypesDefaultResource(lPackage, lSimpleTypesForCurrentPackage, projectLanguage, generateS2X, check);
      
      // The S2X mapping name starts as the display name of the package's default S2X file. If any
      // written file ends in "xlf", the dedicated mapping-list name is used instead. It stays null
      // when the default bundle was not written.
      if(!outputFileNames.isEmpty()) {
        //remember filenames
        outputFileList.addAll(outputFileNames);
        //determine s2x-filenames
        s2xFileName = getGenerationUnitDisplayName(getNamingService().getSimpleTypesS2XNaming(lPackage,""));
        for(Iterator outputFileIterator = outputFileNames.iterator(); outputFileIterator.hasNext();){
          String outputFileName = (String) outputFileIterator.next();
          if(outputFileName.endsWith("xlf")){
            s2xFileName = getNamingService().getSimpleTypesS2XFileNameForS2XMappingList(lPackage);
            break;
          }
        }
      }
      
      StringBuffer s2xLanguages = new StringBuffer();
      if(s2xFileName!=null){
        // An empty language entry stands for the default bundle, added before the
        // language-specific entries so that it comes first in the mapping value.
        TextArchiveService.appendS2XLanguage(s2xLanguages, "");
      }
      // localized version, determine languages
      if (lDetermineLanguages) {
        languages = GenerationService.evaluateAvailableLanguages(lSimpleTypesForCurrentPackage);
      }
   
      outputFileNames = doPersistentGenerationForSimpleTypesResource(lPackage, lSimpleTypesForCurrentPackage, languages, projectLanguage, s2xLanguages, generateS2X, check);
      // remember filenames
      if(!outputFileNames.isEmpty()) {
        outputFileList.addAll(outputFileNames);
      }
      // A package enters the mapping only when its default bundle was written; language bundles
      // written without it add no entry.
      if(s2xFileName!=null && generateS2X){
        TextArchiveService.addS2XMappingProperty(s2xMappingProperties,s2xFileName,s2xLanguages.toString()); 
      }
    }
    // The mapping file is written only in environment 2 and only when S2X output was requested,
    // and it covers every package gathered above.
    if (getEnvironment() == 2 && generateS2X) {
      String outputFileName = doPersistentGenerationForTextArchiveS2XMapping(s2xMappingProperties);
      if (outputFileName != null && outputFileName.length() > 0) {
        outputFileList.add(outputFileName);
      }
    }    
    GenerationService.printTime(lStartingTime, "Generating simple type resources for archive", getEnvironment(), TRACE_LOCATION);
  }
  
  /**
   * This Method generates structures from structuresFromArchive
   * @param structuresFromArchive
   * @param outputFileList
   */
  private void generateStructuresForArchive(DtGeneralStructure[] structuresFromArchive, List<String> outputFileList) {

    String[] lOutputFileNames = new String[0];
    long lStartingTime = System.currentTimeMillis();
    // generate structures from archive
    for (int i = 0; i < structuresFromArchive.length; i++) {
      lOutputFileNames = generatePersistentStructure(structuresFromArchive[i], false);
      for (int j = 0; j < lOutputFileNames.length; j++){
        outputFileList.add(lOutputFileNames[j]);
      }
    }
    
    if(structuresFromArchive.length>0){
      GenerationService.printTime(lStartingTime, "Generating structures for archive", getEnvironment(), TRACE_LOCATION);
    }
    
  }
  
  /**
   * This Method generates logical dictionaries from logicalDictionaries
   * @param logicalDictionaries
   * @param check
   * @param outputFileList
   */
  private void generateLogicalDictionariesForArchive(DtLogicalDictionary[] logicalDictionaries, boolean check, List<String> outputFileList) {
    String lOutputFileName = null;
    long lStartingTime = System.currentTimeMillis();    
    // generate logical dictionaries from archive
    for (int i = 0; i < logicalDictionaries.length; i++) {
      lOutputFileName = doPersistentGenerationForLogicalDictionary(logicalDictionaries[i], check);
      if (lOutputFileName != null && lOutputFileName.length() > 0) {
        outputFileList.add(lOutputFileName);
      }
    }

    if(logicalDictionaries.length>0){
      GenerationService.printTime(lStartingTime, "Generating logical dictionaries for archive", getEnvironment(), TRACE_LOCATION);
    }
  }
  
  /**
   * Prints the elapsed wall time only when logging is on. For example, a start of 1000 ms and an
   * end of 1250 ms prints "text: 250 ms".
   */
  public void printTime(long startingTime, String text){
    long endingTime = System.currentTimeMillis();
    if (isLogging()){
      System.out.println("[Info]    " + text + ": " + (endingTime-startingTime) + " ms");
    }
  }
  
  /**
   * Returns true at the first source object; an empty array yields false.
   */
  private boolean hasNonExternalMDOs(MainDevelopmentObject[] mainDevObjects) {
    for (int i = 0; i < mainDevObjects.length; i++) {
      if (!mainDevObjects[i].isExternal()) {
        return true;      
      }
    }
    return false;
  }
  
  /**
   * Writes the text archive descriptors in a fixed order: manifest, platform manifest, SDA
   * descriptor, content, text unit content. Units that are up to date or fail are left out of the
   * returned list.
   */
  public List<String> generateDeploymentDescriptorsForTextArchive(String archiveName, String vendorName, String dcName) {
    List<String> outputFileList = new ArrayList<>();
    String outputFileName = doPersistentGenerationForTextArchiveManifest(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForTextArchiveSapManifest(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForTextArchiveSdaDd(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForTextArchiveContent();
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForTextArchiveTextUnitContent(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    return outputFileList;
  }
  
  private String doPersistentGenerationForTextArchiveManifest(String vendorName, String dcName) {
    // Uses the static platform NamingService with the target path, not the instance naming
    // service, so this works even when the naming service is not set. Its context holds only
    // vendor and DC names.
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveManifestNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("vendorName", vendorName);
    generationContext.put("dcName", dcName);
    if (doPersistentGeneration("textArchiveManifest", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  private String doPersistentGenerationForContentArchiveManifest(String vendorName, String dcName) {
    // Unlike the text archive helpers, this one resolves its path through the instance naming
    // service, so setTargetPath must have run.
    NamingGenerationUnitFile naming = getNamingService().getContentArchiveManifestNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("vendorName", vendorName);
    generationContext.put("dcName", dcName);
    if (doPersistentGeneration(GENERATION_UNIT_ID_CONTENT_ARCHIVE_MANIFEST, generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  private String doPersistentGenerationForTextArchiveSapManifest(String vendorName, String dcName) {
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveSapManifestNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("vendorName", vendorName);
    generationContext.put("dcName", dcName);
    if (doPersistentGeneration("textArchiveSapManifest", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  private String doPersistentGenerationForContentArchiveSapManifest(String vendorName, String dcName) {
    NamingGenerationUnitFile naming = getNamingService().getContentArchiveSapManifestNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("vendorName", vendorName);
    generationContext.put("dcName", dcName);
    if (doPersistentGeneration(GENERATION_UNIT_ID_CONTENT_ARCHIVE_SAP_MANIFEST, generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  private String doPersistentGenerationForTextArchiveSdaDd(String vendorName, String dcName) {
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveSdaDdNaming(getTargetPath());    
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    // The SDA descriptor unit gets an empty context, so its template cannot see vendor or DC
    // names.
    if (doPersistentGeneration("textArchiveSdaDd", new HashMap<>(), naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  private String doPersistentGenerationForContentArchiveSdaDd(String vendorName, String dcName) {
    NamingGenerationUnitFile naming = getNamingService().getContentArchiveSdaDdNaming(getTargetPath());    
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    if (doPersistentGeneration(GENERATION_UNIT_ID_CONTENT_ARCHIVE_SDA_DD, new HashMap<>(), naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  private String doPersistentGenerationForTextArchiveContent() {
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveContentNaming(getTargetPath());    
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    // The content unit always gets the same fixed text unit identifier, whatever the archive.
    generationContext.put("textUnit", "TU_1");
    if (doPersistentGeneration("textArchiveContent", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  private String doPersistentGenerationForTextArchiveTextUnitContent(String vendorName, String dcName) {
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveTextUnitContentNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("vendorName", vendorName);
    generationContext.put("dcName", dcName);
    if (doPersistentGeneration("textArchiveTextUnitContent", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Writes the S2X mapping from the properties gathered per package in
   * generateSimpleTypesForArchive.
   */
  private String doPersistentGenerationForTextArchiveS2XMapping(Properties s2xMapping) {
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getTextArchiveS2XMappingNaming(getTargetPath());
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("s2xMapping", s2xMapping);
    if (doPersistentGeneration("textArchiveS2XMapping", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }  
  
  private String doPersistentGenerationForS2XFileList(String metadataPath, Set<String> s2xFileNames){
    // Without a metadata path no file list is written, matching the public part file list.
    if (metadataPath.length() == 0) {
      return null;
    }
    NamingGenerationUnitFile naming = com.sap.ide.mmservices.generation.NamingService.getS2XFileListNaming(metadataPath);    
    if (!isGeneration(naming.getAbsoluteFilePath())) {
      return null;
    }
    Map<String, Object> generationContext = new HashMap<>();
    generationContext.put("s2xFileNames", s2xFileNames);
    if (doPersistentGeneration("textArchiveS2XFileList", generationContext, naming.getAbsoluteFilePath(), getGenerationUnitDisplayName(naming))) {
      return naming.getAbsoluteFilePath();
    } 
    return null;
  }
  
  /**
   * Gathers the S2X file names of every source simple type, including those found deeply through
   * GenerationService. The set removes duplicates shared between types. Timing is logged only when
   * the list file was written.
   */
  private void generateS2XFileList(String metadataPath, DtSimpleType[] simpleTypes, List<String> outputFileList){
    Set<String> s2xFileNames = new HashSet<>();
    long lStartingTime = System.currentTimeMillis();
    for (int i = 0; i < simpleTypes.length; i++) {
      s2xFileNames.addAll(GenerationService.getAvailableS2XFileNamesDeeply(simpleTypes[i]));
    }
    String outputFileName = doPersistentGenerationForS2XFileList(metadataPath, s2xFileNames);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
      GenerationService.printTime(lStartingTime, "Generating S2XFileList for dictionary", getEnvironment(), TRACE_LOCATION);
    }   
  }
  
  /**
   * Writes the three database content archive descriptors in order (manifest, platform manifest,
   * SDA descriptor) and returns only the paths actually written.
   */
  public List<String> generateDeploymentDescriptorsForDbContentArchive(String vendorName, String dcName) {
    List<String> outputFileList=new ArrayList<>();
    String outputFileName = doPersistentGenerationForContentArchiveManifest(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForContentArchiveSapManifest(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    outputFileName = doPersistentGenerationForContentArchiveSdaDd(vendorName, dcName);
    if (outputFileName != null && outputFileName.length() > 0) {
      outputFileList.add(outputFileName);
    }
    return outputFileList;    
  }
  
}
