package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The SimpleTypePropertyProvider supplies the properties pane of the model explorer with information about the
 * selected simple type.
 */
public class SimpleTypePropertyProvider extends BasePropertyProvider implements PropertySetProvider
{

    /**
     * Determines whether this property provider is responsible for providing the properties of the given element.
     * 
     * @return <code>true</code> if the element is a SimpleType
     */
    public boolean isPropertyProviderApplicable( Element element, String type )
    {
        UniqueName pUN = element.getUniqueName();
        // This matches individual types with the singular sub domain, not the "SimpleTypes"
        // container node.
        return pUN.getDomain().equals( "Dictionaries" ) && pUN.getSubDomain().equals( "SimpleType" );
    }

    /**
     * Returns all names of the properties of simple type specified by UniqueName.
     * 
     * @return the properties of this SimpleType
     */
    public PropertyEnumeration properties( Element selenaElement )
    {
        ArrayList props = new ArrayList();
        // Exactly these two properties are exposed, and getPropertyValue answers both.
        props.add( getProperty( selenaElement, "$name" ) );
        props.add( getProperty( selenaElement, "$metaclass" ) );

        return EnumerationConverter.toPropertyEnumeration( Collections.enumeration( props ) );
    }
    
    /* (non-Javadoc)
     * @see com.tssap.selena.model.extension.PropertySetProvider#getPropertyValue(Element, String)
     */
    public String getPropertyValue( Element selenaElement, String property )
    {
        // The metaclass is answered before the lookup, so it needs no development object. It
        // equals the namespace that SimpleTypeNodeProvider creates in.
        if ( property.equals( "$metaclass" ) )
            return "DDSimpleType"; 
        
        UniqueName pUN = selenaElement.getUniqueName();
        // The development object is looked up again on every call; nothing is cached.
        DtSimpleType pDS = ( DtSimpleType ) mDataSourceManager.getDevelopmentObject( pUN );

        if ( property.equals( "$name" ) && pDS != null )
        {
            return ( ( MetamodelObject ) pDS ).getName();
        }

        // Any property name other than the two listed yields null.
        return null;
    }

    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tssap.selena.model.extension.PropertySetProvider#canSetPropertyValue(com.tssap.selena.model.elements.Element,
	 *      java.lang.String, java.lang.String)
	 */
    public boolean canSetPropertyValue( Element element, String property, String value )
    {
        // Properties are read-only here; setPropertyValue and addProperty match this by doing
        // nothing.
        return false;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tssap.selena.model.extension.PropertySetProvider#setPropertyValue(com.tssap.selena.model.elements.Element,
	 *      java.lang.String, java.lang.String)
	 */
    public void setPropertyValue( Element element, String type, String value )
    {

    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.tssap.selena.model.extension.PropertySetProvider#canAddProperty(com.tssap.selena.model.elements.Element,
	 *      java.lang.String, java.lang.String)
	 */
    public boolean canAddProperty( Element element, String namespace, String kind )
    {
        return false;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tssap.selena.model.extension.PropertySetProvider#addProperty(com.tssap.selena.model.elements.Element,
	 *      java.lang.String, java.lang.String)
	 */
    public Property addProperty( Element element, String namespace, String kind )
    {
        return null;
    }

}
