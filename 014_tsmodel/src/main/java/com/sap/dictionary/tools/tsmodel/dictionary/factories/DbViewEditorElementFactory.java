/*
 * Rebuilds the editor input for a database view from a memento saved by the Eclipse workbench,
 * which calls an IElementFactory when it restores editors. It reads the project and object names,
 * then resolves the workspace project, its Metamodel and its dictionary root, and finally looks up
 * the view. Each step can fail, and any failure returns null, so the workbench restores no editor
 * instead of opening an empty one.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.factories;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.exception.LoadException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class DbViewEditorElementFactory implements IElementFactory {

	public DbViewEditorElementFactory() {
		super();
	}

	public IAdaptable createElement(IMemento memento) {
		String projectName = memento.getString("project");
		if (projectName == null)
			return null;
		String tableName = memento.getString("developmentObject");
		if (tableName == null)
			return null;
		// getProject returns a handle even for a project that is not in the workspace, so the
		// exists check is the real test.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists())
			return null;
			Metamodel metamodel = MetamodelManager.getMetamodel(projectName);
		if (metamodel == null)
			return null;
		DtDictionaryRoot dictionaryRoot = DictionaryRootManager.getDictionaryRoot(metamodel);
		if (dictionaryRoot == null)
			return null;
		DtDbView view = null;
		try {
			// Unlike the simple type and structure factories, this memento has no package key, so
			// the view is looked up with an empty package name. The name read into tableName is
			// the view name.
			view =dictionaryRoot.getView("", tableName); 
		} catch (LoadException e) {
			// The log message names the view that failed to load.
			TsmodelDictionaryPlugin.tracer.error(new StringBuffer().append("get db view ").append(tableName).toString(), e);
			return null;
		}
		if (view == null)
			return null;
		return (new EditDbViewInput(metamodel, dictionaryRoot, view));
	}
}
