/*
 * Builds a flat copy of a dictionary index definition taken from a DtDbIndex: its name, parent
 * table name, uniqueness, predefined action, columns in field-position order, the databases on
 * which it is not created, and per-database property text. The constructor fills all of this state
 * once. Three parts of the class then read that same state: indexIsOk passes the object to a
 * DtIndexChecker, which records problems in the caller's message map, while writeToXmlFile and
 * getXmlMap render it as indented XML text or as nested XmlMap objects. gDbSpecificParameters
 * stays null until at least one database property is found, so callers of getDbSpecificInfo must
 * handle null.
 */
package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtIndexField;
import com.sap.ide.metamodel.dictionary.datatype.DtMssIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtNoCreateCondition;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbIndexProperty;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class DtIndexExpanded {

   private	String name = "";	      //! < name of table index
   private	String tableName = "";	    //! < name of table ( superior object )
   private	String author = "";
   private	String language = "";
   private	String description = "";
   private	String deploymentStatus = "";
   private	String predefinedAction = "";
   private	boolean isUnique = false; 	//! < is_unique of table index
   private	ArrayList gColumns = new ArrayList();	//! < list of DtIndexColumnExpanded 
   private	ArrayList gDatabaseInfo = new ArrayList(); //! < list of DtDatabaseInfoExpanded
   /**
    * Keyed by Integer field position, so iteration runs in ascending position order; two fields
    * with the same position share one key, and the later field in the array replaces the earlier.
    */
   private  TreeMap   sortedFields = new TreeMap();
   /**
    * Created lazily by expandDbSpecificParameters. Keys are database abbreviations in lower case,
    * and values are the property text with its XML header removed.
    */
   private	HashMap<String, String>	gDbSpecificParameters = null;

	/**
	*	Constructor
	*
	*	@param	dtIndex 	The actual (!) DT data of a table index
	*/
   public DtIndexExpanded(DtDbIndex dtIndex){

      	//Fill table index fields with values from dtIndex

	  	name			  =	dtIndex.getName();
	  	// The parent's name is what DtIndexChecker compares the index name against to detect a
	  	// clash between table and index names.
	  	tableName		  =	dtIndex.getParent().getName();
	  	predefinedAction  =	dtIndex.getPredefinedAction();
	  	isUnique		  =	dtIndex.getUnique();
      
     	//Get indexcolumns from dtIndex and put them into gColumns  
	  	DtIndexField[] dtIndexFields =	dtIndex.getIndexFields();    //get fields
	    DtIndexColumnExpanded gIndexColumn = null;
	//sort index fields by their position
	     for ( int i = 0; i <= (dtIndexFields.length - 1); i++) {
	         // The array order is ignored. For example, fields at positions 3, 1 and 2 end up in
	         // gColumns in the order 1, 2, 3.
	         sortedFields.put(new Integer( dtIndexFields[i].getPosition()),dtIndexFields[i]);  
	     }
		//fill gColumns with sorted fields (by position)
	     Set keySet = sortedFields.keySet();
	     Iterator iter = keySet.iterator(); 
	     DtIndexField nextField  =	null; 
	     int j = 0;
	     while( iter.hasNext()){
	        nextField =	(DtIndexField) sortedFields.get( iter.next() );
	         //fill table index columns    
	         gColumns.add( j, new	DtIndexColumnExpanded(  nextField.getName(), false) );  
	         j++;
         }

	  	//Get database data and put them into gDatabaseInfo
	  	DtNoCreateCondition[]	databases =	dtIndex.getNoCreationOnDatabases();    //get database info
	  	DtDatabaseInfoExpanded expDatabaseInfo = null;

	  	for ( int i	=	0; i < databases.length;	i++) {	
	     		// Uppercasing with Locale.ENGLISH keeps the database key independent of the
	     		// default locale, where case mapping of letters such as i can differ.
	     		expDatabaseInfo =	new	DtDatabaseInfoExpanded( databases[i].getDatabase().toString().toUpperCase(Locale.ENGLISH),				
			   			  databases[i].getDeleteIfExisting() );
	     		gDatabaseInfo.add(expDatabaseInfo);    
	  	}

		//Get database specifics and save into gDbSpecificParameters
	  	expandDbSpecificParameters ( dtIndex );
   }

	/*
	*	Auxilliary method filling up db specific information into the class member
	*/
	protected void expandDbSpecificParameters( DtDbIndex index )
   {	

		String text=	null;
		// Each of the six property getters is handled the same way: if it returns non-null, the
		// map is created on first use and the text is stored under that database's key. If none is
		// present, the map stays null.
		Object obj = index.getDb2IndexProperty();

		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtDb2IndexProperty)obj).getText();
         	// The lower-case abbreviation later becomes an element name in writeToXmlFile and a
         	// key passed to DtHelper.putDbSpecifics.
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.DB2).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text	));
		}   

		obj =	index.getDb4IndexProperty();
		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtDb4IndexProperty)obj).getText();
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.DB4).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text));
		}

		obj =	index.getDb6IndexProperty();
		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtDb6IndexProperty)obj).getText();
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.DB6).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text));
		}	

		obj =	index.getOracleProperty();
		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtOracleIndexProperty)obj).getText();
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.ORACLE).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text));
		}	

		obj =	index.getMssIndexProperty();
		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtMssIndexProperty)obj).getText();
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.MSSQL).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text));
		}

		obj =	index.getSapDbIndexProperty();
		if (obj!=null)
		{	if	(gDbSpecificParameters ==	null)
				gDbSpecificParameters =	new	HashMap<String, String>();
			text=	((DtSapDbIndexProperty)obj).getText();
         	gDbSpecificParameters.put (DtHelper.getDatabaseAbbr(DatabaseEnum.SAPDB).toLowerCase(Locale.ENGLISH), DtHelper.getXmlWithoutHeader(text));
		}

   }

	/**
	*	@return gName Name	of table-index
	*/
	public String getName(){
      return( name );
   }

	/**
	*	@return gAuthor Name	of author
	*/
	public String getAuthor(){
      return( author );
   }

	/**
	*	@return gLanguage language
	*/
	public String getLanguage(){
      return( language );
   }

	/**
	*	@return gDescription description
	*/
	public String getDescription(){
      return( description );
   }
   
	/**
	*	@return gTableName Name of table
	*/
	public String getTableName(){
      return( tableName );
   }

	/**
	*	@return gDeploymentStatus deploymentStatus
	*/
	public String getDeploymentStatus(){
      return( deploymentStatus );
   }

	/**
	*	@return	gPredefinedAction predefinedAction
	*/
	public String getPredefinedAction(){
		return(	predefinedAction	);
	}

   /**
	* @return gIsUnique	Flags if index is 'is unique'
   **/
   public boolean getIsUnique(){
      return( isUnique );
   }
   
	/**
	*	getColumns
	*	@return gColumns
	*/
	public ArrayList getColumns(){
		// Returns the internal list itself, so changes made by a caller alter this index's
		// columns.
		return(	gColumns );
	}

	/**
	*	getColumnNames
	*	@return Names of columns
	*/
	public ArrayList getColumnNames(){
		// Builds a new list on each call, in gColumns order; DtIndexChecker compares these names
		// position by position, ignoring case.
		ArrayList columnNames =	new	ArrayList();
		for(int i =	0;	i <	gColumns.size();	i++	){
         columnNames.add(	((DtIndexColumnExpanded)gColumns.get(i)).getName());
		}
		return(	columnNames	);
	}

	/**
	*	@return	gDatabaseInfo	Database	specifics
	*												(database-exclusive)
	*/
	public ArrayList getDatabaseInfo(){
      	return( gDatabaseInfo );
   	}

	/**
	*	Does DatabaseInfo exist
	*	@return	gDatabaseInfo	are 	there	database-exclusive
	*												infos for TableIndexes
	*/	
   	public boolean getDatabaseInfoExists(){
      	if(gDatabaseInfo.size() >	0) return true;
      	return false;
   	}

	/**
	*	@return	gDbSpecificParameters
	*/
   	public HashMap<String, String> getDbSpecificInfo(){
      	return( gDbSpecificParameters );
   	}

	/**
	*	DbSpecificInfoExists
	*	Are	there	any	db specific info for table indexes
	*	@return	gDbSpecificParameters
	*/
   	public boolean getDbSpecificInfoExists(){
   		// The null check is required because the map exists only after a database property was
   		// found.
   		if ( gDbSpecificParameters	==	null ) return false;
      	if( gDbSpecificParameters.size()	>	0	) return true;
      	return false;
   	}

	/**
	*	indexIsOk
	*	Is index	correct	?
	*/
   	public boolean indexIsOk( HashMap messages	){
		
		DtIndexChecker checker =	new DtIndexChecker(this, messages);
		// The non-short-circuit & runs all four checks even after one fails, so each check adds
		// its own messages; with && a bad name would hide duplicate or missing columns.
		// reservedWordIsUsed and the comparisons with other indexes are not part of this result.
		return( checker.nameIsOk() &
				checker.noDuplicateFields() &
				checker.columnsExist() &
				checker.checkColumnNames() );
	}

	/**
	*	Write index to XML file
	*/
	public void writeToXmlFile ( PrintWriter file, String offset0 ) {       
		file.println(offset0	+	"<index name=" + "\"" +	name + "\"" +	">");	

		// Each nesting level adds one DtHelper.tabulate() to the indent: offset1 for children of
		// index, offset2 and offset3 for the deeper levels below.
		String offset1 = offset0	+	DtHelper.tabulate();
	
		file.println(offset1	+	"<tabname>"	+	tableName +	"</tabname>");
		file.println(offset1	+	"<is-unique>" + isUnique +	"</is-unique>");

		file.println(offset1	+	"<columns>");
		for(int i =	0;	i <	gColumns.size();	i++	){
         	((DtIndexColumnExpanded)gColumns.get(i)).writeToXmlFile(file,	offset1 + DtHelper.tabulate() );
		}
		file.println(offset1	+	"</columns>");

		String offset2	= offset1 + DtHelper.tabulate();
		if (getDatabaseInfoExists() )
		{	file.println(offset1 + "<database-exclusive-info>");
			for (int i = 0; i < gDatabaseInfo.size(); i++){
         	file.println(offset2 + "<database-exclusive>");
        	 	((DtDatabaseInfoExpanded)gDatabaseInfo.get(i)).
					 	writeToXmlFile(file, offset2);
        	file.println(offset2 + "</database-exclusive>");
      	}	
	  	file.println(offset1 + "</database-exclusive-info>");	
		}

		String offset3 = offset2 + DtHelper.tabulate();
		if ( getDbSpecificInfoExists() ) {
			file.println(offset1 + "<db-specifics>");
			// HashMap iteration order is unspecified, so the order of the per-database elements in
			// the output is not fixed.
			Iterator<String>	iter	= gDbSpecificParameters.keySet().iterator();
			String key = null;
			while ( iter.hasNext() ) 
			{	key =	iter.next() ;
				file.println(offset2 + "<" + key + ">");
        	// The value is written as is, because it already holds XML text whose header was
        	// removed during expansion.
        	file.println(offset3 + gDbSpecificParameters.get( key ));
        	file.println(offset2 +	"</" + key + ">");
			}
			file.println(offset1	+	"</db-specifics>");	
		}
    	file.println(offset0 + "</index>");	        
	} 

	/**
	*	Write index to XMLMap
	*/
	public XmlMap getXmlMap()
	{      
		XmlMap index= new XmlMap();
		XmlMap columns= new XmlMap();  
		XmlMap	databaseInfo= new XmlMap();
		XmlMap dbSpecificInfo= new XmlMap();

		index.put("name", name);
		index.put("tabname", tableName);

		if(isUnique) 
			index.put("is-unique", "true");
		else  
			index.put("is-unique", "false");

		for(int i =	0;	i <	gColumns.size();	i++)
		{
			// Keys follow the pattern column, column1, column2, and so on. For three columns, i =
			// 0, 1, 2 give column, column1 and column2, so each key is distinct within the map.
			columns.put("column"+ (i==0 ? "" : i+""), ((DtIndexColumnExpanded)gColumns.get(i)).getXmlMap());
		}
		index.put("columns", columns);

		if (getDatabaseInfoExists() )
		{	
			for (int i=0; i<gDatabaseInfo.size(); i++){
					// Uses the same key pattern as the columns: database-exclusive,
					// database-exclusive1, and so on.
					databaseInfo.put("database-exclusive"+ (i==0 ? "" : i+""), ((DtDatabaseInfoExpanded)gDatabaseInfo.get(i)).getXmlMap());
			}
			index.put("database-exclusive-info", databaseInfo);	
		}

		if ( getDbSpecificInfoExists() ) 
		{	
			// The entries are copied into a separate XmlMap, which is attached only when at least
			// one database property exists.
			DtHelper.putDbSpecifics(dbSpecificInfo, gDbSpecificParameters);
			index.put("db-specifics", dbSpecificInfo);	
		}
    	return	index;	        
	} 

	/**************************************************************************
	*	To string
	**************************************************************************
	*/
	public String toString(){
		ListIterator iter	= null;
		String	s = null;
		s = new StringBuilder().append( "  Indexname  " ).append( name ).append( "\n" )
        								.append( "  isUnique   " ).append( isUnique ).append( "\n").toString();

		iter = gColumns.listIterator();
		while( iter.hasNext() ){
			// String concatenation calls each column's toString, which adds its name and
			// descending flag as indented lines.
			s +=	(DtIndexColumnExpanded)iter.next();
		}                              

		iter = gDatabaseInfo.listIterator();
		s = new StringBuilder().append( s ).append( "  Additional Database Info:" ).append("\n").toString();
		while( iter.hasNext() ){
			s +=	(DtDatabaseInfoExpanded)iter.next();
		}
		return(s + "\n");
	}

}
