/*
 * Validates a dictionary structure (a table or a view): its name's characters, the presence of
 * fields, duplicate field names, each column and each column's reference field. Each check gathers
 * its messages in a local map and copies them into the shared `mess` map only when it finds an
 * error. `mess` keeps growing across calls, and `getMessages` returns it. The three column checks
 * build the expanded structure on first use and reuse it, unless `setExpStructure` or the
 * protected constructor supplied one.
 */
package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Methods for tests and checks for a dtStructure (DdTable, DdView)
 */
public class DtStructureChecker implements MsgConstants {

    DtStructure structure = null;
    /**
     * Expanded view of `structure` whose column list the column checks walk; once built or
     * supplied, later checks reuse it.
     */
    DtStructureExpanded expStructure = null;
    String name = null;
    /**
     * Keys are localized message texts and values are "Error", so the same message raised twice is
     * stored only once.
     */
    HashMap mess = new HashMap();

	public DtStructureChecker() {
    }

	public DtStructureChecker(DtStructure dtStructure) {
      this.structure = dtStructure;
      this.name = dtStructure.getName();
	}

	protected DtStructureChecker(DtStructure dtStructure, DtStructureExpanded dtStructureExpanded) {
      this.structure = dtStructure;
      this.expStructure = dtStructureExpanded;
      this.name = dtStructure.getName();
	}

	/**
	 * Lets a caller hand over an expanded structure it already has, so the checks don't build a
	 * second one.
	 */
	protected void setExpStructure(DtStructureExpanded dtStructureExpanded) {
      this.expStructure = dtStructureExpanded;
	}

	public boolean nameIsOk() {

		char ch = ' ';
		// The name is upper-cased with `Locale.ENGLISH` before each lookup, so lowercase letters
		// pass. For example, "my_tab1" is checked as "MY_TAB1" and passes, while "1TAB" fails only
		// the first-character test.
		String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
		String allowedAtFirstPosition = "ABCDEFGHIJKLMNOPQRSTUVWXYZ_";
		HashMap messages = new HashMap();

		// test all characters of the name to be
		// in the list of allowed characters
		for (int i = 0; i < name.length(); i++) {
			ch = name.toUpperCase(Locale.ENGLISH).charAt(i);
			// Each bad character puts the same message key, so several bad characters give a
			// single entry.
			if (allowedCharacters.indexOf(ch) == -1)
				messages.put(MsgHandler.get(NAME_INVALID_CHARS, new Object[]{name},LOCALE),"Error");
		}
		// test the first character of the name to be
		// in the list of allowed first characters
		ch = name.toUpperCase(Locale.ENGLISH).charAt(0);
	    if (allowedAtFirstPosition.indexOf(ch) == -1)
		messages.put(MsgHandler.get(FIRST_CHAR_INVALID, new Object[]{name},LOCALE),"Error");

		// Nothing is added to `mess` when the name passes.
		if (messages.isEmpty()) return true;
		
		mess.putAll(messages);
		return false;		

	}

   /**
    * Overwrites the stored name, so later calls to `nameIsOk()` check this one.
    */
   public boolean nameIsOk(String name) {
   	this.name = name;
   	return nameIsOk();
   }

   public boolean noDuplicateFields() {
   	HashMap messages = new HashMap();
   	if (expStructure == null)
      expStructure = new DtStructureExpanded(structure,false);
   	ArrayList columns = expStructure.getColumnsAsList();
   	HashMap checkFields = new HashMap(); //to check for duplicate fieldnames
   	String fieldname = null;
   	for (int i = 0; i < columns.size(); i++) {
   		fieldname = ((DtStructureColumnExpanded)columns.get(i)).getName();
   		// `put` returns the previous value for the key, and a non-null result means the name was
   		// already seen. For columns A, B, A, the third `put` returns the first A and raises
   		// `DUPLICATED_FIELD` for A. Names are compared case-sensitively.
   		if (checkFields.put(fieldname, columns.get(i)) != null)
   		messages.put(MsgHandler.get(DUPLICATED_FIELD, new Object[]{fieldname},LOCALE),"Error");
   	}
   	if (messages.isEmpty()) return true;
	mess.putAll(messages);
	return false;
   }

  public boolean fieldsExist() {
     // Counts the raw structure elements, not the expanded columns, so no expansion is needed
     // here.
     DtStructureElement[] columns = structure.getStructureElements();
     if (columns.length <= 0){
       mess.put(MsgHandler.get(MISSING_FIELDS,LOCALE),"Error");
       return false;
     }
		 return true;
   }

   public boolean fieldsAreOk() {
   	HashMap messages = new HashMap();
	// Despite its name, `true` means no column failed.
	boolean totalErr = true;
	if (expStructure == null)
    	    expStructure = new DtStructureExpanded(structure,false);
	ArrayList columns = expStructure.getColumnsAsList();
   	// For database tables, each column is cast to `DtColumnExpanded` and checked against the
   	// table's primary key; other structures get the basic column check.
   	if (structure instanceof DtDbTable){
	    for (int i = 0; i< columns.size(); i++){
            boolean isOk = (((DtColumnExpanded)columns.get(i))).columnIsOk(
                messages,((DtDbTable)structure).getPrimaryKey());
            // The loop keeps going after a failure, so every column adds its messages.
            if (!isOk) totalErr = false;
       	}
   	} else {
	    for (int i = 0; i< columns.size(); i++){
            boolean isOk = (((DtStructureColumnExpanded)columns.get(i))).columnIsOk(messages);
            if (!isOk) totalErr = false;
       	}
   	}
	mess.putAll(messages); //if there were not really error, messages is empty
	return totalErr;
   }

   public boolean referenceFieldsAreOk() {
      	HashMap messages = new HashMap();
      	boolean totalErr = true;
		if (expStructure == null)
	    	    expStructure = new DtStructureExpanded(structure,false);
      	ArrayList columns = expStructure.getColumnsAsList();
      	// Columns keyed by name, used to look up each reference field by its name.
      	HashMap columnsAsHash = expStructure.getColumns();
      	for (int i = 0; i < columns.size(); i++){
	    	boolean isOk = true;
	    	DtStructureColumnExpanded column = (DtStructureColumnExpanded)columns.get(i);
	    	if (column.getReferenceFieldExists()){
				String refFieldName = column.getReferenceFieldName();
						DtStructureColumnExpanded refColumn = 
						((DtStructureColumnExpanded)columnsAsHash.get(refFieldName));
		//check if a field has a reference field that belongs to
				//to another structure
				isOk = columnsAsHash.containsKey(refFieldName);
				if (!isOk){
		  		messages.put(MsgHandler.get(WRONG_REFERENCE_FIELD, new Object[]{column.getName(),refFieldName},LOCALE),"Error");
				} else {
				// Only a reference that resolves is type-checked, through the column's own check.
				isOk = column.referenceFieldIsOk(messages,refColumn);
				}
	    	}
	    if (!isOk) totalErr = false;
		}
		mess.putAll(messages);
		return totalErr;
   }

   /**
		* returns the messages associated with the checks. 
 	 */
   public HashMap getMessages() {
   	// Returns the accumulating map itself, holding messages from every check run so far.
   	return mess;
   }
}
