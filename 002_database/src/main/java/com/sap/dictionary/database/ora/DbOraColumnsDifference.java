/*
 * Builds the Oracle DDL that turns the origin column set of one table into the target column set.
 * One multi-iterator from the base class hands out the column differences by category: added,
 * dropped, type/length/decimal changes, default-value changes and nullability changes. Each
 * category becomes at most one ALTER TABLE statement, and the statements are collected in order
 * into a DbObjectSqlStatements for the table. Before nullability is altered, UPDATE statements
 * fill rows that would break a new NOT NULL constraint with the target default.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbColumn;
import com.sap.dictionary.database.dbs.DbColumnDifference;
import com.sap.dictionary.database.dbs.DbColumnsDifference;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbSqlStatement;

public class DbOraColumnsDifference extends DbColumnsDifference {

    public DbOraColumnsDifference() {
        super();
    }

    /**
     * Returns the statements in this order: ADD, DROP, MODIFY of types, MODIFY of defaults, the
     * UPDATE statements, then MODIFY of nullability. A category with no differences produces no
     * statement, so a difference without changes yields an empty statement list. The table name is
     * quoted and upper-cased in every statement.
     */
    public DbObjectSqlStatements getDdlStatementsForAlter(String dbTableName) throws Exception {

        DbObjectSqlStatements statements = new DbObjectSqlStatements(dbTableName);

        // The loops below consume this iterator category by category. The nullability category is
        // read twice, so a fresh iterator is fetched again further down.
        DbColumnsDifference.MultiIterator  multiIt = iterator();

        DbSqlStatement sqlStatement;
        DbSqlStatement addSqlStatement;

        // Add Columns
        sqlStatement = new DbSqlStatement();
        while  ( multiIt.hasNextWithAdd() ) {
            // The comma is appended by looking ahead, so every clause but the last ends in ", ".
            // With two added columns A and B the block becomes ALTER TABLE "T" ADD ( <A clause>,
            // <B clause> ).
            sqlStatement.addLine( multiIt.nextWithAdd().getTarget().getDdlClause() + (multiIt.hasNextWithAdd() ? ", " : "") );
        }
        if  ( ! sqlStatement.isEmpty() ) {
            addSqlStatement = new DbSqlStatement();
            addSqlStatement.addLine( "ALTER TABLE \"" + dbTableName.toUpperCase() + "\" ADD " );
            addSqlStatement.addLine( "( " );
            addSqlStatement.merge( sqlStatement );
            addSqlStatement.addLine( ") " );
            statements.add( addSqlStatement );
        }

        // drop colums
        sqlStatement = new DbSqlStatement();
        while  ( multiIt.hasNextWithDrop() ) {
            // Dropped columns take their name from the origin definition and are quoted as stored.
            sqlStatement.addLine( "\"" + multiIt.nextWithDrop().getOrigin().getName()+"\"" +
                                  (multiIt.hasNextWithDrop() ? ", " : "") );
        }
        if  ( ! sqlStatement.isEmpty() ) {
            addSqlStatement = new DbSqlStatement();
            addSqlStatement.addLine( "ALTER TABLE \"" + dbTableName.toUpperCase() + "\" DROP " );
            addSqlStatement.addLine( "( " );
            addSqlStatement.merge( sqlStatement );
            addSqlStatement.addLine( ") " );
            // CASCADE CONSTRAINTS lets Oracle drop the columns even when constraints refer to
            // them, and those constraints are removed too.
            addSqlStatement.addLine( "CASCADE CONSTRAINTS " );
            statements.add( addSqlStatement );
        }

        // Type/Len/Dec changes: Alter
        sqlStatement = new DbSqlStatement();
        while  ( multiIt.hasNextWithTypeLenDecChange() ) {
            DbColumnDifference dbColumnDifference = multiIt.nextWithTypeLenDecChange();
            // Only differences whose action is ALTER are written. The separator therefore goes in
            // front of each clause once the statement is non-empty, because a look-ahead could not
            // tell whether the next difference will be skipped.
            if (dbColumnDifference.getAction() == Action.ALTER) {
                DbColumn dbColumn = dbColumnDifference.getTarget();
                sqlStatement.addLine( (sqlStatement.isEmpty() ? "" : " , ") +
                                      "\"" + dbColumn.getName().toUpperCase() + "\" " +
                                      dbColumn.getDdlTypeClause() );
            }
        }
        if  ( ! sqlStatement.isEmpty() ) {
            sqlStatement.addLine(" ) ");
            addSqlStatement = new DbSqlStatement();
            addSqlStatement.addLine( "ALTER TABLE \"" + dbTableName.toUpperCase() + "\"" );
            addSqlStatement.addLine(" MODIFY (");
            addSqlStatement.merge( sqlStatement );
            statements.add( addSqlStatement );
        }

        // changes of DefaultValue: Alter
        sqlStatement = new DbSqlStatement();
        while  ( multiIt.hasNextWithDefaultValueChange() ) {
            DbColumnDifference dbColumnDifference = multiIt.nextWithDefaultValueChange();
            DbColumn dbColumn = dbColumnDifference.getTarget();
            if (dbColumn.getDefaultValue()  != null) {
                sqlStatement.addLine( "\"" + dbColumn.getName().toUpperCase() + "\" " +
                                      dbColumn.getDdlDefaultValueClause() +
                                      (multiIt.hasNextWithDefaultValueChange() ? " , " : "") );
            } else {
                // setting DefaultValue to NULL is the same as leaving out the default clause
                sqlStatement.addLine("\"" + dbColumn.getName().toUpperCase() + "\" DEFAULT NULL" +
                                     (multiIt.hasNextWithDefaultValueChange() ? " , " : "") );
            }
        }
        if  ( ! sqlStatement.isEmpty() ) {
            sqlStatement.addLine( " ) " );
            addSqlStatement = new DbSqlStatement();
            addSqlStatement.addLine( "ALTER TABLE \"" + dbTableName.toUpperCase() + "\"" );
            addSqlStatement.addLine( " MODIFY (" );
            addSqlStatement.merge(sqlStatement);
            statements.add( addSqlStatement );
        }

        // changes of nullability to "not null"
        sqlStatement = new DbSqlStatement();
        while  ( multiIt.hasNextWithNullabilityChange() ) {
            DbColumnDifference dbColumnDifference = multiIt.nextWithNullabilityChange();
            DbColumn           dbColumn           = dbColumnDifference.getTarget();
            // Each column that becomes NOT NULL gets its own UPDATE that sets its existing NULL
            // values to the target default, so the later MODIFY ... NOT NULL does not fail on
            // those rows. The value is wrapped in the type's default-value prefix and suffix:
            // UPDATE "T" SET "C" = <prefix><default><suffix> WHERE "C" IS NULL.
            if (dbColumn.isNotNull()) {
                sqlStatement = new DbSqlStatement();
                sqlStatement.addLine( "UPDATE \"" + dbTableName.toUpperCase() + "\"" );
                sqlStatement.addLine( " SET \""                                       +
                                      dbColumn.getName().toUpperCase()                +
                                      "\" = "                                         +
                                      dbColumn.getJavaSqlTypeInfo().getDefaultValuePrefix() +
                                      dbColumn.getDefaultValue()                      +
                                      dbColumn.getJavaSqlTypeInfo().getDefaultValueSuffix()                 );
                sqlStatement.addLine( " WHERE \"" + dbColumn.getName().toUpperCase() +
                                      "\" IS NULL " );
                statements.add(sqlStatement);
            }
        }
        // changes of nullability
        sqlStatement = new DbSqlStatement();
        // The previous loop exhausted the nullability differences, so a new iterator is needed to
        // read them again.
        multiIt = iterator(); // reset iteration
        while  ( multiIt.hasNextWithNullabilityChange() ) {
            DbColumnDifference dbColumnDifference = multiIt.nextWithNullabilityChange();
            DbColumn           dbColumn           = dbColumnDifference.getTarget();
            // Columns becoming NOT NULL and columns becoming nullable share one MODIFY statement,
            // with look-ahead commas between them.
            if (dbColumn.isNotNull()) {
                sqlStatement.addLine( "\"" + dbColumn.getName().toUpperCase() +
                                      "\" NOT NULL" +
                                      (multiIt.hasNextWithNullabilityChange() ? " , " : "") );
            } else {
                sqlStatement.addLine( "\"" + dbColumn.getName().toUpperCase() +
                                      "\" NULL"     +
                                      (multiIt.hasNextWithNullabilityChange() ? " , " : "") );
            }
        }
        if  ( ! sqlStatement.isEmpty() ) {
            sqlStatement.addLine( " ) " );
            addSqlStatement = new DbSqlStatement();
            addSqlStatement.addLine( "ALTER TABLE \"" + dbTableName.toUpperCase() + "\"" );
            addSqlStatement.addLine( " MODIFY ( " );
            addSqlStatement.merge( sqlStatement );
            statements.add( addSqlStatement );
        }


        return statements;
    }

}
