package com.sap.dictionary.tools.tsmodel.dictionary.provider;

/**
 * The PropertyProvider for the 'Database Views' structure node.
 */
public class DbViewsPropertyProvider  
	extends StructurePropertyProviderBase {
	/** 
	 * Creates a new PropertyProvider for the 'DbViews' element.
	 *
	 */
	public DbViewsPropertyProvider() {
		// "DbViews" matches the first argument of DbViewsNodeProvider, so both providers describe
		// the same node.
		super("DbViews", "DDDbViews", "Database Views");
	}
}
