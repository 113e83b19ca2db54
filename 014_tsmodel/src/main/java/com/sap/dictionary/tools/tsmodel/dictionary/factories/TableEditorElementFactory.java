/*
 * Restores the editor input for a database table from a saved memento. Only the "project" and
 * "developmentObject" keys are read. The project, its Metamodel and its dictionary root are
 * resolved in turn, and then the table is looked up by name. A missing key, a project not in the
 * workspace, a null lookup or a LoadException all return null, so no editor is reopened for that
 * table.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.factories;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbTableInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.exception.LoadException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class TableEditorElementFactory implements IElementFactory {

	public TableEditorElementFactory() {
		super();
	}

	public IAdaptable createElement(IMemento memento) {
		String projectName = memento.getString("project");
		if (projectName == null)
			return null;
		String tableName = memento.getString("developmentObject");
		if (tableName == null)
			return null;
		// getProject returns a handle whether or not the project exists, so the exists call is
		// what filters out deleted projects.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists())
			return null;
			Metamodel metamodel = MetamodelManager.getMetamodel(projectName);
		if (metamodel == null)
			return null;
		DtDictionaryRoot dictionaryRoot = DictionaryRootManager.getDictionaryRoot(metamodel);
		if (dictionaryRoot == null)
			return null;
		DtDbTable table = null;
		try {
			// Tables are looked up with an empty package name because this memento stores no
			// package key.
			table =dictionaryRoot.getTable("", tableName); 
		} catch (LoadException e) {
			// The table name is logged with the exception before the restore is abandoned.
			TsmodelDictionaryPlugin.tracer.error(new StringBuffer().append("get table ").append(tableName).toString(), e);
			return null;
		}
		if (table == null)
			return null;
		return (new EditDbTableInput(metamodel, dictionaryRoot, table));
	}
}
