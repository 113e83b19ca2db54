/*
 * Restores the editor input for a dictionary simple type from a saved memento. It needs three
 * memento keys, "project", "package" and "developmentObject", and it resolves the workspace
 * project, its Metamodel and its dictionary root in that order. Only then does it fetch the simple
 * type by package and name. Each missing key, missing project, null lookup or LoadException ends
 * in a null return, so the workbench restores no editor. The result wraps the metamodel, the root
 * and the type together.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.factories;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditSimpleTypeInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.exception.LoadException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class SimpletypeEditorElementFactory implements IElementFactory {

	public SimpletypeEditorElementFactory() {
		super();
	}

	public IAdaptable createElement(IMemento memento) {
		String projectName = memento.getString("project");
		if (projectName == null)
			return null;
		// Simple types are looked up by package and name, so a memento without the package key
		// cannot be resolved.
		String packageName = memento.getString("package");
		if (packageName == null)
			return null;
		String simpleTypeName = memento.getString("developmentObject");
		if (simpleTypeName == null)
			return null;
		// The exists check is needed because getProject also returns a handle for a project that
		// is not present.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists())
			return null;
		Metamodel metamodel = MetamodelManager.getMetamodel(projectName);
		if (metamodel == null)
			return null;
		DtDictionaryRoot dictionaryRoot = DictionaryRootManager.getDictionaryRoot(metamodel);
		if (dictionaryRoot == null)
			return null;
		DtSimpleType simpleType = null;
		try {
			simpleType = dictionaryRoot.getSimpleType(packageName, simpleTypeName);		} catch (LoadException e) {
			// The LoadException is logged with the simple type's name and then treated like a type
			// that was not found.
			TsmodelDictionaryPlugin.tracer.error(new StringBuffer().append("get simple type ").append(simpleTypeName).toString(), e);
			return null;
		}
		if (simpleType == null)
			return null;
		return (new EditSimpleTypeInput(metamodel, dictionaryRoot, simpleType));
	}
}
