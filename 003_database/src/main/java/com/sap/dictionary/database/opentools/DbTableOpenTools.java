/*
 * Creates and drops database tables from XML table descriptions, and records the XML of each
 * created table in a runtime object table. The constructor builds the factory over the given
 * connection and makes sure the runtime table exists. createTable parses the XML and runs the
 * generated statements only when the analyser decides on a create, then stores the XML with a
 * timestamp and commits. dropTable runs the drop statements without analysis, removes the stored
 * XML, commits and invalidates the table buffer. The public methods report failure by returning
 * false and logging, not by throwing.
 */
package com.sap.dictionary.database.opentools;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbObjectModificationAnalyser;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbsConstants;
import com.sap.dictionary.database.dbs.DbsSeverity;
import com.sap.dictionary.database.dbs.JddException;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.LoggingConfiguration;
import com.sap.dictionary.database.dbs.RuntimeObjectTable;
import com.sap.sql.services.OpenSQLServices;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class DbTableOpenTools implements OpenTools, DbsConstants {

  private Connection con = null;
  private DbFactory factory = null;
  private static final Location loc = Location.getLocation(DbTableOpenTools.class);
  private static final Category cat = Category.getCategory("/Jddic/Database");
  private RuntimeObjectTable rt = null;
  
  /**
   * Constructor for DbTableOpenTools.
   * @param con Connection to a database (not null)
   */
  public DbTableOpenTools(Connection con) throws JddException {
    this.con = con;
    this.factory = new DbFactory(con);
    // The runtime table must exist before createTable or dropTable writes or deletes its entries.
    rt = new RuntimeObjectTable(factory, "BC_DDDBTABLERT");
	rt.createIfNecessary();   
    
    // Set up default logging if no logs are configured yet
    
    if (!Logger.hasLogs(cat) && !Logger.hasLogs(loc)){
      LoggingConfiguration.setProperty("default", 
        "com.sap.dictionary.database.severity",
        "ERROR");
      Logger.setLoggingConfiguration("default");
    }

  }

  
  /**
   * @see OpenTools#createTable(String, File)
   */
  public boolean createTable(String name, File file) {
    loc.entering("opentools.createTable()");
    InputStream metadata = null;
    try {
	  // An unreadable file gives false without calling the stream variant.
	  metadata = new FileInputStream(file);
    } catch( IOException e ) {
		JddException.log(e, cat, DbsSeverity.ERROR, loc);
		loc.exiting();
		return false;
    }
	
	try {
	  return createTable(name, metadata);
	} finally {
	  try {
	    metadata.close();
	  } catch( IOException e ) {
	    JddException.log(e, cat, DbsSeverity.WARNING, loc);
	  }
	}
  }

  
  /**
   * @see OpenTools#createTable(String, InputStream)
   */
  public boolean createTable(String name, InputStream metadata ) {
    long tmst = 0;
    boolean isOk = true;
    ByteArrayInputStream bais = null;
    loc.entering("opentools.createTable()");
    try {

      // The whole stream is read into a string so the same XML can be parsed once for the analysis
      // and again for storing.
      String xmlTable = saveStreamToString(metadata);
      if (xmlTable != null) {
        bais = new ByteArrayInputStream(xmlTable.getBytes());
        DbObjectModificationAnalyser analyser = new DbObjectModificationAnalyser(factory, bais);
        DbObjectSqlStatements statements = analyser.modify();
        Action action = analyser.getAction();
        // Only a create is executed; when the analyser returns NOTHING the method still returns
        // true, and any other action returns false.
        if ( action == Action.CREATE ){

          // do execute statements

          cat.info(loc, TABLE_CREATE, new Object[] {factory.getDatabaseName()} );
          if (statements.execute(factory)){
            cat.info(loc, TABLE_CREATE_SUCC, new Object[] {name});

            // table has been created, write additional info with dbs
                    
            tmst = new Date().getTime();
            // The timestamp is set before xmlWrite so the stored entry carries the creation time.
            rt.setTimestamp(tmst);
            // store table in runtimeobject table
            if (xmlTable != null) {
              // A new stream is needed here because the analyser has already read the first one.
              bais = new ByteArrayInputStream(xmlTable.getBytes());
              if (rt.xmlWrite(name, bais)) {
                cat.info(loc, RTXML_DBWRITE_SUCC, new Object[]{name});
              } else {
                isOk = false;
                cat.error(loc, RTXML_DBWRITE_ERR, new Object[]{name});
              }
              try {
                Connection conn = factory.getConnection();
                // The commit is sent only when auto-commit is off, so that the runtime entry is
                // persisted.
                if (!conn.getAutoCommit()){
                  conn.commit();
                }
              } catch (SQLException e) {
                // The table already exists at this point, but a failed commit is still reported as
                // false.
                isOk = false;
                cat.error(loc, COMMIT_NOT_SEND);
                JddException.log(e, cat, DbsSeverity.ERROR, loc);
              }
            }
            else {
              isOk = false;
            }
          }
          else {
            isOk = false;
            cat.info(loc, TABLE_CREATE_ERR, new Object[] {name});
          }
        }
        else if ( action == Action.NOTHING ){

          // nothing to do

          cat.info(loc, TABLE_NOACTION);
        }
        else {

          // not possible, only create by this opentool

          cat.info(loc, ACTION_NOT_POSSIBLE, new Object[] {action});
          isOk = false;
        }
      }
      else {
        isOk = false;
      }
    } 
    catch (Exception e) {
      isOk = false;
      JddException.log(e, cat, DbsSeverity.ERROR, loc);
    }

    loc.exiting();
    return isOk;
  }

  
  /**
   * @see OpenTools#dropTable(String)
   */
  public boolean dropTable(String name) {
    boolean isOk = true;
    loc.entering("opentools.dropTable()");
    cat.info(loc, TABLE_ANALYSE_START, new Object[] {name});

    try {
      // No analysis, only drop
      DbTable table = factory.makeTable(name);
      // The drop statements come from the table name alone; nothing is compared with the stored
      // XML.
      DbObjectSqlStatements statements = table.getDdlStatementsForDrop();

      // do execute statements
      
      cat.info(loc, TABLE_DELETE, new Object[] {factory.getDatabaseName()} );
      if (statements.execute(factory)) {
        cat.info(loc, TABLE_DELETE_SUCC, new Object[] {name});

        // delete xml info from runtime object
      
        if (rt.xmlDelete(name)) {
          cat.info(loc, RTXML_DBDELETE_SUCC, new Object[]{name});
        } else {
          // A failed delete of the stored XML is logged only as a warning but still makes the
          // result false.
          isOk = false;
          cat.warning(loc, RTXML_DBDELETE_ERR, new Object[]{name});
        }
        Connection conn = factory.getConnection();
        
        try {
          if (! conn.getAutoCommit())
            conn.commit();
        } catch( SQLException e ) {
          isOk = false;
          cat.error(loc, COMMIT_NOT_SEND);
          JddException.log(e, cat, DbsSeverity.ERROR, loc);
        }
        // invalidate buffer
        try{
          // Buffer invalidation runs after the commit, and a failure here leaves isOk unchanged.
          OpenSQLServices.invalidateTable(conn, name);
        }
        catch (SQLException e){
          // if failure, warning only
          cat.warning(loc, BUFFER_RESET_FAILURE, new Object[] {name});
          JddException.log(e, cat, DbsSeverity.WARNING, loc);
        }
        // the table is dropped; a failed runtime delete or commit is reported as failure
        loc.exiting();
        return isOk;
      }
      else {
        isOk = false;
        cat.info(loc, TABLE_DELETE_ERR, new Object[] {name});
      } 
    }
    catch (Exception e) {
      isOk = false;
      cat.info(loc, TABLE_DELETE_ERR, new Object[] {name});
      JddException.log(e, cat, DbsSeverity.ERROR, loc);
    }
    loc.exiting();
    return isOk;
  }
  
  /**
   * save an inputstream to a string
   * @param inputStream the Input Stream
   * @return the String 
   * @throws IOException if the stream is not readable
   */
  String saveStreamToString(InputStream inputStream) throws IOException {
    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    StringBuffer sb = new StringBuffer();
    String line;
    // readLine drops line terminators, so the lines are joined with no separator, and an empty
    // stream gives an empty string; the reader and the later getBytes both use the platform
    // default charset.
    while ((line = br.readLine()) != null) {
      sb.append(line);
    }
    return sb.toString();
  }  
}
