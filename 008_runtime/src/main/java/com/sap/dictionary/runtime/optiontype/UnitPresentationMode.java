package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible presentation modes for a measure semantic.
 */
public enum UnitPresentationMode {
	/**
	 * no presentation mode defined. 
	 */
	none,
	
	
	/**
	 * identifier of the unit of measure.
	 */
	code,	
	
	/**
	 * identifier of the unit of measure (same as 'code').
	 */
	displayOnlyCode,
	
	/**
	 * descriptive text of the unit of measure.
	 */
	displayOnlyDescription

}
