/*
 * Customizes the generic JDBC type descriptor for one target database. The constructor first lets
 * JavaSqlTypeInfo set its defaults from the factory, type name and JDBC type code. It then
 * overwrites, per type, the DDL name, whether a length or decimals are accepted, how defaults are
 * quoted, cross-database acceptance, maximum length and value range. All these settings are stored
 * through superclass setters; the class itself only adds public size-limit constants.
 */
package com.sap.dictionary.database.inf;

import java.sql.Types;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.JavaSqlTypeInfo;

public class JavaInfSqlTypeInfo extends JavaSqlTypeInfo {
	
	/**
	 * VARCHAR's maximum length is set from this constant, not from VARCHAR_LIMIT, though both are
	 * 85.
	 */
	public static final int	VARCHAR_WHERE_CONDITION_LIMIT	= 85;
	public static final int	VARCHAR_LIMIT					= 85;
	public static final int	LONGVARCHAR_LIMIT				= 682;
	public static final int	VARBINARY_WHERE_CONDITION_LIMIT	= 255;
	public static final int	VARBINARY_LIMIT					= 10923;
	public static final int	LONGVARBINARY_LIMIT				= 0;

	public JavaInfSqlTypeInfo(DbFactory dbf, String typeName, int javaSqlType) {
		
		// Java requires this call to come first, and that order is what lets the switch below
		// overwrite the superclass settings rather than be overwritten by them.
		super(dbf, typeName, javaSqlType);
	
		// JDBC types not listed here keep the settings made by JavaSqlTypeInfo
		switch (javaSqlType) {
			case Types.SMALLINT:
				// Integer types take no length or decimals and an unquoted default. Their range is
				// stored as text and is symmetric, so -32768 falls outside the SMALLINT range.
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				setMinValue("-32767");
				setMaxValue("32767");
				break;
			case Types.INTEGER:
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				setMinValue("-2147483647");
				setMaxValue("2147483647");
				break;
			case Types.BIGINT:
				// Only some types get their own DDL name. SMALLINT, INTEGER, FLOAT, DECIMAL, DATE
				// and BLOB keep the name the superclass chose.
				setDdlName("INT8");
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				setMinValue("-9223372036854775807");
				setMaxValue("9223372036854775807");
				break;
			case Types.FLOAT:
				setHasLengthAttribute(false);
				setHasDecimals(true);
				setHasDefaultValue(true);	
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				// FLOAT is one of three types, along with CHAR and BINARY, marked as not accepted
				// by all databases.
				setIsAcceptedByAllDbs(false);
				setMaxLength(0);
				setMinValue("-1.402e-45");
				setMaxValue("3.402e+38");
				break;
			case Types.DOUBLE:
				setDdlName("FLOAT");
				setHasLengthAttribute(false);
				setHasDecimals(true);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				setMinValue("-2.225e-308");
				setMaxValue("1.79769e+308");
				break;
			case Types.DECIMAL:
				setHasLengthAttribute(true);
				setHasDecimals(true);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				// DECIMAL is the only numeric type with a length attribute, and that length is
				// capped at 31.
				setMaxLength(31);
				break;
			case Types.DATE:
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);
				// Character, date and time defaults are wrapped in single quotes, while numeric
				// and binary defaults stay bare.
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				break;
			case Types.CHAR:
				setDdlName("NCHAR");
				setHasLengthAttribute(true);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(false);
				setMaxLength(10922);
				// CHAR and VARCHAR are the only types here that set a byte factor, both to 3.
				setByteFactor(3);
				break;
			case Types.VARCHAR:
				setDdlName("NVARCHAR");
				setHasLengthAttribute(true);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setByteFactor(3);
				setMaxLength(VARCHAR_WHERE_CONDITION_LIMIT);
				break;
			case Types.LONGVARCHAR:
				// This case does not call setHasLengthAttribute, so LONGVARCHAR keeps whatever
				// length flag the superclass set.
				setDdlName("LVARCHAR");
				setHasDecimals(false);
				setHasDefaultValue(true);	
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setMaxLength(LONGVARCHAR_LIMIT);
				break;
			case Types.CLOB:
				setDdlName("TEXT");
				setHasLengthAttribute(false);
				setHasDecimals(false);
				// CLOB, BINARY and BLOB are the only types that accept no default value, yet their
				// prefix and suffix are still assigned.
				setHasDefaultValue(false);
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);	
				break;
			case Types.TIMESTAMP:
				// This DDL name is passed as a single multi-word string, and the default length
				// below goes with it.
				setDdlName("DATETIME YEAR TO FRACTION");
				// Only TIMESTAMP sets a DDL default length.
				setDdlDefaultLength(5);
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				break;
			case Types.VARBINARY:
				setDdlName("NCHAR");
				setHasLengthAttribute(true);
				setHasDecimals(false);
				setHasDefaultValue(true);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);	
				break;
			case Types.BINARY:
				setDdlName("BLOB");
				setHasLengthAttribute(true);
				setHasDecimals(false);
				setHasDefaultValue(false);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(false);
				setMaxLength(0);	
				break;
			case Types.BLOB:
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(false);
				setDefaultValuePrefix("");
				setDefaultValueSuffix("");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				break;
			case Types.TIME:
				// TIME, like TIMESTAMP, gets a multi-word DDL name but sets no DDL default length.
				setDdlName("DATETIME HOUR TO SECOND");
				setHasLengthAttribute(false);
				setHasDecimals(false);
				setHasDefaultValue(true);		
				setDefaultValuePrefix("'");
				setDefaultValueSuffix("'");
				setIsAcceptedByAllDbs(true);
				setMaxLength(0);
				break;
		}
		
	}

}
