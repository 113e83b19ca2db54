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

/**
* LobStorage instances contain the Oracle LOB storage informations for a
* LOB column in an Oracle table. The Oracle LOB storage informations can
* be found in Oracle parameters.xml-files and Oracle non-partitioned
* tables data dictionary tables (i.e. 'user_lobs' and 'user_segments')
* and in Oracle partitioned tables data dictionary tables
* (i.e. 'user_part_lobs' and 'user_lob_partitions').<br>
* Example:<br>
* &lt;lob-storage&gt;<br>
*   &lt;lob&gt;<br>
*     &lt;lob-item&gt;LOB_DATA_1&lt;/lob-item&gt;<br>
*     &lt;lob-parameters&gt;<br>
*       &lt;tablespace&gt;USERS&lt;/tablespace&gt;<br>
*       &lt;storage&gt;<br>
*         &lt;initial&gt;64K&lt;/initial&gt;<br>
*         &lt;next&gt;128K&lt;/next&gt;<br>
*         &lt;pctincrease&gt;30&lt;/pctincrease&gt;<br>
*         &lt;minextents&gt;16&lt;/minextents&gt;<br>
*         &lt;maxextents&gt;64&lt;/maxextents&gt;<br>
*         &lt;unlimited&gt;false&lt;/unlimited&gt;<br>
*         &lt;freelists&gt;2&lt;/freelists&gt;<br>
*         &lt;freelist-groups&gt;1&lt;/freelist-groups&gt;<br>
*         &lt;buffer-pool&gt;KEEP&lt;/buffer-pool&gt;<br>
*       &lt;/storage&gt;<br>
*       &lt;chunk&gt;2048&lt;/chunk&gt;<br>
*       &lt;pctversion&gt;20&lt;/pctversion&gt;<br>
*       &lt;cache logging="true"&gt;false&lt;/cache&gt;<br>
*     &lt;/lob-parameters&gt;<br>
*   &lt;/lob&gt;<br>
* &lt;/lob-storage&gt;<br>
* or:<br>
* &lt;lob-storage&gt;<br>
*   &lt;lob&gt;<br>
*     &lt;lob-item&gt;LOB_DATA_4&lt;/lob-item&gt;<br>
*     &lt;lob-segname&gt;LOB_4&lt;/lob-segname&gt;<br>
*   &lt;/lob&gt;<br>
* &lt;/lob-storage&gt;<br>
* or:<br>
* &lt;lob-storage&gt;<br>
*   &lt;lobs&gt;<br>
*     &lt;lob-item-list&gt;<br>
*       &lt;lob-item&gt;LOB_DATA_2&lt;/lob-item&gt;<br>
*       &lt;lob-item&gt;LOB_DATA_3&lt;/lob-item&gt;<br>
*     &lt;/lob-item-list&gt;<br>
*     &lt;lob-parameters&gt;<br>
*       &lt;storage&gt;<br>
*         &lt;minextents&gt;8&lt;/minextents&gt;<br>
*       &lt;/storage&gt;<br>
*       &lt;chunk&gt;4096&lt;/chunk&gt;<br>
*       ...<br>
*     &lt;/lob-parameters&gt;<br>
*   &lt;/lobs&gt;<br>
* &lt;/lob-storage&gt;<br>
*/
public class DbOraLobStorage
implements Comparable {

  /**
  * The tablespace within which a LOB segment or partition will be
  * created.
  */
  private DbOraTablespace tablespace = null;

  /**
  * The storage parameters for a LOB segment or the default storage
  * parameters for LOB partitions.
  */
  private DbOraStorage storage = null;

  /**
  * The name of a LOB column.
  */
  private String lobColumnName = null;

  /**
  * The name of a LOB segment.
  */
  private String lobSegmentName = null;

  /**
  * The LOB chunk size.
  */
  private Integer chunk = null;

  /**
  * The percentage of 'available space to reserve' for versioning.
  */
  private Integer pctversion = null;

  /**
  * An indicator whether the LOB storage in row feature is enabled or
  * not.
  */
  private Boolean storageInRow = null;

  /**
  * An indicator whether LOB data is cached in the buffer cache or not.
  */
  private Boolean cache = null;

  /**
  * An indicator whether logging for LOB data is in effect or not.
  */
  private Boolean logging = null;

  /**
  * The tracing and logging location.
  */
  private static Location location = Logger.getLocation("ora.DbOraLobStorage");

  /**
  * Constructs a new DbOraLobStorage instance for an Oracle table.
  *
  * @param       lobColumnName the name of LOB column.
  */
  public DbOraLobStorage(String lobColumnName) {

    // The name is stored as given; compareTo and getDdlClause both dereference it, so a null name
    // fails there rather than here.
    this.lobColumnName = lobColumnName;
  }

  /**
  * Gets the tablespace within which a LOB segment will be created.
  *
  * @return      the tablespace within which a LOB segment will be created.
  */
  public DbOraTablespace getTablespace() {

    return tablespace;
  }

  /**
  * Gets the storage parameters for a LOB segment or the default storage
  * parameters for LOB partitions.
  *
  * @return      the storage parameters for a LOB segment or the default
  *              storage parameters for LOB partitions.
  */
  public DbOraStorage getStorage() {

    return storage;
  }

  /**
  * Gets the name of LOB column.
  *
  * @return      the name of LOB column.
  */
  public String getLobColumnName() {

    return lobColumnName;
  }

  /**
  * Gets the name of a LOB segment.
  *
  * @return      the name of a LOB segment.
  */
  public String getLobSegmentName() {

    return lobSegmentName;
  }

  /**
  * Gets the LOB chunk size.
  *
  * @return      the LOB chunk size.
  */
  public Integer getChunk() {

    return chunk;
  }

  /**
  * Gets the percentage of 'available space to reserve' for versioning.
  *
  * @return      the percentage of 'available space to reserve' for
  *              versioning.
  */
  public Integer getPctversion() {

    return pctversion;
  }

  /**
  * Gets an indicator whether the LOB storage in row feature is enabled
  * or not.
  *
  * @return      an indicator whether the LOB storage in row feature is
  *              enabled or not.
  */
  public Boolean getStorageInRow() {

    return storageInRow;
  }

  /**
  * Gets an indicator whether LOB data is cached in the buffer cache or
  * not.
  *
  * @return      an indicator whether LOB data is cached in the buffer
  *              cache or not.
  */
  public Boolean getCache() {

    return cache;
  }

  /**
  * Gets an indicator whether logging for LOB data is in effect or not.
  *
  * @return      an indicator whether logging for LOB data is in effect
  *              or not.
  */
  public Boolean getLogging() {

    return logging;
  }

  /**
  * Instantiates LobStorage objects with values read from the Oracle
  * parameters.xml file.
  *
  * @param       xmlLobStorageList the xmlMap with the values for a lob-
  *              storage-list.
  * @return      object-list of LobStorage objects.
  */
  protected static ArrayList setListContentViaXml(XmlMap xmlLobStorageList) {

    // Returns null for an empty map and for no entries. On the first malformed entry it also
    // returns null and drops any entries already read. Otherwise the list is sorted by column
    // name.
    location.entering("setListContentViaXml");

    if( xmlLobStorageList.isEmpty() ) {
      location.exiting();
      return null;
    }

    XmlMap xmlLobStorage = null;
    ArrayList lobStorageList = new ArrayList();
    boolean lobStorageExists = false;
    // Entries are read under the keys "lob-storage", "lob-storage1", "lob-storage2" and so on. The
    // first empty map ends the loop, so a gap in the numbering hides every later entry.
    for( int i=0; !(xmlLobStorage = xmlLobStorageList.getXmlMap("lob-storage"+(i==0?"":""+i))).isEmpty(); i++ ) {
      // The tag <lobs> or <lob> must be in an lob-storage item.
      XmlMap lobs = xmlLobStorage.getXmlMap("lobs");
      XmlMap lob = xmlLobStorage.getXmlMap("lob");
      // When both tags are present, <lobs> wins and <lob> is ignored.
      if( !lobs.isEmpty() ) {
        // A <lob-item-list> tag must be in a lobs item.
        XmlMap lobItemList = lobs.getXmlMap("lob-item-list");
        if( lobItemList.isEmpty() ) {
          location.infoT("setListContentViaXml failed: A LOB item list must be given!");
          location.exiting();
          return null;
        }
        // Items are read as "lob-item", "lob-item1" and so on. A missing or blank item ends the
        // list, and an empty list adds nothing without failing.
        String lobItem = null;
        // A lobs item can have more than one lob-item in a lob-item-list.
        for( int k=0; (lobItem = lobItemList.getString("lob-item"+(k==0?"":""+k))) != null && !lobItem.trim().equals(""); k++ ) {
          // A lobs item must have one lob-parameters tag.
          XmlMap lobParameters = lobs.getXmlMap("lob-parameters");
          if( lobParameters.isEmpty() ) {
            location.infoT("setListContentViaXml failed: LOB parameters must be given!");
            location.exiting();
            return null;
          }
          lobStorageExists = true;
          // Each item gets its own object. setContentViaXml builds a new tablespace and storage on
          // every call, so items sharing one <lob-parameters> share no mutable state.
          DbOraLobStorage lobStorage = new DbOraLobStorage(lobItem.trim());
          // A <lobs> entry carries no segment name, so every item in it gets none.
          String segmentName = null;
          lobStorage.setContentViaXml(lobParameters, segmentName);
          // Add the lobStorage object to the lob-storage-list.
          lobStorageList.add(lobStorage);
        }
      } else { // lob tag is given.
        if( lob.isEmpty() ) {
          location.infoT("setListContentViaXml failed: <lobs> or <lob> tags must be given within <lob-storage> tags!");
          location.exiting();
          return null;
        }
        // A <lob-item> tag must be in a lob item.
        String lobItem = lob.getString("lob-item");
        if( lobItem == null ) {
          location.infoT("setListContentViaXml failed: A LOB item must be given!");
          location.exiting();
          return null;
        }
        XmlMap lobParameters = lob.getXmlMap("lob-parameters");
        String segmentName = lob.getString("lob-segname");
        if( segmentName != null ) {
          // An empty segment name counts as absent.
          if( segmentName.equals("") )
            segmentName = null;
          else
            segmentName = segmentName.trim();
        }
        if( lobParameters.isEmpty() && segmentName == null ) {
          location.infoT("setListContentViaXml failed: LOB parameters or segment name must be given!");
          location.exiting();
          return null;
        }
        lobStorageExists = true;
        DbOraLobStorage lobStorage = new DbOraLobStorage(lobItem.trim());
        lobStorage.setContentViaXml(lobParameters, segmentName);
        // Add the lobStorage object to the lob-storage-list.
        lobStorageList.add(lobStorage);
      }
    }
    if( lobStorageExists ) {
      // Sorting by column name gives the DDL and the written XML the same order, whatever order
      // the file used.
      Collections.sort(lobStorageList);
      location.exiting();
      return lobStorageList;
    }
    else {
      location.exiting();
      return null;
    }
  }

  /**
  * Instantiates LobStorage objects with values read from non-partitioned
  * or partitioned Oracle tables data dictionary tables (i.e. 'user_lobs',
  * 'user_segments', 'user_part_lobs' and 'user_lob_partitions')
  *
  * @param       connection the connection to the R/3 database.
  * @param       tableName the table name within the user schema.
  * @param       partitionName the partition name.
  * @param       isPartitioned is <code>true</code> for partitioned
  *              tables, <code>false</code> otherwise.
  * @return      object-list of LobStorage objects.
  */
  protected static ArrayList setListContentViaDbCatalog(Connection connection,
                                                    String tableName,
                                                    String partitionName,
                                                    boolean isPartitioned) {

    location.entering("setListContentViaDbCatalog");

    ArrayList lobStorageList = new ArrayList();
    boolean lobStorageExists = false;
    String prefix = null;
    String ddicTable = null;
    try {
      PreparedStatement preparedStatement = null;
      try {
      // With no partition and no partitioning, USER_LOBS is read. With no partition but a
      // partitioned table, the table-level defaults in USER_PART_LOBS are read. With a partition
      // name, USER_LOB_PARTITIONS is read whatever isPartitioned says.
      if( partitionName == null ) {
        if( isPartitioned == false ) { // non-partitioned table.
          ddicTable = "USER_LOBS";
          preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                              "SELECT * FROM   \"" + ddicTable.toUpperCase() + "\" " +
                              "WHERE  \"TABLE_NAME\" = ? ");
          // Names are upper-cased because the data dictionary stores unquoted identifiers in upper
          // case; a mixed-case quoted name will not match.
          preparedStatement.setString(1, tableName.toUpperCase());
        }
        else { // partitioned table.
          ddicTable = "USER_PART_LOBS";
          preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                              "SELECT * FROM   \"" + ddicTable.toUpperCase() + "\" " +
                              "WHERE  \"TABLE_NAME\" = ? ");
          preparedStatement.setString(1, tableName.toUpperCase());
        }
      }
      else { // partitioned table.
        ddicTable = "USER_LOB_PARTITIONS";
        preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                            "SELECT * FROM  \"" + ddicTable.toUpperCase() + "\" " +
                            "WHERE \"TABLE_NAME\" = ? " +
                            "AND   \"PARTITION_NAME\" = ? ");
        preparedStatement.setString(1, tableName.toUpperCase());
        preparedStatement.setString(2, partitionName.toUpperCase());
      }
      ResultSet resultSet = preparedStatement.executeQuery(); DbOraLobStorage lobStorage = null;
      try {
      // Each row describes one LOB column of the table.
      while( resultSet.next() ) {
        lobStorageExists = true;
        String lobColumnName = resultSet.getString("COLUMN_NAME");
        // A single row without a column name discards the whole list.
        if( resultSet.wasNull() ) {
          Object[] arguments = { ddicTable, tableName };
          location.infoT("setListContentViaDbCatalog failed: Column name is NULL in {0} for table {1}", arguments);
          location.exiting();
          return null;
        }
        lobStorage = new DbOraLobStorage(lobColumnName);
        lobStorage.setContentViaDbCatalog(connection, resultSet, ddicTable);
        // Add the lobStorage object to the lob-storage-list.
        lobStorageList.add(lobStorage);
      }
      }
      finally {
        resultSet.close();
      }
      }
      finally {
        if( preparedStatement != null )
          preparedStatement.close();
      }
    }
    catch( Exception e ) {
      // Any failure is passed on, so that it is not taken for a table without LOB columns.
      location.exiting();
      throw new RuntimeException(e);
    }
    // An empty result gives null, not an empty list.
    if( lobStorageExists ) {
      Collections.sort(lobStorageList);
      location.exiting();
      return lobStorageList;
    }
    else {
      location.exiting();
      return null;
    }
  }

  /**
  * Sets the Oracle LOB storage informations from values read from the
  * Oracle parameters.xml file.
  *
  * @param       lobParameters the xmlMap with the values for a lob-
  *              parameters.
  * @param       segmentName the name of a LOB segment.
  */
  protected void setContentViaXml(XmlMap lobParameters,
                                  String segmentName) {

    // The segment name is set even when the parameters are empty. Fields without a tag stay null,
    // so they add nothing to the DDL or the XML.
    lobSegmentName = segmentName;
    if( lobParameters.isEmpty() )
      return;
    String tablespaceName = lobParameters.getString("tablespace");
    if( tablespaceName != null )
      tablespace = new DbOraTablespace(tablespaceName.trim());
    // These fields are objects so that null can stand for a value that was never given.
    storageInRow = lobParameters.getBooleanObject("enable-storage-in-row");
    chunk = lobParameters.getIntegerObject("chunk");
    pctversion = lobParameters.getIntegerObject("pctversion");
    Object cache = lobParameters.get("cache");
    if( cache != null ) {
      // A plain <cache> value is a String. Any other type is read as a map with "cache" and
      // "logging" entries, the form writeContentToXmlFile produces when logging is set. The String
      // class is looked up once and cached in stringClass.
      if( cache.getClass() == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass) )
        this.cache = lobParameters.getBooleanObject("cache");
      else { // The 'cache' tag contains 'logging' tags and 'cache' tags.
        XmlMap xmlCache = lobParameters.getXmlMap("cache");
        this.cache = xmlCache.getBooleanObject("cache");
        logging = xmlCache.getBooleanObject("logging");
      }
    }
    XmlMap xmlStorage = lobParameters.getXmlMap("storage");
    DbOraStorage storage = new DbOraStorage();
    storage.setContentViaXml(xmlStorage);
    // Storage is kept only if at least one storage value was set, so an empty <storage> adds no
    // storage clause.
    if( !storage.isNull() )
      this.storage = storage;
  }

  /**
  * Sets the Oracle LOB storage informations from values read from
  * non-partitioned or partitioned Oracle tables data dictionary tables
  * (i.e. 'user_lobs', 'user_segments', 'user_part_lobs' and
  * 'user_lob_partitions')
  *
  * @param       connection the connection to the R/3 database.
  * @param       resultSet the result set for all LOBs for a table.
  * @param       ddicTable the non-partitioned table 'user_lobs' or one
  *              of the partitioned tables 'user_part_lobs' and
  *              'user_lob_partitions'.
  */
  protected void setContentViaDbCatalog(Connection connection,
                                        ResultSet resultSet,
                                        String ddicTable) {

    String segmentName = null;
    // A factor of 1 means chunk values are already in bytes.
    String prefix = ""; int factor = 1;
    // The table user_part_lobs holds default values in 'DEF_' columns,
    // with the chunk size given in blocks.
    if( ddicTable.equals("USER_PART_LOBS") ) {
      prefix = "DEF_";
      // Example: DEF_CHUNK 4 with an 8192-byte block gives a chunk of 32768. The block size comes
      // from DbOraParameters.setParameters; before that has run the factor is 0 and the chunk
      // becomes 0.
      factor = DbOraParameters.getDbBlockSize();
    }
    try {
      // Only USER_LOBS rows name their segment here. Tablespace and storage for that segment are
      // then read from USER_SEGMENTS.
      if( ddicTable.equals("USER_LOBS") ) {
        segmentName = resultSet.getString("SEGMENT_NAME");
        if( !resultSet.wasNull() )
          lobSegmentName = segmentName;
        else
          segmentName = null;
      }
      String value = resultSet.getString(prefix + "IN_ROW");
      // Values other than YES or NO leave the flag null.
      if( !resultSet.wasNull() ) {
        if( value.equalsIgnoreCase("YES") )
          storageInRow = new Boolean(true);
        else if( value.equalsIgnoreCase("NO") )
          storageInRow = new Boolean(false);
      }
      // getInt returns 0 for SQL NULL, so wasNull is what separates "no chunk" from a chunk of 0.
      int chunk = resultSet.getInt(prefix + "CHUNK");
      if( !resultSet.wasNull() )
        this.chunk = new Integer(chunk * factor);
      int pctversion = resultSet.getInt(prefix + "PCTVERSION");
      if( !resultSet.wasNull() )
        this.pctversion = new Integer(pctversion);
      value = resultSet.getString(prefix + "CACHE");
      if( !resultSet.wasNull() ) {
        if( value.equalsIgnoreCase("YES") )
          cache = new Boolean(true);
        else if( value.equalsIgnoreCase("NO") )
          cache = new Boolean(false);
      }
      value = resultSet.getString(prefix + "LOGGING");
      if( !resultSet.wasNull() ) {
        if( value.equalsIgnoreCase("YES") )
          logging = new Boolean(true);
        else if( value.equalsIgnoreCase("NO") )
          logging = new Boolean(false);
      }
      DbOraStorage storage = new DbOraStorage();
      if( segmentName != null ) {
        // Read the informations about a LOB segment.
        PreparedStatement preparedStatement = NativeSQLAccess.prepareNativeStatement(connection,
                                              "SELECT * FROM   \"USER_SEGMENTS\" WHERE  \"SEGMENT_NAME\" = ? ");
        try {
        preparedStatement.setString(1, segmentName.toUpperCase());
        ResultSet segment = preparedStatement.executeQuery();
        try {
        if( segment.next() ) {
          // The prefix is always empty here, because a segment name is only read for USER_LOBS.
          String tablespaceName = segment.getString(prefix + "TABLESPACE_NAME");
          if( !segment.wasNull() )
            tablespace = DbOraTablespaces.getTablespace(tablespaceName);
          storage.setContentViaDbCatalog(segment, "USER_SEGMENTS");
        }
        }
        finally {
          segment.close();
        }
        }
        finally {
          preparedStatement.close();
        }
      }
      else if( !ddicTable.equals("USER_LOBS") ) {
        // Read the tablespace and storage informations of the partitioned
        // LOB directly from the data dictionary table.
        String tablespaceName = resultSet.getString(prefix + "TABLESPACE_NAME");
        if( !resultSet.wasNull() )
          tablespace = DbOraTablespaces.getTablespace(tablespaceName);
        storage.setContentViaDbCatalog(resultSet, ddicTable);
      }
      if( !storage.isNull() )
        this.storage = storage;
    }
    catch( Exception e ) {
      // On failure the exception is printed, and any fields already set keep their values.
      e.printStackTrace();
    }
  }

  /**
  * Builds the lob storages-list for the DDL statement for a CREATE table
  * statement for a table based on an Oracle LOB storage informations.
  *
  * @param       lobList the object-list of LobStorage objects.
  * @return      the lob storages-list for the DDL statement for a CREATE
  *              table statement for a table based on an Oracle LOB
  *              storage informations.
  */
  protected static DbSqlStatement getDdlClauses(ArrayList lobList) {

    DbSqlStatement ddlStatement = new DbSqlStatement();
    // Clauses are appended in list order, which the readers have sorted by column name.
    for( int i=0; i<lobList.size(); i++ ) {
      DbOraLobStorage lobStorage = (DbOraLobStorage)lobList.get(i);
      ddlStatement.merge(lobStorage.getDdlClause());
    }
    return ddlStatement;
  }

  /**
  * Builds the DDL statement for a CREATE table statement for a table
  * based on an Oracle LOB storage informations.
  *
  * @return      the DDL statement for a CREATE table statement for a
  *              table based on an Oracle LOB storage informations.
  */
  protected DbSqlStatement getDdlClause() {

    DbSqlStatement ddlStatement = new DbSqlStatement();
    // Example: column lob_data_1 with tablespace USERS and chunk 2048 gives LOB ("LOB_DATA_1")
    // STORE AS ( TABLESPACE "USERS" CHUNK 2048 ).
    ddlStatement.addLine(" LOB (\"" + lobColumnName.toUpperCase() + "\") STORE AS");
    if( lobSegmentName != null )
      ddlStatement.addLine(" " + lobSegmentName);
    // Logging is not part of this test, so a logging flag on its own produces no parenthesised
    // part.
    if( tablespace != null || storageInRow != null || storage != null || chunk != null || pctversion != null || cache != null ) {
      ddlStatement.addLine(" (");

      if( tablespace != null )
        ddlStatement.addLine(" TABLESPACE \"" + tablespace.getName().toUpperCase() + "\"");
      if( storageInRow != null ) {
        if( storageInRow.booleanValue() == true )
          ddlStatement.addLine(" ENABLE STORAGE IN ROW");
        else
          ddlStatement.addLine(" DISABLE STORAGE IN ROW");
      }
      if( storage != null )
        ddlStatement.merge(storage.getDdlClause());
      if( chunk != null )
        ddlStatement.addLine(" CHUNK " + chunk);
      if( pctversion != null )
        ddlStatement.addLine(" PCTVERSION " + pctversion);
      // Logging is only emitted after NOCACHE. With cache true it is dropped, and with cache false
      // but no logging flag no cache clause is written at all.
      if( cache != null ) {
        if( cache.booleanValue() == true )
          ddlStatement.addLine(" CACHE");
        else if( logging != null ) {
          if( logging.booleanValue() == true )
            ddlStatement.addLine(" NOCACHE LOGGING");
          else
            ddlStatement.addLine(" NOCACHE NOLOGGING");
        }
      }
      ddlStatement.addLine(" )");
    }
    return ddlStatement;
  }

  /**
  * Writes a list of LobStorage objects as a 'lob-storage-list' to a
  * Oracle parameters.xml file.
  *
  * @param       lobList the object-list of LobStorage objects.
  * @param       file the print writer for the Oracle parameters.xml
  *              file.
  * @param       offset0 the offset for the 'lob-storage-list' in the
  *              parameters.xml file.
  */
  public static void writeListContentToXmlFile(ArrayList lobList,
                                               PrintWriter file,
                                               String offset0) {

    String offset1 = offset0 + XmlHelper.tabulate();
    file.println(offset0 + "<lob-storage-list>");
    for( int i=0; i<lobList.size(); i++ ) {
      DbOraLobStorage lobStorage = (DbOraLobStorage)lobList.get(i);
      lobStorage.writeContentToXmlFile(file, offset1);
    }
    file.println(offset0 + "</lob-storage-list>");
  }

  /**
  * Compares this LobStorage object with the specified LobStorage object
  * for order.
  *
  * @param       object the LobStorage object whose colum name is to be
  *              compared.
  * @return      a negative integer, zero, or a positive integer as this
  *              LobStorage's colum name is less than, equal to, or
  *              greater than the specified Object.
  */
  public int compareTo(Object object) {

    DbOraLobStorage lobStorage = (DbOraLobStorage)object;
    // Ordering is by column name only and is case-sensitive. A null name, or an argument that is
    // not a DbOraLobStorage, throws.
    return lobColumnName.compareTo(lobStorage.getLobColumnName());
  }

  /**
  * Writes the content of a LobStorage object as a 'lob-storage' to a
  * Oracle parameters.xml file.
  *
  * @param       file the print writer for the Oracle parameters.xml
  *              file.
  * @param       offset0 the offset for the 'lob-storage' in the
  *              parameters.xml file.
  */
  public void writeContentToXmlFile(PrintWriter file,
                                    String offset0) {

    String offset1 = offset0 + XmlHelper.tabulate();
    String offset2 = offset1 + XmlHelper.tabulate();
    String offset3 = offset2 + XmlHelper.tabulate();
    file.println(offset0 + "<lob-storage>");
    file.println(offset1 + "<lob>");
    // A <lob-item> tag must be in a lob item.
    file.println(offset2 + "<lob-item>" + lobColumnName + "</lob-item>");
    // Segment names beginning with the schema object prefix are left out. Reading the file back
    // then gives no segment name, and the DDL names none.
    if( lobSegmentName != null &&
        !lobSegmentName.startsWith(DbOraParameters.getSchemaObjectPrefix()) )
      file.println(offset2 + "<lob-segname>" + lobSegmentName + "</lob-segname>");
    // The lob-parameters tag is only written if at least one parameter is set.
    if( tablespace != null || storageInRow != null || storage != null || chunk != null || pctversion != null || cache != null ) {
      file.println(offset2 + "<lob-parameters>");
      if( tablespace != null )
        file.println(offset3 + "<tablespace>" + tablespace.getName() + "</tablespace>");
      if( storageInRow != null )
        file.println(offset3 + "<enable-storage-in-row>" + storageInRow + "</enable-storage-in-row>");
      if( storage != null )
        storage.writeContentToXmlFile(file, offset3);
      if( chunk != null )
        file.println(offset3 + "<chunk>" + chunk + "</chunk>");
      if( pctversion != null )
        file.println(offset3 + "<pctversion>" + pctversion + "</pctversion>");
      // The logging flag is written only as an attribute of <cache>, so it is not written when
      // cache is null.
      if( cache != null ) {
        if( logging != null )
          file.println(offset3 + "<cache logging=" + "\"" + logging + "\">" + cache + "</cache>");
        else
          file.println(offset3 + "<cache>" + cache + "</cache>");
      }
      file.println(offset2 + "</lob-parameters>");
    }
    file.println(offset1 + "</lob>");
    file.println(offset0 + "</lob-storage>");
  }

  /**
  * Returns the string representation of a LobStorage object.
  *
  * @return      the string representation of a LobStorage object.
  */
  public String toString() {

    return (new StringBuffer())
    .append("Lob Column Name       : ").append(lobColumnName).append("\n")
    .append("Lob Segment Name      : ").append(lobSegmentName).append("\n")
    .append("Tablespace            : ").append("\n").append(tablespace).append("\n")
    .append("Storage in Row        : ").append(storageInRow).append("\n")
    .append("Storage               : ").append("\n").append(storage).append("\n")
    .append("Chunk                 : ").append(chunk).append("\n")
    .append("Pctversion            : ").append(pctversion).append("\n")
    .append("Cache                 : ").append(cache).append("\n")
    .append("Logging               : ").append(logging).append("\n")
    .toString();
  }

  /**
  * Set of methods for internal use.
  */
  static Class stringClass;
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
   * need no throws clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
