package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Name to be used for referencing a concept - e.g., a dimension 
 * name or a context value name
 */
public class CctName extends DdCctContainer implements ICctContainer {

	//Additional field
	String name = null;

	//Components      
	CctCode languageCode = null;

  
  public static final String DDIC_BUILT_IN_TYPE = "Name";
	public static final String CCTS_TYPE = "Name";

  public static final String CCTS_LANGUAGE_CODE = "languageCode";

  /**
   * Same order as iterator(). "content" is the name text and languageCode qualifies it.
   */
  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content", CCTS_LANGUAGE_CODE});
	
  public static final String CONTAINER_NAME = "CctName";
      
  /**
   * Neither argument is checked, so nulls are stored as given.
   */
  public CctName(
		String     name, 
		CctCode    languageCode) 
	{
		super(CCTS_TYPE);
		this.name = name;
		this.languageCode = languageCode;
	}

	/**
	 * @return a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator() {

		return new NameIterator(
		  new String[] { "content", CCTS_LANGUAGE_CODE});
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
		// this.name is needed because the parameter hides the field. The match is
		// case-insensitive, and a null name throws NullPointerException.
		if( name.equalsIgnoreCase("content") ) {
			return this.name;
		}
		if( name.equalsIgnoreCase(CCTS_LANGUAGE_CODE) ) {
			return languageCode;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	
	public String getContent() {
		return name;
	}

	public CctCode getLanguageCode() {
		return languageCode;
	}

	/**
	 * Only the text changes; the copy reuses the same languageCode instance.
	 */
	public Object cloneWithModifiedContent(Object newContent) {
		checkContent(newContent, String.class);
		return new CctName((String)newContent, languageCode);
	}

}
