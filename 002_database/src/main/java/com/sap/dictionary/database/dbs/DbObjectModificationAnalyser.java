package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.InputStream;
import java.sql.Connection;

import org.xml.sax.InputSource;

/**
 *
 * DbObjectModificationAnalyser : analyzes an archive object and
 * determines the statements for modifying the database.
 */
public class DbObjectModificationAnalyser implements DbsConstants {
    
    InputStream stream = null;
    Connection con = null;
    boolean positionIsRelevant = false;
    // The action determined for the table.
    Action action = null;
    
    DbObjectSqlStatements statements = null;
    DbFactory factory = null;
    XmlMap tableMap = new XmlMap();
    
    private final static Location loc =
        Location.getLocation(DbObjectModificationAnalyser.class);
    private final static Category cat = Category.getCategory("/Jddic/Database");
    
    /**
     * Generates from stream and database the sql statements for
     * database modification
     *
     * @param factory database factory
     * @param stream generating stream
     */
    public DbObjectModificationAnalyser(DbFactory factory, InputStream stream) {
        // The stream is mapped at construction, so in both constructors modify works only on
        // tableMap.
        this.stream = stream;
        con = factory.getConnection();
        this.factory = factory;
        // Map the stream via sax
        XmlExtractor extractor = new XmlExtractor();
        tableMap = extractor.map( new InputSource( stream) );
    }
    
    /**
     * Generates from XmlMap and database the sql statements for
     * database modification
     *
     * @param factory database factory
     * @param xmlMap XmlMap of a table xml
     */
    public DbObjectModificationAnalyser(DbFactory factory, XmlMap xmlMap) {
        con = factory.getConnection();
        this.factory = factory;
        tableMap = xmlMap;
    }
    
    /**
     * Generates SQL statements to be executed on DBMS to
     * modify current database object stored in DBMS
     * based on given target db object.
     * @return DbObjectSqlStatements Statements with combined database specific aspects.
     */
    public DbObjectSqlStatements modify() throws JddException {
        
        // local Declarations
        DbTable tableFromXml = null;
        DbTable tableFromDb = null;
        
        boolean doNotCreate = false;
        boolean deleteIfExisting = false;
        
        loc.entering("dbs.modify()");
        
        try {
            // 1. generate DbObjects
            // 1.1 from XML
            
            tableFromXml = factory.makeTable();
            
            tableFromXml.setCommonContentViaXml(tableMap);
            String tableName = tableFromXml.getName();
            // Read deployment info
            if ( tableFromXml != null ) {
                DbDeploymentInfo info = tableFromXml.getDeploymentInfo();
                doNotCreate = info.doNotCreate();
                deleteIfExisting = info.deleteIfExisting();
            }
            // 1.2 from database
            cat.info(loc, TABLE_ANALYSE_START, new Object[] {tableName});
            // A predefined DROP or DROP_CREATE takes priority. Any other value leads to the
            // comparison with the database table.
            action = tableFromXml.getDeploymentInfo().getPredefinedAction();
            cat.infoT( loc, "predefined action is: >>>" + action + "<<<");
            // A table read from the database with null columns is taken to mean the table does not
            // exist there.
            tableFromDb = factory.makeTable(tableName);
            tableFromDb.setCommonContentViaDb(factory);
            // 2. Generate statements depending on action
            if ( action == Action.DROP) {
                cat.info(loc, ACTION, new Object[] {action});
                statements = tableFromXml.getDdlStatementsForDrop();
            } else if ( action == Action.DROP_CREATE) {
                // create only if the database table has no columns,
                // do not create if doNotCreate is set
                if ( tableFromDb.getColumns() == null  ) {
                    action = Action.CREATE;
                } else {
                    statements = tableFromXml.getDdlStatementsForDrop();
                }
                cat.info(loc, ACTION, new Object[] {action});
                if ( !doNotCreate ) {
                    if ( action == Action.DROP_CREATE ) {
                        // The drop statements come first and the create statements are appended,
                        // so the drop runs before the create.
                        statements.merge(tableFromXml.getDdlStatementsForCreate());
                    } else {
                        statements = tableFromXml.getDdlStatementsForCreate();
                    }
                }
            } else {
                if ( tableFromDb.getColumns() == null  ) {
                    // Table does not exist in database: create it
                    // unless creation is forbidden
                    if ( doNotCreate ) {
                        cat.info(loc, TABLE_CREATE_FORBID, new Object[] {factory.getDatabaseName()});
                    } else {
                        action = Action.CREATE;
                        cat.info(loc, ACTION, new Object[] {action});
                        statements = tableFromXml.getDdlStatementsForCreate();
                    }
                } else if ( tableFromXml == null  ) {
                    action = Action.DROP;
                    cat.info(loc, ACTION, new Object[] {action});
                    statements = tableFromXml.getDdlStatementsForDrop();
                } else {
                    // Remove existing tables if deleteIfExisting is set,
                    // otherwise compare database and archive table
                    if ( doNotCreate ) {
                        if ( deleteIfExisting ) {
                            cat.info(loc, TABLE_DELETE, new Object[] {factory.getDatabaseName()});
                            action = Action.DROP;
                            cat.info(loc, ACTION, new Object[] {action});
                            statements = tableFromXml.getDdlStatementsForDrop();
                        }
                    }  else {
                        DbTableDifference difference = tableFromDb.compareTo(tableFromXml);
                        // A null difference means the tables match, and the action is left
                        // unchanged.
                        if (difference != null) {
                            action = difference.getAction();
                            // Tables without data are dropped and recreated
                            if ( action == Action.ALTER || action == Action.CONVERT ) {
                                // Tables without data are dropped and recreated instead of altered
                                // or converted, since no rows can be lost.
                                if ( !tableFromDb.existsData() ) {
                                    action = Action.DROP_CREATE;
                                    cat.info(loc, ACTION, new Object[] {action});
                                    statements = tableFromXml.getDdlStatementsForDrop();
                                    statements.merge(tableFromXml.getDdlStatementsForCreate());
                                } else {
                                    if ( action == Action.ALTER ) {
                                        cat.info(loc, ACTION, new Object[] {action});
                                        statements = difference.getDdlStatements(tableName);
                                    } else {
                                        // A CONVERT on a table with data produces no statements.
                                        // distribute reports this as a conversion that is not
                                        // possible.
                                        cat.info(loc, ACTION, new Object[] {action});
                                        cat.info(loc, TABLE_TOCONVERT);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // No action determined
            if ( action == null ) {
                action = Action.NOTHING;
                cat.info(loc, TABLE_NOACTION);
            }
        } catch (Exception ex) {
            // Every exception, including those from reading the database table, reaches callers as
            // a JddException.
            throw JddException.createInstance(ex);
        }
        
        loc.exiting();
        return statements;
    }
    
    /**
     * Get the action
     * @return Action
     */
    public Action getAction() {
        // This is only meaningful after modify. Before that it returns the initial null.
        return action;
    }
}
