/*
 * Works out which source and generated files belong to a public part's file list for dictionary
 * simple types, structures, database tables and views, and, through the bulk path, logical
 * dictionaries. resolveFiles handles one Entity: it builds the entity's dotted name, looks the
 * object up in the map for its entity type and stores the resulting File array on the entity.
 * resolveMainDevObjects gathers the files for an array of objects into one set and returns it.
 * Both routes branch on the public part's purpose. "assembly" selects generated datatype files,
 * with dictionary sources added only in debug mode; any other purpose selects dictionary source
 * files. The instance remembers, per public part, which objects (other than structures) it has
 * already handled, so a second request for the same object and part adds no files.
 */
package com.sap.dictionary.tools.generation.pp;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitJava;
import com.sap.ide.generationfwk.pp.Entity;
import com.sap.ide.generationfwk.pp.File;
import com.sap.ide.generationfwk.pp.IPublicPartXML;
import com.sap.ide.generationfwk.pp.PublicPart;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.mmservices.generation.GenerationService;
import com.sap.ide.mmservices.generation.dc.DevComponentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Resolver for Public Part Entity List file data type
 */
public final class PPEntityFileResolver implements IPublicPartXML {

    /**
     * Entity type strings that resolveFiles compares exactly, case included, against
     * Entity.getEntityType(). Any other type string leaves the entity's files unset.
     */
    public static final String ENTITY_TYP_DICTIONARY_SIMPLE_TYPE    = "Dictionary Simple Type";
    public static final String ENTITY_TYP_DICTIONARY_STRUCTURE      = "Dictionary Structure";
    public static final String ENTITY_TYP_DICTIONARY_DATABASE_TABLE = "Dictionary Database Table";
    public static final String ENTITY_TYP_DICTIONARY_DATABASE_VIEW  = "Dictionary Database View";

    /**
     * Root name given to every File entry for the generated datatypes output, as opposed to the
     * "src" root used for dictionary sources and the "bin" root used for compiled enum classes.
     */
    public static final String VALUE_gdd_datatypes  = "gdd_datatypes";

    /**
     * Holds main development objects, which has been already added to FileList to avoid repeated resolving
     */
    private Map<PublicPart, HashSet<MainDevelopmentObject>> mResolvedMainDevObjects = new HashMap<PublicPart, HashSet<MainDevelopmentObject>>();

    /**
     * Resolve the file list for public part entity list.
     * 
     * @param namingService
     * @param dependencyService
     * @param simpleTypeMap Map of available simple types
     * @param structureMap Map of available structures
     * @param dbTableMap  Map of available db tables
     * @param dbViewMap Map of available db views
     * @param publicPart
     * @param entity
     */
    public void resolveFiles(NamingService namingService, DependencyService dependencyService,
            Map simpleTypeMap, Map structureMap, Map dbTableMap, Map dbViewMap, PublicPart publicPart, Entity entity) {

        /* Extract full name with package */
        String qualifiedName = null;
        // A non-empty package written with slashes is turned into dotted form and joined to the
        // name, so package "x/y" and name "Price" give "x.y.Price". A null or empty package gives
        // just "Price". The result must match the keys of the four maps.
        if (entity.getPackage() != null && entity.getPackage().length() > 0) {
            qualifiedName = entity.getPackage().replace('/', '.') + '.' + entity.getName();
        } else {
            qualifiedName = entity.getName();
        }

        // Exactly one branch runs, chosen by entity type, and entity.getEntityType() must not be
        // null. If the qualified name is missing from the chosen map, or the type matches none of
        // the constants, setFiles is never called and the entity keeps whatever files it had.
        if (entity.getEntityType().equals(ENTITY_TYP_DICTIONARY_SIMPLE_TYPE)) {
            // The map value is cast to the dictionary type of this branch, so a map holding
            // another type under this key fails with a ClassCastException.
            if (simpleTypeMap.containsKey(qualifiedName)) {
                resolveDictionarySimpleType(namingService, dependencyService,
                        (DtSimpleType) simpleTypeMap.get(qualifiedName), publicPart, entity);
            }

        } else if (entity.getEntityType().equals(ENTITY_TYP_DICTIONARY_STRUCTURE)) {
            if (structureMap.containsKey(qualifiedName)) {
                resolveDictionaryStructure(namingService, dependencyService,
                        (DtGeneralStructure) structureMap.get(qualifiedName), publicPart, entity);
            }

        } else if (entity.getEntityType().equals(ENTITY_TYP_DICTIONARY_DATABASE_TABLE)) {
            if (dbTableMap.containsKey(qualifiedName)) {
                resolveDictionaryDatabaseTable(namingService, dependencyService,
                        (DtDbTable) dbTableMap.get(qualifiedName), publicPart, entity);
            }

        } else if (entity.getEntityType().equals(ENTITY_TYP_DICTIONARY_DATABASE_VIEW)) {
            if (dbViewMap.containsKey(qualifiedName)) {
                resolveDictionaryDatabaseView(namingService, dependencyService,
                        (DtDbView) dbViewMap.get(qualifiedName), publicPart, entity);
            }
        }
    }

    /**
     * Resolves one simple type with debug off into a fresh set and stores it on the entity. If the
     * type is external or was already recorded for this public part, the set stays empty and the
     * entity receives a zero-length array instead of keeping its old files.
     */
    private void resolveDictionarySimpleType(NamingService namingService, DependencyService dependencyService,
            DtSimpleType dtSimpleType, PublicPart publicPart, Entity entity) {

        Set<File> fileSet = new HashSet<File>();
        addSimpleTypeFileNames(namingService, dependencyService, dtSimpleType, publicPart, fileSet, false);
        // toArray sizes the array to the set, so a set of three Files gives a three-element array
        // in no fixed order, since HashSet keeps none.
        entity.setFiles(fileSet.toArray(new File [fileSet.size()]));
    }

    /**
     * Works like the simple type case, but for a structure. Structures are never recorded in the
     * resolved-object map, so a structure yields its files again on every call; an external one
     * gives an empty array.
     */
    private void resolveDictionaryStructure(NamingService namingService, DependencyService dependencyService,
            DtGeneralStructure structure, PublicPart publicPart, Entity entity) {

        Set<File> fileSet = new HashSet<File>();
        addStructureFileNames(namingService, dependencyService, structure, publicPart, fileSet, false);
        entity.setFiles(fileSet.toArray(new File [fileSet.size()]));
    }

    /**
     * Only the exact string "assembly" takes the assembly path, and every other purpose, including
     * differently cased ones, takes the compilation path. The purpose must be non-null.
     */
    private void addStructureFileNames(NamingService namingService, DependencyService dependencyService,
            DtGeneralStructure structure, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (publicPart.getPurpose().equals("assembly")) {
            addStructureFileNamesForAssemblyPP(namingService, dependencyService, structure, publicPart, fileSet, isDebug);
        }else {
            addStructureFileNamesForCompilationPP(namingService, dependencyService, structure, publicPart, fileSet);
        }
    }

    /**
     * For a compilation public part a structure contributes only its dictionary source files under
     * the "src" root; no generated datatypes file is listed.
     */
    private void addStructureFileNamesForCompilationPP(NamingService namingService, DependencyService dependencyService,
            DtGeneralStructure structure, PublicPart publicPart, Set<File> fileSet) {

        // The shown callers always pass a set they created, so this guard only matters for other
        // direct calls.
        if (fileSet == null) return;

        /* Do not check for external structures */
        if (structure.isExternal()) return;

        String[] fileNames = null;

        /* add ddic file path of the structure */
        fileNames = GenerationService.mdoToRelativeFilePath(structure, true, true);

        // Each returned relative path becomes one File entry; an empty array adds nothing.
        for (int i = 0; i < fileNames.length; ++i) {
            fileSet.add(new File(fileNames[i], "relative", "src"));
        }
    }

    /**
     * For an assembly public part the generated structure file is always listed, while the
     * dictionary sources are listed only in debug mode. The naming file's absolute path is made
     * relative to the target path plus "/datatypes" (a target path "gen" gives the base
     * "gen/datatypes"), and the entry uses the gdd_datatypes root.
     */
    private void addStructureFileNamesForAssemblyPP(NamingService namingService, DependencyService dependencyService,
            DtGeneralStructure structure, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (fileSet == null) return;

        /* Do not check for external structures */
        if (structure.isExternal()) return;

        String[] fileNames = null;

        /* add ddic file path of the structure */
        if (isDebug) {
            // Debug sources pass false as the third flag of mdoToRelativeFilePath, whereas the
            // compilation path passes true, so the two purposes can receive different path lists
            // for the same object.
            fileNames = GenerationService.mdoToRelativeFilePath(structure, true, false);

            for (int i = 0; i < fileNames.length; ++i) {
                fileSet.add(new File(fileNames[i], "relative", "src"));
            }
        }

        /* add datatypes naming file of the structure */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getStructureNaming(structure).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Database table counterpart of the simple type resolver: a fresh set, debug off, and an empty
     * array on the entity when the table is external or already recorded for the public part.
     */
    private void resolveDictionaryDatabaseTable(NamingService namingService, DependencyService dependencyService,
            DtDbTable dtDbTable, PublicPart publicPart, Entity entity) {

        Set<File> fileSet = new HashSet<File>();
        addDatabaseTableFileNames(namingService, dependencyService, dtDbTable, publicPart, fileSet, false);
        entity.setFiles(fileSet.toArray(new File [fileSet.size()]));
    }

    /**
     * Database view counterpart, giving the same empty-array result for views that are external or
     * already recorded.
     */
    private void resolveDictionaryDatabaseView(NamingService namingService, DependencyService dependencyService,
            DtDbView dtDbView, PublicPart publicPart, Entity entity) {

        Set<File> fileSet = new HashSet<File>();
        addDatabaseViewFileNames(namingService, dependencyService, dtDbView, publicPart, fileSet, false);
        entity.setFiles(fileSet.toArray(new File [fileSet.size()]));
    }

    /**
     * Same purpose switch as for the other kinds; isDebug is passed only to the assembly path.
     */
    private void addDatabaseViewFileNames(NamingService namingService, DependencyService dependencyService,
            DtDbView dtDbView, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (publicPart.getPurpose().equals("assembly")) {
            addDatabaseViewFileNamesForAssemblyPP(namingService, dependencyService, dtDbView, publicPart, fileSet, isDebug);
        }else {
            addDatabaseViewFileNamesForCompilationPP(namingService, dependencyService, dtDbView, publicPart, fileSet);
        }
    }

    /**
     * For a compilation public part a view lists both its dictionary sources and its generated
     * datatypes file. This differs from structures and simple types, whose compilation paths list
     * no datatypes file.
     */
    private void addDatabaseViewFileNamesForCompilationPP(NamingService namingService, DependencyService dependencyService,
            DtDbView dtDbView, PublicPart publicPart, Set<File> fileSet) {

        if (fileSet == null) return;

        /* Do not check for external DB Views */
        if (dtDbView.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtDbView, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtDbView, publicPart, mResolvedMainDevObjects);

        // The external check comes before recording, so an external view is never marked as
        // resolved. The view is recorded before any file is added, so any later call for the same
        // view and public part on this instance returns at once.
        String[] fileNames = null;

        /* add ddic file path of the database view */
        fileNames = GenerationService.mdoToRelativeFilePath(dtDbView, true, true);

        for (int i = 0; i < fileNames.length; ++i)
            fileSet.add(new File(fileNames[i], "relative", "src"));

        /* add datatypes naming file of the view */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getDbViewNaming(dtDbView).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Assembly path for views: the same external and resolved-object checks as the compilation
     * path, then dictionary sources in debug only and the generated datatypes file always.
     */
    private void addDatabaseViewFileNamesForAssemblyPP(NamingService namingService, DependencyService dependencyService,
            DtDbView dtDbView, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (fileSet == null) return;

        /* Do not check for external DB Views */
        if (dtDbView.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtDbView, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtDbView, publicPart, mResolvedMainDevObjects);

        /* add ddic file path of the database view */
        if (isDebug) {
            // The third flag is false here, as on every debug path for assembly parts.
            String[] fileNames = GenerationService.mdoToRelativeFilePath(dtDbView, true, false);

            for (int i = 0; i < fileNames.length; ++i)
                fileSet.add(new File(fileNames[i], "relative", "src"));
        }

        /* add datatypes naming file of the view */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getDbViewNaming(dtDbView).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Logical dictionaries are reached only from resolveMainDevObjects, because resolveFiles has
     * no entity type for them. Neither branch checks for a null set or for external objects.
     */
    private void addLogicalDictionaryFileNames(NamingService namingService,
            DtLogicalDictionary dtLogicalDictionary, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (publicPart.getPurpose().equals("assembly")) {
            addLogicalDictionaryFileNamesForAssemblyPP(namingService, dtLogicalDictionary, publicPart, fileSet, isDebug);
        }else {
            addLogicalDictionaryFileNamesForCompilationPP(namingService, dtLogicalDictionary, publicPart, fileSet);
        }
    }

    /**
     * Compilation path for a logical dictionary: it lists only the dictionary sources and no
     * generated datatypes file. Unlike the other compilation paths, it fetches them with the third
     * flag false.
     */
    private void addLogicalDictionaryFileNamesForCompilationPP(NamingService namingService,
            DtLogicalDictionary dtLogicalDictionary, PublicPart publicPart, Set<File> fileSet) {

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtLogicalDictionary, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtLogicalDictionary, publicPart, mResolvedMainDevObjects);

        /* add ddic file path of the logical dictionary */
        String[] fileNames = GenerationService.mdoToRelativeFilePath(dtLogicalDictionary, true, false);

        for (int i = 0; i < fileNames.length; ++i)
            fileSet.add(new File(fileNames[i], "relative", "src"));

    }

    /**
     * Assembly path for a logical dictionary: dictionary sources only in debug, and the generated
     * datatypes file from its logical dictionary naming always.
     */
    private void addLogicalDictionaryFileNamesForAssemblyPP(NamingService namingService,
            DtLogicalDictionary dtLogicalDictionary, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtLogicalDictionary, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtLogicalDictionary, publicPart, mResolvedMainDevObjects);

        /* add ddic file path of the logical dictionary */
        if (isDebug) {
            // Boolean.TRUE and Boolean.FALSE carry the same true and false values as the literals
            // used on the other paths.
            String[] fileNames = GenerationService.mdoToRelativeFilePath(dtLogicalDictionary,
                    Boolean.TRUE,
                    Boolean.FALSE);

            for (int i = 0; i < fileNames.length; ++i)
                fileSet.add(new File(fileNames[i], "relative", "src"));
        }

        /* add datatypes naming file of the logical dictionary */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getLogicalDictionaryNaming(dtLogicalDictionary).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Purpose switch for simple types, shared by the single-entity and bulk paths.
     */
    private void addSimpleTypeFileNames(NamingService namingService, DependencyService dependencyService,
            DtSimpleType dtSimpleType, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (publicPart.getPurpose().equals("assembly")) {
            addSimpleTypeFileNamesForAssemblyPP(namingService, dependencyService, dtSimpleType, publicPart, fileSet, isDebug);
        }else {
            addSimpleTypeFileNamesForCompilationPP(namingService, dependencyService, dtSimpleType, publicPart, fileSet);
        }

    }

    /**
     * Compilation path for simple types: dictionary sources under "src", plus the compiled enum
     * class files under "bin" when the dependency service reports that an enum class is required.
     * No generated datatypes file is listed.
     */
    private void addSimpleTypeFileNamesForCompilationPP(NamingService namingService, DependencyService dependencyService,
            DtSimpleType dtSimpleType, PublicPart publicPart, Set<File> fileSet) {

        if (fileSet == null) return;

        /* Do not check for external SimpleTypes */
        if (dtSimpleType.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtSimpleType, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtSimpleType, publicPart, mResolvedMainDevObjects);

        String[] fileNames = null;

        /* add ddic file path of the simple type */
        fileNames = GenerationService.mdoToRelativeFilePath(dtSimpleType, true, true);

        for (int i = 0; i < fileNames.length; ++i) {
            fileSet.add(new File(fileNames[i], "relative", "src"));
        }

        // This check runs only after the external and resolved-object checks have passed. It
        // therefore runs at most once per simple type and public part on this instance.
        if (dependencyService.getSimpleTypeDependencies(dtSimpleType).isSimpleTypeEnumClassRequired()) {
            fileNames = GenerationService.javaToRelativeFilePath(namingService.getSimpleTypeEnumClassNaming(dtSimpleType));

            for (int i = 0; i < fileNames.length; ++i) {
                fileSet.add(new File(fileNames[i], "relative", "bin"));
            }
        }
    }

    /**
     * Assembly path for simple types, which builds the longest list. It adds sources in debug
     * only, the generated datatypes file, the enum class files (with their Java source in debug),
     * and four resource entries derived from the type's package.
     */
    private void addSimpleTypeFileNamesForAssemblyPP(NamingService namingService, DependencyService dependencyService,
            DtSimpleType dtSimpleType, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (fileSet == null) return;

        /* Do not check for external SimpleTypes */
        if (dtSimpleType.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtSimpleType, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtSimpleType, publicPart, mResolvedMainDevObjects);

        String[] fileNames = null;

        /* add ddic file path of the simple type */
        if (isDebug) {
            // Only debug mode lists the dictionary sources, with the third flag false.
            fileNames = GenerationService.mdoToRelativeFilePath(dtSimpleType, true, false);

            for (int i = 0; i < fileNames.length; ++i) {
                fileSet.add(new File(fileNames[i], "relative", "src"));
            }
        }

        /* add datatypes naming file of the simple type */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getSimpleTypeNaming(dtSimpleType).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));

        // The naming unit is fetched once and reused for both the compiled class paths and, in
        // debug, the Java source path.
        if (dependencyService.getSimpleTypeDependencies(dtSimpleType).isSimpleTypeEnumClassRequired()) {
            NamingGenerationUnitJava namingGenerationUnitJava = namingService.getSimpleTypeEnumClassNaming(dtSimpleType);
            fileNames = GenerationService.javaToRelativeFilePath(namingGenerationUnitJava);

            for (int i = 0; i < fileNames.length; ++i) {
                fileSet.add(new File(fileNames[i], "relative", "bin"));
            }

            /* Java source file only needed in case of Debug */
            if (isDebug) {
                // A single source entry is added under gdd_datatypes rather than "src";
                // javaSourceToRelativeFilePath yields one path, not an array.
                fileSet.add(new File(
                        GenerationService
                        .javaSourceToRelativeFilePath(namingGenerationUnitJava)
                        ,"relative", VALUE_gdd_datatypes));
            }
        }

        /* add resource files of the simple types package */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath()
                        ,namingService.getSimpleTypesDefaultResourceNamingForPublicPartFileList(dtSimpleType.getPackage()).getAbsoluteFilePath())
                        ,"relative", VALUE_gdd_datatypes));
        // Resource and s2x entries are made relative to the bare target path, not the target path
        // plus "/datatypes" used for naming files. They depend only on the type's package, so
        // simple types in the same package produce equal paths. Whether those paths merge into one
        // set entry depends on File's equality.
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath()
                        ,namingService.getSimpleTypesResourceNamingForPublicPartFileList(dtSimpleType.getPackage(), "*").getAbsoluteFilePath())
                        ,"relative", VALUE_gdd_datatypes));

        /* add s2x resource files */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath()
                        ,namingService.getSimpleTypesS2XNamingForPublicPartFileList(dtSimpleType.getPackage(), "").getAbsoluteFilePath())
                        ,"relative", VALUE_gdd_datatypes));
        // The s2x naming is requested twice, once with an empty string and once with "*" as the
        // second argument, giving two separate entries.
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath()
                        ,namingService.getSimpleTypesS2XNamingForPublicPartFileList(dtSimpleType.getPackage(), "*").getAbsoluteFilePath())
                        ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Purpose switch for database tables; isDebug is passed only to the assembly path.
     */
    private void addDatabaseTableFileNames(NamingService namingService, DependencyService dependencyService,
            DtDbTable dtDbTable, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (publicPart.getPurpose().equals("assembly")) {
            addDatabaseTableFileNamesForAssemblyPP(namingService, dependencyService, dtDbTable, publicPart, fileSet, isDebug);
        }else {
            addDatabaseTableFileNamesForCompilationPP(namingService, dependencyService, dtDbTable, publicPart, fileSet);
        }
    }

    /**
     * Compilation path for tables: it lists the dictionary sources, the generated datatypes file
     * and the dictionary sources of every index of the table. All of these are listed every time,
     * because this path takes no debug flag.
     */
    private void addDatabaseTableFileNamesForCompilationPP(NamingService namingService, DependencyService dependencyService,
            DtDbTable dtDbTable, PublicPart publicPart, Set<File> fileSet) {

        if (fileSet == null) return;

        /* Do not check for external DB Tables */
        if (dtDbTable.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtDbTable, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtDbTable, publicPart, mResolvedMainDevObjects);

        String[] fileNames = null;

        /* add ddic file path of the database table */
        fileNames = GenerationService.mdoToRelativeFilePath(dtDbTable, true, true);

        for (int i = 0; i < fileNames.length; ++i) {
            fileSet.add(new File(
                    fileNames[i]
                    ,"relative"
                    ,"src"));
        }

        /* add datatypes naming file of the table */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getDbTableNaming(dtDbTable).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));

        /* Add possible Dictionary Database Indices to Public Part File List */
        DtDbIndex[] dtDbIndexes = dtDbTable.getDbIndexes();

        // fileNames is reused for each index. A table with no indexes adds nothing here, and
        // getDbIndexes() must not return null.
        for (int i = 0; i < dtDbIndexes.length; ++i) {
            fileNames = GenerationService.mdoToRelativeFilePath(dtDbIndexes[i], Boolean.TRUE, Boolean.FALSE);

            for (int j = 0; j < fileNames.length; ++j) {
                fileSet.add(new File(fileNames[j], "relative", "src"));
            }
        }
    }

    /**
     * Assembly path for tables: the table's sources and its index sources are listed only in debug
     * mode, while the generated datatypes file is always listed.
     */
    private void addDatabaseTableFileNamesForAssemblyPP(NamingService namingService, DependencyService dependencyService,
            DtDbTable dtDbTable, PublicPart publicPart, Set<File> fileSet, boolean isDebug) {

        if (fileSet == null) return;

        /* Do not check for external DB Tables */
        if (dtDbTable.isExternal()) return;

        /* Check if Main Development Object would be resolved before */
        if (DevComponentService.isMainDevObjectResolved(dtDbTable, publicPart, mResolvedMainDevObjects)) return;

        /* add resolved Main Development Object to Map */
        DevComponentService.addToResolvedMainDevObjects(dtDbTable, publicPart, mResolvedMainDevObjects);

        String[] fileNames = null;

        /* add ddic file path of the database table */
        if (isDebug) {
            fileNames = GenerationService.mdoToRelativeFilePath(dtDbTable, true, false);
            // Table sources and index sources both use the third flag false on this debug path.
            for (int i = 0; i < fileNames.length; ++i)
                fileSet.add(new File(fileNames[i], "relative", "src"));

            /* Add possible Dictionary Database Indices to Public Part File List */
            DtDbIndex[] dtDbIndexes = dtDbTable.getDbIndexes();

            for (int i = 0; i < dtDbIndexes.length; ++i) {
                fileNames = GenerationService.mdoToRelativeFilePath(dtDbIndexes[i], true, false);

                for (int j = 0; j < fileNames.length; ++j) {
                    fileSet.add(new File(fileNames[j], "relative", "src"));
                }
            }
        }

        /* add datatypes naming file of the table */
        fileSet.add(new File(
                GenerationService
                .absoluteToRelativePath(
                        namingService.getTargetPath() + '/' + "datatypes"
                        ,namingService.getDbTableNaming(dtDbTable).getAbsoluteFilePath()
                        )
                ,"relative", VALUE_gdd_datatypes));
    }

    /**
     * Bulk entry point: every object adds to one shared set, so files from all objects are merged
     * and returned to the caller rather than stored on an entity. isDebug is passed down but takes
     * effect only for assembly public parts. Objects already recorded for this public part by
     * earlier calls on the same instance contribute nothing.
     */
    public Set<File> resolveMainDevObjects(NamingService namingService, DependencyService dependencyService,
            MainDevelopmentObject[] mainDevObjects, PublicPart publicPart, boolean isDebug) {

        Set<File> fileSet = new HashSet<File>();

        for (int i = 0; i < mainDevObjects.length; ++i) {
            // The first matching instanceof test decides the kind. Null elements and objects of
            // other types fail every test and are skipped without error, though the array itself
            // must not be null.
            if (mainDevObjects[i] instanceof DtSimpleType) {
                addSimpleTypeFileNames(namingService, dependencyService, (DtSimpleType) mainDevObjects[i], publicPart, fileSet, isDebug);

            } else if (mainDevObjects[i] instanceof DtGeneralStructure) {
                addStructureFileNames(namingService, dependencyService, (DtGeneralStructure) mainDevObjects[i], publicPart, fileSet, isDebug);

            } else if (mainDevObjects[i] instanceof DtDbTable) {
                addDatabaseTableFileNames(namingService, dependencyService, (DtDbTable) mainDevObjects[i], publicPart, fileSet, isDebug);

            } else if (mainDevObjects[i] instanceof DtDbView) {
                addDatabaseViewFileNames(namingService, dependencyService, (DtDbView) mainDevObjects[i], publicPart, fileSet, isDebug);

            }else if (mainDevObjects[i] instanceof DtLogicalDictionary) {
                addLogicalDictionaryFileNames(namingService, (DtLogicalDictionary) mainDevObjects[i], publicPart, fileSet, isDebug);
            }
        }

        // The set is empty for an empty array, or when every object was skipped, external or
        // already recorded.
        return fileSet;
    }
}
