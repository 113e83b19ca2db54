package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;

/**
 * Name and sort direction of one index column; both are fixed at construction.
 */
public class DtIndexColumnExpanded {

	private String columnname = "";   		//!< T_COLUMN-Name of Indexcolumn
	private boolean isDescending = false; // ! < isDescending for database index

	/**
	*   Constructor
	*/
	public DtIndexColumnExpanded (String columnname, boolean isDescending){
		this.columnname = columnname;
		this.isDescending = isDescending;	
	}

	/**
	*   @return T_INDEXES-columnname
	*/
	public String getName(){ 
		return( columnname ); 
	}

	/**
	*   @return T_INDEXES-isDescending
	*/
	public boolean getIsDescending(){
		return	isDescending;
	}

	/**
	*   Write index column to XML file
	*/
	void writeToXmlFile ( PrintWriter file, String offset0 ) {       


		// Get offsets
		file.println(offset0	+	"<column>");      
		// The column's content is nested one tab deeper than offset0. The boolean prints as "true"
		// or "false", the same text getXmlMap stores.
		String offset1 = offset0	+	DtHelper.tabulate();           

		// Write column information
		file.println(offset1 + "<name>" +	columnname + "</name>");
		file.println(offset1 + "<is-descending>" + isDescending	+	"</is-descending>");

		// Write closing tags
		file.println(offset0 + "</column>");        
	} 

	/**
	*   Write indexcolumn to XMLMap
	*/
	public XmlMap getXmlMap() {       

		XmlMap column = new	XmlMap();

		// Write column information
		column.put("name", columnname);	
		if(isDescending) {
			column.put ( "is-descending",	"true");
		} else	{
			column.put( "is-descending", "false");
		}	
	  
		return column;
	}	

	/**************************************************************************
	*   To string
	**************************************************************************
	*/
	public String toString(){
		// The four-space indent nests these lines under the two-space lines of
		// DtIndexExpanded.toString.
		return(	new	StringBuilder().append( "    Columnname   " ).append( columnname ).append( "\n")
        								.append( "    isDescending " )
       								    .append( isDescending )
         								.append("\n").toString() );
	}
}
