package com.sap.dictionary.designtime;

import java.util.HashMap;
import java.util.Locale;

/**
 * Checks for a single expanded structure column.
*/

public class DtStructureColumnChecker implements MsgConstants {

	DtStructureColumnExpanded expColumn = null;
    String columnName = null;
    HashMap mess= new HashMap();

    public DtStructureColumnChecker() {
    }

    /**
     * Keeps the caller's map itself, so every failing check writes straight into it.
     */
    public DtStructureColumnChecker(DtStructureColumnExpanded expColumn, HashMap messages) {
       this.expColumn = expColumn;
       this.mess = messages;
       this.columnName = expColumn.getName();
    }

    /**
     * Same name rules as the structure name plus a 30-character limit; an empty name fails the
     * first-character check.
     */
    public boolean nameIsOk() {

		char ch = ' ';
		String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
		String allowedAtFirstPosition = "ABCDEFGHIJKLMNOPQRSTUVWXYZ_";
		HashMap messages = new HashMap();

		// test all characters of the name to be
		// in the list of allowed characters
		for (int i = 0; i < columnName.length(); i++) {
			ch = columnName.toUpperCase(Locale.ENGLISH).charAt(i);
			if (allowedCharacters.indexOf(ch) == -1)
				messages.put(MsgHandler.get(NAME_INVALID_CHARS, new Object[]{columnName},LOCALE),"Error");
		}
		// test the first character of the name to be
		// in the list of allowed first characters
		ch = columnName.length() == 0 ? ' ' : columnName.toUpperCase(Locale.ENGLISH).charAt(0);
	    if (allowedAtFirstPosition.indexOf(ch) == -1)
			messages.put(MsgHandler.get(INVALID_FIRST_CHAR,LOCALE),"Error");

		// maximum column name length is 30
		if (columnName.length() > MAX_COLUMNNAME_LENGTH)
			messages.put(MsgHandler.get(COLUMNNAME_TOO_LONG, new Object[]{columnName,String.valueOf(MAX_COLUMNNAME_LENGTH)},LOCALE),"Error");
	
		if (messages.isEmpty()) return true;
	
		mess.putAll(messages);
		return false;
    }

    public boolean nameIsOk(String columnName) {
       this.columnName = columnName;
       return nameIsOk();
    }

    public boolean typeIsOk() {
       String fieldName = null;
       String ddType = null;

       fieldName = expColumn.getName();
       ddType = expColumn.getBuiltInType();
       String backendName = expColumn.getBackendName();
       // Columns with a backend name but no built-in type are skipped and count as valid.
       if(backendName != null && !backendName.equals("") && ddType == null) {
    	   //type check not applicable for V2 columns those base
    	   //type is Unknown
       		return true;
       }
       
       if(!DtTypeInfo.getBuiltInTypes().contains(ddType)) {
		 mess.put(MsgHandler.get(UNSUPPORTED_TYPE, new Object[]{ddType,fieldName},LOCALE),"Error");
		 return false;
       }
       return true;
    }

    public boolean decimalIsOk() {
       int       length   = 0;
       int       decimals = 0;
       String fieldName = null;
       String ddType = null;

       //V1: field is expanded basic type
       fieldName = expColumn.getName();
       ddType = expColumn.getBuiltInType();
       String backendName = expColumn.getBackendName();
       if(backendName != null && !backendName.equals("") && ddType == null) {
    	   //type check not applicable for V2 columns those base
    	   //type is Unknown
       		return true;
       }
       
       // Only decimal columns are checked; ddType must be non-null when this line is reached.
       if (ddType.equalsIgnoreCase("decimal")) {
		  length   = expColumn.getLength();
		  decimals = expColumn.getDecimals();
		  // Order matters: both-zero is reported first, so length 0 with 2 decimals gets the
		  // length message, length 5 with 5 decimals fails, and 5 with 2 passes.
		  if (length==0 && decimals == 0){
			mess.put(MsgHandler.get(DECIMAL_LENGTH_FRACTION_NOT_MAINTAINED, new Object[]{fieldName},LOCALE),"Error");
			return false;
		  } else if (length == 0){
			mess.put(MsgHandler.get(DECIMAL_LENGTH_NOT_MAINTAINED, new Object[]{fieldName},LOCALE),"Error");
			return false;
		  } else if (decimals >= length){
			 mess.put(MsgHandler.get(DECIMAL_SMALLER_THAN_LENGTH,LOCALE),"Error");
			 return false;
		  }
       }
       return true;
    }

    /**
     * The column itself must be decimal; refField must not be null.
     */
    public boolean referenceFieldIsOk(DtStructureColumnExpanded refField) {
       String fieldName = null;
	   String ddType = null;

	   fieldName = expColumn.getName();
	   ddType = expColumn.getBuiltInType();
	   if (!ddType.equalsIgnoreCase("decimal")){
		mess.put(MsgHandler.get(DECIMAL_IS_NECESSARY, new Object[]{fieldName,ddType},LOCALE),"Error");
		return false;
       }

	   String typeName = refField.getTypeName();
	   String prefix = "";
	   String localName = "";

	   // A type name without a dot is accepted without further checks.
	   if (typeName.lastIndexOf('.') > -1){
		  // Splits at the last dot, e.g. "a.b.currency" gives prefix "a.b" and local name
		  // "currency".
		  prefix = typeName.substring(0,typeName.lastIndexOf('.'));
		  localName = typeName.substring(typeName.lastIndexOf('.')+1, typeName.length());
		  if (!(prefix.equals(DtStructureExpanded.getCurrencyPackage()) &&
	    	  (localName.equalsIgnoreCase("currency") ||
				localName.equalsIgnoreCase("currencyNormalized"))) &&
			  !(prefix.equals(DtStructureExpanded.getQuantityPackage()) &&
	    	  (localName.equalsIgnoreCase("quantity") ||
				localName.equalsIgnoreCase("quantityNormalized")))){

				mess.put(MsgHandler.get(REFERENCE_WRONG_TYPE, new Object[]{fieldName},LOCALE),"Error");
				return false;
		  }
	   }


  		return true;

    }

	/**
	 * returns the messages associated with the checks.
	 */
	public HashMap getMessages() {
	   return mess;
	}
}
