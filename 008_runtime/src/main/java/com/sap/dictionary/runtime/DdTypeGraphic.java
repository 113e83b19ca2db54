package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctGraphic;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
 * A dictionary type representing the abstract data type of SAP: CoreComponentType
 * &quot;Graphic&quot;.
 */
public class DdTypeGraphic
extends DdCoreComponentType
implements Serializable
{

	// ****************************************************************
	//                         CONSTRUCTOR
	// ****************************************************************

    /**
     * Creates an instance of this dictionary type.
     * @param name              the name of this type
     * @param content           the content type
     * @param supplMimeCode     the supplementary component type 
     * @param supplCharSetCode  the supplementary component type
     * @param supplFormat       the supplementary component type
     * @param supplFilename     the supplementary component type
     * @param supplUri          the supplementary component type
     * @param ts                the services to use for the new type
     * @param svs               the service to use for the new type
     * @exception DdException
     */
    public DdTypeGraphic(
            String name,
            final ISimpleType content,
            IScalarType supplMimeCode,
            IScalarType supplCharSetCode,
            ISimpleType supplFormat,
            ISimpleType supplFilename,
            ISimpleType supplUri,
            final ITextServices ts,
            final ISimpleValueServices svs
    ) throws DdException
    {

    	super( name, content, "CctGraphic" );

		//   1st column: ISimpleType of component, or null, if not yet known
		//   2nd column: attribute type of component in Oi container class
		//   3rd column: component name
		//   4th column: type of application component
		//   5th column: is component visible (application) ?
		//
		Object[][] typeInfo = new Object[][] {
				{ content,          byte[].class, "content",           "binary", VISIBLE },
				{ supplMimeCode,      CctCode.class, "mimeCode",       "Code", INVISIBLE },
				{ supplCharSetCode,   CctCode.class, "characterSetCode", "Code", INVISIBLE },
				{ supplFormat,        String.class, "format",        "string" , INVISIBLE },
				{ supplFilename,      String.class, "fileName",        "string" , INVISIBLE },
				{ supplUri,           String.class, "uri",             "string" , INVISIBLE }
				};

		// The rows of typeInfo set the index order that getContainerValue relies on: content at 0,
		// mimeCode 1, characterSetCode 2, format 3, fileName 4, uri 5.
		constructorPart( name, "Graphic", CctGraphic.class, typeInfo, ts, svs );

	}


	// ****************************************************************
	//               PUBLIC ...Type METHODS
	// ****************************************************************

	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeDescription#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return CctGraphic.class;
	}

	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeDescription#getReadOnly()
	 */
	public boolean getReadOnly() {
		// This type always reports itself as read only, whatever its component types are.
		return true;
	}


	// ****************************************************************
	//                     PACKAGE METHODS
	// ****************************************************************

    /**
     * Returns a graphic container built from the component values,
     * or null if all component values are null.
     *
     * @param values        the component values in the order of the type info
     * @return              the container or null
     */
    Object getContainerValue(
            final Object[] values
    )
    {
    	
    	// check if all components are null...
        boolean componentsAreNull = true;
        // An empty array also counts as all null and yields null.
        for ( int i=0; i<values.length; i++)
        {
			if ( values[i] != null ) componentsAreNull = false;
		}
		// One non-null component is enough to build a container; the other components are passed
		// on as null.
		if( componentsAreNull )
			return null;

        // Each cast depends on values following the typeInfo row order; a value of another class
        // at an index throws ClassCastException.
        return new CctGraphic(
        		(byte[])		values[0],
        		(CctCode)		values[1],
        		(CctCode)		values[2],
        		(String)		values[3],
        		(String)		values[4],
        		(String)		values[5]
        		);   	
    }

}
