package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

/**
 * Configures the base provider for the "Structures" folder: it is the single child of a
 * Dictionaries/DataTypes node, and its parent is the DataTypes node at the same location.
 */
public class StructuresNodeProvider
	extends StructureNodeProviderBase
	implements ParentProvider
{
	public StructuresNodeProvider() {
		super("Structures", "Dictionaries", "DataTypes", "DDStructures");
	}

    public UniqueName
    getParentUniqueName(Element child)
    {
    	return DataSourceManager.createUniqueNameForStructureNode("DataTypes", child.getUniqueName().getLocation());
    }
}
