package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.tssap.selena.model.elements.Container;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base action class to instantiate a metamodel object.
 */ 
public class CreationAction implements IObjectActionDelegate
{
	private Shell myShell;
	/** Currently selected element in Model Explorer */
	private Element myElement;
	private String mMetaClass;
	/**
	 * The Element class is loaded on first use and cached for all instances, then passed to
	 * getAdapter.
	 */
	static Class elementClass;
	
	/**
	 * Constructor
	 * @param str <code>String</code> metaclass name
	 */
	public CreationAction (String str)
	{
		mMetaClass = str; 
	}
	
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart (IAction action, IWorkbenchPart targetPart)
	{
		myShell = targetPart.getSite().getShell();
	}	

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run (IAction action)
	{
		// Only an Entity can receive a child. For any other selection, run does nothing.
		if (!(myElement instanceof Entity))
			return;

		Entity entity = (Entity) myElement;
	
		// This cast assumes every Entity is also a Container, otherwise it throws
		// ClassCastException. The child is created only if the container allows the metaclass.
		if (((Container) entity).canCreateChildEntity(mMetaClass, null)) {
			((Container) entity).createChildEntity(mMetaClass, null);
		}
	}	

	/** 
	 * selectionChangeListener for Change of Selection in Model Explorer 
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged (IAction action, ISelection selection)
	{
 		// The selection must be an IStructuredSelection. A first element that is neither an
 		// Element nor an IAdaptable leaves myElement as it was.
 		Object firstElement = ((IStructuredSelection) selection).getFirstElement();
		if (firstElement instanceof Element) {
			myElement = (Element) firstElement;
		}
		else if (firstElement instanceof IAdaptable) {
			// The adapter must return an Element or null, otherwise the cast throws.
			myElement = (Element
		                  ) ((IAdaptable) firstElement
			                                   ).getAdapter(
			                                                  elementClass == null
									  ? (elementClass
									     = loadClass(
                                           "com.tssap.selena.model.elements.Element"
                                                                                   )
									     ) 
									  : elementClass
			                                               );
		}
		// The action is enabled whenever an element is known. run checks separately whether a
		// child can be created.
		action.setEnabled(myElement != null);
	}

	/**
	 * Set the currently selected entity directly (used when actions invoke
	 * other actions.
	 * @param newElement 
	 */
	public void setSelectedElement (Element newElement)
	{
		myElement = newElement;
	}

	/**
	 * Query whether the Create action can be used in this context.
	 * @see Container#canCreateChildEntity
	 * @param entity 
	 * @return <code>boolean</code> true if Container can create subobject
	 */
	public boolean isEnabled (Entity entity)
	{
		// A null entity gives false. Otherwise the container decides for this metaclass.
		if (null == entity)
			return false;
		else
			return ((Container) entity).canCreateChildEntity(mMetaClass, null);
	}
    

	static Class loadClass (String cls)
	{
		try {
			return Class.forName(cls);
		} 
		catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers need no checked-exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
