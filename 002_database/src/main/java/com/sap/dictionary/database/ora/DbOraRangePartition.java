package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

/*
** This class contains infos for one range partition and it's sub-partitions 
*/
public class DbOraRangePartition implements Comparable {
	private DbOraPartitions    subPartitions      = null;
	private DbOraSegmentAttributes segmentAttributes = null;
	private String             name               = null;
	private Integer            position           = null;
	private ArrayList          valueList          = null;
	private ArrayList          lobStorageList     = null;
	private ArrayList          subPartitionList   = null; 
	private boolean            hasSubPartitioning = false;

    private static Location location = Logger.getLocation("ora.DbOraRangePartition");

	public DbOraRangePartition (ArrayList valueList){
		this.valueList = valueList;
	}

    /**
     * Return list of sub-partitions
     * @return list of sub-partitions
     */
	public Object getSubPartitions(){
		// Returns either the DbOraPartitions object or the raw sub-partition list, so callers must
		// check the type; subPartitions wins when both are set.
		if (hasSubPartitioning) {
			if (subPartitions != null)
				return (subPartitions);
			else
				return (subPartitionList);
		}
		else
			return null;	
	}

    /**
     * Return segment attributes
     * @return segment attributes
     */
	public DbOraSegmentAttributes  getSegmentAttributes(){ return segmentAttributes; }
	
    /**
     * Return partition name
     * @return partition name
     */
	public String getName() { return name; }
	 
    /**
     * Return partition position 
     * @return partition position
     */
	public Integer getPosition(){ return position; }
	
    /**
     * Return list of lob storages 
     * @return list of lob storages 
     */
	public ArrayList getLobStorageList() { return lobStorageList; }
	
    /**
     * @return true, if partition has sub partitioning
     */
	public boolean getHasSubPartitioning(){ return hasSubPartitioning; }
	 
    /**
     * Fill structure via XML Object
     */
	protected void setContentViaXml(XmlMap xmlPartition, int position){
		XmlMap xmlSegmentAttributes= null;
		XmlMap xmlLobStorage       = null;
		DbOraSegmentAttributes localSegmentAttributes = null;
	  
		// An unnamed partition (as writeContentToXmlFile writes it) keeps a null name.
		name         = xmlPartition.getString("name") == null ? null : xmlPartition.getString("name").trim();
		// The position is 1-based and comes from the caller's loop index. It drives compareTo, so
		// it must match the order of the partitions.
		this.position     = new Integer(position);
		xmlSegmentAttributes = xmlPartition.getXmlMap("segment-attributes");
		localSegmentAttributes = new DbOraSegmentAttributes();
		localSegmentAttributes.setContentViaXml(xmlSegmentAttributes);
		// Attributes that carry no content are dropped, leaving segmentAttributes null so that DDL
		// and XML output skip them.
		if (!localSegmentAttributes.isNull())
			segmentAttributes = localSegmentAttributes;

		xmlLobStorage    = xmlPartition.getXmlMap("lob-storage-list");  
		lobStorageList   = DbOraLobStorage.setListContentViaXml(xmlLobStorage);
	}
	
    /**
     * Fill structure via result set (from dd object)
     */
	protected void setContentViaDbCatalog(Connection connection, ResultSet resultSet, DbOraTable table, String ddicTable){
		DbOraSegmentAttributes localSegmentAttributes = null;
		String                 tableName              = null;	

		try{
			tableName = table.getName().toUpperCase();
			
			// PARTITION_NAME, PARTITION_POSITION 
			String partitionName = resultSet.getString("PARTITION_NAME");
			if(!resultSet.wasNull())
				this.name         = partitionName;
	
			// getInt yields 0 for SQL NULL, so the wrapped value is kept only when wasNull
			// confirms a real position.
			Integer intObj = new Integer(resultSet.getInt("PARTITION_POSITION"));
			if(!resultSet.wasNull())
				this.position = intObj;

			localSegmentAttributes = new DbOraSegmentAttributes();
			localSegmentAttributes.setContentViaDbCatalog(connection, resultSet, ddicTable);	
			if (!localSegmentAttributes.isNull())
				segmentAttributes = localSegmentAttributes;

			if(table.hasLobs())
				lobStorageList         = DbOraLobStorage.setListContentViaDbCatalog(connection, tableName, name, false);

		  if(table.hasSubPartitions()){
		  }
		}
		catch(Exception e){
			// Exceptions are passed on to the caller, so a partly filled partition is not
			// returned as if complete.
			throw new RuntimeException(e);
		}		  
	}
		
    /**
     * Returns the DDL statement for this range partition
     */
	protected DbSqlStatement getDdlClause(){
		DbSqlStatement res               = null;
		DbOraPartitionValue highValue    = null;
		int i = 0;
		int nextI = 0;
		
		location.entering("getDdlClause");
		
		res = new DbSqlStatement();
		res.addLine(" PARTITION ");
		// Without a name, the clause is emitted with no partition name after PARTITION.
		if (name != null) {
			res.addLine(name + " ");
		}
		res.addLine(" VALUES LESS THAN");
		res.addLine(" (");
		
		for (i = 0; i < valueList.size(); i++) {
			nextI       = i + 1;
			highValue   = (DbOraPartitionValue) valueList.get(i); 
			// High values must be numbered 1..n in list order. A gap or a reordering yields null
			// instead of a clause, and the caller receives null.
			if (highValue.getPosition() != nextI) {
				location.infoT("getDdlClause failed: Partition high value position differs from its list index");
				location.exiting();
				return null;
			}
			// Only values before the last get a trailing comma. Positions 1 and 2 with values 100
			// and MAXVALUE give " ( 100, MAXVALUE )".
			if (nextI == valueList.size())
                res.addLine(highValue.getValue());
			else 
	    	    res.addLine(highValue.getValue() + ", ");
		}
		res.addLine(" )");

		if(segmentAttributes != null)
			res.merge(segmentAttributes.getDdlClause());
		if(lobStorageList != null)
			res.merge(DbOraLobStorage.getDdlClauses(lobStorageList));
		if(hasSubPartitioning){
		}
		location.exiting();
		return res;
	}
	
    /**
     * Used for sorting; gives back an integer value
     * @param obj Object to compare with
     * @return an integer grade, which values are smaller or greater than zero (position differences)
     */
	public int compareTo (Object obj){
	    // Throws ClassCastException when compared with anything but a DbOraRangePartition.
	    DbOraRangePartition middlePartition = (DbOraRangePartition)obj;
		int posA    = 0;
		int posB    = 0;
	    
	    Integer posAAsInteger = ((DbOraRangePartition) obj).getPosition();
	    
	    // A null position on either side counts as 0, so unpositioned partitions sort before
	    // position 1.
	    if (position != null)
	        posA    = position.intValue();
	    if (posAAsInteger != null)
	        posB    = posAAsInteger.intValue();  
	    
	    
	    if (posA < posB)
	        return -1;
	    else if (posA > posB)
	        return 1;
	    else return 0;
	}
	
    /**
     * Write the content of this range partition into XML file
     * @param file file for XML-output
     * @param tab tabulator for XML-output
     */
	public void writeContentToXmlFile(PrintWriter file, String tab) 
	{
		String tab2= tab + XmlHelper.tabulate();
		String tab3= tab2 + XmlHelper.tabulate();
		
		if (name != null)
			file.println(tab + "<partition-definition" + " name=" + "\"" + name  + "\">");
		else
			file.println(tab + "<partition-definition>");
			
		file.println(tab2 + "<value-list>");
		DbOraPartitionValue partitionValue = null;
		// Only the values are written; their positions are implied by order and restored as j+1
		// when read back.
		for (int i = 0; i < valueList.size(); i++) {
			partitionValue = (DbOraPartitionValue)valueList.get(i);
			file.println(tab3 + "<value>" + partitionValue.getValue() + "</value>");	
		}
		file.println(tab2 + "</value-list>");
				
		if(segmentAttributes != null)
			segmentAttributes.writeContentToXmlFile(file, tab2);	
		if(lobStorageList != null)
			DbOraLobStorage.writeListContentToXmlFile(lobStorageList, file, tab2);					
		if(hasSubPartitioning){
		}
	
		file.println(tab + "</partition-definition>");	
	}
	
	public String toString(){
		return ( 
		     "Partition Name        : " + name + "\n" +
			 "Partitioning Keys     : " + DbOraFactory.listToString(valueList, "High Value List") +
			 "Segment Attributes    : " + "\n" + segmentAttributes + "\n" +
		     "Lob Storage List      : " + DbOraFactory.listToString(lobStorageList, "LOB Storage List") +
			 "Has SubPartitioning   : " + hasSubPartitioning + "\n" +
			 "SubPartitions         : " + subPartitions + "\n" +
			 "SubPartition List     : " + DbOraFactory.listToString(subPartitionList, "SubPartition List")
		);
	}
}
