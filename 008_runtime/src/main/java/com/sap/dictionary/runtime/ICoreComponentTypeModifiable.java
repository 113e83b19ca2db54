/*
 * Combines the core component type and the modifiable scalar type, adding no members.
 */
package com.sap.dictionary.runtime;

public interface ICoreComponentTypeModifiable extends ICoreComponentType, IScalarTypeModifiable {
	
}
