package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Content in binary representation
 */
public class CctIndicator extends DdCctContainer implements ICctContainer {

	//Additional field
	boolean indicator;
	
	//Components; none
	
  public static final String DDIC_BUILT_IN_TYPE = "boolean";
	public static final String CCTS_TYPE = "Indicator";

  /**
   * Only the content component; this type has no supplementary components.
   */
  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content"});

  public static final String CONTAINER_NAME = "CctIndicator";
	
	/**
	 * The content is a primitive boolean, so it is never null.
	 */
	public CctIndicator(boolean indicator) 
	{
		super(CCTS_TYPE);
		this.indicator = indicator;
	}
	/**
	 * Returns a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator() {

		return new NameIterator( new String[] { "content"} );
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
			// Boxed because the method returns Object; a new Boolean is created on each call.
			return new Boolean(indicator);
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	public boolean getContent() 
	{
		return indicator;
	}

	public Object cloneWithModifiedContent(Object newContent) {
		// Expects a Boolean, which is unboxed into the new container.
		checkContent(newContent, Boolean.class);
		return new CctIndicator(((Boolean)newContent).booleanValue());
	}
}
