package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible formats for date, date/time or time values.
 */
public enum Format {
	/**
	 * numeric date/time representation.
	 */
	numeric,
	
	/**
	 * date/time representation using names for months.
	 */
	usingNames
	
};
