package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

/**
 * The simple types node provider supplies the "SimpleTypes" structure node below the data types node in the model
 * explorer tree.
 */
public class SimpleTypesNodeProvider extends StructureNodeProviderBase implements ParentProvider {
    
    /**
     * Initializes the SimpleTypesNodeProvider for the "SimpleTypes" structure node below the "DataTypes" node.
     */
    
    public SimpleTypesNodeProvider() {
        // "SimpleTypes" and "Dictionaries" must match the sub domain and domain that
        // SimpleTypeNodeProvider serves children for.
        super("SimpleTypes", "Dictionaries", "DataTypes", "DDDataTypes");
    }

    /**
     * Gets the parent unique name of a simple types node.
     * 
     * @param child Element for which the parent unique name is requested
     * @return The parent unique name of the child.
     * 
     * @see com.tssap.selena.model.extension.ParentProvider#getParentUniqueName(com.tssap.selena.model.elements.Element)
     */
    public UniqueName getParentUniqueName( Element child )
    {
        // The parent is the "DataTypes" structure node at the same location, that is, the same
        // logical dictionary.
        return DataSourceManager.createUniqueNameForStructureNode( "DataTypes", child.getUniqueName().getLocation() );
    }
    
}
