package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctIdentifier;
import com.sap.dictionary.runtime.optiontype.IdentifierPresentationMode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

/**
 * A dictionary type representing the abstract data type of SAP: CoreComponentType
 * &quot;Identifier&quot;.
 */
public class DdTypeIdentifier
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
     * @param name              the name of this type
     * @param content           the content type
     * @param supplSchemeId		the supplementary component type
     * @param supplSchemeVersionId		the supplementary component type
     * @param supplSchemeAgencyId		the supplementary component type
     * @param supplSchemeAgencySchemeId		the supplementary component type
     * @param supplSchemeAgencySchemeAgencyId		the supplementary component type
     * @param ts                the services to use for the new type
     * @param svs               the service to use for the new type
     * @exception DdException
     */
    public DdTypeIdentifier(
            String name,
            final ISimpleType content,
            final ISimpleType supplSchemeId,
            final ISimpleType supplSchemeVersionId,
            final ISimpleType supplSchemeAgencyId,
            final ISimpleType supplSchemeAgencySchemeId,
            final IScalarType supplSchemeAgencySchemeAgencyId,
            final ITextServices ts,
            final ISimpleValueServices svs
    ) throws DdException
    {

    	super( name, content, "CctIdentifier" );

		// create a descr component, inherited from "string"
		//
    	ISimpleType descrType = getPredefinedSimpleType( "descrType", DdTypeString.class, "string", content );

		//   1st column: ISimpleType of component, or null, if not yet known
		//   2nd column: attribute type of component in Oi container class
		//   3rd column: component name
		//   4th column: type of application component
		//   5th column: is component visible (application) ?
		//
		Object[][] typeInfo = new Object[][] {
				{ content,          String.class, "content",           "string", VISIBLE },
				{ supplSchemeId,    String.class, "schemeID",             "string", INVISIBLE },
				{ supplSchemeVersionId, String.class, "schemeVersionID",  "string", INVISIBLE },
				{ supplSchemeAgencyId,  String.class, "schemeAgencyID",   "string", INVISIBLE },
				{ supplSchemeAgencySchemeId, String.class, "schemeAgencySchemeID", "string", INVISIBLE },
				{ supplSchemeAgencySchemeAgencyId, CctCode.class, "schemeAgencySchemeAgencyID", "Code", INVISIBLE },
				{ descrType,        String.class, "description", "string", VISIBLE }
				};

		// The description row uses descrType, built from the predefined "string" type in the
		// content's locale. If that creation fails, descrType is null in the table. Row order sets
		// the component indexes, with description last at index 6.
		constructorPart( name, "Identifier", CctIdentifier.class, typeInfo, ts, svs );

	}


	// ****************************************************************
	//                         CONSTANTS
	// ****************************************************************

	//  default presentation mode
	//     this value is only used in case there is no value of this option.
	//
	static final IdentifierPresentationMode PRESENTATION_MODE_DEFAULT = IdentifierPresentationMode.identifier;



	// ****************************************************************
	//          METHODS FOR FORMATTING, PARSING, VALIDATION, CONVERSION
	// ****************************************************************

    /**
     * Returns a CctIdentifier container created out of the map of parsed texts
     * and formatting options.<br>
     * Presentation mode affects the parsing in that way:<br>
     * For BOTH, if the text contains a string &quot; - &quot; (hyphen), its first
     * occurrence is the delimiter for the &quot;content&quot; and &quot;description&quot;
     * component. If there is no such text, all the text is used to be the
     * &quot;content&quot; component.<br>
     * For DESCRIPTION, an error is delivered, all other modes parse just as
     * without options.<br>
     * @param value  the old value container
     * @param textMap a map of texts and supplementary info for components
     * @param fomaMap a two-staged map: the first stage is itself again a map <br>
     * from the components' paths to the second-staged maps <br>
     * from the formatting options to their values:<br>
     * Map ( RootComponentPath -> Map ( FormattingOption -> Object ) )
     * @param componentPath the root component path
     * 
     * @exception ParseException
     * @exception DdParseException
     * @return a new container instance representing the parsed string
     */
    Object parseComposed(
            final Object value,
            final Map<String, String> textMap,
            final Map<String, Map<IFormattingOptionDefinition, Object>> fomaMap,
            final String componentPath
    ) throws ParseException
	{
    	// get old value container out of value
    	if(( value != null ) && ( value.getClass() != CctIdentifier.class ))
    		//"the parameter must be a {0}"
    		throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{ CctIdentifier.class.getName() } );
    	// A null value passes the class check, so oldContainer may be null. Only exactly
    	// CctIdentifier is accepted; subclasses are rejected.
    	CctIdentifier oldContainer = (CctIdentifier) value;

		// if there is no textMap, return the unchanged old value
		//		
		if( textMap == null )
			return oldContainer;
		
		// reset the "description" path to an empty text,
		// it only gets a value if a new text for description is parsed
		//
		textMap.put( "description", "" );
		
		// The reset above writes into the caller's map and runs before this lookup, so a
		// componentPath of "description" reads the empty text here.
		String completeText = textMap.get( componentPath );
    	
    	// With no text for this path, no splitting is done and the base class parses the map as it
    	// is.
    	if( completeText == null )
    		return super.parseComposed( value, textMap, fomaMap, componentPath );
		
		// A non-root path without options is parsed as usual. A root path with no options still
		// continues and gets the default mode.
		if( !("".equals(componentPath)) && (fomaMap == null) )
			return super.parseComposed( value, textMap, fomaMap, componentPath );
		
		// A null map or a null entry gives PRESENTATION_MODE_DEFAULT, which is identifier and
		// leads to the plain parse below.
		IdentifierPresentationMode pM = getPresentationMode( fomaMap == null ? null : fomaMap.get( componentPath ) );
		
		if( pM == IdentifierPresentationMode.both )
    	{
			// search for the start position of the delimiter
			//
			int pos =  completeText.indexOf( " - " );
    	
			// if the delimiter is found, the text before it is the content
			// and the text after it is the description
			//
			if( pos > -1 )
			{
				// Only the first " - " splits. "4711 - Main plant" gives pos 4, content "4711" and
				// description "Main plant"; "A - B - C" gives content "A" and description "B - C".
				// The combined text is removed so it is not handed on under its own path.
				textMap.remove( componentPath );
				textMap.put( "content",
						completeText.substring( 0, pos ));
				
				// A text ending in the delimiter, such as "4711 - ", gives an empty description.
				if( (pos + 1) != completeText.length() )
					textMap.put("description",
							completeText.substring( pos + 3, completeText.length()) );
				
				return super.parseComposed( value, textMap, fomaMap, componentPath );
			}
			else
			{
				// set all parsed text to be the content component
				//
				textMap.remove( componentPath );
				// Without a delimiter the description keeps the empty text set above.
				textMap.put( "content", completeText );
				
				return super.parseComposed( value, textMap, fomaMap, componentPath );
			}
    	}
    	else if( pM == IdentifierPresentationMode.description )
    	{
    		// this mode is not allowed
			throw new DdParseException(
					ExType.PARSE_ERROR,
					FORMATTING_OPTION_NOT_SUPPORTED,
					new Object[]{ pM.toString() });
    	}
    	else
    	{
    		// The modes identifier and identifierAndDisplayOnlyDescription parse as if there were
    		// no options.
    		return super.parseComposed( value, textMap, fomaMap, componentPath );
    	}
	}
	
    /**
     * Returns the formatted value of a component in a container.
     *
     * @param  container  the value container
     * @param  path       the path, relative to the currently visited root component
     * @param  onlyComponent whether the component is a first level component
     * @param  formattingOptions the formatting options
     * @param  compareStart true: format locale independently
     * 
     * @return            the formatted value of the component
     */
	public String formatComponent(
    		Object container,
    		String path,
    		boolean onlyComponent,
    		Map<IFormattingOptionDefinition, Object> formattingOptions,
    		boolean compareStart
    ) {
    	// Only the root path, formatted locale dependently, is composed here; sub-paths and
    	// compareStart go to the base class.
    	if((!"".equals(path)) || (compareStart))
    		return super.formatComponent( container, path, onlyComponent, formattingOptions, compareStart );
    	else 
		{
			if( container == null )
				return "";
			
			// This is an exact class comparison, so an instance of a CctIdentifier subclass also
			// formats as an empty text.
			if( container.getClass() != CctIdentifier.class )
				return "";
			
			CctIdentifier cont = (CctIdentifier) container;
			
			IdentifierPresentationMode pM = getPresentationMode( formattingOptions );
			
			String content = cont.getContent();
			String description = cont.getDescription();
			
			if( (pM == IdentifierPresentationMode.identifier) ||
				(pM == IdentifierPresentationMode.identifierAndDisplayOnlyDescription)
			)
			{
				// the same formatting as in the SimpleType property
				//  
				return formatViaSimpleType( content, "content", getContentType(), null );
			}
			else if( pM == IdentifierPresentationMode.both )
			{
				// only deliver both when the description is non-empty,
				if( (description != null) && (!"".equals( description )))
				{
					// Content "4711" with description "Main plant" gives "4711 - Main plant", the
					// form that parseComposed splits again in mode both.
					return formatViaSimpleType( content, "content", getContentType(), null ) + 
					" - " + description;
				}
				// else: just deliver the content component, with formatting
				//
				else
				{
					return formatViaSimpleType( content, "content", getContentType(), null );
				}
			}
			else if( pM == IdentifierPresentationMode.description )
			{
				// deliver the description, fall back to the content if there is none
				if( description == null )
				{
					// Only null falls back to the content. An empty description is returned as the
					// empty text, unlike in mode both.
					return formatViaSimpleType( content, "content", getContentType(), null );
				}
				else
				{
					return description;
				}			
			}
			else
			{
				return "";// unknown mode: deliver an empty text rather than null
			}		
		}
    	
    }
	

	// ****************************************************************
	//                     PACKAGE METHODS
	// ****************************************************************

	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeDescription#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return CctIdentifier.class;
	}
	   /**
     * Checks whether a textual represenation should be assigned to the component
     * of a composed type.
     * The parameter is a path of the component, this method returns whether
     * this component contains reasonable text inputs and outputs.<br>
     * As default, the components do not have such texts. Hence, the
     * DdTypeXyz.componentContainsText( String ) method provide those components
     * called <i>&quot;true&quot;</i> which have such content.
     * 
     * @param componentPath the path to the component
     * 
     * @return whether the component has such textual representations
     */
	boolean componentContainsText( String componentPath ) 
	{
		// content, schemeID and description carry text
		//
		if( "content".equals( componentPath ))
			return true;

		// The other scheme components and schemeAgencySchemeAgencyID report no text.
		if( "schemeID".equals( componentPath ))
			return true;
		
		if( "description".equals( componentPath ))
			return true;
		
		return false;
	}
	

	// ****************************************************************
	//                      PRIVATE HELPER METHODS
	// ****************************************************************

    /**
     * Returns a DdSimpleType described by typeName.
     * Used to create pre-defined simple types like int or string or such types which
     * derive from them.
     * 
     * @param typeName
     * @param typeClass
     * @param builtInType
     * @param content
     * 
     * @return the new simple type, or null if it cannot be created
     */
	private ISimpleType getPredefinedSimpleType(
			final String typeName,
			final Class typeClass,
			final String builtInType,
			final ISimpleType content
	)
	{
		// typeClass must declare a public constructor with exactly these parameters, as DdTypeInt
		// does; otherwise getConstructor throws and null is returned.
		final Class[] ARGS = new Class[] { IDataProvider.class, Locale.class, XmlMap.class };
		
		// necessary map: minimum amount of maps for the creation of a simple type
		//
    	XmlMap map1;
    	XmlMap extReprMap;// external representation
    	XmlMap schemaTypeMap;
    	XmlMap map;
    	Locale locale;
		Constructor constructor;

		try {			
			// The new type takes the content type's locale. A null content throws here and also
			// yields null.
			locale = content.getLocale();
			constructor = typeClass.getConstructor( ARGS );
	    	
			map1 = new XmlMap();
			map1.put( "name", typeName );
			map1.put( "prefix", "com.sap.dictionary" );
			map1.put( "builtInType", builtInType );
			
			extReprMap = new XmlMap();
			// These maps stay empty but must exist, because constructors such as DdTypeInt's read
			// SchemaType and ExternalRepresentation and dereference them without a null check.
			schemaTypeMap = new XmlMap();
	    	
			map = new XmlMap();
			map1.put( "ExternalRepresentation", extReprMap );
			map1.put( "SchemaType", schemaTypeMap );
			map.put( "SimpleType", map1 );
	    	
	    	// the predefined type is created without a data provider
	    	//
			return DdSimpleType.makeNew( constructor, null, locale, map );


		} catch (Exception e) {
			// Any failure is only printed; callers receive null instead of an exception.
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Returns the presentation mode out of optionMap.
	 * If optionMap is null or no such option value exists, PRESENTATION_MODE_DEFAULT is returned.
	 */
	private IdentifierPresentationMode getPresentationMode(
			Map<IFormattingOptionDefinition, Object> optionMap
	)
	{
		if( optionMap == null )
			return PRESENTATION_MODE_DEFAULT;

		// A value of another class under this option throws ClassCastException.
		IdentifierPresentationMode pm = (IdentifierPresentationMode) optionMap.get( FOD_identifierPresentationMode );
		
		if( pm == null )
			return PRESENTATION_MODE_DEFAULT;
		else 
			return pm; 
	}


	// ************************************************
	//               DDIC TYPE CONSTANTS
	// ************************************************

	/**
	 * Defines the option to show only the content component of an identifier, or
	 * content and description - or only the description.
	 */
	final public static IFormattingOptionDefinition FOD_identifierPresentationMode =
		DdFormattingOptionDefinition.getInstance(
			"presentationMode", "IdentifierPresentationMode", IdentifierPresentationMode.identifier, DdTypeIdentifier.class );


}
