package com.sap.dictionary.tools.tsmodel.dictionary.provider;

/**
 * Fixed properties for the "Structures" folder: metaclass "DDStructures", name "Structures".
 */
public class StructuresPropertyProvider
	extends StructurePropertyProviderBase
{
	public StructuresPropertyProvider() {
		super("Structures", "DDStructures", "Structures");
	}
}
