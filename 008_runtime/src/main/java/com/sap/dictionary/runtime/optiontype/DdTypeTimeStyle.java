package com.sap.dictionary.runtime.optiontype;

/**
 * Styles for formatting a time: the TimeFormat/FormatTime option values, the java.text.DateFormat
 * styles and the locale independent (xml) form.
 */
public enum DdTypeTimeStyle {
	none,

	hoursAndMinutes,

	hoursMinutesAndSeconds,

	localeIndependent,

	SHORT,

	MEDIUM,

	LONG;

	/**
	 * The style of this name, or null if there is none (a format pattern, for example).
	 */
	public static DdTypeTimeStyle softValueOf(String name) {
		for (DdTypeTimeStyle style : values())
			if (style.name().equals(name))
				return style;
		return null;
	}
}
