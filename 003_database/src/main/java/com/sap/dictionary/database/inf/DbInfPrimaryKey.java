/*
 * Holds the column list of a table's primary key and moves it between the system catalog, this
 * object and DDL. setCommonContentViaDb reads the key columns for the table name through the
 * factory connection and stores them with setContent. getDdlStatementsForCreate turns the stored
 * list into one alter table statement, so the content has to be set before it is called.
 * getDdlStatementsForDrop instead asks the owning DbInfTable for the constraint name over the
 * connection. compareTo leaves the comparison to the superclass unless the database-specific flag
 * is set.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndexColumnInfo;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbPrimaryKey;
import com.sap.dictionary.database.dbs.DbPrimaryKeyDifference;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Description: This class represents a primary key.
 */

public class DbInfPrimaryKey 
extends DbPrimaryKey
{
  public DbInfPrimaryKey()
  {
    super();
    
  }
  
  public DbInfPrimaryKey( DbFactory dbFactory, DbPrimaryKey copyFrom)
  {
    super(dbFactory, copyFrom);
    
  }
  
  public DbInfPrimaryKey( DbFactory dbFactory )
  {
    super(dbFactory);
    
  }
  
  
  /**
   * DbInfTable.setPrimaryKeyViaDb uses this constructor and passes the upper-cased table name,
   * which setCommonContentViaDb later binds into its catalog query.
   */
  public DbInfPrimaryKey( DbFactory dbFactory, DbSchema dbSchema, String tableName )
  {
    super( dbFactory, dbSchema, tableName );
    
  }
  
  public void setSpecificContentViaXml(XmlMap xmlMap)
  {
    
  }
  
  /**
   * Reads the primary key columns from the system catalog. Each union branch matches one of the
   * index slots part1 to part16 of the index behind the table's 'P' constraint, so at most 16 key
   * columns can be found. UNION also drops duplicate rows, and the rows are ordered by index slot.
   * On SQLException the error is logged
   * and the content is left unchanged.
   */
  public void setCommonContentViaDb()
  {
    // The connection is not closed here; only the statement and the result set are.
    Connection sourceConnection = getDbFactory().getConnection();
    PreparedStatement stmt = null;
    ResultSet rset = null;    
    try 
    {
      ArrayList columnsInfo = new ArrayList();
      String query = null;
      // The catalog columns are compared for equality with this upper-cased name, so the query
      // finds only a table whose catalog name matches it in upper case.
      String tablename = this.getTableName().toUpperCase();
      // Each branch joins the 'P' constraint to its index and maps one index slot to a column
      // through colno. Example: a key on (B, A) with B in part1 and A in part2 returns the rows
      // (B,1) and (A,2), and order by 2 keeps the sequence B, A.
      query = "select colname, 1 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part1 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ?\n" + "union " + "\n" +
      "select colname, 2 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part2 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 3 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part3 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 4 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part4 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 5 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part5 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 6 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part6 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 7 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part7 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 8 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part8 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 9 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part9 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 10 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part10 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 11 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part11 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 12 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part12 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 13 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part13 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 14 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part14 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 15 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part15 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "union " + "\n" +
      "select colname, 16 from sysindexes i, sysconstraints c, " + 
      "systables t, syscolumns co " +
      "where t.tabid = i.tabid " +
      "and t.tabid = c.tabid " +
      "and co.colno  = i.part16 " +
      "and t.tabid = co.tabid " +
      "and i.idxname = c.idxname " +
      "and c.constrtype = 'P' " +
      "and tabname = ? " + "\n" + "order by 2";
      // The query holds sixteen placeholders, one per branch, and the loop below binds the same
      // table name to each; leaving one unbound would leave that parameter unset.
      stmt = sourceConnection.prepareStatement( query );
      // one table name parameter per union branch
      for (int part = 1; part <= 16; part++) {
        stmt.setString(part, tablename);
      }
      rset = stmt.executeQuery();
      while ( rset.next() ) {
        // Only the column name is kept, because the slot number was needed only for sorting. Every
        // column gets false as its second argument.
        columnsInfo.add( new DbIndexColumnInfo (rset.getString(1), false) );
      }
      // Both are closed here on success and closed again in finally, which also covers the
      // exception path.
      stmt.close();
      rset.close();
      // setContent runs only after every row has been read, so a failure while reading leaves the
      // earlier content in place.
      setContent(columnsInfo);
    } 
    catch (SQLException ex) 
    {
      // The error is logged to this class's location and not rethrown, so callers such as
      // setPrimaryKeyViaDb carry on with the previous content.
      Logger.setLoggingConfiguration("default");
      Location loc = Logger.getLocation("inf.DbInfPrimaryKey");
      loc.entering("inf.setCommonContentViaDb()");
      loc.errorT("<<< SQL" + ex.getErrorCode() + ": " + ex.getMessage() + " >>>");
      
    }
    finally
    {
      // Each close has its own try, so a failing result set close does not stop the statement from
      // being closed.
      try { if (rset != null) rset.close(); } catch (SQLException e) { }
      try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
    }
    
  }
  
  
  
  public void setSpecificContentViaDb()
  {
    getDbFactory().getConnection(); 
    
  }
  
  public void writeSpecificContentToXmlFile()
  {
    
  }
  
  
  
  /**
   * @return Statements to create the primary key when executed in SQL after.
   */
  
  public DbObjectSqlStatements getDdlStatementsForCreate(){
    // The column list must not be empty, because the first entry is read without a check; each
    // later name is appended after a comma. Names are upper-cased and quoted, so columns a and b
    // give "A", "B".
    String columns = "\""+((DbIndexColumnInfo) super.getColumnNames().get(0)).getName().toUpperCase()+"\"";
    for (int i = 1; i< super.getColumnNames().size(); i++)
    {
      columns = columns + ", \""+((DbIndexColumnInfo) super.getColumnNames().get(i)).getName().toUpperCase()+"\"";
    }
    // This list is named with the table name as stored, while the drop list upper-cases it.
    DbObjectSqlStatements aStatementList = new DbObjectSqlStatements( getTableName() );
    DbSqlStatement statement = new DbSqlStatement();
    // For table t and columns a, b this builds one statement of two lines: alter table "T", then
    // add constraint primary key ("A", "B"); with the semicolon inside the line.
    statement.addLine("alter table "+"\""+this.getTableName().toUpperCase()+"\"");
    statement.addLine("add constraint primary key ("+columns+"); ");    
    aStatementList.add(statement);
    return aStatementList;
  }
  
  
  /**
   * @return Statements to drop the primary key when executed in SQL after.
   */
  
  public DbObjectSqlStatements getDdlStatementsForDrop(){
    DbObjectSqlStatements aStatementList = new DbObjectSqlStatements( getTableName().toUpperCase() );
    DbSqlStatement statement = new DbSqlStatement();
    // The constraint name is looked up in the catalog when this method runs. The lookup goes
    // through the owning table, which must be a DbInfTable for the cast to succeed. The key
    // therefore has to exist on the database when its drop statement is built.
    Connection sourceConnection = getDbFactory().getConnection();
    statement.addLine("alter table "+"\""+this.getTableName().toUpperCase()+"\"");
    statement.addLine("drop constraint "+"\""+((DbInfTable)this.getTable()).dbGetPrimaryKeyName(sourceConnection)+"\";");    
    aStatementList.add(statement);
    return aStatementList;
  }
  
  
  /**
   * Compares this primary key with some target primary key and returns a
   * DbPrimaryKeyDifference object.
   * 
   * @param target The target to compare
   * @return The difference between origin and target.
   */
  
  
  public DbPrimaryKeyDifference compareTo( DbPrimaryKey target )
    throws JddException
  {
    DbPrimaryKeyDifference diff = null;
    
    // Null is returned when the database-specific flag is set; otherwise the comparison is done
    // entirely by the superclass.
    if (    !this.getDbSpecificIsSet())
      return super.compareTo(target);
    else
      return diff;
  }
  
}
