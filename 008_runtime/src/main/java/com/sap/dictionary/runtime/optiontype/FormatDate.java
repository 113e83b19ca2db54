package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible formats for date type values.
 */
public enum FormatDate {
	/**
	 * numeric date representation.
	 */
	numeric,
	
	/**
	 * date representation using names for the months.
	 */
	usingNames
	
};
