package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Numeric value.
 * A container to represent data items of the built-in ABAP type int4
 * and other integer values up to 4 byte.
 * <BR>
 * Only CCT_CONTENT component is present. 
 */
public class CctNumericInt extends DdCctContainer implements ICctContainer {

	//Additional field
	private int integerValue = 0;

	//None Components     
	
	public static final String DDIC_BUILT_IN_TYPE = "integer";
  /**
   * Shares the CCTS type "Numeric" with CctNumeric and the long containers; CONTAINER_NAME
   * differs.
   */
  public static final String CCTS_TYPE = "Numeric";

  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content"});

  public static final String CONTAINER_NAME = "CctNumericInt";
  
	/**
	 * The content is a primitive int, so it is never null. The field's 0 initializer is always
	 * overwritten here.
	 */
	public CctNumericInt(int int_value) {
		super(CCTS_TYPE);
		integerValue = int_value;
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
	public Object getComponentValue(String name)
	{
		if( name.equalsIgnoreCase("content") )
		{
			// Boxed because the method returns Object; a new Integer is created on each call.
			return new Integer(integerValue);
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	 
	public int getContent() {
		return integerValue;
	}
  
  public Object cloneWithModifiedContent(Object newContent) {
    // Expects an Integer, which is unboxed into the primitive field.
    checkContent(newContent, Integer.class);
    return new CctNumericInt(((Integer)newContent).intValue());
  }
}
