/*
 * Represents a table on this database: it reads its secondary indexes and primary key from the
 * system catalog through the factory connection, and it builds create and drop DDL.
 * setIndexesViaDb takes names from dbGetIndexNames, which skips the primary key's index, and
 * builds one DbInfIndex per name. setPrimaryKeyViaDb builds a DbInfPrimaryKey that reads its own
 * columns. getDdlStatementsForCreate emits the table, optional storage clauses, the indexes and
 * then the primary key, so these should be read or set before it is called. DbInfPrimaryKey also
 * calls dbGetPrimaryKeyName when it builds its drop statement.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndexes;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Description: This class represents a table.
 */

public class DbInfTable extends DbTable {
  
  
  /** Name of the filegroup where records are stored. */
  private String     dataFilegroup = "DEFAULT";
  /** Name of the filegroup where text and images are stored. */
  private String     textimageFilegroup = "DEFAULT";
  
  
  
  
  /** Creates new table. */
  public DbInfTable() {
    super();    
  }
  
  
  public DbInfTable(DbFactory dbFactory) 
  {
    super(dbFactory);
  }
  
  public DbInfTable(DbFactory dbFactory, DbSchema dbSchema, String name) 
  {
    super(dbFactory, name);
  }
  
  public DbInfTable( DbFactory dbFactory, String name )
  {
    super( dbFactory,  name );
  }
  
  public DbInfTable( DbFactory dbFactory, DbTable tableFrom )
  {
    super( dbFactory, tableFrom );
  }
  
  
  public void setSpecificContentViaXml(XmlMap xmlMap)
  {
    
  }
  
  
  /**
   * Reads the table's indexes from the database and sets them.
   */
  public void setIndexesViaDb()
     throws JddException
  {
    
    ArrayList indName = new ArrayList();
    DbFactory dbFactory = getDbFactory();
    Connection sourceConnection = dbFactory.getConnection();
    indName= this.dbGetIndexNames(sourceConnection);
    // With no index names, setIndexes is not called, and any indexes already set stay as they are.
    if ( ! indName.isEmpty() ) {
      DbIndexes indexes = new DbIndexes(dbFactory);
      for ( int j = 0; j < indName.size(); j++ ) {
        DbInfIndex iIndex = new DbInfIndex( dbFactory, getSchema(), getName().toUpperCase(), (String)indName.get(j));
        // Each index is linked to the shared DbIndexes collection before it reads its own content
        // from the database.
        iIndex.setIndexes(indexes);
        iIndex.setCommonContentViaDb();
        indexes.add( iIndex );
      }
      setIndexes(indexes);
    }
    
  }
  
  /**
   * Reads the table's primary key from the database and sets it.
   */
  public void setPrimaryKeyViaDb()
     throws JddException
  {
    DbFactory dbFactory = getDbFactory();
    dbFactory.getConnection();
    
    // Despite the variable name, this holds the upper-cased table name, which DbInfPrimaryKey
    // takes as its table name. The key object is set even when its catalog query finds no columns.
    String pkName = this.getName().toUpperCase();
    if ( pkName != null ) {
      DbInfPrimaryKey pk  = new DbInfPrimaryKey( dbFactory, this.getSchema(), pkName );
      pk.setCommonContentViaDb();
      setPrimaryKey(pk);
    }
    
  }
  
  public String dbGetPrimaryKeyName(Connection sourceConnection){
    String pkName = "";
    PreparedStatement stmt = null;
    try {
      String query =
        "select c.constrname from sysconstraints c, systables t " +
        "where  t.tabname = ? " + 
        "and t.tabid = c.tabid "+ 
        "and c.constrtype = 'P'";
      stmt = sourceConnection.prepareStatement( query );
      stmt.setString(1, this.getName().toUpperCase());
      ResultSet rset;
      rset = stmt.executeQuery();
      // If several rows come back, the last one wins. On any exception the message is printed and
      // the name keeps its initial value.
      while ( rset.next() ) {
        pkName = rset.getString(1);
      }
    } catch (Exception ex) {
      System.out.println("Exception caught : " + ex.getMessage());
    } finally {
      if ( stmt != null ) {
        try { stmt.close(); } catch (Exception e) { }
      }
    }
    return pkName;
    
  }
  
  public void setSpecificContentViaDb()
  {
    
  }
  
  public DbObjectSqlStatements getDdlStatementsForCreate()
    throws JddException
  {
    try 
    {
      // create statement for table definition
      DbObjectSqlStatements theTable = new DbObjectSqlStatements(this.getName().toUpperCase());      
      DbSqlStatement statement1 = new DbSqlStatement();
      statement1.addLine("CREATE TABLE "+"\""+this.getName().toUpperCase()+"\"");
      // append the column definitions as a sub statement
      statement1.merge(this.getColumns().getDdlClause());
      theTable.add(statement1);
      
      DbSqlStatement statement2 = new DbSqlStatement();
      boolean storageStatementSet = false;
      // A storage statement is added only when a filegroup differs from "DEFAULT"; with both at
      // their initial value, no storage statement is added.
      if ( !dataFilegroup.equals("DEFAULT") ) {
        statement2.addLine(" ON "+ dataFilegroup);
        storageStatementSet = true;
      }
      if ( !textimageFilegroup.equals("DEFAULT") ) {
        statement2.addLine("  TEXTIMAGE_ON "+ textimageFilegroup);
        storageStatementSet = true;
      }
      if ( storageStatementSet )
        theTable.add(statement2);
      
      if ( this.getIndexes() != null ) {
        theTable.merge(this.getIndexes().getDdlStatementsForCreate());
      }
      // The primary key comes after the table and its indexes, because its alter table statement
      // needs the table to exist.
      if ( this.getPrimaryKey() != null ) {
        theTable.merge(this.getPrimaryKey().getDdlStatementsForCreate());
      }
      
      return theTable;
    }
    catch (Exception ex) 
    {
      // Any failure, including one raised while building column, index or key DDL, is rethrown
      // wrapped in a JddException.
      throw JddException.createInstance(ex);
    }
    
  }
  
  
  /**
   * @return Statements to drop table when executed in SQL after.
   */
  public DbObjectSqlStatements getDdlStatementsForDrop()
    throws JddException
  {
    
    DbObjectSqlStatements theTable = new DbObjectSqlStatements( this.getName().toUpperCase() );
    DbSqlStatement statement = new DbSqlStatement(true);
    
    try {
      statement.addLine("DROP TABLE "+"\""+this.getName().toUpperCase()+"\"");
      theTable.add(statement);
      return theTable;
    } catch (Exception ex) {
      throw JddException.createInstance(ex);
    }
  }
  
  
  /**
   * Compares this table with some target table and returns a
   * DbTableDifference object.
   * 
   * @param target The target to compare
   * @return The difference between this table and the target table.
   */
  public DbTableDifference compareTo( DbTable target )
    throws Exception
  {
    DbTableDifference diff = null;
    
    // When the database-specific flag is set, no comparison is made and null is returned.
    if ( !this.DbSpecificIsSet()) {
      diff = super.compareTo(target);
    }
    return diff;
  }
  
  public void writeSpecificContentToXmlFile(PrintWriter outFile, String ind)
  {
    
  }
  public boolean existsOnDb(){
    return false;
  }
  
  public boolean existsData(){
    return true;
  }
  
  /**
   * Lists the table's indexes except the one behind its primary key constraint, which
   * setPrimaryKeyViaDb reads separately. Throws an unchecked exception if the query fails.
   */
  public ArrayList dbGetIndexNames(Connection sourceConnection) {
    ArrayList indName = new ArrayList();
    PreparedStatement pstmt = null;
    try {
      pstmt = sourceConnection.prepareStatement (
         "select idxname from sysindexes i, systables t " +
         "where i.tabid = t.tabid  " +
         "and i.idxname not in ( " + 
         "select c.idxname from sysconstraints c  " +
         "where c.tabid = t.tabid  " +
         "and constrtype = 'P' " +
         ")  " +
         "and t.tabname = ?" );
      String tbName = this.getName().toUpperCase();
      pstmt.setString(1, tbName );
      
      ResultSet rset; 
      rset= pstmt.executeQuery();
      while ( rset.next() ) {
        
        indName.add( rset.getString(1) );
      }
      rset.close();
    } catch (Exception ex) {
      System.out.println("Exception caught : " + ex.getMessage());
      // The failure is printed and then rethrown as an unchecked exception, so setIndexesViaDb
      // stops before it sets any indexes.
      throw new RuntimeException(ex);
    } finally {
      if ( pstmt != null ) {
        try { pstmt.close(); } catch (Exception e) { }
      }
    }
    return indName;
    
  }
  
  public String toString()
  {
    // The two storage settings are appended after the superclass text, each on its own line.
    return super.toString() +
               "ON "                 + this.dataFilegroup      + "\n" +
               "TEXTIMAGE_ON "       + this.textimageFilegroup + "\n";
 
  }
  
}
