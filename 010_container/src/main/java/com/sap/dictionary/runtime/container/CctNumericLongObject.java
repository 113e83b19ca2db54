package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
  * Numeric value.
  * A container to represent data items of the built-in ABAP type long
  * resp. Javas Long-Value (Wrapper-Object for primitive type long)
  */
public class CctNumericLongObject extends DdCctContainer implements ICctContainer {

	//Additional field
	private Long longObject = null;

	//None Components     
	
	public static final String DDIC_BUILT_IN_TYPE = "long";
	/**
	 * Shares the CCTS type "Numeric" with the other numeric containers; CONTAINER_NAME differs.
	 */
	public static final String CCTS_TYPE = "Numeric";

  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] { "content" });

  public static final String CONTAINER_NAME = "CctNumericLongObject";
  
	/**
	 * Unlike CctNumericLong, the content is a Long object, so it may be null and is stored
	 * unchecked.
	 */
	public CctNumericLongObject(Long long_obj) {
		super(CCTS_TYPE);
		longObject = long_obj;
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
			// Returns the stored Long itself, including null.
			return longObject;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	 
	public Long getContent() {
		return longObject;
	}
  
  public Object cloneWithModifiedContent(Object newContent) {
    // Expects a Long; the object is stored directly without unboxing.
    checkContent(newContent, Long.class);
    return new CctNumericLongObject((Long)newContent);
  }

}
