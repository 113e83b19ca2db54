/*
 * Holds the Oracle segment attributes of a segment: tablespace, PCTFREE, PCTUSED, INITRANS,
 * MAXTRANS, nested storage parameters and logging. They are filled either from an XML description
 * or from a row of a data dictionary view, and each fill method sets only the attributes it finds.
 * Storage parameters are delegated to a DbOraStorage, which is kept only when it reports values of
 * its own. A filled object can then be rendered as DDL clause lines or written back as XML in the
 * same layout the XML reader expects.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;

public class DbOraSegmentAttributes {

    /**
     * Each attribute stays null until a fill method finds a value for it, and a null attribute is
     * left out of both the DDL and the XML output.
     */
    private DbOraTablespace tablespace = null;
    private Integer pctfree = null;
    private Integer pctused = null;
    private Integer initrans = null;
    private Integer maxtrans = null;
    private DbOraStorage storage = null;
    private java.lang.Boolean logging = null;
    /**
     * Starts true and is cleared once any attribute is found; a failure while reading the catalog
     * sets it back to true.
     */
    private boolean isNull = true;

    public DbOraTablespace getTablespace() {
        return tablespace ;
    }

    public Integer getPctfree() {
        return pctfree ;
    }

    public Integer getPctused() {
        return pctused ;
    }

    public Integer getInitrans() {
        return initrans ;
    }

    public Integer getMaxtrans() {
        return maxtrans ;
    }

    public DbOraStorage getStorage() {
        return storage ;
    }

    public java.lang.Boolean getLogging() {
        return logging ;
    }

    public boolean isNull () {
        return isNull ;
    }

    /**
     * An empty map returns at once and leaves the object null, and a blank or all-space tablespace
     * name is ignored. The four numeric attributes come from the nested physical-attributes map.
     * Storage is read from a storage map inside that same map, so a storage element placed
     * directly under the segment attributes is not seen.
     */
    protected void setContentViaXml (XmlMap xmlSegmentAttributes) {
        if (xmlSegmentAttributes.isEmpty())
            return ;

        String tablespaceName = xmlSegmentAttributes.getString("tablespace") ;
        if ((tablespaceName != null) && (!tablespaceName.trim().equals(""))) {
            tablespace = new DbOraTablespace (tablespaceName) ;
        }
        logging = xmlSegmentAttributes.getBooleanObject("logging") ;

        XmlMap physicalAttributes = xmlSegmentAttributes.getXmlMap("physical-attributes") ;
        if (! physicalAttributes.isEmpty()) {
            pctfree = physicalAttributes.getIntegerObject("pctfree") ;
            pctused = physicalAttributes.getIntegerObject("pctused") ;
            initrans = physicalAttributes.getIntegerObject("initrans") ;
            maxtrans = physicalAttributes.getIntegerObject("maxtrans") ;
        }

        XmlMap xmlStorage = physicalAttributes.getXmlMap("storage") ;
        DbOraStorage storage = new DbOraStorage () ;
        storage.setContentViaXml(xmlStorage) ;
        // The storage is attached only when it found at least one value; otherwise this.storage
        // stays null.
        if (!storage.isNull())
            this.storage = storage ;

        if ((tablespace != null) || (pctfree != null) || (pctused != null) ||
            (initrans != null)   || (maxtrans != null) || (logging != null) || (this.storage != null))
            isNull = false ;

    }

    /**
     * Partitioned-table and partitioned-LOB views keep their defaults in DEF_ columns, so for
     * USER_PART_TABLES the tablespace comes from DEF_TABLESPACE_NAME. Each wasNull check must
     * directly follow its getter, because it reports on the last column read.
     */
    protected void setContentViaDbCatalog (Connection connection, ResultSet resultSet, String ddicTable) {

        String prefix = "" ;
        if (ddicTable.equals("USER_PART_TABLES") || ddicTable.equals("USER_PART_LOBS"))
            prefix = "DEF_" ;

        try {
            // TABLESPACE_NAME
            String tablespaceName = resultSet.getString(prefix + "TABLESPACE_NAME") ;
            if (!resultSet.wasNull()) {
                isNull = false ;
                // if tablespaceName was specified get an instance from DbOraTablespaces
                tablespace = DbOraTablespaces.getTablespace(tablespaceName) ;
            }
            // PCT_FREE
            int pctfree = resultSet.getInt(prefix + "PCT_FREE") ;
            if (!resultSet.wasNull()) {
                isNull = false ;
                this.pctfree = new Integer(pctfree) ;
            }
            // PCT_USED
            if (! ddicTable.equals("USER_INDEXES")) {
                int pctused = resultSet.getInt(prefix + "PCT_USED") ;
                if (!resultSet.wasNull()) {
                    isNull = false ;
                    this.pctused = new Integer(pctused) ;
                }
            }
            // INI_TRANS
            int initrans = resultSet.getInt(prefix + "INI_TRANS") ;
            if (!resultSet.wasNull()) {
                isNull = false ;
                this.initrans = new Integer(initrans) ;
            }
            // MAX_TRANS
            int maxtrans = resultSet.getInt(prefix + "MAX_TRANS") ;
            if (!resultSet.wasNull()) {
                isNull = false ;
                this.maxtrans = new Integer(maxtrans) ;
            }
            // LOGGING
            String logging = resultSet.getString(prefix + "LOGGING") ;
            if (!resultSet.wasNull()) {
                isNull = false ;
                // Only YES, in any case, gives true; any other non-null text, such as NO, gives
                // false.
                if (logging.equalsIgnoreCase("YES")) {
                    this.logging = new Boolean(true) ;
                } else {
                    this.logging = new Boolean(false) ;
                }
            }
            // get DbOraStorage
            DbOraStorage storage = new DbOraStorage () ;
            storage.setContentViaDbCatalog(resultSet, ddicTable) ;
            if (! storage.isNull()) {
                isNull = false ;
                this.storage = storage ;
            }
        } catch (Exception e) {
            e.printStackTrace() ;
            isNull = true ;
        }

    }

    /**
     * Lines are added in a fixed order: tablespace, the four numeric attributes, storage, then
     * logging. For tablespace data, pctfree 10 and logging false, the lines are TABLESPACE "DATA",
     * PCTFREE 10 and NOLOGGING, with the name upper-cased and quoted.
     */
    protected DbSqlStatement getDdlClause () {
        DbSqlStatement statement = new DbSqlStatement() ;
        if (tablespace != null)
            statement.addLine(" TABLESPACE \"" + tablespace.getName().toUpperCase() + "\"") ;
        if (pctfree != null)
            statement.addLine(" PCTFREE " + pctfree) ;
        if (pctused != null)
            statement.addLine(" PCTUSED " + pctused) ;
        if (initrans != null)
            statement.addLine(" INITRANS " + initrans) ;
        if (maxtrans != null)
            statement.addLine(" MAXTRANS " + maxtrans) ;
        if (storage != null)
            statement.merge(storage.getDdlClause()) ;
        if (logging != null) {
            if (logging.booleanValue())
                statement.addLine(" LOGGING") ;
            else
                statement.addLine(" NOLOGGING") ;
        }
        return statement ;
    }

    /**
     * The physical-attributes element is written only when a numeric attribute or storage is set,
     * and storage is nested inside it, matching what setContentViaXml reads. Each nesting level
     * adds one XmlHelper.tabulate() to the indent. Unlike in the DDL, the tablespace name keeps
     * its case here.
     */
    public void writeContentToXmlFile (PrintWriter file, String offset0) {
        String offset1 = offset0 + XmlHelper.tabulate() ;
        String offset2 = offset1 + XmlHelper.tabulate() ;

        file.println(offset0 + "<segment-attributes>") ;
        if (tablespace != null)
            file.println(offset1 + "<tablespace>" + tablespace.getName() + "</tablespace>") ;
        if ((pctfree   != null) ||
            (pctused   != null) ||
            (initrans  != null) ||
            (maxtrans  != null) ||
            (storage   != null)) {
            file.println(offset1 + "<physical-attributes>") ;
            if (pctfree != null)
                file.println(offset2 + "<pctfree>" + pctfree + "</pctfree>") ;
            if (pctused != null)
                file.println(offset2 + "<pctused>" + pctused + "</pctused>") ;
            if (initrans != null)
                file.println(offset2 + "<initrans>" + initrans + "</initrans>") ;
            if (maxtrans != null)
                file.println(offset2 + "<maxtrans>" + maxtrans + "</maxtrans>") ;
            if (storage != null)
                storage.writeContentToXmlFile(file, offset2) ;
            file.println(offset1 + "</physical-attributes>") ;
        }
        if (logging != null)
            file.println(offset1 + "<logging>" + logging+ "</logging>") ;
        file.println(offset0 + "</segment-attributes>") ;
    }

    public String toString () {
        return "Tablespace            : \n" + tablespace + "\n" +
               "Pctfree               : " + pctfree + "\n" +
               "Pctused               : " + pctused + "\n" +
               "Initrans              : " + initrans + "\n" +
               "Maxtrans              : " + maxtrans + "\n" +
               "Storage               : " + "\n" + storage + "\n" +
               "Logging               : " + logging + "\n" ;
    }
}
