package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Represents a container for data element of category URI
 * in the DbDictionary
 */

public class CctURI extends DdCctContainer implements ICctContainer {
	
	/** 
	 * Code of built-in DDIC data type mapped to this container
	 */
	public final static String DDIC_BUILT_IN_TYPE = "URI"; 
	
	/**
	 * Code of CCTS predefined data type mapped to this container
	 */
	public final static String CCTS_TYPE = "URI";
	
	/**
	 * Name of scheme id referenced by this container
	 */
	public final static String CCTS_SCHEME_ID = "schemeID";
	
	/**
	 * Name of language code referenced by this container
	 */
	public final static String CCTS_LANGUAGE_CODE = "languageCode";
	
	/**
	 * Order here fixes the component order used by toString, equals and hashCode in
	 * DdCctContainer.
	 */
	public static final NameArray NAME_ARRAY = new NameArray(new String[] {CONTENT, CCTS_SCHEME_ID, CCTS_LANGUAGE_CODE});
		
	public final static String CONTAINER_NAME = "SapUri";
	
	String uri = null;
	
	String schemeID = null;
	
	CctCode languageCode = null;
		
    /**
     * Constructor. Creates a new instance of CctURI.
     * @param uri the URI value
     * @param schemeID the scheme id of this URI
     * @param languageCode the language code of this URI
     * @see getContent getContent
     * @see getProtocolId getProtocolId
     */
	public CctURI(String uri, String schemeID, CctCode languageCode) {
		// Stores the three values as given; none is checked, so any may be null.
		super(CCTS_TYPE);			
		this.uri = uri;	
		this.schemeID = schemeID;
		this.languageCode = languageCode;
	}
	
	/**
     * Constructor. Creates a new instance of CctURI.
     * @param uri the URI value
     * @param schemeID the scheme id of this URI
     * @see getContent getContent
     * @see getProtocolId getProtocolId
     */
	public CctURI(String uri, String schemeID) {
		// languageCode stays null, and getComponentValue returns null for it.
		super(CCTS_TYPE);			
		this.uri = uri;	
		this.schemeID = schemeID;
	}
	
	/** 
     * Returns an Iterator instance to iterate over the names of the URI.
     * @see java.util.Iterator 
     */
	public Iterator iterator() {
		// Yields the same names in the same order as NAME_ARRAY.
		return new NameIterator(new String[] {CONTENT, CCTS_SCHEME_ID, CCTS_LANGUAGE_CODE});		
	}	
	
	/**
	 * Returns the array of the URI component names.
     * @see NameArray
     */
	public NameArray nameArray() {
		return NAME_ARRAY;		
	}
	
    /**
     * Returns the value of a component of the URI.
     * @param componentName the name of the component
     */
	public Object getComponentValue(String componentName) {
		// The constant is the receiver, so a null name does not throw NullPointerException here;
		// it reaches the unknown-name exception.
		if (CONTENT.equalsIgnoreCase(componentName)) {
			return uri;
		} 
		if (CCTS_SCHEME_ID.equalsIgnoreCase(componentName)) {
			return schemeID;
		}
		if (CCTS_LANGUAGE_CODE.equalsIgnoreCase(componentName)) {
			return languageCode;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[]{componentName, CCTS_TYPE});
	}
	
	/**
     * Returns the URI value of URI representation.
     * @return the URI value of container
     */
	public String getContent(){
		return uri;
	}
	
	/**
     * Returns the protocol id of this URI.
     * @return the protocol id of this URI
     */
	public String getProtocolId(){
		// There is no separate protocol field; this returns the scheme id.
		return schemeID;
	}	
	
	/**
	 * Only the URI is replaced; schemeID and languageCode carry over. Null content is accepted.
	 */
	public Object cloneWithModifiedContent(Object content) {
		checkContent(content, String.class);		
		return new CctURI((String) content, schemeID, languageCode);
	}
}
// end of CctURI
