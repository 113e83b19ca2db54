package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Real numeric value followed by a concept to identify units
 */
public class CctMeasure extends DdCctContainer implements ICctUnitBased {

	//Additional field
	BigDecimal decimal = null;

	//Components      
	CctCode unitCode = null;
	
  public static final String DDIC_BUILT_IN_TYPE = "Measure";
	public static final String CCTS_TYPE = "Measure";

	public static final String CCTS_MEASURE_CODE = "unitCode";

  /**
   * Same order as iterator(). "content" is the amount and unitCode is its unit.
   */
  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content", CCTS_MEASURE_CODE});

	public static final String CONTAINER_NAME = "CctMeasure";
      
	/**
	 * Neither argument is checked, so a null amount or unit is stored as given.
	 */
	public CctMeasure(
		BigDecimal	decimal, 
		CctCode		unitCode) 
	{
		super(CCTS_TYPE);

		this.decimal = decimal;
		this.unitCode   = unitCode;
	}

	/**
	 * Returns a simple iterator for the CCTs components of this container.
	 */
	public Iterator iterator() {

		return new NameIterator(
		  new String[] { "content", CCTS_MEASURE_CODE });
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
		if( name.equalsIgnoreCase(CCTS_MEASURE_CODE) ) {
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
		return new CctMeasure((BigDecimal)newContent, unitCode);
	}

}
