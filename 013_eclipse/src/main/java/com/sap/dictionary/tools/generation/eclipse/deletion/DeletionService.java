package com.sap.dictionary.tools.generation.eclipse.deletion;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.eclipse.GenerationEclipse;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitJava;
import com.sap.ide.generationfwk.naming.NamingServiceBase;
import com.sap.ide.generationfwk.util.file.FileDeletionService;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Deletes generated files that belong to dictionary objects below the project's generation output
 * folder. Each deletion returns the absolute path of the removed file, or null if nothing was
 * deleted, and can optionally refresh the Eclipse workspace afterwards.
 */
public class DeletionService {
	private static final Location TRACE_LOCATION = Location.getLocation(DeletionService.class.getName());

	private String mTargetPath = "";

	private NamingService mNamingService = null;
	private DependencyService mDependencyService = null;

	/**
	 * Constructs a deletion service.
	 *
	 * @param	aProject	project (destination)
	 */
	public DeletionService(IProject aProject) {
		// The target path must be set before the naming and dependency services are built, because
		// both take it as their root.
		setTargetPath(aProject.getLocation().toFile().getAbsolutePath());
		setNamingService(new NamingService(getTargetPath()));
		setDependencyService(new DependencyService(getTargetPath()));
	}

	/**
	 * Deletes the generation unit file belonging to the associated simple type.
	 *
	 * @param	aPackage	package name of the simple type
	 * @param	aTypeName	name of the simple type
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForSimpleType(String aPackage, String aTypeName, boolean aRefresh) {
		// The file location is derived by the naming service from package and type name, so it
		// must match the naming used when the file was generated.
		NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypeNaming(aPackage, aTypeName);

		// The refresh happens only after a successful deletion. The absolute path is returned in
		// that case, and null when deleteFile reports false, so callers can tell the two apart.
		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated (enum) implementation class belonging to a simple type.
	 *
	 * @param	aPackage	package name of the simple type
	 * @param	aTypeName	name of the simple type
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForSimpleTypeEnumClass(String aPackage, String aTypeName, boolean aRefresh) {
		NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypeEnumClassNaming(aPackage, aTypeName);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated logical dictionary.
	 *
	 * @param	aPackage		package name of the dictionary
	 * @param	aDictionaryName	name of the dictionary
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	private String doDeletionForLogicalDictionary(String aPackage, String aDictionaryName, boolean aRefresh) {
		NamingGenerationUnitFile lNaming = getNamingService().getLogicalDictionaryNaming(aPackage, aDictionaryName);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated structure.
	 *
	 * @param	aPackage		package name of the structure
	 * @param	aStructureName	name of the structure
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	private String doDeletionForStructure(String aPackage, String aStructureName, boolean aRefresh) {
		NamingGenerationUnitFile lNaming = getNamingService().getStructureNaming(aPackage, aStructureName);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the package pointer class.
	 *
	 * @param	aPackage		package name
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	private String doDeletionForPackagePointer(String aPackage, boolean aRefresh) {
		NamingGenerationUnitJava lNaming = getNamingService().getPackagePointerNaming(aPackage);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated textpool resource.
	 *
	 * @param	aPackage	package name
	 * @param	aLanguage	language
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForSimpleTypesResource(String aPackage, String aLanguage, boolean aRefresh){
		NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypesResourceNaming(aPackage, aLanguage);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the default textpool resource.
	 *
	 * @param	aPackage	package name
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForSimpleTypesDefaultResource(String aPackage, boolean aRefresh) {
		NamingGenerationUnitFile lNaming = getNamingService().getSimpleTypesDefaultResourceNaming(aPackage);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated database table class.
	 *
	 * @param	aTableName	name of the table
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForDbTable(String aTableName, boolean aRefresh) {
		// Only the table name feeds the naming here. No package is involved.
		NamingGenerationUnitFile lNaming = getNamingService().getDbTableNaming(aTableName);

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the data dictionary archive.
	 *
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	private String doDeletionForArchiveSdmDictionary(boolean aRefresh) {
		// The archive file name takes no parameters and depends only on the target path of the
		// naming service.
		NamingGenerationUnitFile lNaming = getNamingService().getArchiveSdmDictionaryNaming();

		if (FileDeletionService.deleteFile(lNaming.getAbsoluteFilePath())) {
			if(aRefresh) {
				refreshResourceInBatch(new String[]{lNaming.getAbsoluteFilePath()});
			}
			return lNaming.getAbsoluteFilePath();
		}
		return null;
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	logicalDictionary	DtLogicalDictionary object
	 * @param	aRefresh			refresh the workspace (true, false)
	 */
	public final String deleteLogicalDictionary(DtLogicalDictionary logicalDictionary, boolean aRefresh) {
		return doDeletionForLogicalDictionary(
					logicalDictionary.getPackage(),
					logicalDictionary.getName(),
					aRefresh
				);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	aPackage	package name of the dictionary
	 * @param	aDictionary	name of the dictionary
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteLogicalDictionary(String aPackage, String aDictionary, boolean aRefresh) {
		return doDeletionForLogicalDictionary(aPackage, aDictionary, aRefresh);
	}


	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	simpleType	DtSimpleType object
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	public final String deleteSimpleType(DtSimpleType simpleType, boolean aRefresh) {
		return doDeletionForSimpleType(
					simpleType.getPackage(),
					simpleType.getName(),
					aRefresh
				);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	aPackage	package name of the type
	 * @param	aTypeName	name of the type
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteSimpleType(String aPackage, String aTypeName, boolean aRefresh) {
		return doDeletionForSimpleType(aPackage, aTypeName, aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	simpleType	DtSimpleType object
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteSimpleTypeEnumClass(DtSimpleType simpleType, boolean aRefresh) {
		return doDeletionForSimpleTypeEnumClass(
					simpleType.getPackage(),
					simpleType.getName(),
					aRefresh
				);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	aPackage	package name of the type
	 * @param	aTypeName	name of the type
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteSimpleTypeEnumClass(String aPackage, String aTypeName, boolean aRefresh) {
		return doDeletionForSimpleTypeEnumClass(aPackage, aTypeName, aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	structure	DtGeneralStructure object
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteStructure(DtGeneralStructure structure, boolean aRefresh) {
		return doDeletionForStructure(
					structure.getPackage(),
					structure.getName(),
					aRefresh
				);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	aPackage	package name of the type
	 * @param	aTypeName	name of the type
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteStructure(String aPackage, String aTypeName, boolean aRefresh) {
		return doDeletionForStructure(aPackage, aTypeName, aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the associated type.
	 *
	 * @param	aPackage	package name
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	public final String deletePackagePointer(String aPackage, boolean aRefresh) {
		return doDeletionForPackagePointer(aPackage, aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the associated database table.
	 *
	 * @param	dbTable	DtDbTable object
	 * @param	aRefresh	refresh the workspace (true, false)
	 */
	public final String deleteDbTable(DtDbTable dbTable, boolean aRefresh) {
		return doDeletionForDbTable(dbTable.getName(), aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the associated database table.
	 *
	 * @param	aTableName	name of the table
	 * @param	aRefresh		refresh the workspace (true, false)
	 */
	public final String deleteDbTable(String aTableName, boolean aRefresh) {
		return doDeletionForDbTable(aTableName, aRefresh);
	}

	/**
	 * Deletes the generation unit file belonging to the archive.
	 *
	 * @param	aLogicalDictionaries		logical dictionaries
	 * @param	aSimpleTypes				simple types
	 * @param	aDbTables					tables
	 * @param	aRefresh					refresh the workspace (true, false)
	 *
	 * @return	list of deletion files
	 */
	public final String[] deleteArchive(DtLogicalDictionary[] aLogicalDictionaries, DtSimpleType[] aSimpleTypes, DtDbTable[] aDbTables, boolean aRefresh) {
		String[] lFileNames = new String[0];
		String lFileName = null;
		ArrayList lFileList = new ArrayList();

// archive
		lFileName = doDeletionForArchiveSdmDictionary(false);
		if (lFileName != null) {
			lFileList.add(lFileName);
		}

// logical dictionaries
		for(int i = 0; i < aLogicalDictionaries.length; i++) {
			lFileName = doDeletionForLogicalDictionary(
							aLogicalDictionaries[i].getPackage(),
							aLogicalDictionaries[i].getName(),
							false
						);
			if (lFileName != null) {
				lFileList.add(lFileName);
			}
		}

// tables
		for(int i = 0; i < aDbTables.length; i++) {
			lFileName = doDeletionForDbTable(aDbTables[i].getName(), false);
			if (lFileName != null) {
				lFileList.add(lFileName);
			}
		}

// textpools
		HashSet lUniquePackages = new HashSet();

// evaluate corresponding packages
		for(int i = 0; i < aSimpleTypes.length; i++) {
			if(!lUniquePackages.contains(aSimpleTypes[i].getPackage())) {
				lUniquePackages.add(aSimpleTypes[i].getPackage());
			}
		}

// delete textpool resources of simple types of all languages within each package
		Iterator lIterator = lUniquePackages.iterator();
		String lPackage = null;
		// For each package the default textpool resource is deleted first, then one resource per
		// language.
		while(lIterator.hasNext()) {
			lPackage = (String)lIterator.next();

			lFileName = doDeletionForSimpleTypesDefaultResource(lPackage, false);
			if (lFileName != null) {
				lFileList.add(lFileName);
			}

// textpool for each language of this package
			HashSet lUniqueLanguages = new HashSet();

			// The language list is gathered from all simple types, not just those in this package,
			// so every package is tried with every language found. Files that do not exist are not
			// reported. For example, 2 packages and 3 languages give 2 default and 6
			// language-specific deletion attempts.
			String[] lAllLanguages = evaluateAvailableLanguages(aSimpleTypes);
			for(int i = 0; i < lAllLanguages.length; i++) {
				lFileName = doDeletionForSimpleTypesResource(lPackage, lAllLanguages[i], false);
				if (lFileName != null) {
					lFileList.add(lFileName);
				}
			}
		}

		// Only files whose deletion succeeded are in the list, so the result can be shorter than
		// the number of attempts and is empty when nothing was deleted.
		lFileNames = new String[lFileList.size()];
		lFileNames = (String[])lFileList.toArray(lFileNames);

// workspace refresh
		if(aRefresh) {
			refreshResourceInBatch(lFileNames);
		}

		return lFileNames;
	}

	/**
	 * Evaluates the available language codes for the given types.
	 *
	 * @param	aTypes		development objects
	 *
	 * @return	array of all language codes
	 */
	private static String[] evaluateAvailableLanguages(MainDevelopmentObject[] aTypes) {
		HashSet lUniqueLanguages = new HashSet();

		String[] lAvailableLanguages = null;
		int x;
		for(int i = 0; i < aTypes.length; i++) {
			lAvailableLanguages = aTypes[i].getTextPool().getAvailableLanguages();
			for(x = 0; x < lAvailableLanguages.length; x++) {
				// Empty language codes are skipped, so only non-empty codes yield
				// language-specific resource names. The package's default resource is deleted by
				// its own call in deleteArchive.
				if(!lAvailableLanguages[x].equals("") && !lUniqueLanguages.contains(lAvailableLanguages[x])) {
					lUniqueLanguages.add(lAvailableLanguages[x]);
				}
			}
		}

		lAvailableLanguages = new String[lUniqueLanguages.size()];
		// The order of the returned codes follows the hash set and is not defined. Each code
		// appears only once.
		return (String[])lUniqueLanguages.toArray(lAvailableLanguages);
	}

// getter and setter

	/**
	 * Sets the target path.
	 *
	 * @param	aTargetPath	target path
	 */
	private void setTargetPath(String aTargetPath) {
		// A null path leaves the target as an empty string rather than null.
		if (aTargetPath == null) {
			mTargetPath = "";
		} else {
			// Result is the project location followed by the generation output infix, normalized
			// by the naming service. All generated file paths resolve below it.
			mTargetPath = NamingServiceBase.getNormalizedFileName(
						new StringBuffer()
							.append(aTargetPath)
							.append(GenerationEclipse.getGenerationOutputPathInfix())
							.toString()
					);
		}
	}

	/**
	 * Get the target path.
	 *
	 * @return	target path
	 */
	private String getTargetPath() {
		return mTargetPath;
	}

	/**
	 * Returns the dependency service.
	 *
	 * @return	dependency service
	 */
	final DependencyService getDependencyService() {
		return mDependencyService;
	}

	/**
	 * Sets the dependency service.
	 *
	 * @param	aDependencyService	dependency service
	 */
	private void setDependencyService(DependencyService aDependencyService) {
		mDependencyService = aDependencyService;
	}

	/**
	 * Returns the naming service.
	 *
	 * @return	naming service
	 */
	private NamingService getNamingService() {
		return mNamingService;
	}

	/**
	 * Sets the naming service.
	 *
	 * @param	aNamingService	naming service
	 */
	private void setNamingService(NamingService aNamingService) {
		mNamingService = aNamingService;
	}


// workspace refresh

	/**
	 * Refreshes the given file names in workspace.
	 */
	private static void refreshResource(String[] fileNames) {
		IResource lResource = null;

		// Null entries in the array are skipped, so callers may pass results that include failed
		// deletions.
		for(int i = 0; i < fileNames.length; i++) {
			if(fileNames[i] != null && fileNames[i].length() != 0) {
				try {
					// getFileForLocation returns null for a location not mapped into the
					// workspace. The resulting exception is caught below and logged, and the loop
					// continues with the next file.
					lResource = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fileNames[i]));
					// DEPTH_ZERO refreshes only this file, so the workspace notices that it is
					// gone without rescanning its folder.
					lResource.refreshLocal(IResource.DEPTH_ZERO, null);
				} catch(Exception ex) {
					TRACE_LOCATION.errorT(
						new StringBuffer()
							.append("Refresh of resource ")
							.append(fileNames[i])
							.append(" fails (")
							.append(ex.getClass().getName())
							.append(": ")
							.append(ex.getMessage())
							.append(")")
							.toString(),
						new Object[]{ex}
					);
				}
			}
		}
	}

	/**
	 * Refreshes the given file names in workspace.
	 */
	static final void refreshResourceInBatch(String[] fileNames) {
		try {
			// The local class keeps its own reference to the array handed over, so the runnable
			// refreshes exactly the files passed to this call.
			class DeletionRunnable implements IWorkspaceRunnable {
				String[] fileNames;
				DeletionRunnable(String[] aFileNames) {
					fileNames = aFileNames;
				}

				public void run(IProgressMonitor monitor) throws CoreException {
					refreshResource(fileNames);
				}
			}
			IWorkspaceRunnable lRunnable = new DeletionRunnable(fileNames);
			// Running the refreshes inside one workspace runnable batches their resource change
			// notifications into one delta. A failure is logged and not rethrown, so callers still
			// get their deletion results.
			ResourcesPlugin.getWorkspace().run(lRunnable, null);
		} catch(Exception ex) {
			TRACE_LOCATION.errorT(
				new StringBuffer()
					.append("Exception occured while refreshing resources (")
					.append(ex.getClass().getName())
					.append(": ")
					.append(ex.getMessage())
					.append(")")
					.toString(),
				new Object[]{ex}
			);
		}
	}

}
