/*
 * Describes a picture core component type: visible binary content plus five invisible
 * supplementary attributes (mime code, character-set code, format, file name, URI). The
 * constructor builds a six-row attribute table and hands it to constructorPart. getContainerValue
 * then builds a CctPicture from the computed values in the same row order. The type always reports
 * itself read-only.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctPicture;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/** 
 * Implements standard type 'Picture' with some supplementary types.
 */
public class DdTypePicture extends DdCoreComponentType implements Serializable
{
	
    /** 
        Constructor for use in DD. 
    */
    public DdTypePicture( final String name, 
                          final ISimpleType  contentType, 
                          final IScalarType  supplMimeCode,
                          final IScalarType  supplCharSetCode,
                          final ISimpleType  supplFormat,
                          final ISimpleType  supplFilename,
                          final ISimpleType  supplUri,
                          final ITextServices textServices, 
                          final ISimpleValueServices valueServices    ) throws DdException
    {
		super( name, contentType, "CctPicture" );
		// Row order fixes the indexes getContainerValue casts, 0 for content through 5 for uri;
		// reordering rows requires changing those casts too.
		Object[][] typeInfo = 
    	{ 
    		{ contentType,              byte[].class, "content",           "binary", VISIBLE },
        	{ supplMimeCode,              CctCode.class, "mimeCode",      "Code",   INVISIBLE },
        	{ supplCharSetCode,           CctCode.class, "characterSetCode", "Code",   INVISIBLE },
        	{ supplFormat,             String.class, "format",         "string", INVISIBLE },
        	{ supplFilename,           String.class, "fileName",       "string", INVISIBLE },
        	{ supplUri,                String.class, "uri",            "string", INVISIBLE },
    	};
		constructorPart( name, "Picture", CctPicture.class, typeInfo, textServices, valueServices );
    }

	Object getContainerValue( final Object[] computedValues )
	{
		// The container is null only when every computed value is null; for example, a lone file
		// name at index 4 still yields a CctPicture whose content is null.
		boolean componentsAreNull = true;
		for( int i = 0; i < computedValues.length; ++ i )
		{
			if( computedValues[ i ] != null )
			{ 
				componentsAreNull = false; 
				break; 
			}
		}
		if( componentsAreNull )
		{
			return null;
		}
		else
		{
		// Checks assume that type-check of IValue's was apt!
			return new CctPicture( ( byte[] )computedValues[ 0 ],
								   ( CctCode )computedValues[ 1 ],
								   ( CctCode )computedValues[ 2 ],
								   ( String )computedValues[ 3 ],
								   ( String )computedValues[ 4 ],
								   ( String )computedValues[ 5 ] );
		}
	}
	
	public Class getAssociatedClass()
	{
		return CctPicture.class;
	}
	

	
   /**
      Returns 'true', iff write access to the attribute associated to this type is not allowed.
   @return  'true'
   */
	public boolean getReadOnly()
	{
		// Returns true unconditionally, independent of the supplementary types given.
		return true;
	}
	

}
