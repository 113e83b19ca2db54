/*
 * Wraps a dictionary database view, together with the metamodel and dictionary root it belongs to,
 * as an Eclipse editor input that the workbench can also persist. The workbench asks it whether
 * the view still exists, and for the editor label and tooltip. When open editors are saved,
 * saveState writes the project name and view name into a memento under KEY_PROJECT and
 * KEY_DEVELOPMENT_OBJECT. getFactoryId then gives the workbench FACTORY_ID, which names the
 * factory that rebuilds an input from those two keys.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.services.ServicesEclipse;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class EditDbViewInput
	implements IEditorInput, IPersistableElement
{
	/** factory ID */
	public static final String FACTORY_ID =
		"com.sap.dictionary.tools.tsmodel.dictionary.factories.DbViewEditorElementFactory";
	/** editor ID */
	public static final String EDITOR_ID =
		"com.sap.dictionary.tools.dbvieweditor.MultiPageEditor";
	/** Memento/Map Key for project */
	public static final String KEY_PROJECT = "project";
	/** Memento/Map Key for development object */
	public static final String KEY_DEVELOPMENT_OBJECT = "developmentObject";

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	public Metamodel metamodel = null;
	public DtDictionaryRoot dictRoot = null;
	/**
	 * The wrapped view, which the IEditorInput methods below read; exists treats a null view as
	 * not existing.
	 */
	public DtDbView dictDbView = null;

	// ---------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------

	public EditDbViewInput(
		Metamodel lMetamodel,
		DtDictionaryRoot lRoot,
		DtDbView lDbView)
	{
		metamodel = lMetamodel;
		dictRoot = lRoot;
		dictDbView = lDbView;
	}

	// ---------------------------------------------------------------
	// Implements IEditorInput
	// ---------------------------------------------------------------

	/**
	 * @return true if this editor's underlying database view exists
	 */
	public boolean exists()
	{
		// Returns false in two cases: no view was given, or the model marks the view as deleted.
		return (dictDbView != null && !dictDbView.isDeleted());
	}

	/**
	 * @return null
	 */
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	/**
	 * @return MetamodelObject name
	 */
	public String getName()
	{
		// The view's model name becomes the editor tab label; the view is cast to MetamodelObject
		// to reach it.
		return ((MetamodelObject) dictDbView).getName();
	}

	/**
	 * @return this
	 */
	public IPersistableElement getPersistable()
	{
		// Returning this makes the workbench call saveState and getFactoryId on this same object
		// when it records open editors.
		return this;
	}

	/**
	 * @return MainDevelopmentObject absolute path name
	 */
	public String getToolTipText()
	{
		if (dictDbView != null)
		{
			// The tooltip shows the view's full path; the cast needs the view to be a
			// MainDevelopmentObject, and a null view gets the fixed text below.
			return ((MainDevelopmentObject) dictDbView).getAbsolutePath();
		}
		return "DbViewEditor";
	}

	/**
	 * @return null
	 */
	public Object getAdapter(Class adapter)
	{
		return null;
	}

	// ---------------------------------------------------------------
	// Implements IPersistableElement
	// ---------------------------------------------------------------

	/**
	 * Saves the EditorInput state.
	 */
	public void saveState(IMemento memento)
	{
		// For a deleted view the memento gets neither key, so there is nothing to restore from it.
		if (dictDbView.isDeleted())
		{
			return; // don't save editors for deleted objects
		}
		// The project name comes from the Eclipse project owning the view, cast to IResource to
		// read its name; with the view name below it identifies the view on restore.
		memento.putString(
			KEY_PROJECT,
			((IResource) ServicesEclipse.getEclipseProject(dictDbView)).getName());
		memento.putString(KEY_DEVELOPMENT_OBJECT, ((MetamodelObject) dictDbView).getName());
	}

	/**
	 * @return FACTORY_ID
	 */
	public String getFactoryId()
	{
		return FACTORY_ID;
	}
}
