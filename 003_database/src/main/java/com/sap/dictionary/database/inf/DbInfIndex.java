/*
 * Holds an Informix index definition, fills it from the system catalog and renders it back as
 * CREATE and DROP INDEX statements. Reading from the database looks the index up by upper-cased
 * name in sysindexes, takes its uniqueness flag and up to sixteen part columns, and resolves each
 * part number to a column name in syscolumns for the same table. The resulting column list, with
 * per-column descending flags, is stored through setContent and later read back by getColumnNames
 * to build the column clause of the CREATE statement. XML-specific and database-specific content
 * are left empty.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbIndex;
import com.sap.dictionary.database.dbs.DbIndexColumnInfo;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbSchema;
import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * DbInfIndex implements data storage for Informix indexes.
 */

public class DbInfIndex
    extends DbIndex
{
      /**
       * Value of sysindexes.idxtype that marks an index as unique.
       */
      private static final String FLAGUNIQUE = "U";

      public DbInfIndex() {}

      public DbInfIndex(DbFactory f) {
            super(f);
      }

      public DbInfIndex(DbFactory f, DbIndex ti) {
            super(f, ti);
      }

      public DbInfIndex(DbFactory f, DbSchema schema, String tableName, String name) {
            super(f, schema, tableName, name);
      }

      public DbInfIndex(DbFactory f, String tableName, String name) {
            super(f, tableName, name);
      }

      /**
       * Executes the statement via DbInfSQLHelper and returns its integer result.
      */
      private int executeSQL( Connection con, String s ) {
          return DbInfSQLHelper.executeSQL(con, s);
      }

      public void setSpecificContentViaXml(XmlMap xmlmap) {};

      public void setCommonContentViaDb() {

            Statement partStmt=null;
            ResultSet partRs=null;
            PreparedStatement colNameStmt=null;
            ResultSet colNameRs=null;
            Connection con = getDbFactory().getConnection();
            try {
                  // The index name is upper-cased and its single quotes are doubled before being
                  // embedded in the literal.
                  String indexQuery = new StringBuffer("select tabid,idxtype, part1 ,part2 ,part3 ,part4 , part5 ,part6 ,part7 ,part8 , part9 ,part10,part11,part12, part13,part14,part15,part16 from sysindexes where idxname = '").append(getName().toUpperCase().replace("'", "''")).append("'").toString();
                  partStmt = con.createStatement();
                  partRs = partStmt.executeQuery(indexQuery);
                  // Only the first matching catalog row is used; if none exists, the content stays
                  // unset.
                  if (partRs.next()) {
                        int tabid = partRs.getInt(1);
                        boolean isUnique = FLAGUNIQUE.equals(partRs.getString(2));
                        int colNo;
                        ArrayList columns = new ArrayList();
                        // The table id is fixed in the text, so one prepared statement serves
                        // every part lookup by column number.
                        String columnNameQuery =
                            new StringBuffer("select colname from syscolumns where tabid = ").append(tabid).append(
                                " and colno = ?").
                            toString();
                        colNameStmt = con.prepareStatement(columnNameQuery);
                        // The catalog offers at most sixteen parts, read from result columns 3 to
                        // 18.
                        for(int i=0; i<16; i++)
                            {
                                boolean isDescending = false;
                                colNo = partRs.getInt(i+3);
                                // A zero part number ends the column list early.
                                if (colNo==0) {
                                    break;
                                }
                                // a negative column number marks a descending column
                                if (colNo<0) {
                                    // For example, part value -4 resolves column number 4 and
                                    // marks it descending.
                                    colNo = -colNo;
                                    isDescending = true;
                                }
                                colNameStmt.setInt(1,colNo);
                                colNameRs = colNameStmt.executeQuery();
                                if ( colNameRs.next() )
                                    {
                                        String columnName = colNameRs.getString(1);
                                        columns.add( new DbIndexColumnInfo( columnName, isDescending ) );
                                        try {
                                            // Each per-part result set is closed and cleared right
                                            // away, so the finally block only closes one left open
                                            // by an exception.
                                            colNameRs.close();
                                        } finally {
                                            colNameRs=null;
                                        }
                                    }
                                else
                                    {
                                        // column not found: leave the index content unset
                                        return;
                                    }
                            } //for

                        // Content is set only after every part was resolved to a name, never from
                        // a partial list.
                        setContent(isUnique, columns );

                  } //if there is such index
            } catch(SQLException e) {
                Logger.setLoggingConfiguration( "default" );
                Location loc = Logger.getLocation("inf.DbInfIndex");
                loc.entering("inf.setCommonContentViaDb()");
                loc.errorT("<<< SQL" +e.getErrorCode()+ ": " + e.getMessage() + " >>>" );
            } finally {
	        if (partStmt != null) try { partStmt.close(); } catch (Exception e) { }
	        if (partRs != null) try { partRs.close(); } catch (Exception e) { }
            if (colNameStmt != null) try { colNameStmt.close(); } catch (Exception e) { }
	        if (colNameRs != null) try { colNameRs.close(); } catch (Exception e) { }
        }
      }

      public void setSpecificContentViaDb() {}

      public void writeSpecificContentToXmlFile( PrintWriter dumpFile, String offset0) {
        };

     /**
            * Generates the index definition as sql create statement(s)
            * depending on the stored index information.
            *
            * @return  the related ddl commands (definitions) for create
            */
      public DbObjectSqlStatements getDdlStatementsForCreate() {
            DbObjectSqlStatements indexDef = new DbObjectSqlStatements(getName().toUpperCase());
            DbSqlStatement createStatement = new DbSqlStatement();
            String uniqueStr = "";
            if ( isUnique() )
                  uniqueStr = "UNIQUE ";
            // A unique index IDX on TAB with columns A descending and B yields CREATE UNIQUE INDEX
            // "IDX" ON "TAB" followed by ( "A" DESC, "B" ).
            createStatement.addLine (
                  "CREATE " + uniqueStr + "INDEX " +
                  "\"" + getName().toUpperCase() + "\"" + " ON " +
                  "\"" + getTableName().toUpperCase() + "\"" );
            createStatement.merge(getDdlColumnsClause());
                indexDef.add(createStatement);
            return indexDef;
      }

      /**
            * Generates the column list from the index definition
            * as sql create statement.
            *
            * @return  sql create statement for the columns clause.
            */
      public DbSqlStatement getDdlColumnsClause() {
            DbSqlStatement colDef = new DbSqlStatement();
            colDef.addLine ("(");
            // Entries are cast to DbIndexColumnInfo, so the list has to hold only that type, as
            // setCommonContentViaDb stores.
            ArrayList indexColumns = getColumnNames();
            Iterator it = indexColumns.iterator();
            while (it.hasNext()) {
                DbIndexColumnInfo indexColumn = (DbIndexColumnInfo) it.next();
                StringBuffer line = new StringBuffer("\"" + indexColumn.getName().toUpperCase() + "\"");
                if (indexColumn.isDescending())
                    line.append(" DESC");
                // The comma is added only when another column follows, so the last column has
                // none.
                if (it.hasNext())
                    line.append(",");
                colDef.addLine (line.toString());
            }
            colDef.addLine (")");
            return colDef;
      }

      /**
       * Generates the index definition as sql drop statement(s)
       * depending on the stored index information.
       *
       * @return  the related ddl commands (definitions) for drop
       */
      public DbObjectSqlStatements getDdlStatementsForDrop() {
            DbObjectSqlStatements dropDef = new DbObjectSqlStatements(getName().toUpperCase());
            DbSqlStatement dropLine = new DbSqlStatement(true);
            // Informix index names need no table qualifier, so only the upper-cased index name is
            // dropped.
            dropLine.addLine ("DROP INDEX " + "\"" + getName().toUpperCase() + "\"");
            dropDef.add(dropLine);
            return dropDef;
      }
}
