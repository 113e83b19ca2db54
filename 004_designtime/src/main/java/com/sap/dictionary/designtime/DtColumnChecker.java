package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtPrimaryKey;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;
import com.sap.sql.services.OpenSQLServices;

import java.util.HashMap;
import java.util.Locale;

public class DtColumnChecker extends DtStructureColumnChecker implements MsgConstants {
	private static String[] BIN_CHS;
	
	static {
		BIN_CHS = new String[256];
		
	}
	
	
	
	public DtColumnChecker() {
		super();
		
	}

	
	public DtColumnChecker(DtColumnExpanded expColumn, HashMap messages) {
		super(expColumn, messages);
	}
	
	
	/** nameIsOk checks:
	 * <ul>
	 *  <li>maximum length of the column name
	 *  <li>contains only capital letters, digits and underscore?
	 *  <li>first letter is a letter?
	 * </ul>
	 */
	@Override
	public boolean nameIsOk()
	{	
        String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        String allowedAtFirstPosition = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        
        HashMap messages = new HashMap();
        
        // check the name for illegal chars
        char ch = ' ';
        for(int i=0; i< columnName.length(); i++) {
            // Upper-casing with Locale.ENGLISH lets lower-case letters pass and keeps the check
            // independent of the default locale.
            ch = columnName.toUpperCase(Locale.ENGLISH).charAt(i);
            if(allowedCharacters.indexOf(ch) == -1) {
               // Messages are keyed by their text, so several invalid characters produce one
               // entry.
               messages.put(MsgHandler.get(NAME_INVALID_CHARS, new Object[]{columnName}, LOCALE), "Error");
            }
        }    
        // check the first char
        ch = columnName.length() == 0 ? ' ' : columnName.toUpperCase(Locale.ENGLISH).charAt(0);
        if(allowedAtFirstPosition.indexOf(ch) == -1) {
           messages.put(MsgHandler.get(FIRST_CHAR_INVALID, new Object[]{columnName}, LOCALE), "Error");
        }

        //check the length
        if (columnName.length() > MAX_COLUMNNAME_LENGTH ) {
        	messages.put(MsgHandler.get(COLUMNNAME_TOO_LONG, new Object[]{columnName, String.valueOf(MAX_COLUMNNAME_LENGTH)}, LOCALE), "Error");
        }

        if(messages.isEmpty()) {
            return true;
        } else {
            // Messages are merged into mess only when a check fails, and all failures are reported
            // together.
            mess.putAll(messages);
        }
        return false;
 
	}
	
	/**
	 * Sets the column name and checks it
	 * 
	 * @param columnName
	 * @return
	 */
	@Override
	public boolean nameIsOk(String columnName) {
		// The field is set first because nameIsOk() reads it, and later checks on this instance
		// see the new name.
		this.columnName = columnName;
		return nameIsOk();
	}

	
	/**
	 * Processes the following:
	 * 1) the checks of the superclass must pass
	 * 2) java sql type must be from set of supported jdbc types
	 * 3) data type must be allowed for DBs (e.g. no boolean or byte)
	 */
	@Override
	public boolean typeIsOk(){
		String fieldName;
		String javaSqlType;
		String ddType;
		
		
		
		// Checks stop at the first failure, so at most one type message is added per call.
		if(!(super.typeIsOk())) {
			return false;
		}
		
		fieldName = expColumn.getName();
		javaSqlType = ((DtColumnExpanded)expColumn).getJavaSqlTypeName();
		
		if (!DtTypeInfo.getSupportedJdbcTypes().contains(javaSqlType)) {
			mess.put(MsgHandler.get(FIELD_TYPE_NOT_SUPPORTED,new Object[]{javaSqlType, fieldName}, LOCALE), "Error");
			return false;
		}

		ddType = expColumn.getBuiltInType();
		if ("boolean".equalsIgnoreCase(ddType) || "byte".equalsIgnoreCase(ddType)) {
			mess.put(MsgHandler.get(TYPE_NOT_SUPPORTED_ON_DB,new Object[]{fieldName,ddType}, LOCALE), "Error");
			return false;
		}
		
		return true;
	}
	/**
	 * Processes the following:
	 * Only if type is decimal: length must be maintained, fraction length is strictly smaller than the length
	 * @return true if decimal is OK
	 */
	@Override
	public boolean decimalIsOk() {
		int length = 0;
		int decimals = 0;
		String fieldName=null, ddType=null;
        fieldName = expColumn.getName();
		ddType = expColumn.getBuiltInType();
		if (ddType.equalsIgnoreCase("decimal")) {
			length = expColumn.getLength();
			decimals = expColumn.getDecimals();
			// Both values at 0 give a single combined message instead of two. Length 5 with 2
			// decimals passes, while 5 with 5 fails.
			if (length == 0 && decimals == 0) {
			        mess.put(MsgHandler.get(DECIMAL_LENGTH_FRACTION_NOT_MAINTAINED, new Object[] {fieldName}, LOCALE),"Error");
			        return false;
			}
			if (length == 0) {
				mess.put(MsgHandler.get(DECIMAL_LENGTH_NOT_MAINTAINED, new Object[] {fieldName}, LOCALE),"Error");
				return false;
			}
			if (decimals >= length) {
				mess.put(MsgHandler.get(DECIMAL_SMALLER_THAN_LENGTH,LOCALE), "Error");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks, if the field name is a reserved word
	 * @return true if field name is not a reserved word
	 */
	public boolean reservedWordIsUsed() {
		String fieldName = expColumn.getName();
		// Returns false and records an error when the name is an SQL keyword.
		if (OpenSQLServices.isSQLKeyword(fieldName)) {
			mess.put(MsgHandler.get(RESERVED_WORD, new Object[] {fieldName}, LOCALE), "Error");
				return false;
		}
		return true;		
	}
	
	/**
	 * 
	 * @param name
	 * @return true if name is a reserved word
	 */
	public boolean isReservedWord(String name) {
		if (OpenSQLServices.isSQLKeyword(name))
			return true;
		return false;
	}

	
	/**
	 * Processes the following:
	 * The DB default must be allowed for the type and must match type and length
	 * @param primaryKey
	 * @return true if DB default is OK
	 */
	public boolean dbDefaultIsOk(DtPrimaryKey primaryKey) {
		boolean contentCheck = true;
		boolean border = true;
		boolean binaryCheck = true;
		boolean stringCheck = true;
		
		String fieldName = expColumn.getName();
		String builtInType = expColumn.getBuiltInType();
		int length = expColumn.getLength();
		String dbDefault = ((DtColumnExpanded)expColumn).getDefaultValue();
		// For a type that cannot take a default, only a null or empty default passes.
		if(!(DtHelper.dbDefaultCanBeSet(builtInType,length))) {
			if (dbDefault == null || dbDefault.equalsIgnoreCase("")) {
				return true;
			}
			mess.put(MsgHandler.get(DEFAULT_NOT_POSSIBLE_FIELD,new Object[]{fieldName, builtInType, String.valueOf(length)}, LOCALE), "Error");
			return false;
		}
		// Only columns outside a compound key get the NOT NULL warning. It returns true, so the
		// missing default does not fail the check.
		if (!(isColumnPartOfCompoundPrimaryKey(expColumn, primaryKey))) {
			boolean isNotNull = ((DtColumnExpanded)expColumn).getIsNotNull();
			if (isNotNull && (dbDefault == null || dbDefault.equalsIgnoreCase(""))) {
				mess.put(MsgHandler.get(NOT_NULL_WITHOUT_DEFAULT_FIELD, new Object[]{fieldName}, LOCALE), "Warning");
				return true;
			}
		}
		if (dbDefault == null || dbDefault.equalsIgnoreCase("")) {
			return true;
		}
		// Later checks still run after a failed content check, so that every message is collected
		// before the combined result is returned.
		contentCheck = checkStringFieldContent(builtInType,dbDefault);
		if(((DtColumnExpanded)expColumn).getJavaSqlTypeName().equalsIgnoreCase("BINARY")) {
			// A BINARY default needs exactly two characters per byte; a length of 4 needs 8
			// characters.
			if(dbDefault.length() != 2*length) {
				mess.put(MsgHandler.get(DBDEFAULT_BINARY_LENTGH_TO_SHORT_FIELD,new Object[]{fieldName, String.valueOf(length)}, LOCALE), "Error");
				binaryCheck = false;
			}
			boolean nonAllowedChar = DtHelper.checkBinaryDefault(dbDefault);
			if (nonAllowedChar) {
				mess.put(MsgHandler.get(DBDEFAULT_WRONG_BINARY_VALUE_FIELD,new Object[]{fieldName}, LOCALE), "Warning");
				binaryCheck = false;	
			}
		}
		if(((DtColumnExpanded)expColumn).getJavaSqlTypeName().equalsIgnoreCase("VARCHAR")) {
			if(dbDefault.length() > length) {
				mess.put(MsgHandler.get(DBDEFAULT_STRING_LENTGH_TO_SHORT_FIELD, new Object[]{fieldName, String.valueOf(length)}, LOCALE), "Error");
				stringCheck = false;
			}
		}
		if(dbDefault != null) {
			// The default must be given without surrounding quotes. A single leading or trailing
			// quote is enough to fail.
			if(dbDefault.startsWith("\'") || dbDefault.endsWith("\'")) {
				mess.put(MsgHandler.get(DEFAULT_PREFIX_SUFFIX_IN_FIELD,new Object[]{fieldName}, LOCALE), "Error");
				border = false;
			}
			if(dbDefault.startsWith("\"") || dbDefault.endsWith("\"")) {
				mess.put(MsgHandler.get(DEFAULT_PREFIX_SUFFIX_IN_FIELD,new Object[]{fieldName}, LOCALE), "Error");
				border = false;
			}
		}
		return (border && binaryCheck && stringCheck && contentCheck);	
	}
	
	
	/**
	 * @param expColumn
	 * @param primaryKey
	 * @return true if column is part of a compound (more than one element) primary key 
	 */
	private boolean isColumnPartOfCompoundPrimaryKey(
			DtStructureColumnExpanded expColumn, DtPrimaryKey primaryKey) {
		if (primaryKey == null) {
			return false;
		}
		// A single-element key returns false even when this column is that key.
		if (primaryKey.getKeyElementCount() == 1) {
			return false;
		}
		else {
			for(DtStructureElement elem: primaryKey.getKeyElements()) {
				// Column positions are one higher than key element positions, hence the +1.
				if (expColumn.getPosition() == (elem.getPosition()+1)) {
					return true;
				}
			}
			return false;
		}
	}
	

	/**
	 * Processes the following:
	 * 1) string field contents OK?
	 * 		- according to type
	 * 		- for decimal according to length and number of fraction digits
	 * 2) If not OK -> error message
	 * 
	 * @param builtInTypeName
	 * @param value
	 * @return
	 */
	public boolean checkStringFieldContent(String builtInTypeName, String value) {
		String message = DtHelper.checkStringFieldContent(builtInTypeName,value);
		
		// if the default value has passed checks on Format now
		// Only for checking if the value matches the decimal specifications
		if("".equals(message) && "decimal".equalsIgnoreCase(builtInTypeName)) {
			message = DtHelper.checkStringFieldContentForDecimal(value,expColumn.getLength(),expColumn.getDecimals());
		}
		
		if ("".equals(message)) {
			return true;
		}
		
		if(DtTypeInfo.getBuiltInTypesNumeric().contains(builtInTypeName)) {
			mess.put(MsgHandler.get(VALUE_IS_NOT_NUMERIC,new Object[]{value},LOCALE), "Error");
			return false;
		}
		
		if (builtInTypeName.equalsIgnoreCase("date")) {
			mess.put(MsgHandler.get(NO_DATE_VALUE, LOCALE), "Error");
			return false;
		}
		
		if (builtInTypeName.equalsIgnoreCase("time")) {
			mess.put(MsgHandler.get(NO_TIME_VALUE, LOCALE), "Error");
			return false;
		}

		if (builtInTypeName.equalsIgnoreCase("timestamp")) {
			mess.put(MsgHandler.get(NO_TIMESTAMP_VALUE, LOCALE), "Error");
			return false;
		}
		
		return true;
	}
	
	
	@Override
	public HashMap getMessages() {
		// Returns the live map, not a copy.
		return mess;
	}
}
