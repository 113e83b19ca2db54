/*
 * Restores the editor input for a dictionary structure from a saved memento. It resolves the
 * project, package and object name stored in the memento, then the workspace project, its
 * Metamodel and the dictionary root, and then the structure itself. These steps have to run in
 * this order because each lookup needs the result of the one before it. Any missing piece or
 * LoadException returns null, so the workbench skips restoring that editor.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.factories;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditStructureInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.exception.LoadException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class StructureEditorElementFactory implements IElementFactory {

	public StructureEditorElementFactory() {
		super();
	}

	public IAdaptable createElement(IMemento memento) {
		String projectName = memento.getString("project");
		if (projectName == null)
			return null;
		// A package key is required here because structures are looked up by both package and
		// name.
		String packageName = memento.getString("package");
		if (packageName == null)
			return null;
		String structureName = memento.getString("developmentObject");
		if (structureName == null)
			return null;
		// getProject never reports absence by itself, so exists decides whether the project can be
		// used.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists())
			return null;
		Metamodel metamodel = MetamodelManager.getMetamodel(projectName);
		if (metamodel == null)
			return null;
		DtDictionaryRoot dictionaryRoot = DictionaryRootManager.getDictionaryRoot(metamodel);
		if (dictionaryRoot == null)
			return null;
		DtStructure structure = null;
		try {
			structure = dictionaryRoot.getStructure(packageName, structureName);		} catch (LoadException e) {
			// A load failure is logged with the structure name and ends the restore with null.
			TsmodelDictionaryPlugin.tracer.error(new StringBuffer().append("get structure ").append(structureName).toString(), e);
			return null;
		}
		if (structure == null)
			return null;
		return (new EditStructureInput(metamodel, dictionaryRoot, structure));
	}
}
