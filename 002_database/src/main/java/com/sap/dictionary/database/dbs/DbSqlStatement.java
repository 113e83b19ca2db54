package com.sap.dictionary.database.dbs;

import com.sap.sql.NativeSQLAccess;
import com.sap.sql.services.OpenSQLServices;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * Holds sql statements for db modifications
 */
public class DbSqlStatement implements DbsConstants {
    // the statement is kept both as separate lines and as one buffer
    LinkedList statementLines = new LinkedList();
    /**
     * Lines are appended to the buffer with no separator, so each line must carry its own spacing.
     */
    StringBuffer statement = new StringBuffer(300);
    boolean isDrop = false;
    
    private final static Location loc = Location.getLocation(DbObjectSqlStatements.class);
    private final static Category cat = Category.getCategory("/Jddic/Database");
    
    /**
     * Constructor for mainly create statemets
     */
    public DbSqlStatement() {
    }
    /**
     * Constructor for drop statemets
     */
    public DbSqlStatement(boolean isDrop) {
        // Only drop statements treat an "object unknown" error as success.
        this.isDrop = isDrop;
    }
    
    /**
     * Add another sql statement line
     * @param statementLine A line
     */
    public void addLine(String statementLine) {
        statement.append(statementLine);
        statementLines.add(statementLine);
    }
    
    /**
     * Execute the sql statement at hand
     * @param con connection
     * @return boolean
     */
    public boolean execute(Connection con) {
        
        // DDL is executed via a native statement
        try {
            // A failure while creating the native statement returns false without analyseError, so
            // even a drop then counts as failed.
            Statement statementObject = NativeSQLAccess.createNativeStatement(con);
            try {
                statementObject.executeUpdate(statement.toString());
                statementObject.close();
                cat.info(loc, STATEMENT_EXEC_SU, new Object[] {statement});
                return true;
            } catch (SQLException ex) {
                // SQL errors go through analyseError, which still returns true for a drop of an
                // object that does not exist.
                boolean result = analyseError(con, ex);
                try {
                    statementObject.close();
                } catch (SQLException closeEx) {
                    // the outcome of the statement is already known
                }
                return result;
            }
        } catch (Exception ex) {
            System.out.println("Exception caught while preparing Statement\n" + statement);
            cat.error(loc, STATEMENT_PREP_EX, new Object[] {statement.toString()});
            return false;
        }
    }
    
    /**
     * Handle the exception when executing the statement. A drop of an
     * object that does not exist is not treated as an error.
     * @param con Connection for handling the execption
     * @param sqlEx Exception occured during execution of sql statement.
     * @return boolean true = no error, object already dropped
     */
    public boolean analyseError(Connection con, SQLException sqlEx) {
        
        boolean objectIsAlreadyDeleted = false;
        
        try {
            // && short-circuits, so only drop statements call objectUnknownSQLError, and only drop
            // statements can reach the catch below.
            objectIsAlreadyDeleted =
                (isDrop && OpenSQLServices.objectUnknownSQLError(con, sqlEx));
        } catch (Throwable e) {
            // assume that the object is already deleted
            objectIsAlreadyDeleted = true;
        }
        
        if (  objectIsAlreadyDeleted  ) {
            cat.info(loc, NO_DROP_ERROR, new Object[0]);
            return true;
        } else {
            cat.error(loc, STATEMENT_EXEC_EX, new Object[] {sqlEx.getMessage(), statement});
            return false;
        }
    }
    
    /**
     * Merge statements
     * @param objectToBeMerged
     */
    public void merge(DbSqlStatement objectToBeMerged) {
        statementLines.addAll(objectToBeMerged.statementLines);
        // The merged text and lines are appended after this statement's own, and this object's
        // isDrop flag is kept.
        statement.append(objectToBeMerged.statement.toString());
    }
    
    /**
     * Check must be done with Strings
     * @param objectToBeChecked
     * @return boolean
     */
    public boolean equals(DbSqlStatement objectToBeChecked) {
        // Only the ends of the whole text are trimmed, so any inner whitespace must match exactly.
        if (statement.toString().trim().equals(objectToBeChecked.statement.toString().trim())) {
            return true;
        } else {
            System.out.println(statement.toString().trim());
            System.out.println(objectToBeChecked.statement.toString());
            return false;
        }
    }
    
    
    /**
     * Print the lines to a string
     * @return String
     */
    public String toString() {
        Iterator iterator = statementLines.iterator();
        // The output starts with a single space and ends every line with a newline. Lines "A" and
        // "B" give " A\nB\n", and no lines give " ".
        String s = " ";
        
        while (iterator.hasNext()) {
            s = s + iterator.next() + "\n";
        }
        
        return s;
    }
    
    /**
     * Returns true if the statement is empty
     * @return true/false
     */
    public boolean isEmpty() {
        // Emptiness is judged by the line list, which addLine and merge keep in step with the
        // buffer.
        return statementLines.isEmpty();
    }
    /**
     * Returns true if this is a drop statement
     */
    public boolean isDrop() {
        return isDrop;
    }
    
}
