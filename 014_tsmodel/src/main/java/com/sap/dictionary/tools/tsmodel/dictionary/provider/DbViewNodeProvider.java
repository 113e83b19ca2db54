package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.CreateDbTableWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.core.project.ProjectService;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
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

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Provides database view entities under the DbViews folder node. The folder uses the plural
 * "DbViews" and each view uses the singular "DbView".
 */
public class DbViewNodeProvider extends GenericModelAware implements EntityExistenceProvider, 
ChildrenProvider, ParentProvider
{
	//-----------------
	//--- CreateUniqueNameProvider methods: create database view
	//-----------------
	/**
	 * Determines if a database view can be created with the given parameter values.
	 * @param parentObject
	 * @param shapeType
	 * @return true if database view can be created
	 */
	public boolean canCreateUniqueName(Entity parentObject, String shapeType, Entity shapeObject)
	{
		// Creation is offered only on the folder node (plural "DbViews") and only for shape type
		// "DDDbView".
		UniqueName parentUniqueName = ((Element) parentObject).getUniqueName();
		return
			parentUniqueName.getDomain().equals("Dictionaries") &&
			parentUniqueName.getSubDomain().equals("DbViews") &&
			shapeType.equals("DDDbView");
	}
	/**
	 * Every path returns null, including a successful create. The new view is shown by opening its
	 * editor.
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
			// A failed language check aborts before the wizard opens, so nothing is created.
			Shell dShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog.openError(dShell, "Error", "The operation has to be aborted due to language problems. \nPlease try one of the following: \n   Close and reopen the project \n   Shutdown and restart the IDE \nFor more Details please refer to eclipse log file at ECLIPSE_HOME/eclipse/.metadata/.log");
			return null;
		}

		DtDbView lDbView = null;

		// open modal window and query name for the new view
		CreateDbTableWizard wizard = new CreateDbTableWizard(super.mDataSourceManager, false);
		// Uses the same wizard class as tables, but passes false where the table provider passes
		// true.
		WizardDialog dialog = new WizardDialog(WorkbenchPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);

		// open the dialog
		int iret = dialog.open();
		// Cancel or a null name skips creation, and the method still returns null.
		if ((iret == Window.OK) && (wizard.mName != null))
		{
			try 
			{
				lDbView = super.mDataSourceManager.getDictionaryRoot().createView("", wizard.mName);
				lDbView.setDescription(wizard.mName);
				// Metadata is saved right after creation and before the editor opens. Unlike
				// tables, there is no auto-build pause and no wait.
				MetamodelManager.saveAllMetaData(super.mDataSourceManager.getDictionaryRoot().getMetamodel());

			} 
			catch (CreateException e)
			{
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Create Error", "Database View could not be created");
				TsmodelDictionaryPlugin.tracer.error("create view", e);
				// On a create failure the method returns before trying to open an editor.
				return null;
			}

			try
			{
				IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = dwindow.getActivePage();
				// With no active page the view is created and saved but no editor opens.
				if (page != null)
				{
					page.openEditor(new EditDbViewInput(super.mDataSourceManager.getDictionaryRoot().getMetamodel(), super.mDataSourceManager.getDictionaryRoot(), lDbView),
							"com.sap.dictionary.tools.dbvieweditor.MultiPageEditor",
							true); 					
				}
			} 
			catch (PartInitException e) 
			{
				// An editor that fails to open is only logged; the view remains created and saved.
				TsmodelDictionaryPlugin.tracer.error("open view editor",e);
			}
		}

		return null;
	}

	//-----------------
	//--- EntityExistenceProvider methods: look for database view
	//-----------------
	/**
	 * Checks if a database view for the given unique name exists.
	 * @param uniqueName
	 * @return True, if the database view is found, otherwise false.
	 */
	public boolean exists(UniqueName uniqueName)
	{
		// Only the singular "DbView" subdomain matches, so the DbViews folder node itself never
		// counts as a view.
		return
			uniqueName.getDomain().equals("Dictionaries") &&
			uniqueName.getSubDomain().equals("DbView") &&
			super.mDataSourceManager.developmentObjectExists(uniqueName);
	}

	//-----------------
	//--- ChildrenProvider methods: get all database views
	//-----------------
	/**
	 * Determines if all children can be provided for the parent object with the given parameter values.
	 * @param parentObject
	 * @return true if children for given parent object can be provided
	 */
	public boolean isChildrenProviderApplicable(Entity parentObject)
	{
		// parent must be the DbViews node of the Dictionaries domain
		UniqueName parentUniqueName = ((Element) parentObject).getUniqueName();
		return
			parentUniqueName.getDomain().equals("Dictionaries") &&
			parentUniqueName.getSubDomain().equals("DbViews");
	}
	/**
	 * Lists the dictionary's views as children of the DbViews folder. Returns null, not an empty
	 * enumeration, if the views cannot be loaded.
	 */
	public UniqueNameEnumeration children(Entity parentObject)
	{
		java.util.List<UniqueName>result_list = new java.util.ArrayList<UniqueName>();
		String myLocation = ((Element) parentObject).getUniqueName().getName();
		DtDbView[] dict_views = null;
		try
		{
			dict_views = super.mDataSourceManager.getDictionaryRoot().getViews();
		}
		catch (LoadException e)
		{
			TsmodelDictionaryPlugin.tracer.error("get db views", e);
			return null;
		}
		for (int i = 0; i < dict_views.length; i++)
		{
			// Views that originate in an archive are left out of the tree.
			if (!((DevelopmentObject)dict_views[i]).originatesInArchive())
			{
				// Child names use the singular "DbView" subdomain and the folder's location, so
				// exists() and the property provider recognise them.
				UniqueName uname = DataSourceManager.createUniqueName((DevelopmentObject)dict_views[i], "DbView",  ((Element)parentObject).getUniqueName().getLocation());
				result_list.add(uname);
			}
		}
		return EnumerationConverter.toUniqueNameEnumeration(java.util.Collections.enumeration(result_list));
	}

	//-----------------
	//--- DeleteProvider methods: delete database view
	//-----------------
	/**
	 * Determines if the given element is a database view that can be deleted by this provider.
	 * @param element
	 * @return true, if database view can be deleted, else false.
	 */
	public boolean isDeleteProviderApplicable(Element element)
	{
		// Elements that are not entities are never handled by this delete provider.
		if (element instanceof Entity)
		{
			// test if the database view exists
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
	 * Deletes the database view and closes its editor.
	 * @param element
	 */
	public void delete(Element element)
	{
		// If no development object is found, delete does nothing and shows no message.
		DtDbView dbView = (DtDbView)super.mDataSourceManager.getDevelopmentObject(element.getUniqueName());
		if (dbView != null)
		{
			// A read-only view only gets a message; it is neither deleted nor is its editor
			// closed.
			if (dbView.isReadOnly())
			{
				MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"Information", "View is Read Only, cannot be deleted");
			}
			else
			{
				try 
				{
					dbView.delete();
					super.mDataSourceManager.commitChanges();
				}
				catch (DeleteException e)
				{
					// A delete failure is reported and logged, and the editor stays open.
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Delete Error", "Database View could not be deleted");
					TsmodelDictionaryPlugin.tracer.error("delete view", e);
					return;
				}
				closeEditor(dbView);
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
	 * Searches every page of the active window only. Editors not yet instantiated are skipped by
	 * getEditor(false).
	 */
	private void closeEditor(DtDbView dbView)
	{
		// loop all pages and all contained editors to find the relevant editor: close it
		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage[] pages = dwindow.getPages();
		IWorkbenchPage page = null;
		IEditorReference[] editorReferences = null;
		IEditorPart editor = null;
		com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput editorInput = null;
		for (int j = 0; j < pages.length; j++)
		{
			page = pages[j];
			editorReferences = page.getEditorReferences();
			for (int i = 0; i < editorReferences.length; i++) {
				editor = editorReferences[i].getEditor(false);
				if (editor != null && editor.getEditorInput() instanceof com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput)
				{
					editorInput = (com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput)editor.getEditorInput();
					// Reference comparison: only editors holding this exact view instance are
					// closed.
					if (editorInput.dictDbView == dbView)
					{
						// false closes the editor without asking to save.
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
		// The parent is the DbViews folder at the same location as the view.
		return DataSourceManager.createUniqueNameForStructureNode("DbViews", element.getUniqueName().getLocation());
	}
}
