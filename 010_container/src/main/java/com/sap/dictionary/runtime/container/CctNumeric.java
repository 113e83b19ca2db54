package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Numeric value
 */
public class CctNumeric extends DdCctContainer implements ICctContainer{

	//Additional field
	private BigDecimal decimal = null;

	//None Components     
	
	public static final String DDIC_BUILT_IN_TYPE = "decimal";
	/**
	 * Shares the CCTS type "Numeric" with the integer and long containers; only CONTAINER_NAME
	 * tells them apart.
	 */
	public static final String CCTS_TYPE = "Numeric";


  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content"});

	public static final String CONTAINER_NAME = "CctNumeric";
      
	/**
	 * The value is not checked, so a null decimal is stored and returned as is.
	 */
	public CctNumeric(BigDecimal  decimal)
	{
		super(CCTS_TYPE);
		this.decimal = decimal;
	}

	/**
	 * @return a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator()
	{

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
		if( name.equalsIgnoreCase("content") )
		{
			return decimal;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}
	
	 
	public BigDecimal getContent()
	{
		return decimal;
	}

  /**
   * Expects a BigDecimal; the new container holds only that value.
   */
  public Object cloneWithModifiedContent(Object newContent) {
    checkContent(newContent, BigDecimal.class);
    return new CctNumeric((BigDecimal)newContent);
  }
}
