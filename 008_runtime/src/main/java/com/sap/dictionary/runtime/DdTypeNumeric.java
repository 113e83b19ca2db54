/*
 * Maps a numeric core component type onto one of five container classes, chosen by the Java class
 * of its content type. The constructor records that class first, registers the allowed content
 * classes, then passes constructorPart the container class that getAssociatedClass derives from
 * the recorded class. getContainerValue later wraps the first computed value in the matching
 * container. Both methods branch on the same field, so the registered container class and the
 * built container always agree.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctNumeric;
import com.sap.dictionary.runtime.container.CctNumericInt;
import com.sap.dictionary.runtime.container.CctNumericInteger;
import com.sap.dictionary.runtime.container.CctNumericLong;
import com.sap.dictionary.runtime.container.CctNumericLongObject;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements the CCT "Numeric".
 */
public class DdTypeNumeric extends DdCoreComponentType implements DdConstants, Serializable
{
	/************************
	* Private data
	************************/
    	
	private Class contentClass = null;


	/********************************************
	 * Construction
	 ********************************************/


    /** Constructor for use in DD. */
    public DdTypeNumeric( final String name,
                          final ISimpleType  contentType,
                          final ITextServices textServices,
                          final ISimpleValueServices valueServices    ) throws DdException
	{
		super( name, contentType, "CctNumeric" );

    	contentClass = contentType.getAttributeClass();
        
		// A single row describes the one visible attribute, "content".
		Object[][] typeInfo = { { contentType, Integer.class, "content", "decimal", VISIBLE } };
        // Accepts BigDecimal and both the boxed and primitive forms of int and long, the same five
        // classes getAssociatedClass handles.
        Object[] allowedContentTypes = new Object[] { BigDecimal.class, Integer.class, int.class, Long.class, long.class };
		super.setAllowedContentTypes( allowedContentTypes  );
        
        constructorPart( name, "Numeric", getAssociatedClass(), typeInfo, textServices, valueServices );
    }

	/********************************************
	 * Methods
	 ********************************************/

	Object getContainerValue( final Object[] computedValues )
	{
		// A null content value yields no container at all, whatever the content class.
		if( computedValues[ 0 ] == null )
		{
			return null;
		}
		else
		{
		// Checks assume that type-check of IValue's was apt!
			if( contentClass == BigDecimal.class )
			{
				return new CctNumeric( ( BigDecimal )computedValues[ 0 ] );
			}
			else if( contentClass == Integer.class )
			{
				return new CctNumericInteger( ( Integer )computedValues[ 0 ] );
			}
			else if( contentClass == int.class )
			{
				// A primitive int content still arrives boxed; a value that is not an Integer
				// skips this branch and reaches the final null.
				if( computedValues[ 0 ] instanceof Integer )
				{
					return new CctNumericInt( ( ( Integer )computedValues[ 0 ] ).intValue() );
				}
			}
			else if( contentClass == Long.class )
			{
				return new CctNumericLongObject( ( Long )computedValues[ 0 ] );
			}
			else if( contentClass == long.class )
			{
				if( computedValues[ 0 ] instanceof Long )
				{
					return new CctNumericLong( ( ( Long )computedValues[ 0 ] ).longValue() );
				}
			}
		}
		// Reached when a primitive branch gets a value of the wrong wrapper class, or when the
		// content class is none of the five.
		return null;
	}

	public Class getAssociatedClass()
	{
		if( contentClass == BigDecimal.class )
		{
    		return CctNumeric.class;
    	}
	    else if( contentClass == Integer.class )
		{
    		return CctNumericInteger.class;
    	}
	    else if( contentClass == int.class )
		{
    		return CctNumericInt.class;
    	}
	    else if( contentClass == Long.class )
		{
    		return CctNumericLongObject.class;
    	}
	    else if( contentClass == long.class )
		{
    		return CctNumericLong.class;
    	}
		else
		{
			// Any content class outside the five gives null, which the constructor then hands on
			// to constructorPart.
			return null;
		}
	}
}
