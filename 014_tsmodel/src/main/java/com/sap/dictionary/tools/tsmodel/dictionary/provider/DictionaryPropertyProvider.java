/*
 * Answers the '$metaclass' and '$name' properties of 'Dictionary' nodes and returns null for any
 * other property name.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.tssap.selena.model.elements.Element;

public class DictionaryPropertyProvider 
	extends StructurePropertyProviderBase {
	/** 
	 * Creates a new PropertyProviderAdapter for the 'Dictionary' element.
	 *
	 */
	public DictionaryPropertyProvider() {
		super("Dictionary", "DDDictionary", "Dictionary");
	}

	public String getPropertyValue(Element element, String propertyName) {
		if (propertyName.equals("$metaclass"))
			return super.mMetaClass;
		else if (propertyName.equals("$name")) {
        // 'Local Dictionary' is returned as is. Other names are resolved through the data source
        // manager to the logical dictionary's own name, falling back to the unique name's name
        // when no object is found.
        String name = element.getUniqueName().getName();
        if (name.equals("Local Dictionary")) 
        	return name;
        
        DevelopmentObject logDic 
        	= mDataSourceManager.getDevelopmentObject(element.getUniqueName());
        
        if (logDic != null)
        	return ((MetamodelObject)logDic).getName();
        else 
        	return name;
		}
		return null;
	}
}
