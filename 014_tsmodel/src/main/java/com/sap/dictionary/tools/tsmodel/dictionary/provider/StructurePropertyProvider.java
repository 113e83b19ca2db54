/*
 * Provides read-only properties for single structure nodes, those in domain Dictionaries with
 * subdomain "Structure". Each node offers $name and $metaclass. The metaclass is the constant
 * "DDStructure" and needs no lookup, while the name is read from the structure that
 * mDataSourceManager resolves for the element's unique name. Every set and add request is refused.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

public class StructurePropertyProvider
	extends BasePropertyProvider
	implements PropertySetProvider
{
    public boolean
    isPropertyProviderApplicable(Element element, String optionalClassName)
    {
        UniqueName elementUniqueName = element.getUniqueName();

        return elementUniqueName.getDomain().equals("Dictionaries") && elementUniqueName.getSubDomain().equals("Structure");
    }   

    public PropertyEnumeration
    properties(Element element)
    {
        ArrayList properties = new ArrayList();
        // Both entries come from the inherited getProperty; any property name other than these two
        // is not listed.
        properties.add(getProperty(element, "$name"));
        properties.add(getProperty(element, "$metaclass"));

        return EnumerationConverter.toPropertyEnumeration(Collections.enumeration(properties));
    }

    public String
    getPropertyValue(Element element, String name)
    {
    	// Answered before the data source lookup, so this value is returned even when no structure
    	// is found.
    	if (name.equals("$metaclass")) { return "DDStructure"; }
    	
		String propertyValue = null;

		// A name that resolves to no structure yields null here, and "$name" then gives
		// null.
		DtStructure structure = (DtStructure) mDataSourceManager.getDevelopmentObject(element.getUniqueName());

		if (name.equals("$name") && structure != null) {
			propertyValue = ((MetamodelObject)structure).getName();
		}
		return propertyValue;
    }

    public boolean
    canSetPropertyValue(Element element, String name, String value)
    {
       // Always false; setPropertyValue and addProperty do nothing, so properties cannot be
       // changed here.
       return false;
    }

    public void
    setPropertyValue(Element element, String name, String value)
    {
    }

    public boolean
    canAddProperty(Element element, String name, String value)
    {
        return false;
    }

    public Property
    addProperty(Element element, String name, String value)
    {
        return null;
    }
}
