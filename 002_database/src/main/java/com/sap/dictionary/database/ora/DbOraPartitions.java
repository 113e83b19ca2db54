package com.sap.dictionary.database.ora;

import java.util.ArrayList;

/**
* Partitions instances contain the Oracle table partitions informations
* for the partitions of a partitioned Oracle table with the
* automatically increasing partition numbers PART_1, PART_2, etc. . The
* Oracle partitions informations can be found in Oracle parameters.xml-
* files and Oracle partitioned tables data dictionary tables (i.e.
* 'user_part_tables', 'user_tab_partitions', etc.).<br>
* Example:<br>
* &lt;partitions number="3"&gt;<br>
*   &lt;tablespace-name-list&gt<br>
*     &lt;tablespace-name&gt;USERS&lt;/tablespace-name&gt;<br>
*     &lt;tablespace-name&gt;EXPENDABLE&lt;/tablespace-name&gt;<br>
*     &lt;tablespace-name&gt;SAPSEGMENT&lt;/tablespace-name&gt;<br>
*     &lt;tablespace-name&gt;EXPENDABLE&lt;/tablespace-name&gt;<br>
*     &lt;tablespace-name&gt;USERS&lt;/tablespace-name&gt;<br>
*     &lt;tablespace-name&gt;SAPSEGMENT&lt;/tablespace-name&gt;<br>
*   &lt;/tablespace-name-list&gt<br>
* &lt;/partitions&gt<br>
*/
public class DbOraPartitions {

  /**
  * The number of partitions.
  */
  private int quantity = 0;

  /**
  * The list of tablespaces in which the partitions will be stored.
  */
  private ArrayList tablespaceNameList = null;

  /**
  * Constructs a new Partitions instance for the given number of
  * partitions of a partitioned Oracle table.
  *
  * @param       quantity the number of partitions.
  */
  public DbOraPartitions(int quantity) {

    // The quantity is not checked against the tablespace list; zero or negative values are stored
    // as given.
    this.quantity = quantity;
  }

  /**
  * Gets the number of partitions.
  *
  * @return      the number of partitions.
  */
  public int getQuantity() {

    return quantity;
  }

  /**
  * Gets the list of tablespaces in which the partitions will be stored.
  *
  * @return      the list of tablespaces in which the partitions will be
  *              stored.
  */
  public ArrayList getTablespaceNameList() {

    // Null until setTablespaceNameList is called.
    return tablespaceNameList;
  }

  /**
  * Sets the list of tablespaces in which the partitions will be stored.
  *
  * @param       tablespaceNameList the list of tablespaces in which the
  *              partitions will be stored.
  */
  protected void setTablespaceNameList(ArrayList tablespaceNameList) {

    // The caller's list is kept, not copied.
    this.tablespaceNameList = tablespaceNameList;
  }
}
