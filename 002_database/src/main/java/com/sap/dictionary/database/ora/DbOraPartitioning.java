package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;
import java.sql.Connection;

/**
* For Oracle tables: This class is a wrapper class for partitioned
* Oracle tables.
*/
public class DbOraPartitioning {

  /**
  * An indicator whether the the row movement feature is enabled for a
  * partitioned table or not.
  */
  private Boolean rowMovementEnabled = null;

  /**
  * Gets an indicator whether the the row movement feature is enabled for
  * a partitioned table or not.
  *
  * @return      an indicator whether the the row movement feature is
  *              enabled for a partitioned table or not.
  */
  public Boolean getRowMovementEnabled() {

    // Null means the setting was never given, which is distinct from false.
    return rowMovementEnabled;
  }

  /**
  * Sets an indicator whether the the row movement feature is enabled for
  * a partitioned table or not.
  *
  * @param       rowMovementEnabled <code>true</code> for a partitioned
  *              table with the enabled row movement feature,
  *              <code>false</code> otherwise.
  */
  protected void setRowMovementEnabled(Boolean rowMovementEnabled) {

    // Stored as given; null is allowed and means unset.
    this.rowMovementEnabled = rowMovementEnabled;
  }

  /**
  * Instantiates this object with values read from the Oracle Partitioning
  * node in the Oracle parameters.xml file.
  *
  * @param       xmlPartitioning the xmlMap with the values for a partitioning.
  */
  protected void setContentViaXml(XmlMap xmlPartitioning) {

  }

  /**
  * Instantiates this object with values read from partitioned Oracle
  * tables data dictionary tables (i.e. 'user_part_tables' and
  * 'user_tab_columns' or 'user_tab_partitions')
  *
  * @param       connection the connection to the R/3 database.
  * @param       table the table object.
  */
  protected void setContentViaDbCatalog(Connection connection,
                                        DbOraTable table) {

  }

  /**
  * Builds the DDL statement for a CREATE table statement for a table
  * with a partitioning specification based on an Oracle table
  * informations.
  *
  * @return      the DDL statement for a CREATE table statement for a
  *              table with a partitioning specification based on an
  *              Oracle table informations.
  */
  protected DbSqlStatement getDdlClause() {

    return null;
  }

  /**
  * Writes the content of this object as partitioning node to a Oracle
  * parameters.xml file.
  *
  * @param       file the print writer for the Oracle parameters.xml
  *              file.
  * @param       offset0 the offset for the partitioning node in the
  *              parameters.xml file.
  */
  public void writeContentToXmlFile(PrintWriter file,
                                    String offset0) {

  }

  /**
  * Returns the string representation of this object.
  *
  * @return      the string representation of this object.
  */
  public String toString() {

    // An unset value prints as "null".
    return (new StringBuffer())
    .append("RowMovementEnabled    : ").append(rowMovementEnabled).append("\n")
    .toString();
  }
}
