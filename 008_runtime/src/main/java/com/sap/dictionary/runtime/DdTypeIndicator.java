package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctIndicator;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A dictionary type representing the abstract data type of SAP: CoreComponentType
 * &quot;Indicator&quot;.
 *
 */
public class DdTypeIndicator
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
     * @param ts                the services to use for the new type
     * @param svs               the service to use for the new type
     * @exception DdException
     */
    public DdTypeIndicator(
            String name,
            final ISimpleType content,
            final ITextServices ts,
            final ISimpleValueServices svs
    ) throws DdException
    {

    	super( name, content, "CctIndicator" );

		//   1st column: ISimpleType of component, or null, if not yet known
		//   2nd column: attribute type of component in Oi container class
		//   3rd column: component name
		//   4th column: type of application component
		//   5th column: is component visible (application) ?
		//
		Object[][] typeInfo = new Object[][] {
				{ content, boolean.class, "content", "boolean", VISIBLE }
				};

		constructorPart( name, "Indicator", CctIndicator.class, typeInfo, ts, svs );

		// load the translated texts for true and false in the content's locale
		rBundle = ResourceBundle.getBundle(BUNDLE_NAME, content.getLocale());

		// BUNDLE_NAME is an instance field, and its initializer has already run here because field
		// initializers run right after super returns.
		if ( rBundle != null) {
							
			// values holds the translated texts under the keys "true" and "false". parseComposed
			// and formatComponent read it without a null check.
			values = new HashMap();
			values.put(TRUE,rBundle.getString(TRUE));
			values.put(FALSE,rBundle.getString(FALSE));
		}
    }


	private String BUNDLE_NAME =
		"com.sap.dictionary.runtime.format.indicator";

	/**
	 * This field is not serialized; only values, which is serialized, keeps the texts after
	 * deserialization.
	 */
	private transient ResourceBundle rBundle = null;

	private HashMap values = null;
	// keys into resource file
	//
	private final static String TRUE  = "true";
	private final static String FALSE = "false";



	/* (non-Javadoc)
	 * @see com.sap.typeservices.ITypeDescription#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return CctIndicator.class;
	}

    /**
     * Returns an indicator container holding the content value,
     * or null if the content value is null.
     */
    Object getContainerValue(Object[] values) {
        if (values[0] == null)
            return null;
        // Only values[0] is read; a non-Boolean value throws ClassCastException.
        return new CctIndicator((Boolean) values[0]);
    }

    /**
     * Returns a CctIndicator container created out of the map of parsed texts.
     * The text is taken from the entry &quot;content&quot; or the root entry
     * &quot;&quot;; a leading &quot;#&quot; in the key marks a locale independent text.
     * The translated text for true or, for locale independent texts,
     * &quot;true&quot; gives true, every other text gives false.
     * 
     * @param oldValue  the old value container
     * @param textMap a map of texts and supplementary info for components
     * @param fomaMap a two-staged map: the first stage is itself again a map <br>
     * from the components' paths to the second-staged maps <br>
     * from the formatting options to their values:<br>
     * Map ( RootComponentPath -> Map ( FormattingOption -> Object ) )
     * @param rootPath the root component path
     * 
     * @exception ParseException
     * @return a new container instance representing the parsed string
     */
    @SuppressWarnings("unchecked")
    Object parseComposed(
    		final Object oldValue,
    		final Map<String, String> textMap,
    		final Map<String, Map<IFormattingOptionDefinition, Object>> fomaMap,
    		final String rootPath
    ) throws ParseException
    {
    	boolean localeIndependent = false;
    	
    	if ( textMap == null) return oldValue;
    	
    	// look for the content path and the root path,
    	// each with and without leading # (locale independent)
    	String text = textMap.get("content");
    	// The lookup order is "content", "#content", "", "#". The first non-null entry wins, and
    	// only the two keys with # mark the text as locale independent.
    	if ( text== null) {
            text = textMap.get("#content");
            if ( text==null) {
            	text = textMap.get("");
				if (text==null) {
					text = textMap.get("#");
		            if( text != null ) {
		            	localeIndependent = true;
		            }
				}
            } else {
            	localeIndependent = true;
            }
    	}
    	if ( text== null) {
		  return oldValue;
    	}
    	else {
    		// The translated true text matches ignoring case. A locale independent "true" also
    		// gives true; every other text, including an empty one, gives false.
    		if ( ((String) values.get(TRUE)).equalsIgnoreCase(text)) {
    			text = "true";
    		} else if ( !((String) values.get(TRUE)).equals(text)) {
    			// text can be "true" or "false" if it is locale independent
    			if ( localeIndependent && "true".equalsIgnoreCase(text)) {
        			text = "true";
    			} else {
    				text = "false";
    			}
    		}
    		// Boolean(String) is true only for "true" ignoring case, so the text is reduced to
    		// that form first.
    		return new CctIndicator(new Boolean(text));
    	}
    }


	/**
	 * Returns the formatted value of a component in a container.
	 *
	 * @param  container the value container
	 * @param  path      the path, relative to the currently visited root component
	 * @param  compareStart true: format locale independently
	 * @param  formattingOptions not used by this type
	 * 
	 * @return           the formatted value of the component
	 * 
	 */
	public String formatComponent(
	    		Object container,
	    		String path,
	    		boolean onlyComponent,
	    		Map<IFormattingOptionDefinition, Object> formattingOptions,
				boolean compareStart
	)
	{
		return formatComponent(container, path, compareStart);
	}
	
	public String formatComponent(
		Object container,
		String path,
		boolean compareStart
	)
	{

		if( container == null )
			return "";

		// A null container has already returned "". Any other class throws, with a message fixed
		// to Locale.US.
		if ( ! (container instanceof CctIndicator) )  {
			throw new ClassCastException(
				DdMsgHandler.get(
					WRONG_CONTAINER_INSTANCE,
					new Object[]{ "CctIndicator", container.getClass().getName() },
					Locale.US));
		}
		CctIndicator cont = (CctIndicator) container;

		// path must not be null; nothing to talk about it
		//
		if( path == null )
			return "";

		// use a not-null path with no leading white spaces
		//
		path = path.trim();

		ISimpleType contentType = this.getContentType();

		// path contains no path selectors
		//
		if( ("".equals( path )) || ( "content".equals( path )))
		{
			// the content is formatted below
		}
		else
			return "";

	    String indicator = null;
	    // compareStart formats through toString and the other branch through the locale dependent
	    // format; either result is then compared to "true".
	    if (compareStart) {
		    indicator = contentType.toString(
					new Boolean(cont.getContent()));
	    } else {
		    indicator = contentType.format(
					cont.getContent());
	    }
	    // With compareStart the result is always the literal "true" or "false"; otherwise it is
	    // the translated text from values.
	    if ( "true".equalsIgnoreCase(indicator)) {
	    	// use non-changed translations if necessary
	    	if (compareStart) {
	    		return "true";
	    	} else {
	    		return (String) values.get("true");
	    	}
	    } else {
	    	// use non-changed translations if necessary
	    	if (compareStart) {
	    		return "false";
	    	} else {
	    		return (String) values.get("false");
	    	}
	    }
	}
	
    /**
     * Returns a new indicator container. Its content is taken from the
     * &quot;content&quot; entry of valueMap if present, otherwise from oldValue,
     * otherwise it is false.
     * @param oldValue  the old value
     * @param valueMap  a map of values for components
     * 
     * @exception DdRuntimeException
     *
     * @return      the newly created type container
     */
    public ICctContainer createContainer(
            final ICctContainer oldValue,
            final Map<String, Object> valueMap
    ) throws DdRuntimeException
    {
    	
    	Boolean newBoolean = null;
    	Object mapEntry = null;
    	
    	// path of content component
    	if( oldValue != null )
    		newBoolean = (Boolean) oldValue.getComponentValue( "content" );
    	// Precedence is a non-null "content" entry of valueMap, then the old container's content,
    	// then false. An old value of true with no map entry gives true.
    	if( valueMap != null )
        	mapEntry = ((Map)valueMap).get( "content" );
    	if( mapEntry != null )
    		newBoolean = (Boolean) mapEntry;
        return new CctIndicator( newBoolean != null ? newBoolean.booleanValue() : false );
    }


}
