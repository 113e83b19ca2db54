/*
 * Holds a text note as the CCTS "content" together with two CctCode components, a language code
 * and a markup language code. Either constructor sets the fields, and the getters and
 * getComponentValue read them back, the latter by the names in NAME_ARRAY.
 * cloneWithModifiedContent returns a new note with new text and both codes kept.
 */
package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Human-readable information in text form
 */
public class CctNote extends DdCctContainer implements ICctContainer {

	//Additional field
	String note = null;

	//Components     

  CctCode languageCode = null;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	CctCode markupLanguageCode = null;

	
  public static final String DDIC_BUILT_IN_TYPE = "Note";
	public static final String CCTS_TYPE = "Note";

	public static final String CCTS_LANGUAGE_CODE = "languageCode";
  public static final String CCTS_MARKUP_LANGUAGE_CODE = "markupLanguageCode";

  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content", CCTS_LANGUAGE_CODE, CCTS_MARKUP_LANGUAGE_CODE});

  public static final String CONTAINER_NAME = "CctNote";      
      
  public CctNote(
		String  note, 
		CctCode languageCode) 
	{
		super(CCTS_TYPE);
		this.note = note;
		this.languageCode = languageCode;
	}

	public CctNote(
		String  note, 
		CctCode languageCode,
		CctCode markupLanguageCode) 
	{
		super(CCTS_TYPE);
		this.note = note;
		this.languageCode = languageCode;
		this.markupLanguageCode = markupLanguageCode;
	}

	/**
	 * @return a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator() {

		// Builds a fresh array on each call, with the same three names in the same order as
		// NAME_ARRAY.
		return new NameIterator(
		  new String[] { "content", CCTS_LANGUAGE_CODE, CCTS_MARKUP_LANGUAGE_CODE});
	}

  /* (non-Javadoc)
   * @see com.sap.dictionary.runtime.container.ICctContainer#nameArray()
   */
  public NameArray nameArray() {
    return NAME_ARRAY;
  }


  /**
	 * @return the value of a CCTS component
	 * @param name name of CCTS component
	 * @exception DdCctRuntimeException if component is unknown
	 */
	public Object getComponentValue(String name) {
		// Names compare ignoring case, so "LanguageCode" returns languageCode; any other name
		// falls through to the exception below.
		if( name.equalsIgnoreCase("content") ) {
			return this.note;
		}
		if( name.equalsIgnoreCase(CCTS_LANGUAGE_CODE) ) {
			return languageCode;
		}
		if( name.equalsIgnoreCase(CCTS_MARKUP_LANGUAGE_CODE) ) {
			return markupLanguageCode;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	public String getContent() {
		return note;
	}

	public CctCode getLanguageCode() {
		return languageCode;
	}

	public CctCode getMarkupLanguageCode() {
		return markupLanguageCode;
	}

	public Object cloneWithModifiedContent(Object newContent) {
		checkContent(newContent, String.class);
		// Passes markupLanguageCode through as well, so a note built with two arguments clones
		// with it still null.
		return new CctNote(
		  (String)newContent, languageCode, markupLanguageCode);
	}

}
