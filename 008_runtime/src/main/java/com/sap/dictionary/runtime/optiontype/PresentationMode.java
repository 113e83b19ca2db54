package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible presentation modes for a value help semantic.
 */
public enum PresentationMode {
	/**
	 * code of a value (ex.: D, E).
	 */
	code,
	
	/**
	 * description of a value (ex.: German, English).
	 */
	description,
	
	/**
	 * both code and description of a value.
	 */
	both,
	
	/**
	 * code and optional description of a value.
	 */
	codeAndDisplayOnlyDescription
}
