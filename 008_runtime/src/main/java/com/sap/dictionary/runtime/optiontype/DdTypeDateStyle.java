package com.sap.dictionary.runtime.optiontype;

/**
 * Styles for formatting a date: the DateFormat/FormatDate option values, the java.text.DateFormat
 * styles and the locale independent (xml) form.
 */
public enum DdTypeDateStyle {
	numeric,

	usingNames,

	localeIndependent,

	SHORT,

	MEDIUM,

	LONG,

	FULL,

	usingDayLongMonthShort,

	usingDayOffMonthLong,

	usingDayOffMonthShort,

	usingDayShortMonthLong,

	usingDayShortMonthShort;

	/**
	 * The style of this name, or null if there is none (a format pattern, for example).
	 */
	public static DdTypeDateStyle softValueOf(String name) {
		for (DdTypeDateStyle style : values())
			if (style.name().equals(name))
				return style;
		return null;
	}
}
