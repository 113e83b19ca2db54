package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible formats for a date value.
 */
public enum DateFormat {
	/**
	 * numeric date representation (ex.: dd-mm-yyyy).
	 */
	numeric,
	
	/**
	 * date representation using names instead of month numbers (ex.: 10-February-2009).
	 */
	usingNames
	
};
