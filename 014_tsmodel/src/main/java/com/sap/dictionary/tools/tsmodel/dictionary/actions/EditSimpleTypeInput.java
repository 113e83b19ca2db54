/*
 * Editor input that wraps a dictionary simple type, together with the metamodel and dictionary
 * root of its project, for the editor named by EDITOR_ID. EditSimpleTypeAction compares the public
 * dictSimpleType field by identity to find an editor that is already open, so that field
 * identifies the input. When the workbench persists open editors, saveState writes three values
 * under the KEY_ constants: the project name, the package when the type is a main development
 * object, and the type name. getFactoryId names the factory that rebuilds the input from those
 * values.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.services.ServicesEclipse;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class EditSimpleTypeInput
	implements IEditorInput, IPersistableElement
{
	/** editor ID */
	public static final String EDITOR_ID = "com.sap.dictionary.tools.simpletype.SimpletypeEditor";
	/** factory ID */
	public static final String FACTORY_ID =
		"com.sap.dictionary.tools.tsmodel.dictionary.factories.SimpletypeEditorElementFactory";

	/** Memento/Map Key for project */
	public static final String KEY_PROJECT = "project";
	/** Memento/Map Key for development object */
	public static final String KEY_DEVELOPMENT_OBJECT = "developmentObject";
	/** Memento/Map Key for simple type package*/
	public static final String KEY_PACKAGE = "package";

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	public Metamodel metamodel = null;
	public DtDictionaryRoot dictRoot = null;
	public DtSimpleType dictSimpleType = null;
	/**
	 * Only the four-argument constructor can set this; the three-argument one leaves it false, and
	 * nothing in this class reads it.
	 */
	public boolean isCreated = false;

	// ---------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------
	public EditSimpleTypeInput(
		Metamodel lMetamodel,
		DtDictionaryRoot lRoot,
		DtSimpleType lSimpleType)
	{
		metamodel = lMetamodel;
		dictRoot = lRoot;
		dictSimpleType = lSimpleType;
		isCreated = false;
	}

	/**
	 * Same as the constructor above, but stores the caller's flag in isCreated.
	 */
	public EditSimpleTypeInput(
		Metamodel lMetamodel,
		DtDictionaryRoot lRoot,
		DtSimpleType lSimpleType, boolean created)
	{
		metamodel = lMetamodel;
		dictRoot = lRoot;
		dictSimpleType = lSimpleType;
		isCreated = created;
	}

	// ---------------------------------------------------------------
	// Implements IEditorInput
	// ---------------------------------------------------------------

	/**
	 * @return true if this editor's underlying Simple Type exists
	 */
	public boolean exists()
	{
		// Returns false in two cases: no type was given, or the model reports the type as deleted.
		return (dictSimpleType != null && !dictSimpleType.isDeleted());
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
		// The type's model name is the editor tab label; the type is cast to MetamodelObject to
		// reach it.
		return ((MetamodelObject) dictSimpleType).getName();
	}

	/**
	 * @return this
	 */
	public IPersistableElement getPersistable()
	{
		// Returning this lets the workbench persist the input through saveState and getFactoryId
		// below.
		return this;
	}

	/**
	 * @return MainDevelopmentObject absolute path name
	 */
	public String getToolTipText()
	{
		if (dictSimpleType != null)
		{
			// The tooltip is the type's absolute path, and the cast needs the type to be a
			// MainDevelopmentObject; a null type falls back to the fixed text.
			return ((MainDevelopmentObject) dictSimpleType).getAbsolutePath();
		}
		return "SimpleTypeEditor";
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
		// For a deleted type, none of the three keys are written.
		if (dictSimpleType.isDeleted())
		{
			return; // don't save editors for deleted objects
		}
		memento.putString(
			KEY_PROJECT,
			((IResource) ServicesEclipse.getEclipseProject(dictSimpleType)).getName());
		// The package is written only for main development objects, so a saved memento may lack
		// KEY_PACKAGE.
		if (dictSimpleType instanceof MainDevelopmentObject)
		{
			memento.putString(KEY_PACKAGE, ((MainDevelopmentObject) dictSimpleType).getPackage());
		}
		// The type name is written last; together with the project, and the package when present,
		// it identifies the type on restore.
		memento.putString(KEY_DEVELOPMENT_OBJECT, ((MetamodelObject) dictSimpleType).getName());
	}
	
	/**
	 * @return FACTORY_ID
	 */
	public String getFactoryId()
	{
		return FACTORY_ID;
	}
}
