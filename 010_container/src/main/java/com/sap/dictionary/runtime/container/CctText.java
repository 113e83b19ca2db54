package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Represents a container for data element of category Text* in the DbDictionary
 */
public class CctText extends DdCctContainer implements ICctContainer {
	
	/** 
	 * Code of built-in DDIC data type mapped to this container
	 */
	public final static String DDIC_BUILT_IN_TYPE = "Text"; 
	
	/**
	 * Code of CCTS predefined data type mapped to this container
	 */
	public final static String CCTS_TYPE = "Text";
	
	public final static String CCTS_LANGUAGE_CODE = "languageCode";
	
	public final static String CCTS_MARKUP_LANGUAGE_CODE = "markupLanguageCode";

	/**
	 * Order here fixes the component order used by toString, equals and hashCode in
	 * DdCctContainer.
	 */
	public static final NameArray NAME_ARRAY = new NameArray(new String[] {CONTENT, CCTS_LANGUAGE_CODE, CCTS_MARKUP_LANGUAGE_CODE});
		
	public final static String CONTAINER_NAME = "CctText";
	
	/**
	 * Any of the three fields may be null; the constructors do no checks.
	 */
	String text = null;
	CctCode languageCode = null;
	CctCode markupLanguageCode = null;
			
    /**
     * Constructor. Creates a new instance of CctText.
     * markupLanguageCode is set to null.
     * @param text the text value
     * @param languageCode the language code of the text
     * @see getContent getContent
     */
	public CctText(String text, CctCode languageCode) {
		// The type given here is what getType returns and what checkContent puts in its error
		// message.
		super(CCTS_TYPE);		
		this.text = text;
		this.languageCode = languageCode;					
	}
	
	/**
     * Constructor. Creates a new instance of CctText.
     * @param text the text value
     * @param languageCode the language code of the text
     * @param markupLanguageCode the markup language code of the text
     * @see getContent getContent
     */
	public CctText(String text, CctCode languageCode, CctCode markupLanguageCode) {
		super(CCTS_TYPE);		
		this.text = text;
		this.languageCode = languageCode;	
		this.markupLanguageCode = markupLanguageCode;
	}
	
	/** 
     * Returns an Iterator instance to iterate over the names of the Text.
     * @see java.util.Iterator 
     */
	public Iterator iterator() {
		// Yields the same names in the same order as NAME_ARRAY.
		return new NameIterator(new String[] {"content", "languageCode", "markupLanguageCode"});		
	}	
	
	/**
	 * Returns the array of the Text component names.
     * @see NameArray
     */
	public NameArray nameArray() {
		return NAME_ARRAY;
	}
	
    /**
     * Returns the value of a component of the Text.
     * @param componentName the name of the component
     */
	public Object getComponentValue(String componentName) {
		// Names match ignoring case, so "LANGUAGECODE" finds the language code. A null name throws
		// NullPointerException. An unknown name throws rather than returning null.
		if (componentName.equalsIgnoreCase(CONTENT)) return text;
		if (componentName.equalsIgnoreCase(CCTS_LANGUAGE_CODE)) return languageCode;
		if (componentName.equalsIgnoreCase(CCTS_MARKUP_LANGUAGE_CODE)) return markupLanguageCode;
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[]{componentName, CCTS_TYPE});
	}
	
	/**
     * Returns the text value of text representation CcText* in the DbDictionary.
     * @return the text value of container
     */
	public String getContent(){
		return text;
	}
	
	public CctCode getLanguageCode(){
		return languageCode;
	}
	
	public CctCode getMarkupLanguageCode(){
		return markupLanguageCode;
	}
		
	/**
	 * Only the text is replaced; both codes are handed to the new instance as they are. Null
	 * content is accepted and gives a container with null text.
	 */
	public Object cloneWithModifiedContent(Object content) {
		checkContent(content, String.class);
		
		return new CctText((String) content, languageCode, markupLanguageCode);
	}
}
// end of CctText
