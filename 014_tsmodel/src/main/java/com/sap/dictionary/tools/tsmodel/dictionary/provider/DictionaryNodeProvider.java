/*
 * Lists the 'Dictionary' nodes under the 'Dictionaries' folder of a project with dictionary
 * nature. The first is one fixed node named 'Local Dictionary', followed by one node for each
 * logical dictionary of the project's DataSourceManager whose originatesInArchive is false.
 * Applicability matches DictionariesNodeProvider: the base-class check runs first, then the
 * project's dictionary nature is tested. Each child's parent is the 'Dictionaries' structure node
 * name built by DataSourceManager.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.services.ServicesEclipse;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelAccess;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;
import com.tssap.selena.model.extension.ParentProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The NodeProvider for the 'Dictionary' nodes beneath the 'Dictionaries' folder:
 * the local dictionary and every logical dictionary not originating in an archive.
 */

public class DictionaryNodeProvider
    extends StructureNodeProviderBase 
	implements ParentProvider {
    
    public DictionaryNodeProvider() {
        super("Dictionary", "Dictionaries", "Dictionaries", "DDDictionary");
    }
    
	public boolean isChildrenProviderApplicable(Entity parent) {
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
		return null;
	}
	
	public UniqueNameEnumeration children (Entity parent) {
		ArrayList nodeList = new ArrayList();
		
		// The local dictionary node is added before the lookup, so it is present even when loading
		// the logical dictionaries fails.
		UniqueName locDic = ModelAccess.createUniqueName("Dictionaries", 
                "Dictionary",
                "Local Dictionary", 
                "Local Dictionary",
                null);
		
        nodeList.add(locDic);
        String projectName;
		try {
			// The unique name of the parent's model gives the project name, which selects the
			// DataSourceManager for that project.
			projectName = ((Element )((Element) parent).getModel()).getUniqueName().getName();
			DataSourceManager dsm = 
				DataSourceManager.getDataSourceManager(projectName);
			
			
			DtLogicalDictionary[] logDic = dsm.getDictionaryRoot().getLogicalDictionaries();
			
			for (int i = 0; i < logDic.length; i++) {
				if (!logDic[i].originatesInArchive()) {
					String name = logDic[i].getName();
					String keyName = logDic[i].getKey().toString();
					// Colons in the key string become '#', so a key printed as x:y is stored as
					// x#y in the fourth part of the unique name, while the dictionary name fills
					// the third part.
					keyName = keyName.replace(':', '#');
					locDic 
					    = ModelAccess.createUniqueName("Dictionaries", 
					                                   "Dictionary",
					                                   name,
					                                   keyName, 
					                                   null);
					nodeList.add(locDic);
				}
			}
		} catch (LoadException e) {
			// A LoadException is only traced. The enumeration then holds the nodes added so far,
			// which always includes the local dictionary.
			TsmodelDictionaryPlugin.tracer.error("get log dics",e);
		}
		
		return EnumerationConverter.toUniqueNameEnumeration(Collections.enumeration(nodeList));
	}
	
	public UniqueName getParentUniqueName(Element child) {
		return DataSourceManager.createUniqueNameForStructureNode("Dictionaries");
	}
}
