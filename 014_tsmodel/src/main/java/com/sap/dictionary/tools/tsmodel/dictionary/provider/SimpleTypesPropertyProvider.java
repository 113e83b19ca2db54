package com.sap.dictionary.tools.tsmodel.dictionary.provider;

/**
 * The simple types property provider supplies the properties pane of the model explorer with information about
 * the selected simple types container.
 */
public class SimpleTypesPropertyProvider extends StructurePropertyProviderBase {
    
    /**
     * Initializes the SimpleTypesPropertyProvider by setting the name for the property of the node the property
     * provider refers to to "SimpleTypes".
     */
    public SimpleTypesPropertyProvider()
    {
        // "SimpleTypes" must equal the structure node name used by SimpleTypesNodeProvider.
        super("SimpleTypes", "DDSimpleTypes", "Simple Types");
    }
}
