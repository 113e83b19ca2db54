package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctPercent;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Map;

/**
 * Implements the CCT "Percent".
 */
public class DdTypePercent extends DdCoreComponentType implements DdConstants, Serializable
{
	/********************************************
	 * Construction
	 ********************************************/

    /** Constructor for use in DD. */
    public DdTypePercent( final String name,
                          final ISimpleType  contentType,
                          final ITextServices textServices,
                          final ISimpleValueServices valueServices    ) throws DdException
	{
		super( name, contentType, "CctPercent" );

		Object[][] typeInfo = { { contentType, BigDecimal.class, "content", "decimal", VISIBLE } };
        
        constructorPart( name, "Percent", CctPercent.class, typeInfo, textServices, valueServices );
    }


	/********************************************
	 * Methods
	 ********************************************/

   /**
      Returns an associated request value container; 'computedValues' contains the attributes of the requested container.
      @param  computedValues  attribute values computed by this type's construction method
      @return                 some container, null if 'computedValues' presents 'null' for the first entry
   */
	Object getContainerValue( final Object[] computedValues )
	{
		// Only the first computed value is read; null content yields no container.
		if( computedValues[ 0 ] == null )
		{
			return null;
		}
		else
		{
		// Checks assume that type-check of IValue's was apt!
			return new CctPercent( ( BigDecimal )computedValues[ 0 ] );
		}
	}


   /**
      Returns the container class.
      @return  this type's associated container class
   */
	public Class getAssociatedClass()
	{
		return CctPercent.class;
	}
    
   /**
      Parse an input string to an attribute; a trailing percent sign is removed before parsing.
      @param     text             a string holding a formatable representation
      @param     scalarTypeName   the name of the component
      @param     scalarType       an interface type
      @param     options          some syntactical options containing a formatting representation
      @param     optionsPrefix    a prefix, the relevant options
      @return                     an object of a java class denoting a data value of this type's kind
      @exception ParseException   if 'text' is no valid representation of this type's attribute
   */
    Object parseViaSimpleType( 
    	final String                                        	 text,
    	final String                                        	 scalarTypeName,
        final IScalarType                                        scalarType,
        final Map<String,Map<IFormattingOptionDefinition,Object>> options,
        final String                                        	 optionsPrefix    
        ) throws ParseException
    {
        // text must not be null, since indexOf is called on it directly.
        String localText = text;
        // Only one percent sign is accepted, and only as the last character; "12.5%" passes, while
        // "%12", "1%2" and "12%%" are rejected, because indexOf finds the first sign.
        int pos = localText.indexOf( '%' );
        if( pos > -1 )
        {
            if( pos != localText.length() - 1 )
            {
            	throw new DdParseException( ExType.PARSE_ERROR, WRONG_POSITION_OF_PERCENT_SIGN, new Object[0] );
            }
            // Blanks between number and sign are dropped, so "12.5 %" is parsed as "12.5".
            localText = localText.substring(0, pos).trim();
            // A lone "%" or " %" leaves nothing to parse and is rejected here; text without a
            // sign, even empty text, goes to the superclass unchanged.
            if( "".equalsIgnoreCase( localText ) )
            {
            	throw new DdParseException( ExType.PARSE_ERROR, NO_VALID_ENTRY, new Object[] { "%" } );
            }
        }
        return super.parseViaSimpleType( localText, 
        							   scalarTypeName, 
                                       scalarType, 
        			 	               options, 
        								optionsPrefix    
        								); 
    }
    
    String formatViaSimpleType( 
    final Object                               value, 
	final String                               scalarTypeName, 
	final IScalarType                          scalarType, 
	final Map<IFormattingOptionDefinition,Object> options   )
    {
        String ret = super.formatViaSimpleType( value, scalarTypeName, scalarType, options ); 
        // An empty formatted value stays empty so that an unset field does not show a bare "%";
        // otherwise "12.5" becomes "12.5%", which parseViaSimpleType accepts back.
        if( "".equals( ret ) )
        {
            return ret;
        }
        else
        {
            return ret + "%";
        }
    }


}
