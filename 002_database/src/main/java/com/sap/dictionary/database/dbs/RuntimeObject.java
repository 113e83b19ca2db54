package com.sap.dictionary.database.dbs;

import com.sap.sql.NativeSQLAccess;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * Accessor to the runtime object tables (header table and xml table)
 */
public class RuntimeObject implements DbsConstants {

    /*DB connection and tool objects and parameters for getting them*/

    Connection con = null;
    DbFactory factory = null;

    XmlMap xmlMapH = null;
    XmlMap xmlMapX = null;
    String rtoNameH = null;
    String rtoNameX = null;

    long tmst = 0; //timestamp

    /**
     * Log entries of this class are written under the location of DbObjectModificationAnalyser.
     */
    private static final Location loc = Location.getLocation(DbObjectModificationAnalyser.class);
    private static final Category cat = Category.getCategory("/Jddic/Database");

    public RuntimeObject(DbFactory factory, XmlMap xmlMapH, String nameH, XmlMap xmlMapX, String nameX) {
        this.factory = factory;
        this.con = factory.getConnection();
        this.xmlMapH = xmlMapH;
        this.xmlMapX = xmlMapX;
        this.rtoNameH = nameH;
        this.rtoNameX = nameX;
    }
    /**
     * No factory is set here; create builds one from this connection when needed.
     */
    public RuntimeObject(Connection con, XmlMap xmlMapH, String nameH, XmlMap xmlMapX, String nameX) {
        this.con = con;
        this.xmlMapH = xmlMapH;
        this.xmlMapX = xmlMapX;
        this.rtoNameH = nameH;
        this.rtoNameX = nameX;
    }

    public void setTimestamp(long tmst) {
        this.tmst = tmst;
    }

    /**
        * creates or modifies the header table and the xml table in the database
        * according to their xml maps.
        *
        * @return boolean. The database tables were processed successfully
        */
    public boolean create() {
        DbObjectSqlStatements statements = null;
        boolean isOk = false;
        try {
            // Objects built from a bare connection get their factory here on first use.
            if (factory==null) {
                factory = new DbFactory(con);
            }
            DbObjectModificationAnalyser modifier = new DbObjectModificationAnalyser(factory, xmlMapH);
            statements = modifier.modify();
            if (statements != null) { 
                cat.info(loc, INFO_GENERAL, new Object[]{statements.toString()});
                isOk = statements.execute(factory);
            }
            else { 
                // No statements is success only when the analyser decided nothing must be done;
                // any other action without statements returns false.
                if (modifier.getAction() == Action.NOTHING) isOk = true;
            }
            // The xml table is processed only after the header table succeeded.
            if (!isOk) return isOk;
            modifier = new DbObjectModificationAnalyser(factory, xmlMapX);
            statements = modifier.modify();
            if (statements != null) {
                cat.info(loc, INFO_GENERAL, new Object[]{statements.toString()});
                return statements.execute(factory) && isOk;
            }
            else 
                return true;
        } catch (JddException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
        * reads the xml value of the object with the given name
        *
        * @param name
        * @return String ; the xml value. <code>null</code> if no object with this name exists.
        */
     public String xmlRead(String name) throws JddException {

        String xml = null;

        // Table names cannot be bound as parameters, so the table goes into the text through
        // concat while the object name stays a bind parameter.
        String statement = "SELECT \"XMLVALUE\" FROM \"&\" WHERE \"NAME\" = ?";
        statement = concat(statement, rtoNameX);
        try {
            PreparedStatement statementObject = NativeSQLAccess.prepareNativeStatement(this.con, statement);
            try {
            statementObject.setString(1, name);
            ResultSet result = statementObject.executeQuery();

            // result must have at most one object
            if (result.next()) {
                Reader reader = result.getCharacterStream("XMLVALUE");
                try {
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuffer buffer = new StringBuffer();
                    String line = null;
                    // Line breaks in the stored value are removed, so the returned text is one
                    // continuous string.
                    while ((line = bufferedReader.readLine()) != null) {
                        buffer.append(line);
                    }
                    xml = buffer.toString();
                } catch (IOException ex) {
                    throw new JddException(ExType.XML_ERROR, DbMsgHandler.get(RTXML_ANALYSE_ERR, new Object[]{name}));
                } finally {
                    result.close();
                }
            }
            return xml;
            } finally {
                statementObject.close();
            }
        } catch (SQLException ex) {
            throw new JddException(ExType.SQL_ERROR, ex.getMessage());
        }
    }

    /**
        * reads the xml lines of the object with the given name
        * ordered by their position
        *
        * @param name
        * @return String; the concatenated lines. Empty if no lines exist.
        */
     public String xmlReadWithLines(String name) throws JddException {

        String xml = "";

        String statement = "SELECT \"XMLLINE\" FROM \"&\" WHERE \"NAME\" = ?";
        // Rows are ordered by position so the lines join back in the order they were written.
        statement = statement + " ORDER BY \"POSITION\"";
        statement = concat(statement, rtoNameX);
        try {
            PreparedStatement statementObject = NativeSQLAccess.prepareNativeStatement(this.con, statement);
            try {
            statementObject.setString(1, name);
            ResultSet result = statementObject.executeQuery();
            while (result.next()) {
                // Lines are appended as stored, without separators, and trimmed on write.
                xml = xml + result.getString("XMLLINE");
            }
            result.close();
            return xml;
            } finally {
                statementObject.close();
            }
        } catch (SQLException ex) {
            throw new JddException(ExType.SQL_ERROR, ex.getMessage());
        }
    }

    /**
        * writes the header record (name and timestamp)
        * of the xml object
        *
        * @param name;    the name of the xml object
        * @return boolean ; header was written
        */
     public boolean xmlWriteHeader(String name) {
        String deleteStatement = "DELETE FROM \"&\" WHERE \"NAME\" = ?";
        String deleteSql = concat(deleteStatement, rtoNameH);
        String insertStatementH = "INSERT INTO \"&\" (NAME,TIMESTMP) VALUES (?, ?)";
        insertStatementH = concat(insertStatementH, rtoNameH);

        try {
            PreparedStatement delPstmt = NativeSQLAccess.prepareNativeStatement(this.con, deleteSql);
            delPstmt.setString(1, name);
            delPstmt.executeUpdate();
            delPstmt.close();
            PreparedStatement insPstmt = NativeSQLAccess.prepareNativeStatement(this.con, insertStatementH);
            try {
            insPstmt.setString(1, name);
            // Same rule as the xml writes: 0 is replaced once by the current time and then kept.
            if (tmst == 0) {
                tmst = (new Date()).getTime();
            }
            insPstmt.setLong(2, tmst);
            insPstmt.executeUpdate();
            return true;
            } finally {
                insPstmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }   
    
    /**
        * writes the xml object as one value
        *
        * @param name;    the name of the xml object
        * @param stream;inputstream with xmlObject
        * @return boolean ; xml object was written
        */
     public boolean xmlWrite(String name, InputStream stream) {
        String deleteStatement = "DELETE FROM \"&\" WHERE \"NAME\" = ?";
        deleteStatement = concat(deleteStatement, rtoNameX);
        
        String insertStatement = "INSERT INTO \"&\" (NAME,TIMESTMP,XMLVALUE) VALUES (?,?,?)";
        insertStatement = concat(insertStatement, rtoNameX);
        
        try {

            PreparedStatement delPstmt = NativeSQLAccess.prepareNativeStatement(this.con, deleteStatement);
            delPstmt.setString(1, name);
            delPstmt.executeUpdate();
            delPstmt.close();

            PreparedStatement insPstmt = NativeSQLAccess.prepareNativeStatement(this.con, insertStatement);
            try {
            insPstmt.setString(1, name);
            // A timestamp of 0 means unset; the first write fixes it to the current time, and
            // later writes on this object reuse it, so header and xml rows of one run share one
            // timestamp.
            if (tmst == 0) {
                tmst = (new Date()).getTime();
            }
            insPstmt.setLong(2, tmst);
            // InputStreamReader without a charset decodes with the platform default encoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = null;
            // readLine drops the line terminators, so the stored value is the lines joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            StringReader stringReader = new StringReader(buffer.toString());
            // The length passed is the character count of the joined text, matching the
            // StringReader content.
            insPstmt.setCharacterStream(3, stringReader, buffer.length());
            int rows = insPstmt.executeUpdate();
            return rows > 0;
            } finally {
                insPstmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JddException.log(ex, cat, DbsSeverity.ERROR, loc);
            return false;
        }
    }

    /**
         * writes the xml object line by line
         *
         * @param name;    the name of the xml object
         * @param stream;inputstream with xmlObject
         * @return boolean ; xml object was written
         */
    public boolean xmlWriteWithLines(String name, InputStream stream) {

        String deleteStatement = "DELETE FROM \"&\" WHERE \"NAME\" = ?";
        String deleteSql = concat(deleteStatement, rtoNameX);
        String insertStatementX = "INSERT INTO \"&\" (NAME,POSITION,XMLLINE) VALUES (?, ?, ?)";
        insertStatementX = concat(insertStatementX, rtoNameX);

        try {
            // The old lines are deleted before the stream is read, so a read or insert failure
            // leaves no lines for this name unless the connection rolls back.
            PreparedStatement delPstmt = NativeSQLAccess.prepareNativeStatement(this.con, deleteSql);
            delPstmt.setString(1, name);
            delPstmt.executeUpdate();
            delPstmt.close();

            PreparedStatement insPstmt = NativeSQLAccess.prepareNativeStatement(this.con, insertStatementX);
            try {
            insPstmt.setString(1, name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            int position = 1;
            int rows = 0;
            insPstmt.setString(1, name);
            while ((line = reader.readLine()) != null) {
                // The position is set before the skip check and only advanced after an insert, so
                // stored lines stay numbered 1, 2, 3 ... without gaps even when lines are skipped.
                insPstmt.setInt(2, position);
                // lines containing a description are not stored
                if (line.indexOf("description") >= 0) {
                    continue;
                }
                insPstmt.setString(3, line.trim()); 
                rows += insPstmt.executeUpdate();
                position ++; 
            }
            // An empty stream, or one where every line was skipped, returns false even though the
            // old lines were already deleted.
            return rows > 0;
            } finally {
                insPstmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JddException.log(ex, cat, DbsSeverity.ERROR, loc);
            return false;
        }

    }
    
    /**
        * deletes a full record
        * identified by the name
        *
        * @param name
        * @return boolean ; xml object was deleted
        */
     public boolean xmlDelete(String name) {
        Statement statementObject = null;
    
        String statement = "DELETE FROM \"&\" WHERE NAME = ?";
        // The header row is deleted first; if the xml delete then fails, the header is already
        // gone and false is returned.
        String deleteSql = concat(statement, rtoNameH);
        try { 
            PreparedStatement delPstmt = NativeSQLAccess.prepareNativeStatement(this.con, deleteSql);
            delPstmt.setString(1, name);
            delPstmt.execute();
            delPstmt.close();
           
            deleteSql = concat(statement, rtoNameX);
            delPstmt = NativeSQLAccess.prepareNativeStatement(this.con, deleteSql);
            delPstmt.setString(1, name);
            delPstmt.execute();
            delPstmt.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /** gets the names of all objects in the database */

    public String[] getNames() {
        ArrayList list = new ArrayList(100);
        try {
            // Names come from the xml table, not the header table; an object stored line by line
            // appears once per stored line, since no DISTINCT is used.
            PreparedStatement statementObject = getStatementForGetAllValuesForColumn("NAME");
            try {
            ResultSet resultSet = statementObject.executeQuery();
            
            while (resultSet.next()) {
                list.add(resultSet.getObject("NAME"));
            }
            } finally {
                statementObject.close();
            }
        } catch (SQLException ex) {
            throw new JddRuntimeException(ExType.SQL_ERROR, ex.getMessage());
        }

        return (String[])list.toArray(new String[0]);
    }

    // /////////////////////////////////////////////////////////////////////
    // private helper operations
    // /////////////////////////////////////////////////////////////////////


    private PreparedStatement getStatementForGetAllValuesForColumn(String name) throws SQLException {
        // Column and table names are quoted, so they are matched exactly as given, including case.
        // The caller runs and closes the statement.
        PreparedStatement statementForGetAllValuesForColumn = NativeSQLAccess.prepareNativeStatement(this.con, 
            new StringBuffer().append("SELECT ")
                              .append("\"")
                              .append(name)
                              .append("\" ")
                              .append(" FROM ")
                              .append("\"")
                              .append(rtoNameX)
                              .append("\" ").toString());
        return statementForGetAllValuesForColumn;
    }

    /**
     * replaces the first place holder '&amp;' in the text with the given string.
     *
     * @return the text with the place holder replaced
     */
    protected static String concat(String text, String replaceString) 
    {

        // Without an '&' in the text, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. Example: "FROM \"&\"" with "T1" gives "FROM \"T1\"".
        int position = text.indexOf('&');
        return (new StringBuffer()).append(text.substring(0, position)).append(replaceString)
                                   .append(text.substring(position + 1, text.length())).toString();
    }// concat

    /**
     * replaces the first two place holders '&amp;' in the text with the given strings.
     *
     * @return the text with the place holders replaced
     */

    protected static String concat(String text, String replaceString1, String replaceString2) 
    {
        String[] replaceStrings = new String[]{replaceString1, replaceString2};
        return concat(text, replaceStrings);
    }

    /**
     * replaces the place holders '&amp;' in the text one after another
     * with the strings of the given array.
     *
     * @return the text with the place holders replaced
     */
    public static String concat(String text, String[] replaceString) 
    {
        int position = 0;
        String before = text;
        String after = "";

        for (int i = 0;i < replaceString.length;i++) {
            position = before.indexOf('&');
            // Each pass searches only the text after the previous placeholder, so an '&' inside a
            // replacement string is never replaced again. Example: "&.&" with {"A","B"} gives
            // "A.B". More strings than placeholders makes indexOf return -1 and substring throw.
            after = (new StringBuffer()).append(after).append(before.substring(0, position)).append(replaceString[i]).toString();
            before = before.substring((position + 1), before.length());
        }
        // Text after the last used placeholder, including any further '&', is appended unchanged.
        return after + before;
    }
}
