/*
 * Supplies the model framework with the dictionary structures shown under a
 * Dictionaries/Structures folder node, acting as existence, children, parent and delete provider
 * for them. All lookups, creation and commits go through the inherited mDataSourceManager and its
 * dictionary root. Structure nodes get subdomain "Structure" and the folder's location, so the
 * names made by children and createUniqueName are the same ones that exists, delete and
 * getParentUniqueName later resolve. Creation runs in a fixed order: language check, wizard,
 * create, open editor, then save with workspace autobuild off.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.CreateStructureWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditStructureInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.core.project.ProjectService;
import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.core.repository.MMRepositoryObjectList;
import com.sap.ide.metamodel.core.repository.RepositoryServices;
import com.sap.ide.metamodel.dictionary.datatype.DtDataType;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.repository.StructureRepositoryManager;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MDOAccessProblem;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.exception.CreateException;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;
import com.tssap.selena.model.extension.ChildrenProvider;
import com.tssap.selena.model.extension.EntityExistenceProvider;
import com.tssap.selena.model.extension.ParentProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class StructureNodeProvider
	extends GenericModelAware
	implements EntityExistenceProvider, ChildrenProvider, ParentProvider
{
	/**
	 * Allows creation only under a Dictionaries/Structures folder node and only for shape type
	 * "DDStructure", the metaclass the property provider reports for structures; the template is
	 * ignored.
	 */
	public boolean
	canCreateUniqueName(Entity parent, String shapeType, Entity template) {
		// Check for structures directory
		UniqueName parentsUniqueName = parent.getUniqueName();
		boolean isParentProvided =
				parentsUniqueName.getDomain().equals("Dictionaries") &&
				parentsUniqueName.getSubDomain().equals("Structures") &&
				shapeType.equals("DDStructure");
		return isParentProvided;
	}
	
    public UniqueName
    createUniqueName(Entity parent, String shapeType, Entity template)
    {
    	Element parentElement = (Element) parent;
    	Model model = parentElement.getModel();
    	if (model == null)
    		return null;
    	// When the metamodel language check fails, the user sees an error dialog and null is
    	// returned before the wizard opens.
    	boolean isLanguageOk = ProjectService.checkMetamodelLanguage(((MetamodelObject) mDataSourceManager.getDictionaryRoot()).getMetamodel());

		if (isLanguageOk == false) {
			
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog.openError(shell, 
					"Error", 
					"The operation has to be aborted due to language problems. " +
					"\nPlease try one of the following: " +
					"\n   Close and reopen the project " +
					"\n   Shutdown and restart the IDE " +
					"\nFor more Details please refer to eclipse log file at ECLIPSE_HOME/eclipse/.metadata/.log");
			return null;
		}
		
    	UniqueName result = null;
    	
        DtStructure lStructure = null;
		CreateStructureWizard wizard = new CreateStructureWizard(mDataSourceManager);
		WizardDialog dialog = new WizardDialog(
				WorkbenchPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell(), wizard);
		// Blocks until the wizard closes; Cancel leaves result null, so null is returned.
		int ret = dialog.open();
		// Finish button was pressed
		if (ret == WizardDialog.OK) {
			// Even after OK, a null wizard name returns null with nothing created.
			if (wizard.mName != null) {
				try {
					// On CreateException the method returns null before any unique name, editor or
					// save step runs.
					lStructure = mDataSourceManager.getDictionaryRoot().createStructure(wizard.mCont, wizard.mName);

				}
				catch (CreateException e) {
					MessageDialog.openError(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							"Create Error",
							"Structure could not be created");
					TsmodelDictionaryPlugin.tracer.error("create structure", e);
					return null;
				}
				// Subdomain "Structure" plus the parent's location gives the same name children
				// would produce, so exists and delete can resolve it afterwards.
				result = DataSourceManager.createUniqueName(lStructure, "Structure", parent.getUniqueName().getLocation());
				/* Open editor with the newly created structure */
				try {
					IWorkbenchWindow dwindow = PlatformUI
							.getWorkbench()
							.getActiveWorkbenchWindow();
					IWorkbenchPage page = dwindow.getActivePage();
					if (page != null) {
						// Skipped when the window has no active page; a PartInitException is only
						// logged, and the structure is still saved and its name returned.
						page.openEditor(
										new EditStructureInput(((MetamodelObject) mDataSourceManager.getDictionaryRoot()).getMetamodel(), mDataSourceManager.getDictionaryRoot(), lStructure),
										"com.sap.dictionary.tools.structureeditor.StructureEditor", true);
					}
				}

				catch (PartInitException e) {
					TsmodelDictionaryPlugin.tracer.error(
									"open editor",
									e);
				}
				
				// The current autobuild setting is kept so it can be switched off for the save and
				// put back afterwards; if it was off, only the restore step runs.
				boolean isAutoBuilding = ResourcesPlugin.getWorkspace().isAutoBuilding();
				if (isAutoBuilding) {
					try {
						//set workspace autobuild to false
						IWorkspaceDescription descr = ResourcesPlugin.getWorkspace().getDescription();
						descr.setAutoBuilding(false);
						ResourcesPlugin.getWorkspace().setDescription(descr);
					} catch (CoreException e) {
						TsmodelDictionaryPlugin.tracer.error(
								"set workspace description",
								e);
					}
				}

				// save dictionary with newly created structure(s)
				MetamodelManager.saveAllMetaData(((MetamodelObject) mDataSourceManager.getDictionaryRoot()).getMetamodel());
				
				// Runs whether or not autobuild was switched off; a CoreException in either step
				// is only logged.
				try {
					//set workspace autobuild to initial state
					IWorkspaceDescription descr = ResourcesPlugin.getWorkspace().getDescription();
					descr.setAutoBuilding(isAutoBuilding);
					ResourcesPlugin.getWorkspace().setDescription(descr);
				} catch (CoreException e) {
					TsmodelDictionaryPlugin.tracer.error(
							"set workspace description",
							e);
				}
			}
		}
        return result;
    }

    /**
     * Because && short-circuits, the data source is queried only for names in domain Dictionaries
     * with subdomain "Structure".
     */
    public boolean
    exists(UniqueName uniqueName)
    {
    	// I have to check the subdomain, because it might happen that another
    	// node provider with uniquename's domain as domain asks me
    	return uniqueName.getDomain().equals("Dictionaries") &&
    	       uniqueName.getSubDomain().equals("Structure") &&
	           mDataSourceManager.developmentObjectExists(uniqueName);
    }

    /**
     * Matches the folder node (subdomain "Structures"), not single structures, which use
     * "Structure".
     */
    public boolean
    isChildrenProviderApplicable(Entity parent)
    {
        UniqueName parentUniqueName = parent.getUniqueName();

        return parentUniqueName.getDomain().equals("Dictionaries") && parentUniqueName.getSubDomain().equals("Structures");
    }

    /**
     * Lists the dictionary's structures that belong to the folder's logical dictionary and do not
     * originate in an archive; the project name from the parent is used only in the log message.
     */
    public UniqueNameEnumeration
    children(Entity parent)
    {
    	ArrayList uniquenames = new ArrayList();
    	String projectName = ((Element)parent).getUniqueName().getName();
		// get all ddic structures stored in the project
		DtStructure[] structures = null;
		try {
			structures = mDataSourceManager.getDictionaryRoot().getStructures();
		} catch (LoadException e) {
			System.out.println("error on getStructures");
			TsmodelDictionaryPlugin.tracer.error("get ddic structures for project " + projectName , e);
			// A load failure returns null rather than an empty enumeration.
			return null;	
		}
		
		String logicalDdicName = "";
		logicalDdicName = ((Element)parent).getUniqueName().getLocation();
    
		for (int i=0; i < structures.length; i++) {
			
			DtLogicalDictionary logDic = ((DtDataType)structures[i]).getLogicalDictionary();
			
			// The folder's location names its logical dictionary: with location "Local
			// Dictionary", a structure with no logical dictionary is kept; with any other
			// location, it is kept only if its logical dictionary's name equals that location.
			if ((logDic != null && !((MetamodelObject)logDic).getName().equals(logicalDdicName)) 
					|| (logDic == null && !logicalDdicName.equals("Local Dictionary"))) {
				continue;
			}
					 					
			// Structures that originate in an archive are left out of the listing.
			if (((DevelopmentObject)structures[i]).originatesInArchive () == false) {
				UniqueName uniqueName =	
					DataSourceManager.createUniqueName(structures[i], "Structure", logicalDdicName);
				uniquenames.add(uniqueName);}
		}
    	return EnumerationConverter.toUniqueNameEnumeration(Collections.enumeration(uniquenames));
    }

    /**
     * Only entities qualify, and only when exists accepts their name.
     */
    public boolean
    isDeleteProviderApplicable(Element element)
    {
        if (element instanceof Entity) {
            return exists(element.getUniqueName());
        }
        else {
            return false;
        }
    }

    /**
     * Always true; all refusals happen inside delete, which returns quietly or with a dialog.
     */
    public boolean
    canDelete(Element element)
    {
        return true;
    }

    /**
     * Does nothing if the name resolves to no structure, and stops without a dialog here if its
     * repository objects are not writeable; a read-only structure gets an information dialog
     * instead.
     */
    public void
    delete(Element element)
    {
        DtStructure structure = (DtStructure) mDataSourceManager.getDevelopmentObject(element.getUniqueName());
        
        if (structure != null) {
        	MMRepositoryObject[] affectedRepositoryObjects = getRepositoryObjectsAffectedByStructureDeletion((DtGeneralStructure) structure);
        	boolean writeable = RepositoryServices.checkWriteability(affectedRepositoryObjects);
        	
        	if (!writeable) {
        		return;
        	}
        	
	        if (!((DevelopmentObject)structure).isReadOnly()) {
	        	MDOAccessProblem problems[] = ((DevelopmentObject)structure).checkForDelete();
	        	// The first problem with reason 3 or 7 aborts with its own dialog; problems with
	        	// other reasons do not block deletion.
	        	for (int i = 0; i < problems.length; i++) {
	        		MDOAccessProblem problem = problems[i];
	            	if (problem.getReason() == 3) {
	            		MessageDialog.openError(
	            				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	            				"Access Problem",
	            				"Structure cannot be deleted");
	            		return;
	            	}
		        	if (problem.getReason() == 7) {
		        		MessageDialog.openError(
		        				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
		        				"Text File Access Problem",
		        				"Structure cannot be deleted");
		        		return;
		        	}
		      	}
	        	// Delete and commit share one try, so a DeleteException from either shows an
	        	// error, is logged and returns before the editor is closed.
	        	try {
	        		((DevelopmentObject)structure).delete();
	    	        mDataSourceManager.commitChanges();
	        	}
	        	catch (DeleteException e) {
	        		MessageDialog.openError(
	        				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	        				"Delete Error",
	        				"Structure cannot be deleted");
		   	        TsmodelDictionaryPlugin.tracer.error("commit changes", e);
		   	        return;
	        	}
    	        // Reached only when the delete succeeded; after a DeleteException the editor stays
    	        // open.
    	        closeEditor(structure);
        	}
	        else {
	        	MessageDialog.openInformation(
	        			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	        			"Information",
	        			"Structure is read-only, cannot be deleted");
	        }
        }
    }

	/**
	 * Collects the repository objects a structure deletion touches; here that is just the
	 * structure's own object, and delete checks their writeability before anything is removed.
	 */
	public static MMRepositoryObject[] getRepositoryObjectsAffectedByStructureDeletion(DtGeneralStructure generalStructure) {
		MMRepositoryObjectList affectedRepositoryObjects = new MMRepositoryObjectList();
		MMRepositoryObject forStructure = StructureRepositoryManager.getRepositoryObject(generalStructure, true);
		
		affectedRepositoryObjects.addRepositoryObject(forStructure);
		return affectedRepositoryObjects.getRepositoryObjects();
	}

	/**
	 * Always false; no deletion state is tracked here.
	 */
	public boolean isDeleted(Element element) {
		return false;
	}

	/**
	 * Scans every page of the active window and keeps going after a match, so every open editor on
	 * this structure is closed.
	 */
	private void closeEditor(DtStructure mStructure) {
		IWorkbenchWindow dwindow = PlatformUI
				.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage[] pages = dwindow.getPages();
		IWorkbenchPage page = null;
		IEditorReference[] editorReferences = null;
		IEditorPart editor = null;
		for (int j = 0; j < pages.length; j++) {
			page = pages[j];
			editorReferences = page.getEditorReferences();

			for (int i = 0; i < editorReferences.length; i++) {
				// editors that have not been restored yet are skipped
				editor = editorReferences[i].getEditor(false);
				if (editor != null && editor.getEditorInput() instanceof EditStructureInput) {
					// Compares by identity, so only an editor holding this exact structure object
					// matches, not an equal copy.
					if (((EditStructureInput) editor
							.getEditorInput()).structure == mStructure) {
						// Passing false closes the editor without saving.
						page.closeEditor(editor, false);
					}
				}
			}
		}
	}
	
    /**
     * Returns the Structures folder node at the child's location, the same location children used
     * to pick the child.
     */
    public UniqueName
    getParentUniqueName(Element child)
    {
    	return DataSourceManager.createUniqueNameForStructureNode("Structures", child.getUniqueName().getLocation());
    }
}
