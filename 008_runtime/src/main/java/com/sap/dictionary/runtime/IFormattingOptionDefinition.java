package com.sap.dictionary.runtime;

/**
 * Interface for definition of a Datatype 
 * that Supply Formatting Information to a value definition
 */
public interface IFormattingOptionDefinition {

	/**
	 * Get the name of the type
	 * 
	 */
	String getName();
	
	/**
	 * Get the data type of the value by  this definition.
	 * 
	 */
	IScalarType getType();
	
	/**
	 * Get the default value 
	 * 
	 */
	Object getDefault();

}
