package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndexIterator;
import com.sap.dictionary.database.dbs.DbIndexes;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.sql.NativeSQLAccess;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DbOraTable - Oracle specific table.
 */
public class DbOraTable extends DbTable {
    
    /**
     * The segment attributes of this table.
     */
    private DbOraSegmentAttributes segmentAttributes = null;
    /**
     * The partitioning of this table.
     */
    private DbOraPartitioning partitioning = null;
    /**
     * Indicates whether this table has LOBs.
     */
    private boolean hasLobs = false;
    /**
     * The list of lob storage objects.
     */
    private ArrayList lobStorageList = null;
    /**
     * Indicates whether this table is partitioned.
     */
    private boolean isPartitioned = false;
    /**
     * The partitioning type of this table.
     */
    private String partitioningType = null;
    /**
     * The sub-partitioning type of this partitioned table.
     */
    private String subPartitioningType = null;
    /**
     * The partition count of this table.
     */
    private int partitionCount = 0;
    /**
     * Indicates whether data are cached.
     */
    private Boolean cache = null;
    /**
     * Indicates whether monitoring is set.
     */
    private Boolean monitoring = null;
    
    //logging
    private static Location location = Logger.getLocation("ora.DbOraTable"); 
    
    /**
     * Creates a new <code>DbOraTable</code> without initialization. 
     * Use this constructor when content of this <code>DbOraTable</code>
     * will be set using one of the set<i>Content</i>()-methods. 
     */
    public DbOraTable() {
    }

    /**
     * Creates a new <code>DbOraTable</code>.
     * 
     * @param dbFactory the database specific factory
     */
    public DbOraTable(DbFactory dbFactory) {
        super(dbFactory);
    }       
        
    /**
     * Creates a new <code>DbOraTable</code>.
     * 
     * @param dbFactory the database specific factory
     * @param name the name of the table
     */
    public DbOraTable(DbFactory dbFactory, String name) {
        super(dbFactory,name);
    }       

    /**
     * Creates a new <code>DbOraTable</code>.
     * 
     * @param dbFactory the database specific factory
     * @param schema the schema containing the table
     * @param name the name of the table
     */
    public DbOraTable(DbFactory dbFactory,DbSchema schema,String name) {
        super(dbFactory,name);
    }       

    
    /**
     * Creates a new <code>DbOraTable</code> as a copy of another one (cloning).
     *
     * @param dbFactory the database specific factory
     * @param dbTable   the source <code>DbTable</code>
     */
    public DbOraTable(DbFactory dbFactory,DbTable dbTable) {
        super(dbFactory,dbTable);
    }

    /**
     * Returns whether this <code>DbOraTable</code> has LOBs.
     * 
     * @return whether this table has LOBs
     */
    public boolean hasLobs() {
        return this.hasLobs;
    }

    /**
     * Returns whether this table has sub-partitions.
     * 
     * @return <code>true</code> if this table has sub-partitions 
     */
    public boolean hasSubPartitions() {
        // True only for HASH sub-partitioning. The field is set only in setSpecificContentViaDb
        // from USER_PART_TABLES, so call this only after that has read a partitioned table.
        if (this.subPartitioningType.equalsIgnoreCase("HASH")) {
             return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the partition count of this table.
     * 
     * @return partition count
     */
    public int getPartitionCount() {
        // Stays 0 unless setSpecificContentViaDb read the table from USER_PART_TABLES.
        return this.partitionCount;
    }
    
    /**
     * Sets the content of this <code>DbOraTable</code> using the given
     * <code>XML</code> map.
     * 
     * @param xmlMap the table data within a <code>XML</code> map
     * 
     * @throws JddException Unable to set the database specific information of the table
     */
    public void setSpecificContentViaXml(XmlMap xmlMap) throws JddException {
        // Reads the layout that writeSpecificContentToXmlFile produces. Common content such as
        // indexes and primary key must already be set, because their specific parts are looked up
        // by name.
        location.entering("setSpecificContentViaXml");
        try {
            XmlMap xmlTable  = xmlMap.getXmlMap("table"); 
            String xmlTableName = xmlTable.getString("name");
            // Only the XML name is trimmed, and case is ignored. On a mismatch this logs and
            // returns without changing any field.
            if (! getName().equalsIgnoreCase(xmlTableName.trim())) {
                Object[] args = {getName(),xmlTableName};    
                location.infoT("setSpecificContentViaXml failed: " +
                               "Table name is {0} but XML table name is {1}", args);
                return;
            }
            XmlMap xmlTabPhysicalProperties = xmlTable.getXmlMap("physical-properties");
            if (!xmlTabPhysicalProperties.isEmpty()) {
                XmlMap xmlSegment = xmlTabPhysicalProperties.getXmlMap("segment-attributes");
                DbOraSegmentAttributes segmentAttributes = new DbOraSegmentAttributes();
                segmentAttributes.setContentViaXml(xmlSegment);
                // Segment attributes are kept only when the XML gave them some content, so an
                // empty element leaves the field null.
                if (!segmentAttributes.isNull()) {
                    this.segmentAttributes = segmentAttributes;
                }
                XmlMap xmlLobStorageList = xmlTabPhysicalProperties.getXmlMap("lob-storage-list");
                this.lobStorageList = DbOraLobStorage.setListContentViaXml(xmlLobStorageList);
                // hasLobs is only ever switched on here, never reset to false.
                if (this.lobStorageList!=null) {
                    this.hasLobs = true;
                }
            }
            XmlMap xmlTabProperties = xmlTable.getXmlMap("table-properties");
            if (!xmlTabProperties.isEmpty()) {
            	XmlMap xmlPartitioning = xmlTabProperties.getXmlMap("partitioning");
                if (!xmlPartitioning.isEmpty()) {
                    // isPartitioned is set only when the factory recognises the partitioning. Row
                    // movement is applied before the rest of the partitioning content.
                    DbOraPartitioning partitioning = DbOraFactory.makePartitioning(xmlPartitioning);
                    if (partitioning != null) {
                        this.isPartitioned = true;
                        partitioning.setRowMovementEnabled(xmlPartitioning.getBooleanObject("enable-row-movement"));
                        partitioning.setContentViaXml(xmlPartitioning);
                    }
                    this.partitioning = partitioning;
                }
                // These may stay null, and then getDdlStatementsForCreate emits neither
                // CACHE/NOCACHE nor MONITORING/NOMONITORING.
                this.cache      = xmlTabProperties.getBooleanObject("cache");
                this.monitoring = xmlTabProperties.getBooleanObject("monitoring");
            }
            // S C H L E I F E
            XmlMap xmlIndexes = xmlTable.getXmlMap("indexes");
            if (!xmlIndexes.isEmpty()) {
                XmlMap               xmlIndex = null;
                DbOraIndex             dbIndex = null;
                int index_number = 0;
                // Index keys are "index", "index1", "index2" and so on. The first empty map ends
                // the loop, so a gap stops reading: with "index" and "index2" only, "index2" is
                // skipped.
                for(index_number = 0;
                    !(xmlIndex = xmlIndexes.getXmlMap("index"+(index_number==0?"":""+index_number))).isEmpty();
                    index_number++){
                    // Each XML index must already exist under the same name in getIndexes(), and
                    // it must be a DbOraIndex.
                    dbIndex = (DbOraIndex)getIndexes().getIndex(xmlIndex.getString("name"));
                    dbIndex.setSpecificContentViaXml(xmlIndex);
                }
            }
            XmlMap xmlPrimaryKey = xmlTable.getXmlMap("primary-key");
            if (!xmlPrimaryKey.isEmpty()) {
                DbOraPrimaryKey dbPrimaryKey = null;
                dbPrimaryKey = (DbOraPrimaryKey)getPrimaryKey();
                dbPrimaryKey.setSpecificContentViaXml(xmlPrimaryKey);
            }
            if (this.segmentAttributes != null || this.lobStorageList != null || this.partitioning != null ||
                this.cache != null || this.monitoring != null) {
                setDbSpecificIsSet(true);
            }
        } catch (Exception e) {
            // Every failure is logged and rethrown as a JddException.
            Object[] args = {e.getMessage()};    
            location.infoT("setSpecificContentViaXml failed: {0}", args);
            throw JddException.createInstance(e);
        }
        finally {
            location.exiting();
        }
    }   

    /**
     * Initializes the <code>DbOraTable</code> with it's database specific
     * content.  This method collects and set the specific data
     * for this Oracle <code>DbOraTable</code> from the current data of the Oracle
     * database. 
     * 
     * @throws JddException Unable to set the database specific information of the table
     */
    public void setSpecificContentViaDb() throws JddException {
        // Reads the table from the Oracle dictionary views of the connected user. Fields set
        // before an early return stay set.
        location.entering("setSpecificContentViaDb");
	    // Declaration of variables
		DbOraSegmentAttributes segmentAttributes = new DbOraSegmentAttributes();
        Boolean                      movability = null;
        String                       tableName = this.getName();
        Connection                   connection = getDbFactory().getConnection();
		PreparedStatement preparedStatement = null;
		ResultSet         resultSet = null;
		try{

			//Get the attributes of table "tableName"
			preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                       "SELECT * FROM   \"USER_TABLES\" WHERE \"TABLE_NAME\" = ? ");
			// Dictionary lookups use the upper-cased name, matching the quoted upper-case name
			// used in CREATE TABLE.
			preparedStatement.setString(1,tableName.toUpperCase());
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                String cache = resultSet.getString("CACHE");
                if (!resultSet.wasNull()) {
                    // The value is trimmed before its first character is tested. Anything not
                    // starting with 'N' counts as cached.
                    if (cache.trim().charAt(0)=='N') {
                        this.cache = new Boolean(false);
                    } else {
                        this.cache = new Boolean(true);
                    }
                }
                String rowMovement = resultSet.getString("ROW_MOVEMENT");
                if (!resultSet.wasNull()) {
                    // Only DISABLED means false. The result is held until the partitioning object
                    // exists, because only partitioning carries row movement.
                    if (rowMovement.equalsIgnoreCase("DISABLED")) {
                        movability = new Boolean(false);
                    } else {
                        movability = new Boolean(true);
                    }
                }
                String monitoring = resultSet.getString("MONITORING");
                if (!resultSet.wasNull()) {
                    // Only YES means monitoring is on; any other non-null value means off.
                    if (monitoring.equalsIgnoreCase("YES")) {
                        this.monitoring = new Boolean(true);
                    } else {
                        this.monitoring = new Boolean(false);
                    }
                }
                String partitioned = resultSet.getString("PARTITIONED");
                // For a partitioned table the segment attributes are taken from USER_PART_TABLES
                // below, not from USER_TABLES.
                if (partitioned.equalsIgnoreCase("YES")) {
                    this.isPartitioned = true;
                } else {
                    segmentAttributes.setContentViaDbCatalog(connection,resultSet,"USER_TABLES");
                    if (!segmentAttributes.isNull()) {
                        this.segmentAttributes = segmentAttributes;
                    }
                }
                
                preparedStatement.close();
                resultSet.close();
                
                // The second query runs only for partitioned tables and supplies the types that
                // choose the partitioning implementation.
                if (this.isPartitioned) {
                    boolean            isPartitioned        = true;
                    preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                           "SELECT * FROM   \"USER_PART_TABLES\" WHERE  \"TABLE_NAME\" = ? ");
                    preparedStatement.setString(1,tableName.toUpperCase());
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.next()) {
                        this.partitioningType    = resultSet.getString("PARTITIONING_TYPE");
                        this.subPartitioningType = resultSet.getString("SUBPARTITIONING_TYPE");
                        // Per JDBC, getInt returns 0 for a SQL NULL.
                        this.partitionCount      = resultSet.getInt("PARTITION_COUNT");
                        segmentAttributes.setContentViaDbCatalog(connection,resultSet,"USER_PART_TABLES");
                        if (!segmentAttributes.isNull()) {
                            this.segmentAttributes = segmentAttributes;
                        }
                        preparedStatement.close();
                        resultSet.close();
                    } else { 
                        // A missing row ends the method before LOBs and partitioning are read and
                        // before the specific-content flag is set.
                        Object[] args = {getName()};    
                        location.infoT("setSpecificContentViaDb failed: " +
                                       "Partitioned table {0} does not exist in USER_PART_TABLES",args);  
                        location.exiting();
                        return;
                    }
                }
            } else {
                // Same early exit: the flag stays as it was, and getDdlStatementsForCreate falls
                // back to the common DDL.
                Object[] args = {getName()};    
                location.infoT("setSpecificContentViaDb failed: " +
                               "Table {0} does not exist in USER_TABLES",args);  
                location.exiting();
                return;
            }
            
            // get LOB information
            this.lobStorageList = DbOraLobStorage.setListContentViaDbCatalog(connection,tableName,null,this.isPartitioned);
            if (this.lobStorageList!=null) {
                this.hasLobs = true;
            }
            
            // get information related to partitioning
            if (this.isPartitioned) {
                // The partitioning field is assigned even when the factory returns null for an
                // unknown type combination.
                DbOraPartitioning partitioning = DbOraFactory.makePartitioning(this.partitioningType,this.subPartitioningType);
                if (partitioning != null) {
                    partitioning.setRowMovementEnabled(movability);
                    partitioning.setContentViaDbCatalog(connection,this);
                }
                this.partitioning = partitioning;
            }
        } catch (Exception e) {
            // A failed read is passed on, so that no half-read table counts as read.
            e.printStackTrace();
            throw JddException.createInstance(e);
        } finally {
            try {
                if (resultSet != null) resultSet.close();
                if (preparedStatement != null) preparedStatement.close();
            } catch (Exception e) {
            }
        }

		//Database specific content of Table "tableName" sucessfully set
        if (this.segmentAttributes != null    ||
            this.lobStorageList != null       ||
            this.partitioning != null         ||
            this.cache != null                ||
            this.monitoring != null) {
            // Set only when at least one specific field is non-null. hasLobs or isPartitioned
            // alone does not count.
            setDbSpecificIsSet(true);
        }
    }

    /**
     * Initializes the indexes of the <code>DbOraTable</code> using it's 
     * current database content. Only mail data are set, no specific data.  
     * 
     * @throws JddException Unable to set the indexes of the table
     */
    public void setIndexesViaDb() throws JddException {
        ArrayList indexNames = new ArrayList();
        DbOraIndex dbIndex;
        DbFactory dbFactory = getDbFactory();
	    Connection connection = dbFactory.getConnection();
	    indexNames = dbGetIndexNames(connection);

	    // With no indexes found, the current index collection is left as it is.
	    if(indexNames.isEmpty()){
	        // no indexes
	        return;
	    }

	    DbIndexes dbIndexes = new DbIndexes(dbFactory);
	    for(int i=0;i<indexNames.size();i++){
	        dbIndex = new DbOraIndex(dbFactory,getSchema(),getName(),(String)indexNames.get(i));
	        // Each index is linked to the new collection before its common content is read.
	        dbIndex.setIndexes(dbIndexes);
	        dbIndex.setCommonContentViaDb();
	        dbIndexes.add(dbIndex);
	    }
	    setIndexes(dbIndexes);
	}

    /**
     * Initializes the primary key of the <code>DbOraTable</code> using it's
     * current database content. Only mail data are set, no specific data.  
     * 
     * @throws JddException Unable to set the primary key of the table
     */
    public void setPrimaryKeyViaDb() throws JddException {
	    // Only the common content is read. Specific content comes later, for example from XML.
	    DbOraPrimaryKey dbPrimaryKey = new DbOraPrimaryKey(getDbFactory(),getSchema(),getName());
	    dbPrimaryKey.setCommonContentViaDb();
	    setPrimaryKey(dbPrimaryKey);
	}

    
    /**
     * Returns the list of SQL statements needed to create this
     * <code>DbOraTable</code>.
     * 
     * @return DbObjectSqlStatements the list of SQL statements needed for
     *          creating the table including its indexes and the primary key
     * 
     * @throws JddException Unable to get DDL statements.
     */
    public DbObjectSqlStatements getDdlStatementsForCreate() throws JddException {
        try {
            // Without specific content, the generic DDL is used unchanged.
            if (!DbSpecificIsSet()) {
                return super.getDdlStatementsForCreate();
            }
            DbObjectSqlStatements list = new DbObjectSqlStatements(getName());
            DbSqlStatement statement = new DbSqlStatement();
            // The quoted upper-case name makes Oracle keep exactly this spelling, so the
            // dictionary lookups elsewhere find it.
            statement.addLine("CREATE TABLE " + "\"" + this.getName().toUpperCase() + "\"");
            // Clause order: columns, segment attributes, LOB storage, partitioning, CACHE,
            // MONITORING.
            statement.merge(this.getColumns().getDdlClause());
            if (this.segmentAttributes != null) {
                statement.merge(this.segmentAttributes.getDdlClause());
            }
            if (this.lobStorageList != null) {
                statement.merge(DbOraLobStorage.getDdlClauses(this.lobStorageList));
            }
            if (this.partitioning != null) {
                statement.merge(this.partitioning.getDdlClause());
            }
            if (this.cache != null) {
                if (this.cache.booleanValue()) {
                    statement.addLine(" CACHE");
                } else {
                    statement.addLine(" NOCACHE");
                }
            }
            if (this.monitoring != null) {
                if (this.monitoring.booleanValue()) {
                    statement.addLine(" MONITORING");
                } else {
                    statement.addLine(" NOMONITORING");
                }
            }
            list.add(statement);
            
            // Index and primary-key statements follow CREATE TABLE because they need the table to
            // exist.
            if (getIndexes() != null) {
                list.merge(getIndexes().getDdlStatementsForCreate());
            }
            if (getPrimaryKey() != null) {
                list.merge(getPrimaryKey().getDdlStatementsForCreate());
            }
            return list;
        } catch (Exception e) {
            throw JddException.createInstance(e);
        }
    }

    /**
     * Compares this table with the target table and returns the difference,
     * or null if they agree.
     * 
     * @param targetTable the new version of the table
     * 
     * @return difference of this table with respect to target table
     * 
     * @throws Exception
     */
    public DbTableDifference compareTo(DbTable targetTable) throws Exception {
        // The common content is compared; the physical properties do not decide the action.
        return super.compareTo(targetTable);
    }   
    
    /**
     * Writes the database-specific content of the table to an output stream in 
     * xml format.
     * 
     * @param destFile the file the xml output is written to
     * @param tab the tabulator used for indenting the output stream
     * 
     * @throws JddException Unable to write the database specific information of the table
     */
    public void writeSpecificContentToXmlFile(PrintWriter destFile, String tab) throws JddException {
        location.entering("writeSpecificContentToXmlFile");
        try {
            String tab1 = tab + XmlHelper.tabulate();
            String tab2 = tab1 + XmlHelper.tabulate();
            destFile.println(tab + "<?xml version=\"1.0\"?>");
            destFile.println(tab + "<table name=" + "\"" + getName() + "\"" + ">");
           
            // Each group element is written only when one of its children exists. The element
            // names match those read by setSpecificContentViaXml.
            if ((this.segmentAttributes != null) ||
                (this.lobStorageList != null)) {
                destFile.println(tab1 + "<physical-properties>");
                if (this.segmentAttributes != null) {
                    this.segmentAttributes.writeContentToXmlFile(destFile,tab2);
                }
                if (this.lobStorageList != null) {
                    DbOraLobStorage.writeListContentToXmlFile(this.lobStorageList,destFile,tab2);
                }
                destFile.println(tab1 + "</physical-properties>");
            }
           
            if ((this.partitioning != null) ||
                (this.cache != null) ||
                (this.monitoring != null)) {
                destFile.println(tab1 + "<table-properties>");
                if (this.partitioning != null) {
                    this.partitioning.writeContentToXmlFile(destFile,tab2);
                }
                if (this.cache != null) {
                    // Boolean concatenation writes "true" or "false".
                    destFile.println(tab2 + "<cache>" + this.cache + "</cache>");
                }
                if (this.monitoring != null) {
                    destFile.println(tab2 + "<monitoring>" + this.monitoring + "</monitoring>");
                }
                destFile.println(tab1 + "</table-properties>");
            }
           
            // The indexes element is written whenever the collection exists, even if it holds no
            // index. Every index must be a DbOraIndex.
            if (this.getIndexes() != null) {
                destFile.println(tab1 + "<indexes>");
                DbIndexIterator iter = this.getIndexes().iterator();
                DbOraIndex dbIndex = null;
                while (iter.hasNext()) {
                    dbIndex = (DbOraIndex) iter.next();
                    dbIndex.writeSpecificContentToXmlFile(destFile,tab2);
                }
                destFile.println(tab1 + "</indexes>");
            }
           
            if (this.getPrimaryKey() != null){
               DbOraPrimaryKey dbPrimaryKey = (DbOraPrimaryKey)this.getPrimaryKey();
               // The primary key is indented with tab1 because it is a sibling of indexes, not a
               // child.
               dbPrimaryKey.writeSpecificContentToXmlFile(destFile,tab1);
            }
           
            destFile.println(tab + "</table>");
        } catch (Exception e) {
            Object[] args = {e.getMessage()};    
            location.infoT("setSpecificContentViaXml failed: {0}", args);
            throw JddException.createInstance(e);
        }
        finally {
           location.exiting();
        }
    }   
    
    /**
     * Returns a list of all non-primary key database index names for the
     * <code>DbOraIndex</code>
     * which are related to this table.
     *  
     * @param connection - a connection to the database
     * 
     * @return indexNames - a list of all non-key indices for this table
     */
    public ArrayList dbGetIndexNames(Connection connection) {
        // Fetched first so the primary key's index can be left out of the result.
        String          primaryKeyName = dbGetPrimaryKeyName(connection);    // name of primary key (if not null)
        String          indexName;                    // a single index
        ArrayList       indexNames = new ArrayList();
        PreparedStatement  statement = null;
        ResultSet   resultSet = null;

        try{
            statement = NativeSQLAccess.prepareNativeStatement(connection,
                    "SELECT " +
                    "\"USER_INDEXES\".\"INDEX_NAME\" " +
                    "FROM   \"USER_INDEXES\" " +
                    "WHERE  \"USER_INDEXES\".\"TABLE_NAME\" = ?  " +
                    "AND    \"USER_INDEXES\".\"INDEX_TYPE\" = 'NORMAL' ");
            statement.setString(1, getName().toUpperCase());
            resultSet = statement.executeQuery();
            while (resultSet.next()) {  // loop for indexes 
                indexName = resultSet.getString(1);
                // An index is excluded only when its name equals the primary-key constraint name.
                if(!indexName.equals(primaryKeyName)){
				    // add found normal index to the list
                    indexNames.add(indexName);
                }
            }
            
            //Close statement and cursor
            resultSet.close();
            statement.close();

            return indexNames;
        } catch(Exception e){ 
            // On failure, the error is passed on, so that no partial list is taken as complete.
            e.printStackTrace();
            throw new RuntimeException(e);
	    } finally {
            try {
                if (resultSet != null) resultSet.close();
                if (statement != null) statement.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the name of the primary key of this table.
     * 
     * @param connection - a connection to the database
     * 
     * @return primaryKeyName - the name of the primary key. 
     */
    public String dbGetPrimaryKeyName(Connection connection) {
        // Stays empty when the table has no primary key or the query fails. If several rows come
        // back, the last one wins.
        String primaryKeyName = "";

        try{
            PreparedStatement  statement = NativeSQLAccess.prepareNativeStatement(connection,
                    "SELECT " +
                    "\"USER_CONSTRAINTS\".\"CONSTRAINT_NAME\" " +
                    "FROM   \"USER_CONSTRAINTS\" " +
                    "WHERE  \"USER_CONSTRAINTS\".\"TABLE_NAME\" = ? " +
                    "AND    \"USER_CONSTRAINTS\".\"CONSTRAINT_TYPE\" = 'P' ");
            statement.setString(1, getName().toUpperCase());
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) {
                primaryKeyName = resultSet.getString(1);
            }
            
            //Close statement and cursor
            resultSet.close();
            statement.close();

            return primaryKeyName;
        } catch(Exception e){ 
            e.printStackTrace();
        }
        return primaryKeyName;
    }
    
    /** 
     * Tests if <code>DbOraTable</code> already exist on the database.
     * 
     * @return if <code>DbOraTable</code> exists on the database
     */
    public boolean existsOnDb() {
        location.entering("existsOnDb");
        boolean exists = false;
        try {
            Connection  connection = getDbFactory().getConnection();
            // USER_TABLES lists only the tables of the connected user.
            PreparedStatement   statement = NativeSQLAccess.prepareNativeStatement(connection,
		                          "SELECT 1 FROM   \"DUAL\" " +
								  "WHERE  EXISTS(SELECT * "  +
								  "              FROM   \"USER_TABLES\" " +
								  "              WHERE  \"TABLE_NAME\" = ?) ");  
            statement.setString(1, getName().toUpperCase());
			ResultSet   resultSet = statement.executeQuery();
			if (resultSet.next()) {
				exists = true;
            }
			// Close prepared statement and resultset
            resultSet.close();
			statement.close();
        } catch (Exception e) {
            Object[] args = {e.getMessage()};    
            location.infoT("existsOnDb failed: {0}", args);
        } finally {
            location.exiting();
        }
        return exists;
    } 

    /** 
     * Tests if <code>DbOraTable</code> already exist data on the database.
     * 
     * @return if <code>DbOraTable</code> exists data on the database
     */
    public boolean existsData() {
        location.entering("existsData");
        boolean exists = false;
        Statement   statement = null;
        try {
            Connection  connection = getDbFactory().getConnection();
            statement = NativeSQLAccess.createNativeStatement(connection);
			// The name is upper-cased and each embedded double quote is doubled, so it stays one
			// quoted identifier: a"b becomes "A""B". EXISTS stops at the first row.
			ResultSet   resultSet = statement.executeQuery (
		                          "SELECT 1 FROM   \"DUAL\" " +
								  "WHERE  EXISTS(SELECT * "  +
								  "              FROM   \"" + getName().toUpperCase().replace("\"", "\"\"") + "\") ");  
			if (resultSet.next()) {
				exists = true;
            }
			// Close statement and resultset
            resultSet.close();
			statement.close();
        } catch (Exception e) {
            Object[] args = {e.getMessage()};    
            // A failure, such as a missing table, is logged and reported as no data.
            location.infoT("existsData failed: {0}", args);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception e) {
            }
            location.exiting();
        }
        return exists;
    } 

    
    /**
	 * Returns a string representation of the Oracle <code>DbOraTable</code>. 
	 * This representation is a combination of the common part and the specific
	 * part.
     * 
     * @return string representation of the <code>DbOraTable</code>
	 */
    public String toString() {
        // Lines are joined with "\n". The LOB list text comes from DbOraFactory.listToString, with
        // no separator added after it.
        return (super.toString() +

            "Segment Attributes    : "    +
                "\n" + 
            this.segmentAttributes        + 
                "\n" + 
            "hasLobs               : "    +
                this.hasLobs              +
                "\n" +
            "LobStorageList        : " +
            DbOraFactory.listToString(this.lobStorageList,"LOB Storage List") + 
            "IsPartitioned         : "    +
                this.isPartitioned        +
                "\n" +
            "Partitioning          : "    +
                "\n" +
            this.partitioning             +
                "\n" +
            "Cache                 : "    +
                this.cache                +
                "\n" +
            "Monitoring            : "    +
                this.monitoring           +
                "\n");
    }

    /**
     * Tests whether the width of the table is not too great.
     *
     * @return <code>true</code> if the table does not exceed its width limit
     */
    public boolean checkWidth() {
        location.entering("checkWidth");
        
        // check table width 
        boolean ok = true;
        
        if (!ok) {
            Object[] args = {getName()};
            location.infoT("checkWidth: width of table {0} is too great",args);
        }
        
        location.exiting();
        return ok;
    }
    
    /**
     *  Tests whether the length of the table's name is between 1 and 30.
     *
     *  @return <code>true</code> if the table's name length is between 1 and 30
     */
    public boolean checkNameLength() {
        location.entering("checkNameLength");
        
        // check table name length 
        boolean ok = (   this.getName().length() > 0 && 
                         this.getName().length() < 31);
        
        if (!ok) {
            Object[] args = {this.getName()};
            location.infoT("checkNameLength: length of table name {0} is zero or greater than 30",args);
        }
        
        location.exiting();
        return ok;
    }
    
    /**
     * Tests whether the table's name is not a Oracle reserved word.
     *
     * @return <code>true</code> if the table's name is not a reserved word
     */
    public boolean checkNameForReservedWord() {
        location.entering("checkNameForReservedWord");
        
        // check table name for reserved word
        boolean ok = !DbOraEnvironment.isReservedWord(getName());
        
        if (!ok) {
            Object[] args = {getName()};
            location.infoT("checkNameForReservedWord: name of table {0} is reserved word",args);
        }
        
        location.exiting();
        return ok;
    }
}
