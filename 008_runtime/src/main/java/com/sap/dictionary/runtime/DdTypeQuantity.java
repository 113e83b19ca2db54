/*
 * Describes a quantity: visible decimal content paired with an invisible unit code that must be a
 * code type. The constructor registers both attributes, then requires the unit code to be a CCT
 * code and attaches the shared unit-symbol map when it is a DdTypeCode. Otherwise it throws.
 * getContainerValue combines a decimal and a code container into a CctQuantity. getUnitType
 * resolves a unit-of-quantity type through the content type's data provider.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctQuantity;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

/**
 * Implements the CCT "Quantity".
 */
public class DdTypeQuantity extends DdTypeUnitBased implements DdConstants, Serializable
{
	/************************
	* Private static data
	************************/

	private static final String UNIT_CODE = "unitCode";

	/**
	 * Resource path of the unit symbol properties from which SIGNS_MAP is built.
	 */
	private static final String SIGNS_MAP_FILE = "format/unitCodeSymbols.properties";

	/**
	 * Built once when the class loads and shared by every Quantity type whose unit code is a
	 * DdTypeCode.
	 */
	public static final  DdTypeCode.SignsMap SIGNS_MAP = new DdTypeCode.SignsMap( SIGNS_MAP_FILE );

	/********************************************
	 * Construction
	 ********************************************/

    /** Constructor for use in DD. */
    public DdTypeQuantity( final String name,
                           final ISimpleType  contentType,
                           final IScalarType  unitCode,
                           final ITextServices textServices,
                           final ISimpleValueServices valueServices    ) throws DdException
	{
		super( name, contentType, "CctQuantity" );

		Object[][] typeInfo =
    		{ { contentType, BigDecimal.class, "content",	   "decimal", VISIBLE   },
              { unitCode,    CctCode.class,    UNIT_CODE, "Code",    INVISIBLE } };

        constructorPart( name, "Quantity", CctQuantity.class, typeInfo, textServices, valueServices );

		// This check runs only after constructorPart; a null unit code or one of another built-in
		// type falls to the else branch and fails the constructor.
		if( unitCode != null && unitCode.getBuiltInTypeEnum() == BuiltInTypeEnum.CCT_CODE )
        {
			if( unitCode != null )
			{
				// Code types that are not DdTypeCode pass the check but get no signs map.
				if( unitCode instanceof DdTypeCode )
				{
					( ( DdTypeCode )unitCode ).setSignsMap( SIGNS_MAP );
				}
			}
        }

		else
		{
			throw new DdException( CCTS_TYPE_EXPECTED_WITH_SUPPL_TYPE_SET_NAME, new Object[] { "Code", "Quantity" } );
		}
     }


	/********************************************
	 * Methods
	 ********************************************/

	public Class getAssociatedClass()
	{
		return CctQuantity.class;
	}

	Object getContainerValue( final BigDecimal contentValue, final ICctContainer unitCodeValue ) throws ParseException
	{
		// Only both parts null gives null; a content with no unit, or a unit with no content,
		// still yields a CctQuantity.
		if( contentValue == null && unitCodeValue == null )
		{
			return null;
		}
		else
		{
		// Check assume that type-check of IValue's was apt!
			if( unitCodeValue != null && unitCodeValue.getClass() != CctCode.class )
			{
				// The comparison uses getClass, so a subclass of CctCode is rejected as well.
				throw new DdParseException( ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[] { CctCode.class.getName() } );
			}
			else
			{
				return new CctQuantity( contentValue, ( CctCode )unitCodeValue );
			}
		}
	}

    ISimpleType getUnitType( final String unitCodeSet ) throws Exception
    {
        IDataProvider provider = getContentType().getProvider();
        
        if( provider == null )
        {
            // Falls back to the project provider when the content type has none.
            provider = DdThisProjectJavaProvider.INSTANCE;
        }

        final ISimpleType stype = getContentType();
        final String textLocale = stype.getTextLocale();
        // When the content type has no text locale, its own locale is used; when it has one, the
        // session locale is used.
        final Locale       locale =  ( textLocale == null ) ? stype.getLocale() : IDataType.SESSION_LOCALE;
  
        return provider.getUnitOfQuantityType( unitCodeSet, locale );
    }

}
