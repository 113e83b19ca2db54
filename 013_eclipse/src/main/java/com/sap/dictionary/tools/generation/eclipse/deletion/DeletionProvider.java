package com.sap.dictionary.tools.generation.eclipse.deletion;

import com.sap.ide.metamodel.core.generation.MainDevRefactoringHistoryObject;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * Provides the deletion of the generated artefacts of dictionary objects.
 */
public final class DeletionProvider {	

		/** Trace & log. */
	private static final Location TRACE_LOCATION = Location.getLocation((DeletionProvider.deletionProviderClass == null ? (deletionProviderClass = loadClass("com.sap.dictionary.tools.generation.eclipse.deletion.DeletionProvider")) : DeletionProvider.deletionProviderClass).getName()); //$NON-NLS-1$
	
	/* Utility member to perform the deletion actions against the generation fwk. */
	private DeletionService mDeletionService = null;

	/**
	 * Constructor that initializes mandatory the related project.
	 */
	public DeletionProvider(IProject project) {
		// Each provider is bound to one project through its DeletionService for its whole
		// lifetime.
		setDeletionService(new DeletionService(project));
	}

	/**
	 * Deletes the generated artefacts of the given dictionary object.
	 * Returns an array of file paths of those file artefacts that are subject to deletion.
	 * If requested, the corresponding resources are refreshed in one batch.
	 * 
	 * @param dependencyToDelete MDO that defines the deletion data
	 * @param refresh - should the corresponding resources be refreshed
	 * @return the file paths of the deleted artefacts
	 */
	public final String[] delete(DevelopmentObject dependencyToDelete, boolean refresh) {
		String lFileName = null;
		ArrayList lFileList = new ArrayList();
		// This if stands apart from the else-if chain that starts below, so the chain is still
		// evaluated after a simple type was handled.
		if (dependencyToDelete.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTSIMPLETYPE) ) {
			//	Delete simple type
			if (dependencyToDelete instanceof MainDevRefactoringHistoryObject) {
				lFileName = getDeletionService().deleteSimpleType(((MainDevRefactoringHistoryObject)dependencyToDelete).getPackage(),
								((MainDevRefactoringHistoryObject)dependencyToDelete).getName(),
								false // do not reset dependent objects
				);
				// A null or empty result means no file was deleted, so nothing is reported; only
				// real paths enter the list.
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
				//	Delete simple type enum class (if any)
				lFileName = getDeletionService().deleteSimpleTypeEnumClass(((MainDevRefactoringHistoryObject)dependencyToDelete).getPackage(),
	                ((MainDevRefactoringHistoryObject)dependencyToDelete).getName(),
					false); // do not reset the provided history
				if (lFileName != null && lFileName.length() > 0) lFileList.add(lFileName);
			} else {
				//	Delete simple type
				lFileName = getDeletionService().deleteSimpleType(((DtSimpleType)dependencyToDelete), false); // do not reset dependent objects
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
				//	Delete simple type enum class (if any)
				lFileName = getDeletionService().deleteSimpleTypeEnumClass(((DtSimpleType)dependencyToDelete), false); // do not reset the provided history
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			}
			// If package pointer not required then delete it
			if (!getDeletionService().getDependencyService().getPackagePointerDependencies(((MainDevelopmentObject)dependencyToDelete)).isPackagePointerRequired()) { // If package pointer not required
				lFileName = getDeletionService().deletePackagePointer(((MainDevelopmentObject)dependencyToDelete).getPackage(), false); // do not reset the provided history
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );	
			}
		}		
		// A plain if, not else-if. The DB table and logical dictionary branches below hang off
		// this test, not off the simple type test.
		if (dependencyToDelete.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTGENERALSTRUCTURE) ) { 
			if (dependencyToDelete instanceof MainDevRefactoringHistoryObject) {
				lFileName = getDeletionService().deleteStructure(((MainDevRefactoringHistoryObject)dependencyToDelete).getPackage(),
							((MainDevRefactoringHistoryObject)dependencyToDelete).getName(),
							false	// do not reset the provided history
				);
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			} else {
				lFileName = getDeletionService().deleteStructure(((DtGeneralStructure)dependencyToDelete), false); // do not reset dependent MDO's
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			}
			// If package pointer not required then delete it
			if (!getDeletionService().getDependencyService().getPackagePointerDependencies(((MainDevelopmentObject)dependencyToDelete)).isPackagePointerRequired()) { // If package pointer not required
				lFileName = getDeletionService().deletePackagePointer(((MainDevelopmentObject)dependencyToDelete).getPackage(), false); // do not reset the provided history
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );	
			}
		} else if (dependencyToDelete.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTDBTABLE) ) {
			if (dependencyToDelete instanceof MainDevRefactoringHistoryObject) {
				// A DB table from history is deleted by name only, with no package.
				lFileName = getDeletionService().deleteDbTable(((MainDevRefactoringHistoryObject)dependencyToDelete).getName(), false); // do not reset the provided history
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			} else {
				// Delete DBTable
				lFileName = getDeletionService().deleteDbTable(((DtDbTable)dependencyToDelete), false); // do not reset dependend objects
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			}
		} else if (dependencyToDelete.getKey().getMDOType().equals(DtDictionaryMDOEnum.DTLOGICALDICTIONARY) ) { 
			if (dependencyToDelete instanceof MainDevRefactoringHistoryObject) {
				lFileName = getDeletionService().deleteLogicalDictionary(((MainDevRefactoringHistoryObject)dependencyToDelete).getPackage(),
							((MainDevRefactoringHistoryObject)dependencyToDelete).getName(),
							false); // do not reset the provided history
				if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			} else {
	            lFileName = getDeletionService().deleteLogicalDictionary(((DtLogicalDictionary)dependencyToDelete), false); // do not reset dependent MDO's
	            if ( lFileName != null && lFileName.length()> 0) lFileList.add( lFileName );
			}
		}	
	    // The array is presized to the list. An object of an unhandled MDO type gives an empty
	    // array, never null.
	    String[] lFileNames = new String[lFileList.size()];
	    lFileNames = (String[])lFileList.toArray(lFileNames);
		
	    // All collected paths are refreshed in one batch rather than file by file.
	    if (refresh) {
	    	DeletionService.refreshResourceInBatch(lFileNames);
		}
	    // The paths are returned whether or not a refresh took place.
	    return lFileNames;
	}

	/**
	 * @return Returns the deletionService.
	 */
	private DeletionService getDeletionService() {
		return mDeletionService;
	}
	/**
	 * @param deletionService The deletionService to set.
	 */
	private void setDeletionService(DeletionService deletionService) {
		this.mDeletionService = deletionService;
	}

		/** Auxiliary method to wrap Class.forName() that throws ClassNotFoundException. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/** Anchor for Class.forName(). */ 
	static Class deletionProviderClass;

}
