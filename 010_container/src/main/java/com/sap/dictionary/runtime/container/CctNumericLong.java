package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Numeric value.
 * (Primitive type) Java long 
 */
public class CctNumericLong extends DdCctContainer implements ICctContainer {

  //Additional field
  private long longValue = 0;

  //None Components     
  
  public static final String DDIC_BUILT_IN_TYPE = "long";
  /**
   * Shares the CCTS type "Numeric" with the other numeric containers; CONTAINER_NAME differs.
   */
  public static final String CCTS_TYPE = "Numeric";

  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] { "content" });

  public static final String CONTAINER_NAME = "CctNumericLong";
  
  /**
   * The content is a primitive long, so it is never null.
   */
  public CctNumericLong(long long_value) {
    super(CCTS_TYPE);
    longValue = long_value;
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
      // Boxed because the method returns Object; a new Long is created on each call.
      return new Long(longValue);
    }
    throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
  }
  
   
  public long getContent() {
    return longValue;
  }
  
  public Object cloneWithModifiedContent(Object newContent) {
    // Expects a Long, which is unboxed into the primitive field.
    checkContent(newContent, Long.class);
    return new CctNumericLong(((Long)newContent).longValue());
  }
}
