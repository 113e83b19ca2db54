package com.sap.dictionary.runtime;

import java.util.TimeZone;

public class DdRestrictedAccess {

	/**
	 * Sets the default time zone of the dictionary pool.
	 * @param newDefaultTimeZone the new default time zone 
	 */
	public static void setDefaultTimeZone(TimeZone newDefaultTimeZone) {
		// Static pass-through to DdDictionaryPool; adds no checks of its own.
		DdDictionaryPool.setDefaultTimeZone(newDefaultTimeZone);
	}

}
