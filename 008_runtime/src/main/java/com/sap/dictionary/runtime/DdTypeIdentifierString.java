package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctIdentifier;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
 * A dictionary type for identifiers that consist of a string content only.
 */
public class DdTypeIdentifierString
extends DdCoreComponentType
implements
	DdConstants,
	Serializable
{


	// ****************************************************************
	//                         CONSTRUCTOR
	// ****************************************************************

    /**
	 * Creates an instance of this dictionary type.
	 *
	 * @param name            the name of the type to create
	 * @param content         the only component, of type string
	 * @param ts              the text services
	 * @param svs             the simple value services
	 * @exception DdException is thrown if inconsistencies appear.
	 */
	public DdTypeIdentifierString(
		String name,
		final ISimpleType content,
		final ITextServices ts,
		final ISimpleValueServices svs
		) throws DdException {

		// The same container kind as DdTypeIdentifier, but with a single component.
		super( name, content, "CctIdentifier" );

		//   1st column: ISimpleType of component, or null, if not yet known
		//   2nd column: attribute type of component in Oi container class
		//   3rd column: component name
		//   4th column: type of application component
		//   5th column: is component visible (application) ?
		//
		Object[][] typeInfo = new Object[][] {
				{ content,          String.class, "content",           "string", VISIBLE }
				};

		// There is only one row, so the container's other components have no type here.
		constructorPart( name, "Identifier", CctIdentifier.class, typeInfo, ts, svs );
		
	}


	// ****************************************************************
	//               PUBLIC ...Type METHODS
	// ****************************************************************

	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeDescription#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return String.class;
	}


	// ****************************************************************
	//                     PACKAGE METHODS
	// ****************************************************************

    /**
     * Returns an identifier container holding the content value,
     * or null if the content value is null.
     *
     * @param values        the component values
     * @return              the container or null
     */
    Object getContainerValue(
            final Object[] values
    )
    {
    	// if the content is null, return null value
        if ( values[0] == null )
			return null;
    	
		// Only values[0] is read. The five other identifier components are always null, and any
		// further array entries are ignored.
		CctIdentifier container = new CctIdentifier( 
				(String)values[0],
				null,
				null,
				null,
				null,
				null
		);
		return container;

    }

}
