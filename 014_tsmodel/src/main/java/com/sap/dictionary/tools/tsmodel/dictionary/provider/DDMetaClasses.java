/*
 * String names of the meta classes for the dictionary model tree. Plural names such as
 * "DDStructures" stand for collection nodes and singular names such as "DDStructure" for single
 * objects.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

public class DDMetaClasses {

	// Archi
	public static final String MODEL = "model";
	/**
	 * MODEL and TS_MODEL differ only in letter case, so comparisons against them must be
	 * case-sensitive.
	 */
	public static final String PROJECT = "project";

	// TS Model
	public static final String TS_MODEL = "Model";
	
	// DD
	public static final String DICTIONARY = "DDDictionary";
	public static final String DICTIONARIES = "DDDictionaries";

    // DataTypes
	public static final String DATA_TYPES = "DDDataTypes";
    // Structures
	public static final String STRUCTURES = "DDStructures";
    public static final String STRUCTURE = "DDStructure";
	// SimpleTypes
	public static final String SIMPLE_TYPES = "DDSimpleTypes";
    public static final String SIMPLE_TYPE = "DDSimpleType";
	// DbTables
	public static final String DB_TABLES = "DDDbTables";
	public static final String DB_TABLE = "DDDbTable";
	// DbIndex
	public static final String DB_INDEX = "DDDbIndex";
	// DbViews
	public static final String DB_VIEWS = "DDDbViews";
	/**
	 * DB_INDEX has no plural collection constant, unlike tables, views, structures and simple
	 * types.
	 */
	public static final String DB_VIEW = "DDDbView";   
}
