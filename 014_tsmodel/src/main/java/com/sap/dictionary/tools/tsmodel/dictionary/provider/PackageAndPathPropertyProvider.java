/*
 * Exposes the package, absolute path and logical system name of the main development object behind
 * a dictionary element, for elements not named 'Local Dictionary'. Values are read by resolving
 * the element's unique name through the data source manager. Only a DtLogicalDictionary's logical
 * system name can be written, and only after its repository objects pass the writeability check.
 * Adding properties is refused.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.core.repository.MMRepositoryObjectList;
import com.sap.ide.metamodel.core.repository.RepositoryServices;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.repository.LogicalDictionaryRepositoryManager;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

public class PackageAndPathPropertyProvider 
	extends BasePropertyProvider
	implements PropertySetProvider {
	
	public static final String MDO_PACKAGE = "mdoPackage";

	public static final String MDO_PATH = "mdoPath";

	public static final String LOGICAL_DDIC_NAME = "logicalDdicName";
	
	public boolean isPropertyProviderApplicable(Element element, 
											    String propertyName) {
		
		// Applicability depends only on the element's name; propertyName is not consulted.
		if (element.getUniqueName().getName().equals("Local Dictionary"))
			return false;		
		return true;
	}
	
	
    /**
     * Only the package and path properties are listed; the logical dictionary name is answered by
     * getPropertyValue but not enumerated here.
     */
    public PropertyEnumeration properties(Element element) {
        ArrayList nodeList = new ArrayList();
        nodeList.add(getProperty(element, MDO_PACKAGE));
        nodeList.add(getProperty(element, MDO_PATH));
        return EnumerationConverter.toPropertyEnumeration(Collections.enumeration(nodeList));
    }
    

	public String getPropertyValue(Element element, String propertyName) {
		
		DevelopmentObject developmentObject 
			= mDataSourceManager.getDevelopmentObject(element.getUniqueName());
		// An element with no resolvable object yields null for every property.
		if (developmentObject == null)
			return null;
		
		// Objects that are not main development objects are reported as an internal error without
		// an exception and give null.
		if (!(developmentObject instanceof MainDevelopmentObject)) {
			TsmodelDictionaryPlugin.
				internalError(this.getClass(), 
					    	  "getPropertyValue", 
							  "developmentObject is no MainDevelopmentObject: " + 
							  developmentObject.toString(),
							  null, false);
			return null;
		}
		
		MainDevelopmentObject mdo = (MainDevelopmentObject) developmentObject;
		if (propertyName.equals(MDO_PACKAGE)) {
			return mdo.getPackage();
		}
		
		if (propertyName.equals(MDO_PATH))
			return mdo.getAbsolutePath();
		
		
		// The logical system name is returned only when the object is a DtLogicalDictionary; any
		// other property name or object type falls through to null.
		if (propertyName.equals(LOGICAL_DDIC_NAME) && 
				mdo instanceof DtLogicalDictionary)  
			return ((DtLogicalDictionary)mdo).getLogicalSystemName();
		
		return null;
	}

	
	public boolean canSetPropertyValue(Element element, 
										  String propertyName, 
										  String value) {
	if (propertyName.equals(LOGICAL_DDIC_NAME))
		return true;
	return false;
	}


	public boolean canAddProperty(Element element, String propertyName, String propertyValue) {
		return false;
	}


	
	public void setPropertyValue(Element element, 
								 String propertyName, 
								 String value) {
		
		DevelopmentObject developmentObject 
			= mDataSourceManager.getDevelopmentObject(element.getUniqueName());
		if (developmentObject == null)
			return;
		
		// propertyName is not read here: for any DtLogicalDictionary the value is stored as the
		// logical system name, and for other objects nothing changes.
		if (developmentObject instanceof DtLogicalDictionary) {
			DtLogicalDictionary dtlog = (DtLogicalDictionary) developmentObject;
			MMRepositoryObject[] repoObjs 
				= getRepositoryObjectsAffectedByStructureDeletion(dtlog);
			
			// If the repository objects are not writeable, the method returns without changing the
			// name.
			if (!RepositoryServices.checkWriteability(repoObjs)) {
				return;
			}
			
			dtlog.setLogicalSystemName(value);
		}
	}


	public Property addProperty(Element element, 
								String propertyName, 
								String propertyValue) {return null;
	}

	/**
	 * Collects the repository objects which are affected by a change
	 * of the given logical dictionary.
	 */
	
	public static MMRepositoryObject[] 
		getRepositoryObjectsAffectedByStructureDeletion(DtLogicalDictionary logDic) {
	    
	    MMRepositoryObjectList objectList = new MMRepositoryObjectList();

	    // The list holds one entry, the logical dictionary's repository object, obtained with the
	    // flag set to true.
	    objectList.addRepositoryObject(LogicalDictionaryRepositoryManager.getRepositoryObject(logDic, true));
	    
	    return objectList.getRepositoryObjects();
	}
}
