package com.sap.dictionary.designtime;

import com.sap.sql.services.OpenSQLServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Collects findings into a message map. Keys are the formatted message texts and values are the
 * severity "Error" or "Warning", so a text reported twice is stored once.
 */
public  class DtIndexChecker  implements MsgConstants {

   DtIndexExpanded  expIndex = null;
   HashMap          mess = new HashMap();
   String           indexName= null;

   /**
    *	Checks an index
    */

   public DtIndexChecker(){}

   /**
    * The given map is kept, not copied, so every finding lands in the caller's map. expIndex must
    * be non-null here; the no-argument constructor leaves it null, and then only nameIsOk with an
    * explicit name is usable.
    */
   public DtIndexChecker ( DtIndexExpanded expIndex, HashMap messages ){
      this.expIndex = expIndex;
      this.indexName = expIndex.getName();
      this.mess = messages;
   }

   /**
    * 	Index-name must not exceed 18 characters, must only contain letters, digits
    *	and underscores and must start with a letter
    *
    * 	checkContains_ samples for names that contain to few underlines (Namespace missing)
    *
    */
   public boolean nameIsOk( String name, boolean checkContains_ ){
     String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
     String allowedAtFirstPosition = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
     HashMap messages = new HashMap();
     boolean ignore = false;

	 // Check allowed characters
	 char ch = ' ';
	 // Every offending character produces the same key, so at most one invalid-characters entry is
	 // added. Upper-casing with Locale.ENGLISH keeps the result independent of the default locale.
	 for ( int i=0; i<name.length(); i++ ) { 
         ch = name.toUpperCase( Locale.ENGLISH ).charAt( i );
        if( allowedCharacters.indexOf(ch) == -1 )
           messages.put( MsgHandler.get( NAME_INVALID_CHARS, new Object[]{ name }, LOCALE ), "Error" );
     }
	 // Check if name starts with an alphabetic character
     ch = name.length() > 0 ? name.toUpperCase( Locale.ENGLISH ).charAt( 0 ) : ' ';
     // An empty name has no first character and is reported through the first-character check.
     if ( allowedAtFirstPosition.indexOf(ch) == -1 )
          messages.put( MsgHandler.get( FIRST_CHAR_INVALID, new Object[]{ name }, LOCALE ), "Error" );
  	 // Check namespace
	 if ( checkContains_ ){
        ch = '_';
        // A name without any underscore is reported as missing a namespace unless it starts with
        // an exception prefix. startsWith is case-sensitive, so "jiveX" is still reported.
        if ( name.indexOf(ch) == -1 ) {
			ArrayList prefixesList = getNamespaceExceptionPrefixes();
 	        Iterator iter = prefixesList.iterator();
    	    while ( iter.hasNext() ) 
        		if ( name.startsWith( (String) iter.next() ) ) ignore = true;
            if (! ignore ) messages.put( MsgHandler.get( NAMESPACE_MISSING, new Object[]{ name }, LOCALE ), "Error" );
        }
     }
 	 // Check maximum length
	 if( name.length() > MAX_NAME_LENGTH )
       messages.put( MsgHandler.get( NAME_INDEX_OR_COLUMN_TOO_LONG, new Object[]{ name, String.valueOf(MAX_NAME_LENGTH) }, LOCALE ), "Error" );
	// Is index name identical to the table name 
    if((expIndex != null)	&& (name.equalsIgnoreCase(expIndex.getTableName())))
	  messages.put( MsgHandler.get(NAMECLASH_TABLE_INDEX, new Object[]{ name }, LOCALE ), "Error" );
 
	// Findings are gathered locally first, so the return value reflects only this call even when
	// the shared map already holds entries.
	if ( messages.isEmpty() ) 
    	return true;
    else{
      	mess.putAll(messages);	
    	return false;
    }
  }

  /**
   * Checks whether the given name is allowed as index name; it becomes the checked name.
   */
  public boolean nameIsOk(String name) {
    this.indexName = name;
    return nameIsOk();
  }

  /**
   * Checks whether the name of the index is allowed. (index.getName())
   */
  public boolean nameIsOk(){
  	// Applies the namespace rule to the index name; column names are checked without it.
  	return nameIsOk( indexName, true );
  }
  
  /**
   * Checks whether the name of the index is an sql reserved word.
   */
  public boolean reservedWordIsUsed(){
	// Returns false, and records an error, when the name is an SQL keyword.
	if ( OpenSQLServices.isSQLKeyword( indexName ) ) {
		mess.put( MsgHandler.get( INDEX_NAME_RESERVED_WORD, new Object[]{ indexName }, LOCALE ), "Error" );
		return false;
  }  else
     return true;
  }
	/**
	 *	Checks if a key field appears twice 
	 */
	public boolean noDuplicateFields() {

		HashMap	messages = new HashMap();
		ArrayList gIndexColumns =	expIndex.getColumns();
		HashSet checkFields= new HashSet();
		String fieldName=	null;

		for(	int i =	0; i < gIndexColumns.size(); i++ ) {
			fieldName =	((DtIndexColumnExpanded) gIndexColumns.get(i)).getName();
			boolean	notContained = checkFields.add( fieldName );
			// add returns false for a repeat, and matching is case-sensitive. A name occurring
			// three times still yields one entry because the message text is the same.
			if ( !notContained ){
				messages.put(	MsgHandler.get( FIELD_IS_CONTAINED_TWICE_IN_INDEX, new Object[]{fieldName, indexName}, LOCALE), "Error" );
			}
		}
		if ( messages.isEmpty() ) 
	    	return true;
	    else{
	      	mess.putAll(messages);	
	    	return false;
	    }
	}

  	/**
   	* Are index column names valid ?
   	*/

	public boolean checkColumnNames(){
		HashMap	messages = new HashMap();
		ArrayList gIndexColumns =	expIndex.getColumns();
		String columnName = null;
						
		for ( int i = 0; i < gIndexColumns.size(); i++ ) {
			columnName = ((DtIndexColumnExpanded)(gIndexColumns.get(i))).getName();
			// nameIsOk already records its own errors in mess, and this adds one warning per bad
			// column on top. Because expIndex is set, a column named like the table is reported as
			// well.
			if ( ! nameIsOk( columnName, false ) )
				messages.put( MsgHandler.get( INDEXCOLUMN_WRONG_NAME, new Object[]{ columnName }, LOCALE ), "Warning" );
		}
		if ( messages.isEmpty() ) 
	    	return true;
	    else{
	      	mess.putAll(messages);	
	    	return false;
	    }
	}

	/**
	 * Are there columns 
	 */
	public boolean columnsExist(){
		ArrayList gIndexColumns =	expIndex.getColumns();
		if ( gIndexColumns.size() <=	0 ) {
			mess.put(MsgHandler.get( INDEX_HAS_NO_FIELDS, LOCALE), "Error" );
			return false;
		}
		return true;
	}
	
	/*
	 *	Auxiliary method; checks, if two table indexes		
	 *	differ and makes in general no check, if the 			
	 *	indexes contains the same columns in a different	
	 *	order.																			
	 *	Returns true, if the indexes have different columns	
	 * or different order of some common columns.
	 */
	public boolean indexesAreDifferent(DtIndexExpanded other){

		// Only the common prefix is compared, case-insensitively. (A,B) against (A,C) returns true
		// at position 1. (A,B) against (A,B,C) returns false with a warning that the other index
		// contains this one.
		ArrayList cols1 = expIndex.getColumnNames();
		ArrayList cols2 = other.getColumnNames();
		
		int min = cols1.size();
		if ( cols2.size() < cols1.size() )  
			min	= cols2.size();
		
		for ( int i = 0; i < min; i++ ) {
			if ( !((String)cols1.get(i))
								.equalsIgnoreCase((String)cols2.get(i)) ) return true;
		}
				
      	// Reaching here means one column list is a prefix of the other, so the result is always
      	// false.
      	if( cols1.size() == cols2.size() ) {
	    	mess.put(MsgHandler.get(IDENTICAL_INDEXES, new Object[]{ this.expIndex.getName(), other.getName() }, LOCALE ), "Error" );
      	}
      	else
      	  if( cols1.size() > cols2.size() )  {
      	    mess.put(MsgHandler.get(INDEX_CONTAINS_OTHER_INDEX, new Object[]{ this.expIndex.getName(), other.getName() }, LOCALE ), "Warning" );
          }
      	  else
      	    if( cols1.size() < cols2.size() )  {
      	      mess.put(MsgHandler.get(INDEX_CONTAINS_OTHER_INDEX, new Object[]{ other.getName(), this.expIndex.getName() }, LOCALE ), "Warning" );
	  }

		return false;
	}

	/*
	 *	Auxiliary method; checks, if an index and the primary-key
	 *	contain the same columns in the same order.
	 */                                                                                                                           
    public boolean indexAndPrimaryAreDifferent(ArrayList pkey){                                                                                 

      ArrayList cols = expIndex.getColumnNames();

	  // Lists of different length always count as different, even when one is a prefix of the
	  // other.
	  if ( cols.size() == pkey.size() ) {                                                                       
			for ( int i = 0; i < cols.size(); i++ ){                                                                     
				if ( !((String)cols.get(i)).equalsIgnoreCase((String)pkey.get(i)) ) return true;                                    
			}                                                                                                          
	    	mess.put(MsgHandler.get(INDEX_AND_PKEY_ARE_IDENTICAL, new Object[]{ this.expIndex.getName()}, LOCALE ), "Error" );
			return false;
	  }

	  return true;
	}

	public HashMap getMessages() {
		return mess;
	}

	/**
	 * A new list is built on each call, so callers may change it.
	 */
	public static ArrayList<String> getNamespaceExceptionPrefixes(){
		ArrayList<String> namesList = new ArrayList<String>();
		namesList.add("JIVE");
		return namesList;
	}
}
