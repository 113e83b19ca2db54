/*
 * Supplies the 'Dictionaries' folder directly beneath the project model element, but only for
 * projects that have the dictionary nature. The base-class check runs first; the project name
 * taken from the model's unique name is then passed to ServicesEclipse. The parent of any element
 * in this folder is the model element itself.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.services.ServicesEclipse;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

public class DictionariesNodeProvider
	extends StructureNodeProviderBase
	implements ParentProvider {
	
	/** 
	 * Creates a new NodeProviderAdapter for the 'Dictionaries' folder.
	 */
	public DictionariesNodeProvider() {
		super("Dictionaries", "model", "project", "DDDictionaries");
	}


	public boolean isChildrenProviderApplicable(Entity parent) {
		// The nature is looked up only after the base class accepts the parent, so the service
		// call is skipped for every other parent.
		boolean applicable = super.isChildrenProviderApplicable(parent);
		
		if (!applicable)
			return false;
		
		Model model = ((Element) parent).getModel();
		String projectName = ((Element) model).getUniqueName().getName();
  
		boolean projectHasDictionaryNature =  
		    ServicesEclipse.projectHasDictionaryNature(projectName);
      
		return projectHasDictionaryNature;
	}
	
	
	public static UniqueName createUniqueName() {
		return DataSourceManager.createUniqueNameForStructureNode("Dictionaries");
	}
	
	
	public UniqueName getParentUniqueName(Element child) {
		return ((Element)  child.getModel()).getUniqueName();
	}
}
