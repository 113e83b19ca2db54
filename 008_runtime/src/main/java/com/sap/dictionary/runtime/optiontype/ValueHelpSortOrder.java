package com.sap.dictionary.runtime.optiontype;

/**
 * This enumeration represents the set of possible sort options for a value help semantic.
 */
public enum ValueHelpSortOrder {
	/**
	 * no sort.
	 */
	unsorted,
	
	/**
	 * sort in ascending order by code.
	 */
	ascendingCode,
	
	/**
	 * sort in ascending order by description.
	 */
	ascendingDescription,
	
	/**
	 * standard sort order. 
	 */
	standard

}
