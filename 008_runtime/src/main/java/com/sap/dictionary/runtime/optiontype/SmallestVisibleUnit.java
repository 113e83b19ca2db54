/*
 * Declares six time units as enum constants, ordered from years down to seconds.
 */
package com.sap.dictionary.runtime.optiontype;

public enum SmallestVisibleUnit {
	years,
	months,
	days,
	hours,
	minutes,
	seconds
}
