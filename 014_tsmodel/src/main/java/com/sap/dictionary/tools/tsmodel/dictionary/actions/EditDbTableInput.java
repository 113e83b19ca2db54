/*
 * Editor input that carries a dictionary database table, with its metamodel and dictionary root,
 * into the table editor and saves enough to reopen it. EditDbTableAction finds an open editor by
 * comparing dictDbTable by identity. saveState writes the project and table name under KEY_PROJECT
 * and KEY_DEVELOPMENT_OBJECT for the factory named by getFactoryId.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.services.ServicesEclipse;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class EditDbTableInput implements IEditorInput, IPersistableElement
{
	public static final String FACTORY_ID = "com.sap.dictionary.tools.tsmodel.dictionary.factories.TableEditorElementFactory";
	public static final String EDITOR_ID = "com.sap.dictionary.tools.tableeditor.TableEditor";
	public static final String KEY_PROJECT = "project"; 
	public static final String KEY_DEVELOPMENT_OBJECT = "developmentObject";
	public Metamodel metamodel = null;
	public DtDictionaryRoot dictRoot = null;
	public DtDbTable dictDbTable = null;
   
	public EditDbTableInput (Metamodel lMetamodel,
							 DtDictionaryRoot lRoot,
							 DtDbTable lDbTable) {
		this.metamodel = lMetamodel;
		this.dictRoot = lRoot;
		this.dictDbTable = lDbTable;
	}

	/**
	 * @see IEditorInput#exists()
	 */
	public boolean exists () {
		// A missing or deleted table makes the input count as gone.
		return dictDbTable!=null && !dictDbTable.isDeleted();
	}

	/**
	 * @see IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor () {
		return null;
	}

	/**
	 * @see IEditorInput#getName()
	 */
	public String getName () {
		return dictDbTable.getName();
	}

	/**
	 * @see IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable () {
		// The input persists itself, through saveState and getFactoryId below.
		return this;
	}

	/**
	 * @see IEditorInput#getToolTipText()
	 */
	public String getToolTipText () {
		// The tooltip is the table's absolute path, or a fixed label when there is no table.
		if (dictDbTable != null)
			return ((MainDevelopmentObject)dictDbTable).getAbsolutePath();
	    else
			return "TableEditor";
	}

	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter (Class adapter) {
		return null;
	}

	/**
	 * @see IPersistableElement#saveState(IMemento)
	 */
	public void saveState (IMemento memento) {
 
		// A deleted table writes nothing, so the memento gets neither key.
		if (dictDbTable.isDeleted() == true)
			return; // nothing to save here

		// The project name comes from the Eclipse project that holds the table, cast to IResource.
		memento.putString(KEY_PROJECT,((IResource)ServicesEclipse.getEclipseProject(dictDbTable)).getName()); 
		memento.putString(KEY_DEVELOPMENT_OBJECT, dictDbTable.getName());
	}

	/**
	 * @see IPersistableElement#getFactoryId()
	 */
	public String getFactoryId () {
		return FACTORY_ID;
	}

}
