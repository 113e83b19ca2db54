package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Counted number of non-monetary units
 * possibly including fractions
 */
public class CctQuantity extends DdCctContainer implements ICctUnitBased {

	//Additional field
	BigDecimal decimal = null;

	//in CCTS only one component
	CctCode unitCode = null;
	
    public static final String DDIC_BUILT_IN_TYPE = "Quantity";
	  public static final String CCTS_TYPE = "Quantity";
	
	  /**
	   * Same component name, "unitCode", as in CctMeasure.
	   */
	  public static final String CCTS_QUANTITY_CODE = "unitCode";
    
    public static final NameArray NAME_ARRAY = 
        new NameArray(
            new String[] {"content", CCTS_QUANTITY_CODE});
    
	public static final String CONTAINER_NAME = "CctQuantity";
      
	/**
	 * Package-private. Leaves decimal and unitCode null.
	 */
	CctQuantity()
	{
	}
	/**
	 * Neither argument is checked, so a null amount or unit is stored as given.
	 */
	public CctQuantity(
		BigDecimal	decimal, 
		CctCode		unitCode) 
	{
		super(CCTS_TYPE);

		this.decimal = decimal;
		this.unitCode   = unitCode;
	}

	/**
	 * @return a simple iterator for the CCTs components of this container.
	 */
	public Iterator iterator() 
	{
		return new NameIterator(
		  new String[] { "content", CCTS_QUANTITY_CODE });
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
		// Names match case-insensitively. A null name throws NullPointerException.
		if( name.equalsIgnoreCase("content") ) {
			return decimal;
		}
		if( name.equalsIgnoreCase(CCTS_QUANTITY_CODE) ) {
			return unitCode;
		}
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}

	public BigDecimal getContent() {
		return decimal;
	}

	public CctCode getUnitCode() {
		return unitCode;
	}

	/**
	 * Only the amount changes; the copy reuses the same unitCode instance.
	 */
	public Object cloneWithModifiedContent(Object newContent) {
		checkContent(newContent, BigDecimal.class);
		return new CctQuantity((BigDecimal)newContent, unitCode);
	}

}
