package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible presentation modes for a currency semantic.
 */
public enum CurrencyPresentationMode {
	/**
	 * no presentation mode defined. 
	 */
	none,
	
	/**
	 * identifier of the currency unit.
	 */
	code,
	
	/**
	 * identifier of the currency unit (same as code).
	 */
	displayOnlyCode,
	
	/**
	 * descriptive text of the currency unit.
	 */
	displayOnlyDescription
}
