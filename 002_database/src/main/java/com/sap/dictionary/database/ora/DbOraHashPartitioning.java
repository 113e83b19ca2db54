package com.sap.dictionary.database.ora;

import com.sap.sql.NativeSQLAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;

public class DbOraHashPartitioning extends DbOraPartitioning {

    private     ArrayList      columnList          = null;
    private     ArrayList      partitionList       = null;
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
     * Loads the partition key columns for the upper-cased table name. columnList stays null if no
     * row has a column name. Errors are printed and not thrown.
     */
    protected void    setContentViaDbCatalog(Connection connection, DbOraTable dbOraTable) {

        try {
            PreparedStatement  preparedStatement =
                NativeSQLAccess.prepareNativeStatement(connection,
                  "SELECT * " +
                  "FROM   \"USER_PART_KEY_COLUMNS\" " +
                  "WHERE  \"NAME\" = ? "
                );
            preparedStatement.setString(1, dbOraTable.getName().toUpperCase());

            ResultSet       resultSet = preparedStatement.executeQuery();
            ArrayList       tmpColumnList = new ArrayList();
            boolean         tmpColumnListExists = false;

            while( resultSet.next() ) {
                int             ddlColumnNumber        = resultSet.getInt   ("COLUMN_POSITION");
                String          dbColumnName           = resultSet.getString("COLUMN_NAME");
                // wasNull refers to the last value read, COLUMN_NAME, so rows without a name are
                // skipped.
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
            ex.printStackTrace();
        }

    }

}
