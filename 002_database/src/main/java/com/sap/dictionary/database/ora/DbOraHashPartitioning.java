/*
 * Represents Oracle hash partitioning of a table: the ordered partition key columns plus an
 * optional partition count with tablespaces. Content comes either from the XML dictionary
 * description through setContentViaXml or from the Oracle catalog through setContentViaDbCatalog.
 * It goes out as a PARTITION BY HASH DDL clause through getDdlClause, or back to XML through
 * writeContentToXmlFile. Both loaders sort the key columns and leave columnList null when none are
 * found, while getDdlClause and writeContentToXmlFile expect it to be set.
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

public class DbOraHashPartitioning extends DbOraPartitioning {

    /**
     * Partition key columns as DbOraPartitionColumn objects, sorted by their own ordering. The
     * field stays null until a loader finds at least one column.
     */
    private     ArrayList      columnList          = null;
    private     ArrayList      partitionList       = null;
    /**
     * Partition count and optional tablespace names. It stays null when no partition number is
     * given, and the catalog loader does not set it.
     */
    private     DbOraPartitions partitions          = null;

    public ArrayList getColumnList() {
        return columnList;
    }

    public ArrayList getPartitionList() {
        return partitionList;
    }

    public DbOraPartitions getPartitions() {
        return partitions;
    }

    /**
     * Reads the hash-partitioning node: the partition-column-list (partition-column with
     * column-name and column-position) and the partitions (attribute number, tablespace-name-list),
     * as the DbOraPartitionColumn and DbOraPartitions descriptions show them.
     */
    protected void setContentViaXml(XmlMap xmlPartitioning) {
        XmlMap xmlHash = xmlPartitioning.getXmlMap("hash-partitioning");
        XmlMap xmlColumnList = xmlHash.getXmlMap("partition-column-list");
        XmlMap xmlColumn;
        ArrayList tmpColumnList = new ArrayList();
        // Child keys are read as "partition-column", "partition-column1", "partition-column2" and
        // so on, stopping at the first empty map, so a gap in the numbering ends the list. A
        // missing column-position falls back to the read order: the third column without a
        // position gets 3.
        for (int i = 0; !(xmlColumn = xmlColumnList.getXmlMap("partition-column" + (i == 0 ? "" : "" + i))).isEmpty(); i++) {
            Integer position = xmlColumn.getIntegerObject("column-position");
            tmpColumnList.add(new DbOraPartitionColumn(xmlColumn.getString("column-name").trim(),
                                                       position == null ? i + 1 : position.intValue()));
        }
        if (!tmpColumnList.isEmpty()) {
            // Sorting uses the Comparable ordering of DbOraPartitionColumn, so columns given out
            // of order in the XML come out in key order.
            Collections.sort(tmpColumnList);
            columnList = tmpColumnList;
        }
        XmlMap xmlPartitions = xmlHash.getXmlMap("partitions");
        Integer number = xmlPartitions.getIntegerObject("number");
        // Without a number attribute no DbOraPartitions is created, so both the tablespace names
        // and the PARTITIONS clause are dropped.
        if (number != null) {
            partitions = new DbOraPartitions(number.intValue());
            XmlMap xmlNames = xmlPartitions.getXmlMap("tablespace-name-list");
            ArrayList names = new ArrayList();
            String name;
            // Tablespace names use the same suffix scheme and stop at the first missing name.
            // Names are trimmed, and the list is set only when at least one name was found.
            for (int i = 0; (name = xmlNames.getString("tablespace-name" + (i == 0 ? "" : "" + i))) != null; i++)
                names.add(name.trim());
            if (!names.isEmpty())
                partitions.setTablespaceNameList(names);
        }
    }

    /**
     * PARTITION BY HASH ("A", "B") [PARTITIONS n [STORE IN ("TS1", "TS2")]]
     */
    protected DbSqlStatement getDdlClause() {
        DbSqlStatement res = new DbSqlStatement();
        String columns = "";
        // Requires columnList to be set. Columns and tablespace names are upper-cased and quoted.
        // For example, columns a and b, 4 partitions and tablespace ts1 give the lines ' PARTITION
        // BY HASH ("A", "B")', ' PARTITIONS 4' and ' STORE IN ("TS1")'.
        for (int i = 0; i < columnList.size(); i++)
            columns = columns + (i == 0 ? "" : ", ") + "\"" + ((DbOraPartitionColumn) columnList.get(i)).getName().toUpperCase() + "\"";
        res.addLine(" PARTITION BY HASH (" + columns + ")");
        if (partitions != null) {
            res.addLine(" PARTITIONS " + partitions.getQuantity());
            ArrayList names = partitions.getTablespaceNameList();
            if (names != null) {
                String list = "";
                for (int i = 0; i < names.size(); i++)
                    list = list + (i == 0 ? "" : ", ") + "\"" + ((String) names.get(i)).toUpperCase() + "\"";
                res.addLine(" STORE IN (" + list + ")");
            }
        }
        return res;
    }

    /**
     * Writes the partitioning node in the form setContentViaXml reads.
     */
    public void writeContentToXmlFile(PrintWriter file, String tab) {
        String tab2 = tab + XmlHelper.tabulate();
        String tab3 = tab2 + XmlHelper.tabulate();
        String tab4 = tab3 + XmlHelper.tabulate();
        file.println(tab + "<partitioning>");
        file.println(tab2 + "<hash-partitioning>");
        file.println(tab3 + "<partition-column-list>");
        // Positions are written explicitly, so reading the file back keeps the sorted order even
        // when the source XML had none. Names are written as stored, not upper-cased as in the DDL
        // clause.
        for (int i = 0; i < columnList.size(); i++) {
            DbOraPartitionColumn column = (DbOraPartitionColumn) columnList.get(i);
            file.println(tab4 + "<partition-column><column-name>" + column.getName() + "</column-name><column-position>"
                         + column.getPosition() + "</column-position></partition-column>");
        }
        file.println(tab3 + "</partition-column-list>");
        if (partitions != null) {
            file.println(tab3 + "<partitions number=\"" + partitions.getQuantity() + "\">");
            ArrayList names = partitions.getTablespaceNameList();
            if (names != null) {
                file.println(tab4 + "<tablespace-name-list>");
                for (int i = 0; i < names.size(); i++)
                    file.println(tab4 + XmlHelper.tabulate() + "<tablespace-name>" + names.get(i) + "</tablespace-name>");
                file.println(tab4 + "</tablespace-name-list>");
            }
            file.println(tab3 + "</partitions>");
        }
        file.println(tab2 + "</hash-partitioning>");
        file.println(tab + "</partitioning>");
    }

    /**
     * Loads the partition key columns for the upper-cased table name. columnList stays null if no
     * row has a column name. Errors are passed on.
     */
    protected void    setContentViaDbCatalog(Connection connection, DbOraTable dbOraTable) {

        PreparedStatement  preparedStatement = null;
        try {
            preparedStatement =
                NativeSQLAccess.prepareNativeStatement(connection,
                  "SELECT * " +
                  "FROM   \"USER_PART_KEY_COLUMNS\" " +
                  "WHERE  \"NAME\" = ? "
                );
            // The catalog view is filtered by the upper-cased table name, the same form the DDL of
            // this package gives table names.
            preparedStatement.setString(1, dbOraTable.getName().toUpperCase());

            ResultSet       resultSet = preparedStatement.executeQuery();
            ArrayList       tmpColumnList = new ArrayList();
            boolean         tmpColumnListExists = false;

            while( resultSet.next() ) {
                int             ddlColumnNumber        = resultSet.getInt   ("COLUMN_POSITION");
                String          dbColumnName           = resultSet.getString("COLUMN_NAME");
                // wasNull refers to the last column read, COLUMN_NAME, so rows without a name are
                // skipped along with their position.
                if (!resultSet.wasNull()) {
                    tmpColumnListExists = true;
                    tmpColumnList.add(new DbOraPartitionColumn(dbColumnName, ddlColumnNumber));
                }
            }
            if (tmpColumnListExists) {
                // Sort the collected partition key columns
                Collections.sort(tmpColumnList);
                columnList = tmpColumnList;
            }

            preparedStatement.close();
            resultSet.close();

        } catch (Exception ex) {
            // Any SQL error is wrapped in an unchecked RuntimeException because the method
            // declares no checked exceptions. The finally block still closes the statement.
            throw new RuntimeException(ex);
        } finally {
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

}
