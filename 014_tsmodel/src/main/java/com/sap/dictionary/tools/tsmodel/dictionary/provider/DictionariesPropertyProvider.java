package com.sap.dictionary.tools.tsmodel.dictionary.provider;

/**
 * The PropertyProviderAdapter for the data model extension room 'Dictionaries'.
 */

public class DictionariesPropertyProvider 
    extends StructurePropertyProviderBase {

    public DictionariesPropertyProvider() {
    	// "Dictionaries" matches the first argument of DictionariesNodeProvider, so both providers
    	// describe the same folder.
    	super("Dictionaries", "DDDictionaries", "Dictionaries");
    }
    
   
}
