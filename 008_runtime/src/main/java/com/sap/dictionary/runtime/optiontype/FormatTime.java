package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible formats for time type values.
 */
public enum FormatTime {
	/**
	 * representation with hour and minute.
	 */
	hoursAndMinutes,
	
	/**
	 * representation with hour, minute and second.
	 */
	hoursMinutesAndSeconds
	
};
