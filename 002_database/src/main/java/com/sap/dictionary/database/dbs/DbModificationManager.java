package com.sap.dictionary.database.dbs;

import com.sap.sql.services.OpenSQLServices;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.xml.sax.InputSource;

/**
 *
 * DbModificationManager : distributes a dictionary archive to the database system
 * check the protocol for modification details.
 */
public class DbModificationManager implements DbsSeverity, DbsConstants {
    private DbFactory factory = null;
    
    private final static Location loc = Location.getLocation(DbModificationManager.class);
    private final static Category cat = Category.getCategory("/Jddic/Database");
    
    /**
     * Set the database factory
     */
    public DbModificationManager(DbFactory factory) {
        // The factory supplies the connection, the database name and the table objects. Every step
        // of distribute and delete works over its one connection.
        this.factory = factory;
    }
    
    /**
     * Compare the database with the objects in the archive and add/ delete/ modify
     * database objects to resolve the delta.
     * @param archiveFileName Name of dictionary archive to be activated in the
     * database.
     * @param logFileName File name for processing log
     * @return int 0 = success, 2 = warning, 3 = error
     */
    public int distribute(String archiveFileName,
                          String logFileName) {
        // Declarations
        DbObjectModificationAnalyser modifier = null;
        DbObjectModificationExecutor executor = null;
        
        // rc holds the code of the current entry's problems. rcTotal keeps the highest seen, so a
        // single warning (2) or error (3) decides the overall result.
        int rc = 0;
        XmlMap tableMap = new XmlMap();
        DbTable tabViaXml = null;
        long startTime = 0;
        int rcTotal = 0;
        
        
        // Initialize logging (both branches configure the same log file).
        if (Logger.hasLogs(cat) || Logger.hasLogs(loc))
        {
            LoggingConfiguration.setProperty("default", "log[file].pattern", logFileName);
            Logger.setLoggingConfiguration("default");
        }
        else
        {
            LoggingConfiguration.setProperty("default", "log[file].pattern", logFileName);
            Logger.setLoggingConfiguration("default");
        }
        
        // Welcome message for version info
        loc.infoT("$Id: //tc/DictionaryDatabase/701_SP_COR/src/_dictionary_database_dbs/java/com/sap/dictionary/database/dbs/DbModificationManager.java#2 $");
        
        cat.info(loc, DEPLOYMENT_START);
        // check connection
        if (factory.getConnection() == null) {
            cat.error(loc, CONNECTION_ERROR);
            return 3;
        }
        // create runtime tables if necessary
        RuntimeObjectTable runtimeTable =
        new RuntimeObjectTable(factory, "BC_DDDBTABLERT");
        cat.info(loc, RTTABLES_CREATE);
        if (runtimeTable.createIfNecessary() == false) {
            cat.error(loc, RTTABLES_CREATE_ERR);
            return 3;
        }
        RuntimeObjectTable runtimeExtTable =
        new RuntimeObjectTable(factory, "BC_DDDBRTX");
        if (runtimeExtTable.createIfNecessary() == false) {
            cat.error(loc, RTTABLES_CREATE_ERR);
            return 3;
        }
        
        // Preparations for running the loop.
        boolean isExecuted = false;
        ZipInputStream archiveStream = null;
        ZipFile archiveFile = null;
        Enumeration entries = null;
        ZipEntry entry = null;
        int archiveObjectCount = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteStream = null;
        ByteArrayInputStream byteInput = null;
        
        try {
            // An unreadable archive ends the run with 3 before any entry has changed the database.
            archiveFile = new ZipFile(archiveFileName);
            entries = archiveFile.entries();
        }
        catch (IOException ex) {
            cat.error(loc, SDA_FILEREAD_ERR);
            return 3;
        }
        
        try {
            // Each entry is analysed, executed and committed on its own, so a failing entry does
            // not undo entries already committed.
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                // only files with extension .gdbtable are processed.
                if (!entry.getName().endsWith(".gdbtable")) {
                    continue;
                }
                
                String archiveName = entry.getName();
                String tabname = null;
                
                // The start message and startTime are set only at the first .gdbtable entry. The
                // same startTime is stamped on every runtime write of this run.
                if (archiveObjectCount == 0) {
                    cat.info(loc, ANALYSE_START,
                    new Object[] {factory.getDatabaseName()});
                    startTime = (new Date()).getTime();
                }
                
                archiveObjectCount++;
                cat.info(loc, NEXT_ARCHIVE_OBJECT, new Object[] {archiveName});
                
                try {
                    XmlExtractor extractor = new XmlExtractor();
                    // The entry is parsed once, and the same map feeds both the analyser and the
                    // table written to the runtime tables.
                    InputStream entryStream = archiveFile.getInputStream(entry);
                    try {
                        tableMap = extractor.map(new InputSource(entryStream));
                    } finally {
                        entryStream.close();
                    }
                    XmlMap table = tableMap.getXmlMap("Dbtable");
                    // Here the table name comes from the "name" value of the Dbtable element, not
                    // from the entry name as in delete.
                    tabname = table.getString("name");
                    
                    // 1. Distribute this archive object to the database.
                    
                    modifier = new DbObjectModificationAnalyser( factory, tableMap);
                    
                    DbObjectSqlStatements statements = modifier.modify();
                    
                    // Reset per entry so that a previous entry's successful execution cannot count
                    // for this one.
                    isExecuted = false;
                    if ( statements != null ) {
                        cat.infoT(loc, statements.toString());
                        isExecuted = statements.execute(factory);
                    }
                    // success is assumed if statements are null (and no conversion is needed)
                    // or statement execution successful
                    if (statements == null  && modifier.getAction() != Action.CONVERT
                    ||  isExecuted ) {
                        try {
                            runtimeTable.setTimestamp(startTime);
                            // For DROP only the runtime entries are removed. A failed removal
                            // counts as a warning (2), while a failed runtime write below counts
                            // as an error (3).
                            if ( modifier.getAction() == Action.DROP ) {
                                if (runtimeTable.xmlDelete(tabname)) {
                                    cat.info(loc, RTXML_DBDELETE_SUCC, new Object[] {tabname});
                                } else {
                                    rc = 2;
                                    cat.warning(loc, RTXML_DBDELETE_ERR, new Object[] {tabname});
                                }
                                if (runtimeExtTable.xmlDelete(tabname)) {
                                    cat.info(loc, RTXML_DBDELETE_SUCC, new Object[] {tabname});
                                } else {
                                    rc = 2;
                                    cat.warning(loc, RTXML_DBDELETE_ERR, new Object[] {tabname});
                                }
                            } else {
                                tabViaXml = factory.makeTable();
                                tabViaXml.setCommonContentViaXml(tableMap);
                                
                                // recalculate logical database position after modify
                                tabViaXml.getColumns().setDatabasePosition();
                                tabname = tabViaXml.getName();
                                // Write xml text to output stream and header to runtime tables.
                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                PrintWriter writer = new PrintWriter(outStream, true);
                                // The XML is rendered once into memory, and byteArray is reused so
                                // both runtime tables receive the same content.
                                tabViaXml.writeCommonContentToXmlFile(writer, "");
                                // The header row is written before the table text.
                                runtimeTable.xmlWriteHeader(tabname);
                                // convert to input stream and write table text to database
                                byte[] byteArray = outStream.toByteArray();
                                ByteArrayInputStream inStream = new ByteArrayInputStream(byteArray);
                                if (runtimeTable.xmlWrite(tabname, inStream)) {
                                    cat.info(loc, RTXML_DBWRITE_SUCC, new Object[] {tabname});
                                } else {
                                    rc = 3;
                                    cat.error(loc, RTXML_DBWRITE_ERR, new Object[] {tabname});
                                }
                                // same for extended version of runtime data
                                inStream = new ByteArrayInputStream(byteArray);
                                if (runtimeExtTable.xmlWriteWithLines(tabname, inStream)) {
                                    cat.info(loc, RTXML_DBWRITE_SUCC, new Object[] {tabname});
                                } else {
                                    rc = 3;
                                    cat.error(loc, RTXML_DBWRITE_ERR, new Object[] {tabname});
                                }
                            }
                        }
                        catch (Exception ex) {
                            rc = 3;
                            cat.error(loc, RTXML_DBWRITE_ERR, new Object[] {tabname});
                            JddException.log(ex, cat, ERROR, loc);
                        }
                        //
                        // Set buffer invalidation and commit
                        //
                        try {
                            // Invalidation and commit run even when the runtime writes failed. A
                            // failed invalidation is a warning (2), a failed commit an error (3).
                            OpenSQLServices.invalidateTable(factory.getConnection(), tabname);
                        }
                        catch (SQLException ex) {
                            rc = 2;
                            cat.warning(loc, BUFFER_RESET_FAILURE, new Object[] {tabname});
                            JddException.log(ex, cat, WARNING, loc);
                        }
                        
                        try {
                            factory.getConnection().commit();
                        }
                        catch (SQLException ex) {
                            rc = 3;
                            cat.error(loc, COMMIT_NOT_SEND);
                            JddException.log(ex, cat, ERROR, loc);
                        }
                    }
                    else if
                    (modifier.getAction() != Action.CONVERT)
                    {
                        // the ddl statements could not be executed
                        cat.error(loc, STMTS_EXEC_ERR);
                        rc = 3;
                    }
                    else if
                    (modifier.getAction() == Action.CONVERT)
                    {
                        // Indicate that a conversion is not supported
                        cat.error(loc, CNV_NOT_POSSIBLE_ERR, new Object[] {tabname});
                        rc = 3;
                    }
                }
                catch (JddException ex) {
                    ex.printStackTrace();
                    cat.error(loc, TABLE_ANALYSE_ERR);
                    JddException.log(ex, cat, ERROR, loc);
                    rc = 3;
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    cat.error(loc, SDA_FILEREAD_ERR);
                    rc = 3;
                }
                
                // keep the highest return code as total
                if (rc > rcTotal) {
                    rcTotal = rc;
                }
            }
        } finally {
            try {
                archiveFile.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        
        // Write final statistic message.
        if (archiveObjectCount == 0) {
            cat.info(loc, ARCHIVE_IS_EMPTY);
            return 2;
        } else if (rcTotal == 3) {
            cat.info(loc, MOD_FINISHWITH_ERR);
        } else if (rcTotal == 2) {
            cat.info(loc, MOD_FINISHWITH_WARN);
        } else {
            cat.info(loc, MOD_FINISHWITH_SUCC);
        }
        
        return rcTotal;
    }
    
    
    
    /**
     * Delete the archive entries from the database system
     * (cases of warnings will be collected and the highest return code will be given)
     * @param logFileName File name for processing log
     * @param archiveFileName Name of dictionary archive (according to definition will
     * only contain objects which are active and must be removed from database).
     * @return int 0 = success, 2 = warning, 3 = error
     */
    public int delete(String archiveFileName,
                      String logFileName) {
        // Declarations
        
        int rc = 0;
        DbTable tabViaXml = null;
        int rcTotal = 0;
        
        
        // Initialize logging (both branches configure the same log file).
        if (Logger.hasLogs(cat) || Logger.hasLogs(loc))
        {
            LoggingConfiguration.setProperty("default", "log[file].pattern", logFileName);
            Logger.setLoggingConfiguration("default");
        }
        else
        {
            LoggingConfiguration.setProperty("default", "log[file].pattern", logFileName);
            Logger.setLoggingConfiguration("default");
        }
        
        // Welcome message for version info
        loc.infoT("$Id: //tc/DictionaryDatabase/701_SP_COR/src/_dictionary_database_dbs/java/com/sap/dictionary/database/dbs/DbModificationManager.java#2 $");
        cat.info(loc, UNDEPLOYMENT_START);
        // check connection
        if (factory.getConnection() == null) {
            cat.error(loc, CONNECTION_ERROR);
            return 3;
        }
        // create runtime tables if necessary
        RuntimeObjectTable runtimeTable =
        new RuntimeObjectTable(factory, "BC_DDDBTABLERT");
        RuntimeObjectTable runtimeExtTable =
        new RuntimeObjectTable(factory, "BC_DDDBRTX");
        
        // Gives 3 as soon as either runtime table cannot be created.
        if ( createRuntimeTables(runtimeTable, runtimeExtTable) >= 3 ) {
            return 3;
        }
        // Preparations for running the loop.
        ZipFile archiveFile = null;
        Enumeration entries = null;
        ZipEntry entry = null;
        int archiveObjectCount = 0;
        DbObjectSqlStatements statements = null;
        boolean isExecuted = false;
        
        try {
            archiveFile = new ZipFile(archiveFileName);
            entries = archiveFile.entries();
        }
        catch (IOException ex) {
            cat.error(loc, SDA_FILEREAD_ERR);
            return 3;
        }
        
        while ( entries.hasMoreElements() ) {
            entry = (ZipEntry) entries.nextElement();
            // only files with extension .gdbtable are processed
            if ( !entry.getName().endsWith(".gdbtable" ) )
                continue;
            // table name is the entry's file name up to the first dot
            String archiveName = entry.getName();
            // Every entry name reaching here ends in ".gdbtable", so indexOf never returns -1.
            // "ABC.gdbtable" gives "ABC", and "dir/x.y.gdbtable" gives "x".
            String tabname = archiveName.substring(archiveName.lastIndexOf('/') + 1);
            tabname = tabname.substring(0, tabname.indexOf("."));
            if (archiveObjectCount == 0) {
                cat.info(loc, DELETE_START,
                new Object[] {factory.getDatabaseName()});
            }
            
            archiveObjectCount++;
            cat.info(loc, NEXT_ARCHIVE_OBJECT, new Object[] {archiveName});
            
            
            try {
                // 1.  Drop table from database.
                tabViaXml = factory.makeTable(tabname);
                statements = tabViaXml.getDdlStatementsForDrop();
                
                isExecuted = false;
                if ( statements != null ) {
                    cat.infoT(loc, statements.toString());
                    isExecuted = statements.execute(factory);
                } else {
                    cat.error(loc, DELETE_STATEMENT_NOT_GENERATED,
                    new Object[] {tabname});
                    // With no statements isExecuted stays false, so STMTS_EXEC_ERR is logged below
                    // as well.
                    rc = 3;
                }
                
                // 2. Delete entry from runtime tables
                if (isExecuted) {
                    // rc is overwritten here with the result of the runtime deletion (0 or 2), and
                    // then raised by that of invalidation and commit.
                    rc  = deleteXml(runtimeTable, runtimeExtTable, tabname);
                    // 3. Reset table buffer and commit after successful deletion
                    if ( rc <= 2 ) {
                        rc = Math.max(rc, invalidateAndCommit(tabname));
                    }
                } else {
                    cat.error(loc, STMTS_EXEC_ERR);
                    rc = 3;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                cat.error(loc, TABLE_DELETE_ERR, new Object[] {tabname});
                JddException.log(ex, cat, ERROR, loc);
                rc = 3;
            }
            // keep the highest return code as total
            if (rc > rcTotal) {
                rcTotal = rc;
            }
            
        }
        try {
            archiveFile.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Write final statistic message.
        if (archiveObjectCount == 0) {
            cat.info(loc, ARCHIVE_IS_EMPTY);
            return 2;
        } else if (rcTotal == 3) {
            cat.info(loc, DEL_FINISHWITH_ERR);
        } else if (rcTotal == 2) {
            cat.info(loc, DEL_FINISHWITH_WARN);
        } else {
            cat.info(loc, DEL_FINISHWITH_SUCC);
        }
        
        return rcTotal;
    }
    
    
    /**
     * Returns 0 when both runtime tables exist or were created, and 3 as soon as one cannot be.
     * The second table is not tried if the first fails.
     */
    private int createRuntimeTables(RuntimeObjectTable runtimeTable,
                                    RuntimeObjectTable runtimeExtTable) {
        // create runtime tables if necessary
        runtimeTable =
        new RuntimeObjectTable(factory, "BC_DDDBTABLERT");
        cat.info(loc, RTTABLES_CREATE);
        if (runtimeTable.createIfNecessary() == false) {
            cat.error(loc, RTTABLES_CREATE_ERR);
            return 3;
        }
        runtimeExtTable =
        new RuntimeObjectTable(factory, "BC_DDDBRTX");
        if (runtimeExtTable.createIfNecessary() == false) {
            cat.error(loc, RTTABLES_CREATE_ERR);
            return 3;
        }
        return 0;
    }
    
    /**
     *  Deletes one table from runtime tables
     */
    private int deleteXml(RuntimeObjectTable runtimeTable,
                          RuntimeObjectTable runtimeExtTable, String tabname) {
        // Both runtime tables are always tried. Either failure gives 2, never 3.
        int rc = 0;
        if (runtimeTable.xmlDelete(tabname)) {
            cat.info(loc, RTXML_DBDELETE_SUCC, new Object[] {tabname});
        } else {
            rc = 2;
            cat.warning(loc, RTXML_DBDELETE_ERR, new Object[] {tabname});
        }
        if (runtimeExtTable.xmlDelete(tabname)) {
            cat.info(loc, RTXML_DBDELETE_SUCC, new Object[] {tabname});
        } else {
            rc = 2;
            cat.warning(loc, RTXML_DBDELETE_ERR, new Object[] {tabname});
        }
        return rc;
    }
    /**
     *  Invalidates buffer for given table and sends commit
     */
    private int invalidateAndCommit(String tabname) {
        // The commit is attempted even if invalidation failed. The result is 0, 2 if invalidation
        // failed, or 3 if the commit failed, which overrides 2.
        int rc = 0;
        try {
            OpenSQLServices.invalidateTable(factory.getConnection(), tabname);
        }
        catch (SQLException ex) {
            rc = 2;
            cat.warning(loc, BUFFER_RESET_FAILURE, new Object[] {tabname});
            JddException.log(ex, cat, WARNING, loc);
        }
        try {
            factory.getConnection().commit();
        }
        catch (SQLException ex) {
            rc = 3;
            cat.error(loc, COMMIT_NOT_SEND);
            JddException.log(ex, cat, ERROR, loc);
        }
        return rc;
    }
    
}
