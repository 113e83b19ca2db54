package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;

/**
 * Interface used for unit based containers 
 */
public interface ICctUnitBased extends ICctContainer {
	
	/**
     * Returns the unit code of the value in a container.
     */
	public CctCode getUnitCode();
	
	/**
     * Returns the BigDecimal value of container
    */
	public BigDecimal getContent();
		
}
// end of ICctUnitBased
