/*
 * Editor input for the structure editor, holding a dictionary structure plus the metamodel and
 * dictionary root of its project in public fields set by the constructor. The workbench uses it
 * for the tab label, the tooltip and the existence check. EditStructureAction compares its
 * structure field by identity to reuse an editor that is already open. On save, saveState writes
 * the structure's project name, its package when available and its name to the memento under the
 * KEY_ constants, and getFactoryId points the workbench at the factory that restores the input.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.services.ServicesEclipse;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class EditStructureInput
	implements IEditorInput, IPersistableElement
{
	/** factory ID */
	public static final String FACTORY_ID =
		"com.sap.dictionary.tools.tsmodel.dictionary.factories.StructureEditorElementFactory";

	/** editor ID */
	public static final String EDITOR_ID =
		"com.sap.dictionary.tools.structureeditor.StructureEditor";

	/** Memento/Map Key for project */
	public static final String KEY_PROJECT = "project";
	/** Memento/Map Key for development object */
	public static final String KEY_DEVELOPMENT_OBJECT = "developmentObject";
	/** Memento/Map Key for structure package*/
	public static final String KEY_PACKAGE = "package";

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	public Metamodel metamodel = null;
	public DtDictionaryRoot dictRoot = null;
	/**
	 * EditStructureAction compares this field by reference to find an editor already open on the
	 * same structure.
	 */
	public DtStructure structure = null;

	// ---------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------

	public EditStructureInput(
		Metamodel lMetamodel,
		DtDictionaryRoot lRoot,
		DtStructure lStructure)
	{
		metamodel = lMetamodel;
		dictRoot = lRoot;
		structure = lStructure;
	}

	// ---------------------------------------------------------------
	// Implements IEditorInput
	// ---------------------------------------------------------------

	/**
	 * @return true if this editor's underlying structure exists
	 */
	public boolean exists()
	{
		// Returns false in two cases: no structure was given, or the model marks it as deleted.
		return (structure != null && !structure.isDeleted());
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
		// The structure's own name becomes the editor tab label.
		return structure.getName();
	}

	/**
	 * @return this
	 */
	public IPersistableElement getPersistable()
	{
		// Returning this makes the workbench persist the input through saveState and getFactoryId.
		return this;
	}

	/**
	 * @return DtGeneralStructure absolute path name
	 */
	public String getToolTipText()
	{
		// Only a DtGeneralStructure supplies an absolute path here; a null structure or any other
		// kind gets the fixed text.
		if (structure != null && structure instanceof DtGeneralStructure)
		{
			return ((DtGeneralStructure) structure).getAbsolutePath();
		}
		return "StructureEditor";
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
		// For a deleted structure, none of the keys are written.
		if (structure.isDeleted())
		{
			return; // don't save editors for deleted objects
		}
		memento.putString(
			KEY_PROJECT,
			((IResource) ServicesEclipse.getEclipseProject(structure)).getName());
		// KEY_PACKAGE is written only for main development objects, so code that reads the memento
		// must allow for it being absent.
		if (structure instanceof MainDevelopmentObject)
		{
			memento.putString(KEY_PACKAGE, ((MainDevelopmentObject) structure).getPackage());
		}
		// The structure name, together with the project and the package when present, identifies
		// the structure when it is restored.
		memento.putString(KEY_DEVELOPMENT_OBJECT, ((MetamodelObject)structure).getName());
	}

	/**
	 * @return FACTORY_ID
	 */
	public String getFactoryId()
	{
		return FACTORY_ID;
	}
}
