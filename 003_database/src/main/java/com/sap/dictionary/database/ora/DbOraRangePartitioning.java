/*
 * Holds the range partitioning of an Oracle table as an ordered list of partition key columns and
 * an ordered list of range partitions, each partition carrying its upper-bound values. The content
 * comes either from an XML description through setContentViaXml, or from the USER_PART_KEY_COLUMNS
 * and USER_TAB_PARTITIONS catalog views through setContentViaDbCatalog. In the catalog path,
 * extractValueList splits the HIGH_VALUE text into values. getDdlClause turns both lists into the
 * PARTITION BY RANGE clause, and writeContentToXmlFile writes them back under the element names
 * the XML reader looks up. Both output methods read columnList and partitionList directly, so one
 * of the setters must have filled them first.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.sql.NativeSQLAccess;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class DbOraRangePartitioning extends DbOraPartitioning
{
    /**
     * Partition key columns as DbOraPartitionColumn objects with 1-based positions. The list stays
     * null until a setter fills it, and a setter only replaces it when at least one column was
     * found.
     */
    private ArrayList columnList  = null ;
    /**
     * Range partitions as DbOraRangePartition objects. Their list order is the order in which they
     * appear in the generated DDL and XML; null until a setter fills it.
     */
    private ArrayList partitionList = null ;

    public ArrayList getColumnList              () { return columnList         ; }
    public ArrayList getPartitionList           () { return partitionList      ; }

    /**
     * Reads <range-partitioning> with its <column-list> and <partition-definition-list>. Any
     * missing or invalid part prints a message and returns early without clearing the fields, so
     * they keep what they held before. The one exception is columnList, which is already assigned
     * by the time the partition checks run.
     */
    protected void setContentViaXml( XmlMap xmlPartitioning )
    {
        if( xmlPartitioning.isEmpty() )
        {
            return;
        }

        // isEmpty is called directly on these results, so a missing child has to come back from
        // getXmlMap as an empty map.
        XmlMap xmlRangePartitioning = xmlPartitioning.getXmlMap( "range-partitioning" );

        XmlMap xmlColumnList             = xmlRangePartitioning.getXmlMap( "column-list" );
        XmlMap xmlPartitionDefinitionList = xmlRangePartitioning.getXmlMap( "partition-definition-list" );

        if( xmlColumnList.isEmpty() )
        {
            System.out.println( "A Column List within <range-partitioning> must be given!" );
            return;
        }
        if( xmlPartitionDefinitionList.isEmpty() )
        {
            System.out.println( "A Partition Definition List within <range-partitioning> must be given!" );
            return;
        }


        //------------------------------------------------------------------------------
        // First let's do the Column Names.
        //------------------------------------------------------------------------------
        ArrayList columnList = new ArrayList();
        String columnName = null;
        int columnPosition = 0;
        // Repeated elements are looked up as column, column1, column2 and so on, and the loop ends
        // at the first key with no string. Example: three columns give keys column, column1 and
        // column2, with positions 1, 2 and 3.
        for(int i = 0; ( columnName =
                xmlColumnList.getString("column" +(i==0?"":""+i ))
            ) != null ; i++ )
        {
            // A blank name aborts the whole read before the field is assigned, so the valid
            // columns read before it are discarded too.
            if (columnName.trim().length() == 0)
            {
                System.out.println("Invalid Column Name within <range-partitioning>");
                return;
            }
            columnPosition = i+1;
            columnList.add( new DbOraPartitionColumn(
                columnName ,
                columnPosition ) );
        }

        if( columnPosition == 0)
        {
            System.out.println("No Column Name within <range-partitioning>");
            return;
        }
        else
        {
            // This is assigned before the partitions are read, so a later early return leaves the
            // new columns in place beside the old partitionList.
            this.columnList = columnList;
        }

        //------------------------------------------------------------------------------
        // Now let's do the Partitions.
        //------------------------------------------------------------------------------

        ArrayList partitionList = new ArrayList();
        XmlMap xmlPartition = null;
        int partitionNumber=0;

        // Partitions are numbered the same way: partition-definition, partition-definition1 and so
        // on. The loop stops at the first index whose map is empty, so a gap in the numbering ends
        // the list.
        while(! (
        xmlPartition =
            xmlPartitionDefinitionList.getXmlMap("partition-definition" +(partitionNumber==0?"":""+partitionNumber))
            ).isEmpty())
        {
            XmlMap xmlValueList = xmlPartition.getXmlMap( "value-list" );
            if( xmlValueList.isEmpty() )
            {
                System.out.println("No Value List within <partition-definition>");
                return ;
            }
            ArrayList valueList = new ArrayList();
            int valueNumber=0;
            String xmlValue = null;
            // Values within one partition follow the same numbering and get 1-based positions, so
            // value and value1 become positions 1 and 2.
            while((xmlValue = xmlValueList.getString("value" + (
            valueNumber==0?
                "" :
                ""+valueNumber
            ))
            ) != null)
            {
                valueList.add(new DbOraPartitionValue(
                    xmlValue,
                    valueNumber+1));
                valueNumber++;
            }
            if (valueNumber ==0)
            {
                System.out.println("No Values within <partition-definition>");
                return ;
            }
            else
            {
                DbOraRangePartition rangePartition = new DbOraRangePartition(valueList);
                // The partition reads its remaining settings from its own element and receives its
                // 1-based number; for example, the third definition gets 3.
                rangePartition.setContentViaXml( xmlPartition ,partitionNumber+1);
                partitionList.add( partitionNumber , rangePartition );
            }
            partitionNumber++;
        }
        // This is reached with 0 only when the first partition-definition was empty; partitionList
        // then keeps its previous value.
        if(partitionNumber==0)
        {
            System.out.println("No Partition Definition within <range-partitioning>");
            return;
        }
        this.partitionList = partitionList;
    }

    /**
     * Loads key columns and partitions for the named table from the current schema's catalog
     * views, matching the name in upper case. Each list is replaced only when its query returned
     * rows. Any SQL or parsing failure is rethrown wrapped in a RuntimeException.
     */
    protected void setContentViaDbCatalog( Connection connection, DbOraTable table)
    {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try
        {
            preparedStatement = NativeSQLAccess.prepareNativeStatement( connection,
                "SELECT * FROM   \"USER_PART_KEY_COLUMNS\" WHERE  \"NAME\" = ? "
                );

            preparedStatement.setString ( 1 , table.getName().toUpperCase() );
            resultSet = preparedStatement.executeQuery();

            ArrayList newColumnList  = new ArrayList();
            boolean newColumnListExists = false;
            while( resultSet.next() )
            {
                String columnName       = resultSet.getString ( "COLUMN_NAME"     );
                int    position         = resultSet.getInt    (  "COLUMN_POSITION");
                // wasNull refers to the last column read, COLUMN_POSITION. Rows with a null
                // position are therefore skipped, while a row with a null COLUMN_NAME is kept.
                if( ! resultSet.wasNull() )
                {
                    newColumnListExists = true;
                    newColumnList.add( new DbOraPartitionColumn( columnName,position ) );
                }
            }
            if( newColumnListExists )
            {
                // The query has no ORDER BY, so the order comes only from this sort, which uses
                // DbOraPartitionColumn's own comparison.
                Collections.sort( newColumnList );
                this.columnList         = newColumnList;
            }
            preparedStatement .close();
            resultSet         .close();

            preparedStatement = NativeSQLAccess.prepareNativeStatement( connection,
                "SELECT * FROM   \"USER_TAB_PARTITIONS\" WHERE  \"TABLE_NAME\" = ? "
                );

            preparedStatement.setString ( 1 , table.getName().toUpperCase() );
            resultSet      = preparedStatement.executeQuery();

            boolean newPartitionListExists = false;
            ArrayList newPartitionList = new ArrayList();
            while( resultSet.next() )
            {
                newPartitionListExists = true;
                ArrayList valueList = null;
                // A null HIGH_VALUE leaves valueList null, and the partition is still created and
                // added.
                String   values  = resultSet.getString     ( "HIGH_VALUE" );
                if( ! resultSet.wasNull() )
                {
                   	valueList = extractValueList( values );
                }
                DbOraRangePartition rangePartition = new DbOraRangePartition( valueList );
                // The partition receives the result set positioned on this row, so this call has
                // to run before the next call to next().
                rangePartition.setContentViaDbCatalog( connection , resultSet, table, "USER_TAB_PARTITIONS" );
                newPartitionList.add( rangePartition );
            }
            
            if( newPartitionListExists )
            {
                Collections.sort( newPartitionList );
                this.partitionList   = newPartitionList;
            }
            preparedStatement.close();
            resultSet        .close();
        }
        catch(Exception exception )
        {
            throw new RuntimeException(exception);
        }
        finally
        {
            // Closing again here covers the exception path. On the normal path both objects are
            // already closed, and JDBC treats a second close as a no-op; errors from close are
            // ignored.
            try { if( resultSet != null ) resultSet.close(); } catch( Exception e ) { }
            try { if( preparedStatement != null ) preparedStatement.close(); } catch( Exception e ) { }
        }
    }
    /**
     * Splits an Oracle HIGH_VALUE expression into DbOraPartitionValue objects with 1-based
     * positions. It returns null for null input or when a ')' has no matching '(', and an empty
     * list for an empty string.
     */
    private ArrayList extractValueList( String values )
    {
        if( values == null )
        {
            return null;
        }

        ArrayList list = new ArrayList();
        // Splits a high value string like these ones at the top-level commas:
        // TO_DATE(' 1996-12-01 00:00:00', 'SYYYY-MM-DD HH24:MI:SS'), TO_NUMBER('0')
        // 'A'
        int position = 0;
        // Delimiters are returned as tokens so that commas and parentheses can be counted and also
        // kept in the value text. Quotes are not tracked, so only enclosing parentheses keep a
        // comma inside one value.
        StringTokenizer tokenizer = new StringTokenizer( values, ",()", true );
        int numberOfTokens = tokenizer.countTokens();
        StringBuffer buffer = new StringBuffer();
        int numberOfParenthesisOpened = 0;
        String token;

        while( tokenizer.hasMoreTokens() )
        {
            numberOfTokens--;
            token = tokenizer.nextToken();
            if( ( ( numberOfParenthesisOpened == 0
                  &&
                  token.equals(",")
                 )
                 ||
                 numberOfTokens == 0
               )
            ) // Top-level separator or last token reached
            {
                // The last token is kept as part of the value, while a separating comma is
                // dropped. Trace for TO_NUMBER('0'), 5: the tokens are TO_NUMBER, (, '0', ), the
                // comma and ' 5'. The comma at depth 0 yields TO_NUMBER('0') at position 1, and
                // the last token yields 5 at position 2.
                if( numberOfTokens == 0 )
                {
                    buffer.append( token );
                }
                position++;
                String value = buffer.toString();
                value = value.trim();
                list.add( new DbOraPartitionValue( value , position ) );
                buffer.delete( 0, buffer.length() );
            }
            else
            {
                if( token.equals("(" ) )
                {
                    numberOfParenthesisOpened++;
                    buffer.append( token );
                }
                else
                {
                    if( token.equals(")") )
                    {
                        numberOfParenthesisOpened--;
                        if( numberOfParenthesisOpened < 0 )
                        {
                            System.out.println( "HIGHVALUE is a malformed string : " + values );
                            return null;
                        }
                        buffer.append( token );
                    }
                    else
                    {
                        buffer.append( token );
                    }
                }
            }
        }
        return list;
    }
    protected DbSqlStatement getDdlClause()
    {
        DbSqlStatement statement = new DbSqlStatement();

        statement.addLine( " PARTITION BY RANGE" );

        statement.merge(
            getDdlColumnListClause()
            );
        statement.merge(
            getDdlPartitionListClause()
            );

        return statement;
    }
    /**
     * Emits ' (', then one double-quoted upper-case name per line with a comma after all but the
     * last, then ' )'. Example: columns a and b give "A", and "B". It returns null as soon as a
     * column's position differs from its 1-based index, so the list has to be in position order
     * starting at 1.
     */
    protected DbSqlStatement getDdlColumnListClause()
    {
        DbSqlStatement statement = new DbSqlStatement();

        statement.addLine( " (" );

        for( int i = 0; i < columnList.size(); i++ )
        {
            DbOraPartitionColumn column = (DbOraPartitionColumn)columnList.get(i);
            if( column.getPosition() != i+1 )
            {
                System.out.println( "Partition column position differs from its list index" );
                return null;
            }
            if( i+1 == columnList.size() )
            {
                statement.addLine( new StringBuffer()
                    .append( "\"" )
                    .append( column.getName().toUpperCase() )
                    .append( "\"" )
                    .toString() );
            }
            else
            {
                statement.addLine( new StringBuffer()
                    .append( "\"" )
                    .append( column.getName().toUpperCase() )
                    .append( "\", " )
                    .toString() );
            }
        }
        statement.addLine( " )" );

        return statement;
    }
    
    /**
     * This method generates the "( Partition1 , Partition2 )" part of the
     * PARTITION BY clause.
     * Each partition clause is generated by its own class.
     * @see DbOraRangePartition#getDdlClause
     */
    protected DbSqlStatement getDdlPartitionListClause()
    {
        DbSqlStatement statement = new DbSqlStatement();

        statement.addLine( " (" );

        for( int i = 0; i < partitionList.size(); i++ )
        {
            DbOraRangePartition partition = (DbOraRangePartition)partitionList.get(i);
            // Each partition contributes its own clause, and a ', ' line follows every partition
            // except the last.
            if( i+1 == partitionList.size() )
            {
                statement.merge( partition.getDdlClause() );
            }
            else
            {
                statement.merge( partition.getDdlClause() );
                statement.addLine( ", " );
            }
        }
        statement.addLine( " )" );

        return statement;
    }
    /**
     * Uses the element names that setContentViaXml reads. Column names are written as stored, not
     * uppercased as in the DDL, and each partition writes its own content one level deeper at
     * childIndent3.
     */
    public void writeContentToXmlFile( PrintWriter file, String indent )
    {
        //---------------------------------------------------------------------
        // Here we write RANGE Specific part for PARTITIONING.
        //---------------------------------------------------------------------
        String childIndent1         = new StringBuffer().append( indent        ).append( XmlHelper.tabulate() ).toString() ;
        String childIndent2         = new StringBuffer().append( childIndent1      ).append( XmlHelper.tabulate() ).toString() ;
        String childIndent3         = new StringBuffer().append( childIndent2      ).append( XmlHelper.tabulate() ).toString() ;
        file.println( new StringBuffer().append( indent          ).append("<partitioning>"                 ).toString() );
        file.println( new StringBuffer().append( childIndent1 ).append("<range-partitioning>"        ).toString() );

        file.println( new StringBuffer().append( childIndent2 ).append("<column-list>"         ).toString() );
        for( int i=0 ; i < columnList.size() ; i++ )
        {
            DbOraPartitionColumn column =
                (DbOraPartitionColumn)columnList.get( i );
            file.println( new StringBuffer().append( childIndent3 ).append("<column>")
                .append( column.getName()                          ).append("</column>").toString() );
        }
        file.println( new StringBuffer().append( childIndent2 ).append("</column-list>"        ).toString() );
        file.println( new StringBuffer().append( childIndent2 ).append("<partition-definition-list>" ).toString() );

        for( int i=0 ;i < partitionList.size() ; i++ )
        {
            DbOraRangePartition partition =
                (DbOraRangePartition)
                    partitionList.get( i );
            partition.writeContentToXmlFile( file, childIndent3 );
        }

        file.println( new StringBuffer().append( childIndent2 ).append("</partition-definition-list>" ).toString() );
        file.println( new StringBuffer().append( childIndent1 ).append("</range-partitioning>"        ).toString() );
        file.println( new StringBuffer().append( indent          ).append("</partitioning>"                ).toString() );

    }
    public String toString()
    {
        return new StringBuffer()
            .append( super.toString()                                    )
            .append( "Partitioning Columns  : "                          )
            .append( DbOraFactory.listToString( columnList, "Column List" ) )
            .append( "Partition List        : "                          )
            .append( DbOraFactory.listToString( partitionList, "Partition List" ) )
            .toString();
    }

}
