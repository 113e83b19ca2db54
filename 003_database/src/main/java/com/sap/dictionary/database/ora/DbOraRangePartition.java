/*
 * Holds one range partition of an Oracle table: its name, position, upper-bound value list,
 * optional segment attributes and LOB storage list. Content is filled either from an XML map or
 * from one row of a catalog result set, then rendered as a DDL clause or written back as XML. The
 * value list comes only from the constructor, and both getDdlClause and writeContentToXmlFile
 * iterate it. Partitions sort by position through compareTo, with a missing position counted as
 * zero.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;

public class DbOraRangePartition implements Comparable {

  private DbOraPartitions subPartitions        = null;
  private DbOraSegmentAttributes segmentAttributes    = null;
  private String name                          = null;
  private Integer position                     = null;
  private java.util.ArrayList valueList        = null; 
  private java.util.ArrayList lobStorageList   = null;
  private java.util.ArrayList subPartitionList = null;
  
  private boolean hasSubPartitioning            = false;
  
  /*
   * Basic constructor with mandatory parameter
   */
  public DbOraRangePartition(java.util.ArrayList valueList) {
    this.valueList = valueList;
  }
    
  /**
   * Returns the DbOraPartitions object when present, otherwise the raw sub-partition list, so
   * callers must check the runtime type; the result is null whenever hasSubPartitioning is false.
   */
  public Object getSubPartitions()                            {
    if (hasSubPartitioning) { 
      if (subPartitions != null) return subPartitions;
      else                       return subPartitionList;
    } 
    else return null;
  }
  public DbOraSegmentAttributes getSegmentAttributes()       { return segmentAttributes; }  
  public String getName()                                     { return name; }
  public Integer getPosition()                               { return position; }
  public java.util.ArrayList getLobStorageList()              { return lobStorageList; }
  
  public boolean getHasSubPartitioning()                      { return hasSubPartitioning; } 
    
  /**
   * The position comes from the caller's argument, not from the XML. Segment attributes are kept
   * only when isNull reports content, so an empty element leaves the field null and nothing is
   * emitted for it later.
   */
  protected void setContentViaXml(XmlMap xmlPartition, int position)  {
    
    this.name = xmlPartition.getString("name").trim();
    this.position = new Integer(position);
    
    XmlMap xmlSegmentAttributes = xmlPartition.getXmlMap("segment-attributes");
    DbOraSegmentAttributes newSegmentAttributes = new DbOraSegmentAttributes();
    newSegmentAttributes.setContentViaXml(xmlSegmentAttributes);
    if (! newSegmentAttributes.isNull()) this.segmentAttributes = newSegmentAttributes; 

    XmlMap xmlLobStorage = xmlPartition.getXmlMap("lob-storage-list");
    this.lobStorageList = DbOraLobStorage.setListContentViaXml(xmlLobStorage);
    }
  
  /**
   * Reads the current row only; the caller positions the result set. Any checked or unchecked
   * exception is rethrown wrapped in a RuntimeException.
   */
  protected void setContentViaDbCatalog(Connection connection, ResultSet resultSet, DbOraTable table, String ddicTable) {
    
    try {
      
      String tableName = table.getName().toUpperCase();
      
      // name
      String partName = resultSet.getString("PARTITION_NAME");
      // wasNull refers to the last column read, so it must directly follow each getter; a null
      // column leaves the earlier value in place.
      if (! resultSet.wasNull()) this.name = partName;
      
      // position
      int partPosition = resultSet.getInt("PARTITION_POSITION");
      if (! resultSet.wasNull()) this.position = new Integer(partPosition);
      
      // segment attributes
      
      DbOraSegmentAttributes partSegmentAttributes = new DbOraSegmentAttributes();
      partSegmentAttributes.setContentViaDbCatalog(connection, resultSet, ddicTable);
      if (! partSegmentAttributes.isNull()) this.segmentAttributes = partSegmentAttributes;
      
      // lobStorageList
      
      if (table.hasLobs()) {
        // The LOB lookup uses the upper-cased table name and this.name, so the name must be read
        // before this step.
        this.lobStorageList = DbOraLobStorage.setListContentViaDbCatalog(connection,tableName,this.name,false);
      }
      
      // subPartitions
      
      if (table.hasSubPartitions()) {
      }
      
      }
    
    catch(Exception e) { throw new RuntimeException(e); }
    
    }

  /**
   * Builds a clause of the form PARTITION name VALUES LESS THAN ( v1, v2 ) followed by any segment
   * and LOB clauses.
   */
  protected DbSqlStatement getDdlClause() {
    
    DbSqlStatement ddl = new DbSqlStatement();
    
    ddl.addLine(" PARTITION ");
    if (name!=null) ddl.addLine(name+" "); // partition name but no sub-partition name      
    ddl.addLine(" VALUES LESS THAN");
    
    ddl.addLine(" (");
    
    for (int i=0 ; i<valueList.size() ; i++) {
      int position=i+1;
      DbOraPartitionValue value = (DbOraPartitionValue) valueList.get(i);
      // Each value must report its 1-based list index. With values at positions 1 and 3, the
      // second check fails and the whole method returns null, which callers must handle.
      if (value.getPosition()!=position) {
        System.out.println("Partition high value position differs from its list index");
        return null; 
      }  
      // Only the last value omits the separator; for values A and B the lines are "A, " then "B".
      if (position==valueList.size()) 
        ddl.addLine(value.getValue());    
      else
        ddl.addLine(value.getValue()+", ");
    }
    
    ddl.addLine(" )");
    
    if (segmentAttributes  !=null)  ddl.merge(segmentAttributes.getDdlClause());
    if (lobStorageList!=null) ddl.merge(DbOraLobStorage.getDdlClauses(lobStorageList));
    if (hasSubPartitioning) {}
    return ddl;
    
  }

  /**
   * Orders ascending by position. With this at position 2 and the argument at 5 the result is -1.
   * A null position counts as 0, so it sorts before any positive position.
   */
  public int compareTo(Object obj) {
    DbOraRangePartition partitioningDefinition = (DbOraRangePartition) obj;
    Integer position1 = ((DbOraRangePartition) obj).getPosition();
    int position1int = position1 == null ? 0 : position1.intValue();    
    int position2int = this.position == null ? 0 : this.position.intValue();
    if       (position2int < position1int)   return -1;
    else if  (position2int > position1int)   return +1;
    else                                     return 0;   
  } 
  
  /**
   * Nests value-list and child elements one tabulation deeper than the partition-definition
   * element. The name attribute appears only when a name is set.
   */
  public void writeContentToXmlFile(PrintWriter file, String offset0) {
    
    String offset1 = offset0 + XmlHelper.tabulate();
    String offset2 = offset1 + XmlHelper.tabulate();
    
    if (name!=null) file.println(offset0+"<partition-definition name="+"\""+name+"\""+">");
    else            file.println(offset0+"<partition-definition>");
    
    file.println(offset1+"<value-list>");
    
    for (int i=0 ; i<valueList.size() ; i++) {
      DbOraPartitionValue value = (DbOraPartitionValue) valueList.get(i);
      file.println(offset2+"<value>"+value.getValue()+"</value>");
    }
    
    file.println(offset1+"</value-list>");
  
    if (segmentAttributes!=null)   segmentAttributes.writeContentToXmlFile(file,offset1);
    if (lobStorageList!=null)      DbOraLobStorage.writeListContentToXmlFile(lobStorageList,file,offset1);
    if (hasSubPartitioning) {}
    
    file.println(offset0+"</partition-definition>");
    
  }
  
  /**
   * Builds a multi-line summary. The list helpers supply their own line ends, so only the scalar
   * fields append "\n".
   */
  public String toString() {
    return   "Partition Name        : "+name                                                            +"\n"
           + "Partitioning Keys     : "+DbOraFactory.listToString(valueList,"High Value List")             
           + "Segment Attributes    : "+"\n"+segmentAttributes                                         +"\n"
           + "Lob Storage List      : "+DbOraFactory.listToString(lobStorageList,"LOB Storage List")     
           + "Has SubPartitioning   : "+hasSubPartitioning                                             +"\n"
           + "SubPartitions         : "+subPartitions                                                  +"\n"
           + "SubPartition List     : "+DbOraFactory.listToString(subPartitionList,"SubPartition List");
  }
  
}
