/*
 * Context-menu action that opens the simple type editor for the model element selected in a
 * viewer. selectionChanged records the first selected element, adapting it to Element when needed,
 * and enables the action only when one is found. run then resolves that element to a development
 * object through the project's DataSourceManager and checks that it is a simple type with a type
 * name. It then either reactivates an editor already open on that same type or opens a new one on
 * a fresh EditSimpleTypeInput. The two calls share state only through myElement, so run does
 * nothing until a selection or setSelectedElement has supplied an element.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.MetamodelServices;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.tssap.selena.model.elements.Element;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class EditSimpleTypeAction implements IObjectActionDelegate
{
	private Shell myShell;
	private Element myElement;

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		// Keeps the shell of the part the action was invoked from.
		myShell = ((IWorkbenchSite) targetPart.getSite()).getShell();
	}

	public void run(IAction action)
	{
		if (myElement == null)
		{
			return;
		}

		// The element's model is itself an Element whose unique name is the project name; that
		// name selects the data source manager and, further down, the metamodel and dictionary
		// root for a new input.
		String projectName = ((Element) myElement.getModel())
			.getUniqueName()
			.getName();
		DataSourceManager manager = DataSourceManager.getDataSourceManager(projectName);
		// Maps the selected element's unique name to a dictionary development object; null means
		// the manager knows no such object, and the action only logs to standard output and stops.
		DevelopmentObject object = manager.getDevelopmentObject(
			myElement.getUniqueName());
		if (object == null)
		{
			System.out.println(
				"EditSimpleTypeAction: object is NULL");
			return;
		}

		if (object instanceof DtSimpleType)
		{
			DtSimpleType lSimpleType = ((DtSimpleType) object);

			if (lSimpleType == null)
			{
				MessageDialog.openError(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Inconsistent Data",
					"Simple Type does not exist");
			} else if (lSimpleType.getTypeName() == null)
			{
				// A simple type with no type name gets an error dialog instead of an editor.
				MessageDialog.openError(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Inconsistent Data",
					"Simple Type editor cannot be opened because type name is missing");
			} else
			{
				try
				{
					IWorkbenchWindow dwindow =
						PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = dwindow.getActivePage();
					if (page != null)
					{
						IEditorInput input;
						IEditorReference[] ref = page.getEditorReferences();
						// Looks through open editors for one already showing this simple type;
						// matching is by object identity, so only the very instance returned by
						// the manager counts.
						for (int i = 0; i < ref.length; i++)
						{
							// editors not yet restored have no part instance
							if (ref[i].getEditor(false) == null)
							{
								continue;
							}
							input = ref[i].getEditor(false).getEditorInput();
							if (input instanceof EditSimpleTypeInput
								&& ((EditSimpleTypeInput) input).dictSimpleType
									== lSimpleType)
							{
								// Passing an input that is already open to openEditor brings that
								// editor to the front, and the return avoids opening a second
								// editor.
								page.openEditor(input, EditSimpleTypeInput.EDITOR_ID);
								return;
							}

						}
						// No editor matched, so a new input is built from the project's metamodel
						// and dictionary root; the final true activates the new editor.
						page.openEditor(
							new EditSimpleTypeInput(
								MetamodelServices.getMetamodel(projectName),
								MetamodelServices.getDictionaryRoot(projectName),
								lSimpleType),
							EditSimpleTypeInput.EDITOR_ID,
							true);
					}
				} catch (PartInitException e)
				{
					// If the editor part cannot be created, the error is traced and the user sees
					// nothing.
					TsmodelDictionaryPlugin.tracer.error("open editor", e);
				}
			}
		} else
		{
			System.out.println(
				"EditSimpleTypeAction: object is no SimpleType");
		}
	}


	public void selectionChanged(IAction action, ISelection selection)
	{
		// Only the first element of the selection counts; this cast requires a structured
		// selection.
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		if (obj instanceof Element)
		{
			myElement = ((Element) obj);
		} else if (obj instanceof IAdaptable)
		{
			// Other selected objects are adapted to Element, and the Class object is looked up by
			// name once and cached in the static elementClass. If neither branch applies,
			// myElement keeps its earlier value.
			myElement = (Element) ((IAdaptable) obj).getAdapter(elementClass == null
				? (elementClass = classForName("com.tssap.selena.model.elements.Element"))
				: elementClass);
		}
		// Enablement follows whatever myElement now holds, including a value left from an earlier
		// selection.
		action.setEnabled(myElement != null);
	}

	/**
	 * Sets the element directly, bypassing selectionChanged and the enablement it sets.
	 */
	public void setSelectedElement(Element e)
	{
		myElement = e;
	}

	static Class elementClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// Turns a missing class into an unchecked error, so the cached lookup in
			// selectionChanged needs no checked-exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
