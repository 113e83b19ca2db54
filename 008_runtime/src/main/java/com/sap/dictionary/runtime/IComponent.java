/*
 * A named part, paired with its data type.
 */
package com.sap.dictionary.runtime;

public interface IComponent {
	
	public String getComponentName();

	public IDataType getType();
}
