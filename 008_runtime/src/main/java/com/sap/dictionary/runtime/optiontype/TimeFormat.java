package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible formats for date/time values.
 */
public enum TimeFormat {
	/**
	 * no format definition.
	 */
	none,
	
	/**
	 * short format hiding the seconds (ex.: 12-02-2009 21:57).
	 */
	hoursAndMinutes,
	
	/**
	 * full date/time format (ex.: 12-02-2009 21:57:52).
	 */
	hoursMinutesAndSeconds
}
