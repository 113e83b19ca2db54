package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctURI;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
 * Represents an object of a SAP data type with the same name.
 * This <code>DdTypeURI</code> is composed of a value and a <b>scheme identification</b>
 */
public class DdTypeURI extends DdCoreComponentType implements DdConstants, Serializable {

    /*
     * Constructor of type <code>DdTypeURI</code>.
     * A URI value is composed of a value and a <b>scheme identification</b>. 
     * @param name   The name of this data type
     * @param content  The representation of a string
     * @param supplId The representation of a String for the scheme identification
     * @param supplLanguage not used
     * @throws DdException if the type cannot be constructed
     */
    public DdTypeURI(String name, ISimpleType content, ISimpleType supplId, IScalarType supplLanguage, 
                    ITextServices textServices, ISimpleValueServices valueServices)
        throws DdException {
        // supplLanguage is not listed in typeInfo, so a URI has only two components.
        super(name, content, "SapUri");
        // The order content, schemeID fixes the indices 0 and 1 read in getContainerValue.
        Object[][] typeInfo = new Object[][] {
            {content, String.class, "content", "string", VISIBLE },
            {supplId, String.class, "schemeID", "string", INVISIBLE} };
        constructorPart(name, "URI", CctURI.class, typeInfo, textServices, valueServices);
        
        
    }
    
    /*
     * Creates a new container of the value JAVA class from the component values;
     * returns null if all components are null.
     * @see com.sap.dictionary.runtime.DdTypeComposed#getContainerValue(java.lang.Object[])
     */
    Object getContainerValue(Object[] componentContainers){ 
        // Null is returned only when both components are null; one non-null component still yields
        // a container with the other left null.
        if (componentContainers[0] == null && componentContainers[1] == null) {
            return null;
        } else {
            return new CctURI((java.lang.String)componentContainers[0],(java.lang.String)componentContainers[1]);
        }
    }

    /* 
     * Gets the class of JAVA objects represented by this CoreComponentType.
     * @see com.sap.dictionary.runtime.DdTypeComposed#getAssociatedClass()
     */
    public Class getAssociatedClass() {
        return CctURI.class;
    }


}
