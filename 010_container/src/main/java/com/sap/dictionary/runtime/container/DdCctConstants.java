package com.sap.dictionary.runtime.container;

/**
 * Contains constants for message related error handling
 */

public interface DdCctConstants {
	
	/** Message code for the error identifiers */
	public static final Object CONTENT_WRONG_TYPE = contentWrongTypeCode();
	
	/** Message code for the error identifiers */
	public static final Object NULL_FOR_CONTENT_NOT_ALLOWED = nullForContentNotAllowedCode();
	
	/** Message code for the error identifiers */
	public static final Object UNKNOWN_COMPONENT_NAME = unknownComponentNameCode();
	
	/**
	 * These codes are keys in the message bundle that DdCctMsgHandler reads. Changing one needs
	 * the matching bundle key, or message lookup fails.
	 */
	static Object contentWrongTypeCode() {
		return "ContentWrongType";
	}
	
	static Object nullForContentNotAllowedCode() {
		return "NullForContentNotAllowed";
	}
	
	static Object unknownComponentNameCode() {
		return "UnknownComponentName";
	}
	
}
// end of DdCctConstants
