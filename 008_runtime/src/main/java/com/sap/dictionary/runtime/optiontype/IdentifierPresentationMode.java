package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible presentation modes for an identifier semantic.
 */
public enum IdentifierPresentationMode {
	/**
	 * identifier
	 */
	identifier,
	
	/**
	 * descriptive text of the identifier.
	 */
	description,
	
	/**
	 * identifier and descriptive text of the identifier as directly displayable information.
	 */
	both,
	
	/**
	 * identifier and optional descriptive text of the identifier as directly displayable information.
	 */
	identifierAndDisplayOnlyDescription
}
