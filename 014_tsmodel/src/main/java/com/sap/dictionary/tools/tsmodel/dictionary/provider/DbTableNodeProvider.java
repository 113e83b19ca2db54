package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.CreateDbTableWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbTableInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.core.project.ProjectService;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.DevelopmentObject;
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

import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Provides database table entities under the DbTables folder node. It answers existence, children
 * and parent lookups, and handles create and delete. The folder uses the plural subdomain
 * "DbTables" and each table uses the singular "DbTable"; the checks below depend on that split.
 */
public class DbTableNodeProvider extends GenericModelAware implements EntityExistenceProvider, 
ChildrenProvider, ParentProvider
{
	//-----------------
	//--- CreateUniqueNameProvider methods: create database table
	//-----------------
	/**
	 * Determines if a database table can be created with the given parameter values.
	 * @param parentObject
	 * @param shapeType
	 * @return true if database table can be created
	 */
	public boolean canCreateUniqueName(Entity parentObject, String shapeType, Entity shapeObject)
	{
		// Creation is offered only on the folder node (plural "DbTables") and only for shape type
		// "DDDbTable".
		UniqueName parentUniqueName = ((Element) parentObject).getUniqueName();
		return
			parentUniqueName.getDomain().equals("Dictionaries") &&
			parentUniqueName.getSubDomain().equals("DbTables") &&
			shapeType.equals("DDDbTable");
	}
	/**
	 * Every path returns null, including a successful create. The new table is made visible by
	 * opening its editor, not through the return value.
	 */
	public UniqueName createUniqueName(Entity parentObject, String shapeType, Entity shapeObject)
	{
		// The model is only checked for null; without one the method stops before any dialog
		// opens.
		Model		dcModel	= ((Element)parentObject).getModel();

		// no model for parent: return null 
		if ( dcModel == null )	return null;

		// check meta model language
		if (!ProjectService.checkMetamodelLanguage(super.mDataSourceManager.getDictionaryRoot().getMetamodel()))
		{
			// A failed language check aborts before the wizard opens, so nothing is created or
			// saved.
			Shell dShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog.openError(dShell, "Error", "The operation has to be aborted due to language problems. \nPlease try one of the following: \n   Close and reopen the project \n   Shutdown and restart the IDE \nFor more Details please refer to eclipse log file at ECLIPSE_HOME/eclipse/.metadata/.log");
			return null;
		}

		DtDbTable lDbTable = null;

		// open modal window and query name for the new table
		CreateDbTableWizard wizard = new CreateDbTableWizard(super.mDataSourceManager, true);

		// The modal dialog blocks here until the wizard is finished or cancelled.
		WizardDialog dialog = new WizardDialog(WorkbenchPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		int iret = dialog.open();
		// Cancel or a null name skips creation entirely, and the method still returns null.
		if ((iret == Window.OK) && (wizard.mName != null))
		{
			try 
			{
				lDbTable = super.mDataSourceManager.getDictionaryRoot().createTable("", wizard.mName);
				// The new table's description starts out equal to its name.
				lDbTable.setDescription(wizard.mName);
			} 
			catch (CreateException e)
			{
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Create Error", "Database Table could not be created");
				TsmodelDictionaryPlugin.tracer.error("create table", e);
				// On a create failure the method returns before the editor, auto-build and save
				// steps, so the workspace settings are left untouched.
				return null;
			}

			try
			{
				IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = dwindow.getActivePage();
				// With no active page the editor is not opened, but the metadata is still saved
				// below.
				if (page != null)
				{
					page.openEditor(new EditDbTableInput(super.mDataSourceManager.getDictionaryRoot().getMetamodel(), super.mDataSourceManager.getDictionaryRoot(), lDbTable),
							"com.sap.dictionary.tools.tableeditor.TableEditor",
							true); 					
				}
			} 
			catch (PartInitException e) 
			{
				// An editor that fails to open is only logged. The table stays created and the
				// metadata is still saved.
				TsmodelDictionaryPlugin.tracer.error("open editor",e);
			}
			
			//turn off auto-building while the TableEditor is opening and the metadata is saved
			boolean buildAutomatic = ResourcesPlugin.getWorkspace().isAutoBuilding();
			// Auto-building is switched off only if it is currently on. The captured value is
			// restored after the save.
			if (buildAutomatic) {
				try {
					IWorkspaceDescription description;
					description = ResourcesPlugin.getWorkspace().getDescription();
					description.setAutoBuilding(false);
					ResourcesPlugin.getWorkspace().setDescription(description);
				}
				catch (CoreException e)
				{
					TsmodelDictionaryPlugin.tracer.error("set workspace description", e);
				}
			}

			// The save runs while auto-building is off.
			MetamodelManager.saveAllMetaData(super.mDataSourceManager.getDictionaryRoot().getMetamodel());
			// This pumps the SWT event loop for about 1000 ms so the editor can finish opening. It
			// must run on the display thread. Because sleep() waits for the next event, the pause
			// can run past one second.
			long time = System.currentTimeMillis();
			while ((System.currentTimeMillis() - time) < 1000) { //wait for 1 sec
				if (!Display.getDefault().readAndDispatch()) {
					Display.getDefault().sleep(); 	
				}
			}
			// This restore always runs. If auto-building was already off, it writes false again.
			try {
				IWorkspaceDescription description;
				description = ResourcesPlugin.getWorkspace().getDescription();
				description.setAutoBuilding(buildAutomatic);
				ResourcesPlugin.getWorkspace().setDescription(description);
			}
			catch (CoreException e)
			{
				TsmodelDictionaryPlugin.tracer.error("set workspace description", e);
			}
		}

		return null;
	}

	//-----------------
	//--- EntityExistenceProvider methods: look for database table
	//-----------------
	/**
	 * Checks if a database table for the given unique name exists.
	 * @param uniqueName
	 * @return True, if the database table is found, otherwise false.
	 */
	public boolean exists(UniqueName uniqueName)
	{
		// Only the singular "DbTable" subdomain matches, so the DbTables folder node itself never
		// counts as a table.
		return
			uniqueName.getDomain().equals("Dictionaries") &&
			uniqueName.getSubDomain().equals("DbTable") &&
			super.mDataSourceManager.developmentObjectExists(uniqueName);
	}

	//-----------------
	//--- ChildrenProvider methods: get all database tables
	//-----------------
	/**
	 * Determines if all children can be provided for the parent object with the given parameter values.
	 * @param parentObject
	 * @return true if children for given parent object can be provided
	 */
	public boolean isChildrenProviderApplicable(Entity parentObject)
	{
		// parent must be the DbTables node of the Dictionaries domain
		UniqueName parentUniqueName = ((Element) parentObject).getUniqueName();
		return
			parentUniqueName.getDomain().equals("Dictionaries") &&
			parentUniqueName.getSubDomain().equals("DbTables");
	}
	/**
	 * Lists the tables of the dictionary as children of the DbTables folder. Returns null, not an
	 * empty enumeration, if the tables cannot be loaded.
	 */
	public UniqueNameEnumeration children(Entity parentObject)
	{
		java.util.List<UniqueName>result_list = new java.util.ArrayList<UniqueName>();
		String myLocation = ((Element) parentObject).getUniqueName().getName();
		DtDbTable[] dict_tables = null;
		try
		{
			dict_tables = super.mDataSourceManager.getDictionaryRoot().getTables();
		}
		catch (LoadException e)
		{
			TsmodelDictionaryPlugin.tracer.error("get ddic tables", e);
			return null;
		}
		for (int i = 0; i < dict_tables.length; i++)
		{
			// Tables that originate in an archive are left out of the tree.
			if (!((DevelopmentObject)dict_tables[i]).originatesInArchive())
			{
				// Child names use the singular "DbTable" subdomain and the folder's location, so
				// exists() and the property provider recognise them.
				UniqueName uname = DataSourceManager.createUniqueName((DevelopmentObject)dict_tables[i], "DbTable",  ((Element)parentObject).getUniqueName().getLocation());
				result_list.add(uname);
			}
		}
		return EnumerationConverter.toUniqueNameEnumeration(java.util.Collections.enumeration(result_list));
	}

	//-----------------
	//--- DeleteProvider methods: delete database table
	//-----------------
	/**
	 * Determines if the given element is a database table that can be deleted by this provider.
	 * @param element
	 * @return true, if database table can be deleted, else false.
	 */
	public boolean isDeleteProviderApplicable(Element element)
	{
		// Elements that are not entities are never handled by this delete provider.
		if (element instanceof Entity)
		{
			// test if the database table exists
			return exists(element.getUniqueName());
		}
		return false;
	}
	/**
	 * Determines if DeleteProvider can delete the given element.
	 * @param element
	 * @return true, if element can be deleted; otherwise false.
	 */
	public boolean canDelete(Element element)
	{
		// Always true; the read-only check happens inside delete().
		return true;
	}
	/**
	 * Deletes the database table and closes its editor.
	 * @param element
	 */
	public void delete(Element element)
	{
		// If no development object is found, delete does nothing and shows no message.
		DtDbTable dictDbTable = (DtDbTable)super.mDataSourceManager.getDevelopmentObject(element.getUniqueName());
		if (dictDbTable != null)
		{
			// A read-only table only gets a message; it is neither deleted nor is its editor
			// closed.
			if (dictDbTable.isReadOnly())
			{
				MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"Information", "Table is Read Only, cannot be deleted");
			}
			else
			{
				try 
				{
					dictDbTable.delete();
					super.mDataSourceManager.commitChanges();
				}
				catch (DeleteException e)
				{
					// A delete failure is reported and logged, and the editor stays open.
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Delete Error", "Database Table could not be deleted");
					TsmodelDictionaryPlugin.tracer.error("delete db table", e);
					return;
				}
				

				closeEditor(dictDbTable);
			}
		}
	}
	/**
	 * Determines if DeleteProvider has deleted the given element.
	 * @param element
	 * @return true, if element was deleted; otherwise false.
	 */
	public boolean isDeleted(Element element)
	{
		// Always false, whether or not delete() succeeded.
		return false;
	}

	/**
	 * Searches every page of the active window only. getEditor(false) does not restore editors
	 * that are not yet instantiated, so those stay open.
	 */
	private void closeEditor(DtDbTable dictDbTable)
	{
		// loop all pages and all contained editors to find the relevant editor: close it
		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage[] pages = dwindow.getPages();
		IWorkbenchPage page = null;
		IEditorReference[] editorReferences = null;
		IEditorPart editor = null;
		EditDbTableInput editorInput = null;
		for (int j = 0; j < pages.length; j++)
		{
			page = pages[j];
			editorReferences = page.getEditorReferences();
			for (int i = 0; i < editorReferences.length; i++) {
				editor = editorReferences[i].getEditor(false);
				if (editor != null && editor.getEditorInput() instanceof EditDbTableInput)
				{
					editorInput = (EditDbTableInput)editor.getEditorInput();
					// Reference comparison: only editors holding this exact table instance are
					// closed.
					if (editorInput.dictDbTable == dictDbTable)
					{
						// false closes the editor without asking to save pending changes.
						page.closeEditor(editor, false);
					}			
				}
			}
		}
	}


	//-----------------
	//--- ParentProvider methods: get Parent
	//-----------------
	/**
	 * Returns the unique name of the parent for the given element.
	 * @param element
	 * @return found parent unique name
	 */
	public UniqueName getParentUniqueName(Element element)
	{
		// The parent is the DbTables folder at the same location as the table.
		return DataSourceManager.createUniqueNameForStructureNode("DbTables", element.getUniqueName().getLocation());
	}
}
