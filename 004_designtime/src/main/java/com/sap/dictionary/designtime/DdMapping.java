package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.JavaSqlTypeInfo;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

public class DdMapping implements MsgConstants {
	private static final HashMap jdbc_simple;

	private static final HashMap<Integer,String> stringTypeNames;

	private static final HashMap<Integer,String> binaryTypeNames;

	/**
	 * An array of all JDBC types used for the simple built-in types.
	 */	
	static final String[][] DDJDBC = {
		{"short", "SMALLINT"},
		{"integer", "INTEGER"},
		{"decimal", "DECIMAL"},
		{"long", "BIGINT"},
		{"float", "REAL"},
		{"double", "DOUBLE"},
		{"binary", "BLOB"},
		{"date", "DATE"},
		{"time", "TIME"},
		{"timestamp", "TIMESTAMP"}
	};

	/**
	 * A map containing hints for the correlation of ABAP Dictionary types to Java types.
	 */
	private static final HashMap<String, HashSet> javaHints;

	/**
	 * A map containing hints for all languages.
	 */
	private static final HashMap hints;

	/**
	 * The map from Java types to ABAP Dictionary types.
	 */
	private static final HashMap<String, String> javaToDdic;
	
	/**
	 * The map for the reverse hints.
	 */
	private static final HashMap reverseHints;
	
	/**
	 * The map for a conversion of a JDBC type to an ddic type
	 */
	private static final HashMap<String, String> jdbcToDdic;

	static {
		jdbc_simple = new HashMap();
		for (int i=0; i < DdMapping.DDJDBC.length; i++) {
			jdbc_simple.put(DDJDBC[i][0], DDJDBC[i][1]);
		}

		stringTypeNames = new HashMap<Integer,String>();
		stringTypeNames.put(new Integer(1), "VARCHAR");
		stringTypeNames.put(new Integer(2), "LONGVARCHAR");
		stringTypeNames.put(new Integer(3), "CLOB");

		binaryTypeNames = new HashMap<Integer,String>();
		binaryTypeNames.put(new Integer(1), "VARBINARY");
		binaryTypeNames.put(new Integer(2), "LONGVARBINARY");
		binaryTypeNames.put(new Integer(3), "BLOB");
				
		// Initialize map for Java hints 
		javaHints = new HashMap<String, HashSet>();

		// javaHints and javaToDdic must be kept inverse to each other when a type is added.
		javaHints.put("string",new HashSet(Arrays.asList(new String[]{"java.lang.String"})));
		javaHints.put("boolean",new HashSet(Arrays.asList(new String[]{"boolean","java.lang.Boolean"})));
		javaHints.put("byte",new HashSet(Arrays.asList(new String[]{"byte","java.lang.Byte"})));
		javaHints.put("short",new HashSet(Arrays.asList(new String[]{"short","java.lang.Short"})));
		javaHints.put("integer",new HashSet(Arrays.asList(new String[]{"int","java.lang.Integer"})));
		javaHints.put("long",new HashSet(Arrays.asList(new String[]{"long","java.lang.Long"})));
		javaHints.put("decimal",new HashSet(Arrays.asList(new String[]{"java.math.BigDecimal"})));
		javaHints.put("float",new HashSet(Arrays.asList(new String[]{"float","java.lang.Float"})));
		javaHints.put("double",new HashSet(Arrays.asList(new String[]{"double","java.lang.Double"})));
		javaHints.put("binary",new HashSet(Arrays.asList(new String[]{"byte[]"})));
		javaHints.put("date",new HashSet(Arrays.asList(new String[]{"java.sql.Date"})));
		javaHints.put("time",new HashSet(Arrays.asList(new String[]{"java.sql.Time"})));
		javaHints.put("timestamp",new HashSet(Arrays.asList(new String[]{"java.sql.Timestamp"})));
		
		//put it in the top-level map		
		hints = new HashMap();
		// The top level map contains maps for different languages.
		// So far only Java is supported.
		hints.put("java", javaHints);

		javaToDdic = new HashMap<String, String>();
		
		// Initialize map for the correlation of Java types to ABAP types
		javaToDdic.put("java.lang.String", "string");
		javaToDdic.put("boolean", "boolean");
		javaToDdic.put("java.lang.Boolean", "boolean");
		javaToDdic.put("short", "short");
		javaToDdic.put("java.lang.Short", "short");
		javaToDdic.put("int", "integer");
		javaToDdic.put("java.lang.Integer", "integer");
		javaToDdic.put("long", "long");
		javaToDdic.put("java.lang.Long", "long");
		javaToDdic.put("java.math.BigDecimal", "decimal");
		javaToDdic.put("float", "float");
		javaToDdic.put("java.lang.Float", "float");
		javaToDdic.put("double", "double");
		javaToDdic.put("java.lang.Double", "double");
		javaToDdic.put("byte[]", "binary");
		javaToDdic.put("byte", "byte");
		javaToDdic.put("java.lang.Byte", "byte");
		javaToDdic.put("java.sql.Date", "date");
		javaToDdic.put("java.sql.Time", "time");
		javaToDdic.put("java.sql.Timestamp", "timestamp");
		
		//put it in the top-level map		
		reverseHints = new HashMap();
		// The top level map contains maps for different languages.
		// So far only Java is supported.
		reverseHints.put("java", javaToDdic);
		
		jdbcToDdic = new HashMap();
		jdbcToDdic.put("VARCHAR", "string");
		jdbcToDdic.put("LONGVARCHAR", "string");
		jdbcToDdic.put("BINARY", "binary");
		jdbcToDdic.put("SMALLINT", "short");
		jdbcToDdic.put("INTEGER", "integer");
		jdbcToDdic.put("BIGINT", "long");
		jdbcToDdic.put("REAL", "float");
		jdbcToDdic.put("DOUBLE", "double");
		jdbcToDdic.put("DECIMAL", "decimal");
		jdbcToDdic.put("DATE", "date");
		jdbcToDdic.put("TIME", "time");
		jdbcToDdic.put("TIMESTAMP", "timestamp");
		jdbcToDdic.put("CLOB", "string");
		jdbcToDdic.put("VARBINARY", "binary");
		jdbcToDdic.put("LONGVARBINARY", "binary");
		jdbcToDdic.put("BLOB", "binary");
	}

	public DdMapping() {
		super();
	}

	/**   
	 * Returns the simple JDBC type that corresponds to the given ABAP Dictionary built-in type.
	 * Returns an empty String for string and binary, and null for no JDBC type.
	 */
	public static String getJavaSqlType(String ddType, int ddLength) {
		if (!ddType.equalsIgnoreCase("string") && !ddType.equalsIgnoreCase("binary")) {
			// The key must be lower case: "Short" returns null, while "STRING" still takes the
			// generic branch.
			String result = (String) jdbc_simple.get(ddType); // may be null for no JDBC type
			return result;
		}
		return ""; // generic
	}


	/** 
	 * With this method it is possible to get the DDIC type as String for a given JDBC type as String. 
	 * 
	 * @param jdbcType 
	 * @param length 
	 * @return
	 */
	public static String getDdicTypeFromJdbcType(String jdbcType, int length) {
		// The length is ignored. Keys are upper-case JDBC names, and several map to the same type,
		// so a round trip through getJavaSqlType is not always possible.
		return jdbcToDdic.get(jdbcType);	
	}
	
	/**
	 * Read all possible JDBC Types for a DDIC type. Format is { "DEFAULT", "javaSqlTypeName" }. 
	 * 
	 * @param ddType (DDIC-type)
	 * @param length
	 * @param databases
	 * @return Entries: DtTypeInfoForDatabase
	 */
	public static ArrayList getJdbcTypeInfo(String ddType, int length, DatabaseEnum[] databases) {
		ArrayList result = new ArrayList();
		if ("boolean".equalsIgnoreCase(ddType) || "byte".equalsIgnoreCase(ddType)) {
			// Boolean and byte get an empty type name, since they have no JDBC column type;
			// DtColumnChecker.typeIsOk rejects them.
			result.add(new DtTypeInfoForDatabase("DEFAULT","",""));
		}
		else if (!ddType.equalsIgnoreCase("string") && !ddType.equalsIgnoreCase("binary")) {		
			// A type missing from DDJDBC yields a DEFAULT entry with a null type name. The
			// jdbc_simple lookup is case-sensitive, although the checks above ignore case.
			result.add(new DtTypeInfoForDatabase("DEFAULT", (String) jdbc_simple.get(ddType),""));
		}
		else {
			result = getBestJdbcType(ddType, length, databases);
		}
		return result;
	}

	
	/**
	 * This method gets the best JDBC type for DDIC types string and binary. 
	 * 
	 * This type depends on the length (the field size).
	 * @param ddType
	 * @param length
	 * @param databases
	 * @return
	 */
	private static ArrayList getBestJdbcType(String ddType, int length, DatabaseEnum[] databases){
		ArrayList jdbcTypes = new ArrayList();
		final int VAR = 1;
		final int LONG = 2;
		final int LOB = 3;
		// Levels VAR=1, LONG=2 and LOB=3 are the keys of stringTypeNames and binaryTypeNames, so
		// each level turns directly into a JDBC type name.
		int resultPerDb = VAR;
		// resultDefault is never reset inside the loop, so the DEFAULT type is the highest level
		// that any listed database needed; resultPerDb starts again at VAR for each database.
		int resultDefault = VAR;
		HashMap allowedDatatypesMap = new HashMap();
		if (ddType.equalsIgnoreCase("string") || ddType.equalsIgnoreCase("binary")) {			
			// A length of 0 means no size was given, so the type goes straight to a LOB for all
			// databases.
			if (length == 0) {
				//No length is specified for the field
				jdbcTypes = new ArrayList();
				if (ddType.equalsIgnoreCase("string")) {
					jdbcTypes.add(new DtTypeInfoForDatabase("DEFAULT","CLOB",""));
				}
				if (ddType.equalsIgnoreCase("binary")) {
					jdbcTypes.add(new DtTypeInfoForDatabase("DEFAULT","BLOB",""));
				}
			} else {	
				HashMap allAllowedDatatypesMap = new HashMap();
				if (ddType.equalsIgnoreCase("string")) {	
					allAllowedDatatypesMap = JavaSqlTypeInfo.getStringLimits();
					resultDefault = VAR;
					allowedDatatypesMap = stringTypeNames;
				}
				if (ddType.equalsIgnoreCase("binary")) {
					allAllowedDatatypesMap = JavaSqlTypeInfo.getBinaryLimits();
					resultDefault = VAR;
					allowedDatatypesMap = binaryTypeNames;
				}
				ArrayList allowedDatatypes = new ArrayList();			
				String db = null;
				int allowedLength = 0;
				//Now: Read all allowed types. Check first for a DB.
				for (int i = 0; i <= databases.length -1; i++) {
					db = databases[i].toString().toUpperCase(Locale.ENGLISH);
					//Length limits of the current DB; a limit of 0 means no limit
					allowedDatatypes = (ArrayList) allAllowedDatatypesMap.get(db);
					if (ddType.equalsIgnoreCase("string")) {
						resultPerDb = VAR;
					}
					if (ddType.equalsIgnoreCase("binary")) {
						resultPerDb = VAR;
					}	
					// Limit 0 moves this database from VAR to LONG once the length exceeds it. For
					// limits [255, 2000, 1000] and length 1500, per-database becomes LONG and
					// DEFAULT becomes LONG, while the 2000 limit is not exceeded.
					allowedLength = ((Integer) allowedDatatypes.get(0)).intValue();
					if (length > allowedLength & allowedLength != 0) {
						resultPerDb++;
					}
					// The limit at index 2 only moves the shared default from VAR to LONG; it has
					// no effect on the per-database level.
					allowedLength = ((Integer) allowedDatatypes.get(2)).intValue();
					if (length > allowedLength & allowedLength != 0 && resultDefault == 1) {
							resultDefault++;
					}
					// Exceeding the limit at index 1 raises the per-database level and moves the
					// default from LONG to LOB.
					allowedLength = ((Integer) allowedDatatypes.get(1)).intValue();
					if (length > allowedLength & allowedLength != 0) {
						if (resultDefault == 2) {
							resultDefault++;
						}
						resultPerDb++;				
					}
					else
						if (allowedLength == 0 && resultPerDb == 2) {
							resultPerDb++;
						}
					// Once any database needs the LOB type, earlier per-database entries are
					// discarded and the loop ends, so the result is one DEFAULT entry of CLOB or
					// BLOB.
					if (resultDefault == 3 || resultPerDb == 3) {
						jdbcTypes = new ArrayList();
						if (resultDefault == 3) {
							jdbcTypes.add(new DtTypeInfoForDatabase("DEFAULT",(String) allowedDatatypesMap.get(new Integer(resultDefault)),""));
							return jdbcTypes;
						}				
						else 
							//resultPerDB should be LOB-Type
							if (resultPerDb == 3) {
								jdbcTypes.add(new DtTypeInfoForDatabase("DEFAULT",(String) allowedDatatypesMap.get(new Integer(resultPerDb)),""));
								return jdbcTypes;									
							}											
					}
					jdbcTypes.add(new DtTypeInfoForDatabase(db,(String) allowedDatatypesMap.get(new Integer(resultPerDb)),""));					
				}
				String defaultType = (String) allowedDatatypesMap.get(new Integer(resultDefault));
				jdbcTypes.add(new DtTypeInfoForDatabase("DEFAULT",defaultType,""));
				//Remove all types that are the same like default
				ListIterator iter = jdbcTypes.listIterator();
				DtTypeInfoForDatabase compare = null; 
				while (iter.hasNext()) {
					compare = (DtTypeInfoForDatabase) iter.next();
					if (compare.getJavaSqlTypeName().equalsIgnoreCase(defaultType) && !compare.getDatabaseName().equalsIgnoreCase("DEFAULT")) {
						iter.remove();
					}
				}
				// When every database matches the default, or the array is empty, only DEFAULT is
				// left; a VARBINARY default is then renamed BINARY, while VARCHAR keeps its name.
				if (jdbcTypes.size() == 1) {
					compare = (DtTypeInfoForDatabase) jdbcTypes.get(0);
					if (compare.getJavaSqlTypeName().equalsIgnoreCase("VARBINARY")) {
						compare.setJavaSqlTypeName("BINARY");
					}
				}
			}
		} else {
			// getJdbcTypeInfo never reaches this branch, because it calls the method only for
			// string and binary.
			return null;
		}
		return jdbcTypes;	
	}
	
	/**
	 * This method checks the list of JDBC types and reduces it to a single DEFAULT entry
	 * of CLOB or BLOB if the list contains such a type.
	 * 
	 * @param jdbcTypesList
	 * @return final ArrayList containing DtTypeInfoForDatabase entries.
	 */
	public ArrayList checkJdbcTypesExtended(ArrayList jdbcTypesList){
		ArrayList result = new ArrayList();		
		ListIterator iter = jdbcTypesList.listIterator();
		DtTypeInfoForDatabase jdbcEntry = null;
		while (iter.hasNext()) {
			jdbcEntry = (DtTypeInfoForDatabase) iter.next();
			// The first CLOB or BLOB entry, on any database, reduces the whole list to a single
			// DEFAULT entry.
			if (jdbcEntry.getJavaSqlTypeName().equalsIgnoreCase("CLOB")) {
				result.add(new DtTypeInfoForDatabase("DEFAULT","CLOB",""));
				return result;
			} else
				if (jdbcEntry.getJavaSqlTypeName().equalsIgnoreCase("BLOB")) {
					result.add(new DtTypeInfoForDatabase("DEFAULT","BLOB",""));
					return result;				
				}
		}
		// With no LOB entry the list passed in is returned itself, not a copy; an empty list comes
		// back as it is.
		return jdbcTypesList;		
	}
	
	/**
	 * This method is used to check the possible JDBC types for a defined JDBC type because of the
	 * possible connection between VARCHAR, LONGVARCHAR and CLOB.
	 * 
	 * @param jdbcTypeForDb
	 * @param db
	 * @return
	 */
	public static ArrayList getAllowedJdbcTypes(String jdbcTypeForDb, DatabaseEnum db) {
		ArrayList result = new ArrayList();
		if (jdbcTypeForDb.equalsIgnoreCase("VARCHAR")) {
			result.add("VARCHAR");
			if (db.toString().toUpperCase(Locale.ENGLISH).equalsIgnoreCase("INFORMIX")) {
				result.add("LONGVARCHAR");
			}
			result.add("CLOB"); }
		if (jdbcTypeForDb.equalsIgnoreCase("LONGVARCHAR")) {
			if (db.toString().toUpperCase(Locale.ENGLISH).equalsIgnoreCase("INFORMIX")) {
				result.add("LONGVARCHAR");
			}
			result.add("CLOB");
		}
		if (jdbcTypeForDb.equalsIgnoreCase("CLOB")) {
			result.add("CLOB");
		}
		// Types other than VARCHAR, LONGVARCHAR and CLOB give null, not an empty list.
		if (result.isEmpty()) {
			return null;
		} else {
			return result;
		}	
	}


	protected static HashMap getHints(String softwareLanguage) {
		return (HashMap)hints.get("java");
	}
	
	
	/**
	 * Returns the set of Java type hints for a DdicType.
	 */
	public static Set getJavaTypeFromDdicType(String ddicType){
		HashMap<String, HashSet> languageMap = (HashMap<String, HashSet>) hints.get("java");
		// Returns the set held in the shared static map, so a caller that changes it changes the
		// result of every later lookup.
		return languageMap.get(ddicType);
	}
	
	/**
	 * Returns the ABAP-Dictionary-type for a given java type.
	 */
	public static String getDdicTypeFromJavaType(String javaType){
		HashMap<String, String> languageMap = (HashMap<String, String>) reverseHints.get("java");		
		return languageMap.get(javaType);
	}


	public static String getTypeUsingDescription(String javaSqlTypeName) {
		if (javaSqlTypeName.equalsIgnoreCase("LONGVARCHAR")) {
			return MsgHandler.get(LONGVARCHAR_RESTR_MESS, new Object[]{javaSqlTypeName}, LOCALE);
		}
		if (javaSqlTypeName.equalsIgnoreCase("LONGVARBINARY")) {
			return MsgHandler.get(LONGVARBINARY_RESTR_MESS, new Object[]{javaSqlTypeName}, LOCALE);
		}
		if (javaSqlTypeName.equalsIgnoreCase("CLOB")) {
			return MsgHandler.get(CLOB_RESTR_MESS, new Object[]{javaSqlTypeName}, LOCALE);
		}
		if (javaSqlTypeName.equalsIgnoreCase("BLOB")) {
			return MsgHandler.get(BLOB_RESTR_MESS, new Object[]{javaSqlTypeName}, LOCALE);
		}
		// An empty string means the type has no restriction message.
		return "";
	}
}
