/*
 * Gives a fixed folder node its two properties without consulting any data source. It applies to
 * elements in domain Dictionaries whose subdomain equals mSubDomain, and it answers $metaclass and
 * $name with the constants passed to the constructor.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

public class StructurePropertyProviderBase
	extends BasePropertyProvider
{
	protected String mSubDomain;
	protected String mMetaClass;
	protected String mName;

	public StructurePropertyProviderBase(String subDomain, String metaClass, String name) {
		mSubDomain = subDomain;
		mMetaClass = metaClass;
		mName = name;
	}
	
    public boolean
    isPropertyProviderApplicable(Element element, String optionalClassName) {
        UniqueName elementUniqueName = element.getUniqueName();

        return elementUniqueName.getDomain().equals("Dictionaries") && elementUniqueName.getSubDomain().equals(mSubDomain);
    }   

    public PropertyEnumeration
    properties(Element element)
    {
        ArrayList properties = new ArrayList();
        properties.add(getProperty(element, "$name"));
        properties.add(getProperty(element, "$metaclass"));

        return EnumerationConverter.toPropertyEnumeration(Collections.enumeration(properties));
    } 

    public String
    getPropertyValue(Element element, String name) {
    	if (name.equals("$metaclass")) {
    		return mMetaClass;
    	}
    	if (name.equals("$name")) {
    		return mName;
    	}
		// Any property name other than $metaclass and $name yields null.
		return null;
    }
}
