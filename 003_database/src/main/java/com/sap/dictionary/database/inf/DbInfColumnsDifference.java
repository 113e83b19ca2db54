/*
 * Turns a set of column differences into the Informix ALTER and UPDATE statements that bring a
 * table to its target layout. The single method walks the inherited multi-iterator category by
 * category and emits statements in a fixed order: added columns, type/length/decimal changes,
 * default changes, back-filling of NULLs for columns turning NOT NULL, and finally the nullability
 * change itself. Each non-empty category becomes one statement in the returned
 * DbObjectSqlStatements, named after the upper-cased table.
 */
package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbColumn;
import com.sap.dictionary.database.dbs.DbColumnDifference;
import com.sap.dictionary.database.dbs.DbColumnsDifference;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbSqlStatement;

/**
 * DbInfColumnsDifference extends columns difference objects.
 */
public class DbInfColumnsDifference extends DbColumnsDifference
{
    public DbObjectSqlStatements getDdlStatementsForAlter( String tablename )
        throws Exception
    {
        // The table name is upper-cased here and in every generated statement, so all identifiers
        // are quoted in upper case.
        DbObjectSqlStatements definition = new DbObjectSqlStatements(tablename.toUpperCase());
        DbColumnsDifference.MultiIterator mi = iterator();
        DbSqlStatement stmt = new DbSqlStatement();
        // Add columns
        while( mi.hasNextWithAdd() )
        {
            DbColumnDifference difference = mi.nextWithAdd();
            // The comma is decided by look-ahead, so the last added column gets none; two adds a
            // and b give ALTER TABLE "T" ADD ( a-clause , b-clause ) .
            String separator = mi.hasNextWithAdd() ? " , " : "";
            stmt.addLine( difference.getTarget().getDdlClause() + separator );
        }
        // With no added columns, no ADD statement is emitted at all.
        if ( !stmt.isEmpty() ) {
            stmt.addLine( " ) " );
            DbSqlStatement toAdd = new DbSqlStatement();
            toAdd.addLine( "ALTER TABLE " + "\"" + tablename.toUpperCase() + "\"" );
            toAdd.addLine( " ADD  ( " );
            toAdd.merge( stmt );
            definition.add( toAdd );
        }

        // Alter data types
        stmt = new DbSqlStatement();
        DbColumn target;
        while( mi.hasNextWithTypeLenDecChange() )
        {
            DbColumnDifference difference = mi.nextWithTypeLenDecChange();
            // Only ALTER differences are written here; CONVERT differences in this category are
            // skipped.
            if (difference.getAction() == Action.ALTER  ) {
                // Because entries may be skipped, the comma is a prefix chosen by whether a line
                // already exists rather than by look-ahead, which would leave a trailing comma
                // after a skipped last entry.
                String separator = stmt.isEmpty() ? " " : " , ";
                target= difference.getTarget();
                stmt.addLine( separator + "\"" + target.getName().toUpperCase() + "\"" + " "+ target.getDdlTypeClause() );
            }
        }
        if ( !stmt.isEmpty() ) {
            stmt.addLine( " ) " );
            DbSqlStatement toAlter = new DbSqlStatement();
            toAlter.addLine( "ALTER TABLE " + "\"" + tablename.toUpperCase() + "\"" );
            toAlter.addLine( " MODIFY (" );
            toAlter.merge( stmt );
            definition.add( toAlter );
        }

        // Alter default values
        stmt = new DbSqlStatement();
        while( mi.hasNextWithDefaultValueChange() )
        {
            DbColumnDifference difference = mi.nextWithDefaultValueChange();
            target = difference.getTarget();
            // A target without a default gets an explicit DEFAULT NULL so the old default is
            // removed.
            if ( target.getDefaultValue() != null )
		        stmt.addLine( "\"" + target.getName().toUpperCase() + "\"" + " " + target.getDdlDefaultValueClause() +
						      (mi.hasNextWithDefaultValueChange() ? " , " : ""));
            else
                stmt.addLine ( "\"" + target.getName().toUpperCase() + "\"" + " DEFAULT NULL" + (mi.hasNextWithDefaultValueChange() ? " , " : ""));
        }
        if ( !stmt.isEmpty() )
        {
            stmt.addLine( " ) " );
            DbSqlStatement toAlter = new DbSqlStatement();
            toAlter.addLine( "ALTER TABLE " + "\"" + tablename.toUpperCase() + "\"" );
            toAlter.addLine( " MODIFY (" );
            toAlter.merge( stmt );
            definition.add( toAlter );
        }

        // set null values of columns becoming NOT NULL to their default value
        stmt = new DbSqlStatement();
        // This back-fill has to run before the NOT NULL modification below, otherwise existing
        // NULL rows would block it.
        while( mi.hasNextWithNullabilityChange() )
        {
            DbColumnDifference difference = mi.nextWithNullabilityChange();
            target = difference.getTarget();
        	// Columns turning nullable need no data change and are skipped.
        	if (target.isNotNull()){
        	   // Each column gets its own UPDATE statement, added to the result immediately.
        	   stmt = new DbSqlStatement();
               stmt.addLine ( "UPDATE " + "\"" + tablename.toUpperCase() + "\"" );
               // The default is wrapped in the type's prefix and suffix so that, for example, a
               // character default is emitted as a quoted literal.
               stmt.addLine ( " SET " + "\"" + target.getName().toUpperCase() + "\"" + " = " +
                      target.getJavaSqlTypeInfo().getDefaultValuePrefix() +
                      target.getDefaultValue() +
                      target.getJavaSqlTypeInfo().getDefaultValueSuffix() );
               stmt.addLine ( " WHERE " + "\"" + target.getName().toUpperCase()+ "\"" + " IS NULL " );
               definition.add(stmt);
            }
        }

        // Alter nullability
        stmt = new DbSqlStatement();
        // The previous loop consumed the nullability entries, so a fresh iterator is needed to
        // walk them again.
        mi = iterator();
        while( mi.hasNextWithNullabilityChange() )
        {
            DbColumnDifference difference = mi.nextWithNullabilityChange();
            target = difference.getTarget();
            // NOT NULL is written together with the full type clause, while turning a column
            // nullable only writes NULL after the name.
            if ( target.isNotNull() )
                stmt.addLine( "\"" + target.getName().toUpperCase() + "\" " + target.getDdlTypeClause() + " NOT NULL" +
                                            (mi.hasNextWithNullabilityChange() ? " , " : ""));
            else
                stmt.addLine( "\"" + target.getName().toUpperCase() + "\"" + " NULL" +
                                            (mi.hasNextWithNullabilityChange() ? " , " : ""));
        }
        if ( !stmt.isEmpty() )
        {
            stmt.addLine( " ) " );
            DbSqlStatement toAlter = new DbSqlStatement();
            toAlter.addLine( "ALTER TABLE " + "\"" + tablename.toUpperCase() + "\"" );
            toAlter.addLine( " MODIFY ( " );
            toAlter.merge( stmt );
            definition.add( toAlter );
        }
        return definition;
    }

}
