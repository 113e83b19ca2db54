/*
 * Implements a short-valued simple type whose facets (bounds, default, enumeration, total digits)
 * come from an XML map. Each bound is kept twice: a Short that is null when unset, and a primitive
 * copy used for comparisons. Parsing trims text, maps empty input to zero after checkClearedField,
 * and validates only when validation after parse is enabled. isValid answers with a boolean, while
 * checkValid throws with a specific message key per failed rule. Facet setters take effect only
 * while isModifyAllowed holds.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

/**
 * Runtime representation of a SimpleType Short. Direct use in Data Dictionary.
 */
public class DdTypeShort extends DdTypeNumber implements DdConstants, Serializable
{
	/*****************************
	 * Private data
	******************************/
	private Short   minInclusive = null;
	private Short   maxInclusive = null;
	private Short   minExclusive = null;
	private Short   maxExclusive = null;
	/**
	 * The primitive copies are meaningful only while the matching Short is non-null; every check
	 * tests the object first, so the default 0 never acts as a bound.
	 */
	private short   minInclusiveShort = 0;
	private short   maxInclusiveShort = 0;
	private short   minExclusiveShort = 0;
	private short   maxExclusiveShort = 0;
	private Short   defaultValue = null;
	/**
	 * Value returned for empty or whitespace-only input.
	 */
	private static final Short ZERO = ( short )0;

	private int totalDigits = 0;   // may be 0, i.e. not specified

	/***********************************************
	 * Construction
	 ***********************************************/

	public DdTypeShort( final IDataProvider provider, final Locale locale, final XmlMap xmlMap )
	{
		super( provider, locale, xmlMap );
		// SchemaType and ExternalRepresentation are dereferenced without a check and so must be
		// present; EnumerationValues is optional.
		XmlMap tmap = xmlMap.getXmlMap( "SimpleType" );
		XmlMap smap = tmap.getXmlMap( "SchemaType" );
		XmlMap emap = tmap.getXmlMap( "ExternalRepresentation" );
		XmlMap enumMap = tmap.getXmlMap( "EnumerationValues" );
		if( enumMap != null )
		{
			setEnum( enumMap.getShortSet( "EnumerationValue", "value" ) );
		}
		minInclusive = smap.getShortObject( "minInclusive" );
		maxInclusive = smap.getShortObject( "maxInclusive" );
		minExclusive = smap.getShortObject( "minExclusive" );
		maxExclusive = smap.getShortObject( "maxExclusive" );
		defaultValue = emap.getShortObject( "defaultValue" );
		// Primitive copies are filled only for bounds present in the map.
		if( minInclusive != null )
			minInclusiveShort = minInclusive.shortValue();
		if( maxInclusive != null )
			maxInclusiveShort = maxInclusive.shortValue();
		if( minExclusive != null )
			minExclusiveShort = minExclusive.shortValue();
		if( maxExclusive != null )
			maxExclusiveShort = maxExclusive.shortValue();
		totalDigits = smap.getInt( "totalDigits" );
	}

	/*****************************************************
	 * Attributes
	 *****************************************************/

	public Class getAttributeClass()
	{
		return short.class;
	}

	public String formatOfDefaultValue()
	{
		// Gives an empty string when no default is defined, otherwise the default run through
		// format.
		if( defaultValue == null )
		{
			return "";
		}
		else
		{
			return format( defaultValue );
		}
	}

	/***********************************************
	 * 'Parse' etc
	 ***********************************************/

	/** Implements the inherited method. */
	public Object parse( String text ) throws ParseException
	{
		// Whitespace-only text counts as empty; ZERO goes through checkClearedField before it is
		// returned.
		text = text.trim();
		if( "".equals( text ) )
		{
			checkClearedField(ZERO);
			return ZERO;
		}
		else
		{
			// Non-empty text is handed to the inherited parseShortObject; unlike parseShort, this
			// path adds no checkAfterParse.
			return parseShortObject( text );
		}
	}

	/**
	 * The dummy argument only selects this overload by its short type; its value is ignored.
	 */
	public short parse( final short dummy, String text ) throws ParseException
	{
		return parseShort( text );
	}

	public short parseShort( String text ) throws ParseException
	{
		text = text.trim();
		if( "".equals( text ) )
		{
			checkClearedField(ZERO);
			return ZERO.shortValue();
		}
		else
		{
			// Inherited parse first, then the optional post-parse validation, so a syntactically
			// valid but out-of-range value can still fail here.
			short value = super.parseShort( text );
			checkAfterParse( value );
			return value;
		}
	}

	/** Parse input string in 'XML format', i.e. with locale independent conventions. */
	public Object valueOf( String text ) throws ParseException
	{
		// Uses the XML formatter, so the result does not depend on the type's locale.
		return formatterXML.parseShortObject( text, this );
	}

	/** Checks, if this data type accepts 'instance' as value. */
	public boolean isValid( final Object instance )
	{
		if( instance == null )
		{
			// Whether null is acceptable is decided by the inherited isValidNull.
			return super.isValidNull( instance );
		}
		else if( instance instanceof Short )
		{ 
			return isValid( ( ( Short )instance ).shortValue() ); 
		}
		else
		{ 
			// Any non-Short instance throws IllegalArgumentException rather than returning false.
			throw new IllegalArgumentException(); 
		}
	}

	/** Checks, if this data type accepts 'instance' as value. */
	public boolean isValid( final short value )
	{
		// Each bound applies only when set; with minInclusive 1 and maxExclusive 10, the values 1
		// and 9 pass while 0 and 10 fail.
		return ( ( ( minInclusive == null ) || ( value >= minInclusiveShort ) ) &&
		         ( ( maxInclusive == null ) || ( value <= maxInclusiveShort ) ) &&
		         ( ( minExclusive == null ) || ( value > minExclusiveShort ) ) &&
		         ( ( maxExclusive == null ) || ( value < maxExclusiveShort ) ) &&
		         matchesPattern( value ) &&
		         matchesEnumeration( value ) );
	}

	/** Checks, if this data type accepts 'instance' as value. */
	private boolean matchesPattern( final short value )
	{
		// Patterns are not supported; every value matches.
		return true;
	}

	/** Checks, if this data type accepts 'instance' as value. */
	public void checkValid( Object instance ) throws DdCheckException
	{
		// Rules run in order (null, type, total digits, external length, bounds, pattern,
		// enumeration), and the first failure throws.
		if( instance == null )
		{
			if( ! super.isValidNull( instance ) )
			{
				throw new DdCheckException( NULL_NOT_VALID, new Object[0] );
			}
		}
 		else if( ! ( instance instanceof Short ) )
		{
			throw new DdCheckException( NOT_VALID, new Object[] { instance.toString(), instance.getClass().getName() } );
		}
		else
		{
			short value = ( ( Short )instance ).shortValue();

			// The length ignores a leading minus sign; e.g. -123 and 123 both pass with
			// totalDigits 3.
			if( totalDigits > 0 && String.valueOf( Math.abs( value ) ).length() > totalDigits )
			{
				throw new DdCheckException( "TooMuchSignificantPositions", new Object[] { String.valueOf( totalDigits ) } );
			}

			// A maximum external length of 0 means no limit; the length counts a minus sign, so
			// with a limit of 3, -123 fails while 123 passes.
			int maxExtLength = getMaxExternalLength();
			if( maxExtLength != 0 )
			{
				if( new Short( value ).toString().length() > maxExtLength )
				{
					throw new DdCheckException( WRONG_MAX_EXT_LENGTH, new Object[] { instance.toString(),
							                                                    new Integer( maxExtLength ).toString() } );
				}
			}

			// The same bounds as isValid, each with its own message key; for example, minExclusive
			// 5 rejects 5 with BIGGER_THAN_MIN_EXCL.
			if( minInclusive != null && value < minInclusiveShort )
			{
				throw new DdCheckException( BIGGER_THAN_MIN_INCL, new Object[] { minInclusive.toString() } );
			}
			if( maxInclusive != null && value > maxInclusiveShort )
			{
				throw new DdCheckException( SMALLER_THAN_MAX_INCL, new Object[] { maxInclusive.toString() } );
			}
			if( minExclusive != null && value <= minExclusiveShort )
			{
				throw new DdCheckException( BIGGER_THAN_MIN_EXCL, new Object[] { minExclusive.toString() } );
			}
			if( maxExclusive != null && value >= maxExclusiveShort )
			{
				throw new DdCheckException( SMALLER_THAN_MAX_EXCL, new Object[] { maxExclusive.toString() } );
			}
			if( ! matchesPattern( value ) )
			{
				throw new DdCheckException( NO_PATTERN_MATCHING, new Object[] { instance.toString(), getPattern() } );
			}
			if( ! matchesEnumeration( value ) )
			{
				throw new DdCheckException( NO_ENUM_MATCHING, new Object[] { instance.toString() } );
			}
		}
	}

	/** Intern variant. */
	private boolean matchesEnumeration( final Object instance )
	{
		// With no enumeration every value matches; otherwise only Short instances are accepted.
		if( getEnum() == null )
		{ 
			return true; 
		}
		else
		{
			if( instance instanceof Short )
			{
				return matchesEnumeration( ( ( Short )instance ).shortValue() );
			}
			else
			{
				throw new IllegalArgumentException();
			}
		}
	}

	/** Intern variant. */
	private boolean matchesEnumeration( final short value )
	{
		// Membership is decided by the simple-value services alone; without a service, or with
		// null services, every value matches.
		if( hasSVService() )
		{
			ISimpleValueServices svServices = getSVServices();

			if( svServices != null )
			{
				return svServices.validate( new Short( value ) );
			}
		}

		return true;
	}

	/************************************************************
	 * 'Forms'
	 ************************************************************/

	/** Implements inherited method (set operation. */
	public void setMinInclusive( final Object instance )      
	{ 
		// Calls made while modification is not allowed are silently ignored; null clears only the
		// Short, which suffices because checks test the object first.
		if( isModifyAllowed() )
		{
			if( instance == null )
			{
				minInclusive = null;
			}
			else
			{
				if( instance instanceof Short )
				{
					minInclusive = ( Short )instance;
					minInclusiveShort = minInclusive.shortValue();
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
		}
	}

	/** Implements inherited method (set operation. */
	public void setMaxInclusive( final Object instance )
	{
		if( isModifyAllowed() )
		{
			if( instance == null )
			{
				maxInclusive = null;
			}
			else
			{
				if( instance instanceof Short )
				{
					maxInclusive = ( Short )instance;
					maxInclusiveShort = maxInclusive.shortValue();
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
		}
	}

	/** Implements inherited method (set operation. */
	public void setMinExclusive( final Object instance )
	{
		if( isModifyAllowed() )
		{
			if( instance == null )
			{
				minExclusive = null;
			}
			else
			{
				if( instance instanceof Short )
				{
					minExclusive = ( Short )instance;
					minExclusiveShort = minExclusive.shortValue();
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
		}
	}

	/**  Implements inherited method (set operation. */
	public void setMaxExclusive( final Object instance )
	{
		if( isModifyAllowed() )
		{
			if( instance == null )
			{
				maxExclusive = null;
			}
			else
			{
				if( instance instanceof Short )
				{
					maxExclusive = ( Short )instance;
					maxExclusiveShort = maxExclusive.shortValue();
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
		}
	}

	/** Implements inherited method (set operation. */
	public void setTotalDigits( final int totDigits )  
	{ 
		// Same modification gate as the bound setters; 0 means no digit limit.
		if( isModifyAllowed() )
		{
			this.totalDigits = totDigits;
		}
	}

	/** Implements inherited method (get operation. */
	public int getTotalDigits() 
	{ 
		return totalDigits; 
	}

	/** Implements inherited method (get operation. */
	public Object getMinInclusive() 
	{ 
		return minInclusive; 
	}

	/** Implements inherited method (get operation. */
	public Object getMaxInclusive() 
	{ 
		return maxInclusive; 
	}

	/** Implements inherited method (get operation. */
	public Object getMinExclusive() 
	{ 
		return minExclusive; 
	}

	/** Implements inherited method (get operation. */
	public Object getMaxExclusive() 
	{ 
		return maxExclusive; 
	}

	/** Implements inherited method (get operation. */
	public Object getDefaultValue() 
	{ 
		return defaultValue; 
	}

	/** Returns a textual description of this type. */
	public String toString()
	{
		// The listing shows the four bounds and the enumeration, but not the default value or
		// totalDigits.
		return super.toString() + 
			   "  " + "SchemaType" + "\n" +
			   "    minInclusive         : " + getMinInclusive() + "\n" +
			   "    maxInclusive         : " + getMaxInclusive() + "\n" +
			   "    minExclusive         : " + getMinExclusive() + "\n" +
			   "    maxExclusive         : " + getMaxExclusive() + "\n" +
			   StringUtil.enumerationToString( getEnum(), getEnumerationTexts() );
	}

	/***************************************************************************************************
	 *
	 ***************************************************************************************************/

	private void checkAfterParse( final short value ) throws ParseException
	{
		// Runs only when validation after parse is enabled; failure raises a ParseException at
		// offset 0 whose message is the value followed by the ExTexts entry keyed "002".
		if( isValidationAfterParse() )
		{
			if( ! this.isValid( value ) )
			{
				throw new ParseException( value + " " + ExTexts.get("002"), 0);
			}
		}
	}
}
