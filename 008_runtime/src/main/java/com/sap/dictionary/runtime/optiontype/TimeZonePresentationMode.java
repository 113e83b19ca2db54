package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible presentation modes for a time zone semantic.
 */
public enum TimeZonePresentationMode {
	/**
	 * no presentation mode defined. 
	 */
	none,
	
	/**
	 * identifier of the time zone.
	 */
	code,
	
	/**
	 * short descriptive text of the time zone (ex.: CEST).
	 */
	shortDescription,
	
	/**
	 * full descriptive text of the time zone (ex.: Central Europe Summer Time).
	 */
	description
}
