package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.MetamodelServices;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.tssap.selena.model.elements.Element;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Action that opens the table editor for a database table.
 */
public class EditDbTableAction implements IObjectActionDelegate
{
	private Shell myShell;
	/** Element the user wants to edit */
	private Element myElement;
	static Class elementClass;

	public EditDbTableAction () 
	{
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart (IAction action, IWorkbenchPart targetPart)
	{
		myShell = targetPart.getSite().getShell();
	}

	 /**
	  * Edit the database table.
	  * @see IActionDelegate#run(IAction)
	  */
	public void run (IAction action)
	{
		if  (myElement==null)  {
			return;
		}

		// The project name is the unique name of the model that contains the selected element.
		String projectName= ((Element) myElement.getModel()).getUniqueName().getName();

		DataSourceManager dataSourceManager = DataSourceManager.getDataSourceManager(projectName);
		// The project's DataSourceManager resolves the element's unique name to its development
		// object.
		DevelopmentObject object = dataSourceManager.getDevelopmentObject(myElement.getUniqueName());
		// An element that cannot be resolved is only logged to standard output. The user sees no
		// dialog.
		if  (object==null){
			System.out.println("EditDbTableAction: object is NULL");
			return;
		}
		if  (object instanceof DtDbTable)
		{
		    DtDbTable dictDbTable = (DtDbTable)object;

			if (dictDbTable == null){
				MessageDialog.openError( 
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							"Table not editable",
							"Null Pointer Error");
				return;
			}

			// A table without a name cannot be opened, so an error dialog is shown instead.
			if (dictDbTable.getName() == null) {
				MessageDialog.openError( 
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							"Table not editable",
							"Missing Table Name");
				return;
			}

			try {
		  		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = dwindow.getActivePage();
				// Without an active page there is nowhere to open an editor.
				if (page == null)
					return;
                 
				// find one editor for the DD object
				IEditorReference[] ref = page.getEditorReferences();
				// Open editors are matched by identity of the table object, so each table gets at
				// most one editor.
				for(int i=0; i<ref.length; i++){
					IEditorPart editor = ref[i].getEditor(false);
					if (editor == null)
						continue;
					IEditorInput input = editor.getEditorInput();
					if (input instanceof EditDbTableInput)
						if (((EditDbTableInput)input).dictDbTable == dictDbTable) {
							// an editor for this table is already open: activate it
							page.openEditor(input, EditDbTableInput.EDITOR_ID); 
							return;
						}
				}
				// no editor on this development object: create one
				page.openEditor(
					new EditDbTableInput(
							MetamodelServices.getMetamodel(projectName),
							MetamodelServices.getDictionaryRoot(projectName),
						    dictDbTable
						), 	
						EditDbTableInput.EDITOR_ID,
                        true); 			// show editor in any case
				return;

			} catch (PartInitException e) {
				// A failure to open is only traced, and no dialog is shown.
				TsmodelDictionaryPlugin.tracer.error("open editor", e);
			}
			
		}
		else
			System.out.println("EditSimpleTypeAction: object is no SimpleType");
	}

	/** 
	 * selectionChangeListener for Change of Selection in Model Explorer
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged (IAction action, ISelection selection)
	{
    	
    	Object firstElement = ((IStructuredSelection) selection).getFirstElement(); 
        
    	if (firstElement instanceof Element){ 
        
    		myElement = (Element) firstElement;
    	} 
    	else if (firstElement instanceof IAdaptable) {
    	
    		// The adapter is requested with the cached Element class and must return an Element or
    		// null.
    		myElement = (Element)((IAdaptable) firstElement).
    		   				getAdapter(
    					                  elementClass == null
    									  ? (elementClass
    									     = loadClass("com.tssap.selena.model.elements.Element")
    									     ) : elementClass
    				              );
    	}
    	// The action is enabled whenever an element is known. run decides what can be opened.
    	action.setEnabled(myElement != null);
	}  
    	
	/**
	 * Set the element the user wants to edit (used for invoking actions
	 * from within other acions
	 * @param elem <code>Element</code> element the user wants to edit
	 */
	public void setSelectedElement (Element elem)
	{
		myElement = elem;
	}
	
	/**
	 * Loads a class by name.
	 */
	static Class loadClass (String cls)
	{
		try {
			return Class.forName(cls);
		} 
		catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
