/*
 * Describes a ratio type with a single visible decimal content. The constructor registers that
 * attribute, getContainerValue wraps the first computed value in a CctRatio, and
 * getAssociatedClass reports that same container class.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctRatio;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements the CCT "Ratio".
 */
public class DdTypeRatio extends DdCoreComponentType implements DdConstants, Serializable
{
	/********************************************
	 * Construction
	 ********************************************/

    /** Constructor for use in DD. */
    public DdTypeRatio( final String name,
                        final ISimpleType  contentType,
                        final ITextServices textServices,
                        final ISimpleValueServices valueServices    ) throws DdException
	{
		super( name, contentType, "CctRatio" );

		// The content is declared BigDecimal, which is why getContainerValue casts index 0 to
		// BigDecimal.
		Object[][] typeInfo = { { contentType, BigDecimal.class, "content", "decimal", VISIBLE } };

        constructorPart( name, "Ratio", CctRatio.class, typeInfo, textServices, valueServices );
    }


	/********************************************
	 * Methods
	 ********************************************/

	Object getContainerValue( final Object[] computedValues )
	{
		// Null content gives a null container rather than an empty CctRatio.
		if( computedValues[ 0 ] == null )
		{
			return null;
		}
		else
		{
		// Checks assume that type-check of IValue's was apt!
			return new CctRatio( ( BigDecimal )computedValues[ 0 ] );
		}
	}

	public Class getAssociatedClass()
	{
		return CctRatio.class;
	}
}
