package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Numeric value.
 * A container to represent data items of the built-in ABAP type int4
 * and other integer values up to 4 byte.
 * <BR>
 * Only CCT_CONTENT component is present. 
 */
public class CctNumericInteger extends DdCctContainer implements ICctContainer {

	//Additional field
	private Integer integerObject = null;

	//None Components     
	
	public static final String DDIC_BUILT_IN_TYPE = "integer";
  /**
   * Shares the CCTS type "Numeric" with the other numeric containers; CONTAINER_NAME differs.
   */
  public static final String CCTS_TYPE = "Numeric";

  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] { "content" });

  public static final String CONTAINER_NAME = "CctNumericInteger";
  
	/**
	 * Unlike CctNumericInt, the content is an Integer object, so it may be null and is stored
	 * unchecked.
	 */
	public CctNumericInteger(Integer integer_obj) {
		super(CCTS_TYPE);
		integerObject = integer_obj;
	}

	/**
	 * @return a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator() {

		return new NameIterator(
		   new String[] { "content" });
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
		if( name.equalsIgnoreCase("content") ) {
			// Returns the stored Integer itself, including null.
			return integerObject;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	 
	public Integer getContent() {
		return integerObject;
	}
  
  public Object cloneWithModifiedContent(Object newContent) {
    // Expects an Integer; the object is stored directly without unboxing.
    checkContent(newContent, Integer.class);
    return new CctNumericInteger((Integer)newContent);
  }
}
