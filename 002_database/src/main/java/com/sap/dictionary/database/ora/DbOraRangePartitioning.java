package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.sql.NativeSQLAccess;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

/*
** This class is used for the definition of range partitioning
*/
public class DbOraRangePartitioning extends DbOraPartitioning {
	private ArrayList columnList   = null;
	private ArrayList partitionList = null;  

	private static Location location = Logger.getLocation("ora.DbOraRangePartitioning");

    /**
     * Returns the list of columns for the range-partitioning
     * @return the list of columns for the range-partitioning
     */
	public ArrayList getColumnList() {
		return columnList;
	}

    /**
     * Returns the list of partitions for the range-partitioning 
     * @return the list partitions for the range-partitioning 
     */
	public ArrayList getPartitionList(){
		return partitionList;
	}

    /**
     * Fill structure via XML Object
     * @param xmlPartitioning XML object  
     */
	protected void setContentViaXml(XmlMap xmlPartitioning) {
		XmlMap      xmlRangePartitioning     = null;	
	    XmlMap      xmlColumnList            = null;
		XmlMap      xmlPartitionDefinitionList  = null;
		int         i						 = 0;
		String      element		             = "";
		int			count					 = 0;		  

        location.entering("setContentViaXml");
		        
		if(xmlPartitioning.isEmpty())
			return;

		xmlRangePartitioning     = xmlPartitioning.getXmlMap("range-partitioning");
		xmlColumnList            = xmlRangePartitioning.getXmlMap("column-list");
		xmlPartitionDefinitionList  = xmlRangePartitioning.getXmlMap("partition-definition-list");

		if(xmlColumnList.isEmpty()){
			location.infoT("setContentViaXml failed: A column list within <range-partitioning> tags must be given!"); 
			location.exiting();           
			return;
		}

		if(xmlPartitionDefinitionList.isEmpty()){
			location.infoT("setContentViaXml failed: A partition definition list within <range-partitioning> tags must be given!");
			location.exiting();			
			return;
		}	
		
		ArrayList columnList = new ArrayList();
		// Keys run "column", "column1", "column2", and so on. The scan stops at the first absent
		// key, so three columns give positions 1, 2 and 3 and a gap ends the list.
		for(i=0; (element = xmlColumnList.getString("column" + (i == 0 ? "" : "" + i))) != null; i++){				 
			if (element.trim().length() == 0) {
				location.infoT("setContentViaXml failed: invalid column name within <range-partitioning> tags");	
				location.exiting();
				return;
			}
			count = i + 1;
			columnList.add(new DbOraPartitionColumn (element, count));
		}
		if (count == 0) {
			location.infoT("setContentViaXml failed: no column name within <range-partitioning> tags");
			location.exiting();
			return;
		}
		// The column list is stored before the partitions are checked, so a later failure leaves
		// columnList set while partitionList keeps its previous value.
		this.columnList = columnList;
		
		ArrayList localPartitionList  = new ArrayList();
		XmlMap    xmlPartition        = null;
		DbOraRangePartition partition = null;
		// Partition keys use the same scheme ("partition-definition", "partition-definition1",
		// ...) and stop at the first empty map. Positions are i+1.
		for(i = 0; !(xmlPartition = xmlPartitionDefinitionList.getXmlMap("partition-definition" + (i == 0 ? "" : "" + i))).isEmpty(); i++){
			XmlMap    xmlValueList    = xmlPartition.getXmlMap("value-list");
			if(xmlValueList.isEmpty()){
				location.infoT("setContentViaXml failed: no value list within <partition-definition> tags");
				location.exiting();
				return;
			}
		    int j = 0;
			ArrayList valueList = new ArrayList();
		    // Value keys follow the same scheme as column keys. Values are not trimmed and are
		    // numbered 1..n in reading order.
		    for (j = 0; ((element = xmlValueList.getString("value" + (j == 0 ? "" : "" + j))) != null); j++) {
				valueList.add(new DbOraPartitionValue(element, (j + 1)));
			}
			if (j == 0) {
				location.infoT("setContentViaXml failed: no values within <partition-definition> tags");
				location.exiting();
				return;
			}
			partition = new DbOraRangePartition(valueList);
			partition.setContentViaXml(xmlPartition, (i + 1));   // call setContentViaXml on DbOraRangePartition object 
			// i always equals the current size here, so this is an append.
			localPartitionList.add(i, partition);     
		}
		if (i == 0) {
			location.infoT("setContentViaXml failed: no partition definition within <range-partitioning> tags");
			location.exiting();
			return;
		}
		this.partitionList = localPartitionList;
	    
		location.exiting();
	}

    /**
     * Fill structure via result set (from dd object)
     * @param connection database connection 
     * @param table underlying dd table object 
     */
	protected void setContentViaDbCatalog(Connection connection, DbOraTable table){
		ResultSet              result                  = null;
		PreparedStatement      stmt                    = null; 
		ArrayList              localColumnList          = null;
		ArrayList              localPartitionList      = null;
		ArrayList              valueList               = null;

        try{		
			/* A list of partitioning columns */				
			String QUERY1 = "SELECT * FROM   \"USER_PART_KEY_COLUMNS\" " +
					"WHERE  \"NAME\" = ? ";
			stmt = NativeSQLAccess.prepareNativeStatement(connection, QUERY1);
			stmt.setString(1, table.getName().toUpperCase());	     	
			result = stmt.executeQuery();    
	     	
			boolean columnListExists = false;  
			localColumnList = new ArrayList();
			while(result.next()){
				String columnName = result.getString("COLUMN_NAME");
				int    position   = result.getInt("COLUMN_POSITION"); 
				// Rows with a NULL COLUMN_POSITION are skipped.
				if(!result.wasNull()){
					columnListExists = true; 
					localColumnList.add(new DbOraPartitionColumn(columnName, position));
				}                  	
			}
			// An existing columnList is replaced only when at least one row was found.
			if(columnListExists){
				// The query has no ORDER BY, so the columns are sorted by position. This satisfies
				// the 1..n check in getDdlColumnListClause only if the positions have no gaps.
				Collections.sort(localColumnList); 
				columnList = localColumnList;	 
			}
				  
			stmt.close();
			result.close();
	     	
			/* A list of partitions with all their infos */
			String QUERY2 =  "SELECT * FROM   \"USER_TAB_PARTITIONS\" " +
				"WHERE  \"TABLE_NAME\" = ? ";
			stmt = NativeSQLAccess.prepareNativeStatement(connection, QUERY2);
			stmt.setString(1, table.getName().toUpperCase());	     	
			result = stmt.executeQuery();  

			boolean partListExists = false;       
			  	  
			localPartitionList = new ArrayList();
			while(result.next()){
                DbOraRangePartition middlePart;
				partListExists = true;
				valueList = null;
				String values = result.getString("HIGH_VALUE");
				if (!result.wasNull())
					valueList = extractValueList(values);
				middlePart = new DbOraRangePartition(valueList);
				middlePart.setContentViaDbCatalog(connection, result, table, "USER_TAB_PARTITIONS");
				localPartitionList.add(middlePart);				
			}
			if(partListExists){
				// Sorted through DbOraRangePartition.compareTo by PARTITION_POSITION. The DDL and
				// XML writers emit partitions in list order, so they rely on this.
				Collections.sort(localPartitionList); 
				partitionList = localPartitionList;	     		
			}
			stmt.close();
			result.close();	
		}
        catch(Exception e){
			// Passed on, so that the table is not taken with a half-read partitioning.
			throw new RuntimeException(e);
		}	
		finally{
			try{ if(result != null) result.close(); } catch(Exception e){}
			try{ if(stmt != null) stmt.close(); } catch(Exception e){}
		}
	}
	
    /**
     * Extract the different values out of a string containing several values
     * @param values string with several values
     * @return ArrayList of DbOraPartitionValue objects
     */
	private ArrayList extractValueList(String values) {
		int                    position            = 0;
        ArrayList              valuListResultSet   = null;

		location.entering("extractValueList");

		if (values == null)
			return null;

		// Values are separated by commas outside of parentheses;
		// commas within parentheses belong to the current value.
    	valuListResultSet = new ArrayList();
    			
    	int numberOfParenthesisOpened = 0;				
		
		// With returnDelims true, commas and parentheses come back as tokens of their own, which
		// lets the code track nesting depth.
		StringTokenizer token = new StringTokenizer (values, ",()", true);
		
		// Counts down with each token so the last one can be recognised; an empty string yields an
		// empty list.
		int numberOfTokens = token.countTokens();
		String aToken = null;
	      
		StringBuffer valuePassedByBundle = new StringBuffer();
		while (token.hasMoreTokens()) {
			numberOfTokens--;

					aToken = token.nextToken(); 			
			// A value is closed at a comma at depth 0 or at the final token. For "f(1, 2), 100"
			// this gives "f(1, 2)" at position 1 and "100" at position 2.
			if (!(numberOfParenthesisOpened != 0 || (!aToken.equals(","))) || numberOfTokens == 0 ) { // factor
					
      		// The final token is not a separator, so it is added to the value before the value is
      		// closed.
      		if (numberOfTokens == 0)
			  valuePassedByBundle.append(aToken);    //valuPassedByBundle has now the right value
        						
				position++;
				String strB = valuePassedByBundle.toString();
				strB = strB.trim();	
					valuListResultSet.add(new DbOraPartitionValue(strB, position));
				valuePassedByBundle.delete(0, valuePassedByBundle.length());

			} else if (aToken.equals("(")) {
							numberOfParenthesisOpened++;			
							valuePassedByBundle.append(aToken);						
			} else if (aToken.equals(")")){
							numberOfParenthesisOpened--;
                        // More ")" than "(" makes the whole HIGH_VALUE unusable, so null is
                        // returned rather than a partial list.
                        if(numberOfParenthesisOpened < 0){
							Object[] messageArguments = {values};
							location.infoT("extractValueList failed: HIGHVALUE is a malformed string : {0}", messageArguments);
							location.exiting();
							return null;
						}
						valuePassedByBundle.append(aToken);			
			} else // it might be a ", " within a bracket '(';
				valuePassedByBundle.append(aToken);		
		} // loop	
		
		location.exiting();
		return valuListResultSet;
	}
    
    /**
     * Returns the DDL statement for this range-partioning
     * @return DDL statement for this range-partioning
     */
	protected DbSqlStatement getDdlClause(){
		DbSqlStatement res = null;
		res = new DbSqlStatement();
		res.addLine(" PARTITION BY RANGE");
		res.merge(getDdlColumnListClause());
		res.merge(getDdlPartitionListClause());
		return res;
	}
	
    /**
     * Returns the DDL statement for the column list at this range-partioning
     * @return DDL statement for the column list at this range-partioning
     */
	protected DbSqlStatement getDdlColumnListClause(){  
	    DbOraPartitionColumn partitionColumn = null;
	    int i = 0;
	
		location.entering("getDdlColumnListClause");        
		
		DbSqlStatement res = new DbSqlStatement();
        res.addLine(" (");
		for(i = 0; i < columnList.size(); i++){
			partitionColumn = (DbOraPartitionColumn) columnList.get(i);                                 
			// Columns must be numbered 1..n in list order, otherwise null is returned. Names are
			// quoted and upper-cased, giving ( "A", "B" ).
			if(partitionColumn.getPosition() != (i + 1)){
	            location.infoT("getDdlColumnListClause failed: Partition column position differs from its list index");
                location.exiting();     
	            return null;
			}
			if ((i + 1) == columnList.size())
			    res.addLine("\"" + partitionColumn.getName().toUpperCase() + "\"");
		    else
			    res.addLine("\"" + partitionColumn.getName().toUpperCase() + "\", ");
		}
		res.addLine(" )");
		location.exiting();     
        return res;
	}
    
    /**
     * Returns the DDL statement for the list of partitions at this range-partioning
     * @return DDL statement for the list of partitions at this range-partioning
     */
	protected DbSqlStatement getDdlPartitionListClause(){
		DbSqlStatement res   = null;
		DbOraRangePartition middlePartition = null;
		int i = 0;
		
        res = new DbSqlStatement();
		res.addLine(" (");
        for(i = 0; i < partitionList.size(); i++){
			middlePartition = (DbOraRangePartition) partitionList.get(i);
			// Partitions are separated by commas in list order, which must be ascending position
			// order for the ranges to be valid.
			if ((i + 1) == partitionList.size())   // last entry in the list
			  res.merge(middlePartition.getDdlClause());
		  else{
			  res.merge(middlePartition.getDdlClause());
			  res.addLine(", ");
		  }
       }
       res.addLine(" )");
	   	   
       return res;
	}
	
    /**
     * Write the content of this range partitioning into XML file
     * @param file file for XML-output
     * @param tab tabulator for XML-output
     */
	public void writeContentToXmlFile(PrintWriter file, String tab){
		String tab2= tab + XmlHelper.tabulate();
		String tab3= tab2 + XmlHelper.tabulate();
		String tab4= tab3 + XmlHelper.tabulate();
		file.println(tab + "<partitioning>");
		file.println(tab2 + "<range-partitioning>");
			file.println(tab3 + "<column-list>");
		DbOraPartitionColumn partitionColumn = null;
		// Column positions are not written; the element order carries them back as 1..n on
		// reading.
		for(int i = 0; i < columnList.size(); i++){
			partitionColumn = (DbOraPartitionColumn) columnList.get(i);
			file.println(tab4 + "<column>" + partitionColumn.getName() + "</column>");
		}
		file.println(tab3 + "</column-list>");
			file.println(tab3 + "<partition-definition-list>");
		DbOraRangePartition middlePartition = null;
		for(int i = 0; i < partitionList.size(); i++){
			middlePartition = (DbOraRangePartition) partitionList.get(i);
			middlePartition.writeContentToXmlFile(file, tab4);
		}
			file.println(tab3 + "</partition-definition-list>");
		file.println(tab2+ "</range-partitioning>");
		file.println(tab + "</partitioning>");
	}
		
	public String toString(){
		return (
		super.toString() +
			"Partitioning Columns  : " + DbOraFactory.listToString(columnList, "Column List") +
			"Partition List        : " + DbOraFactory.listToString(partitionList, "Partition List")
		);
	}

}
