/*
 * String parts for identifiers, a domain plus one subdomain per dictionary node. The values match
 * the DDMetaClasses names without their "DD" prefix.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

public class DDUINParts {
	// domains
	public static final String DOMAIN =  "Dictionary";	
	// subdomains
	public static final String DICTIONARY_SUBDOMAIN =  "Dictionary";	
	/**
	 * DICTIONARY_SUBDOMAIN holds the same text as DOMAIN, so the two cannot be told apart by value
	 * alone.
	 */
	public static final String DICTIONARIES_SUBDOMAIN =  "Dictionaries";	
	public static final String  DATA_TYPES_SUBDOMAIN =  "DataTypes";
	public static final String  STRUCTURES_SUBDOMAIN =  "Structures";
	public static final String  STRUCTURE_SUBDOMAIN =  "Structure";
	public static final String  SIMPLE_TYPES_SUBDOMAIN =  "SimpleTypes";
	public static final String  SIMPLE_TYPE_SUBDOMAIN =  "SimpleType";
	public static final String  DB_TABLES_SUBDOMAIN =  "DbTables";
	public static final String  DB_TABLE_SUBDOMAIN =  "DbTable";
	public static final String  DB_INDEX_SUBDOMAIN =  "DbIndex";
    public static final String  DB_VIEWS_SUBDOMAIN =  "DbViews";
    public static final String  DB_VIEW_SUBDOMAIN =  "DbView";    
}
