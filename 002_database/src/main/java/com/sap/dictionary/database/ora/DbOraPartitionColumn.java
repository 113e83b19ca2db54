package com.sap.dictionary.database.ora;

/**
* PartitionColumn instances contain the Oracle partition column
* informations for a partition column of a partitioned table (and of a
* partitioned index if available). The Oracle partition column
* informations can be found in Oracle parameters.xml-files and Oracle
* partitioned tables data dictionary tables (i.e. 'user_part_tables',
* 'user_ind_partitions' and 'user_sub_part_cols').<br>
* Example:<br>
* &lt;range-partitioning&gt;<br>
*   &lt;partition-column-list&gt;<br>
*     &lt;partition-column&gt;<br>
*       &lt;column-name&gt;F1&lt;/column-name&gt;<br>
*       &lt;column-position&gt;1&lt;/column-position&gt;<br>
*     &lt;/partition-column&gt;<br>
* &lt;/range-partitioning&gt;<br>
* or:<br>
* &lt;hash-partitioning&gt;<br>
*   &lt;partition-column-list&gt;<br>
*     &lt;partition-column&gt;<br>
*       &lt;column-name&gt;F2&lt;/column-name&gt;<br>
*       &lt;column-position&gt;2&lt;/column-position&gt;<br>
*     &lt;/partition-column&gt;<br>
* &lt;/hash-partitioning&gt;<br>
*/
public class DbOraPartitionColumn
implements Comparable {

  /**
  * The name of a partition column.
  */
  private String name = null;

  /**
  * The position of a partition column.
  */
  private int position = 0;

  /**
  * Constructs a new PartitionColumn instance for an Oracle partition
  * column of a partitioned table or a partitioned index.
  *
  * @param       name the name of a partition column.
  * @param       position the position of a partition column.
  */
  public DbOraPartitionColumn(String name, int position) {

    this.name = name;
    // The position is taken as given and is the only key for ordering, so two columns with the
    // same position compare as equal.
    this.position = position;
  }

  /**
  * Gets the name of a partition column.
  *
  * @return      the name of a partition column.
  */
  public String getName() {

    return name;
  }

  /**
  * Gets the position of a partition column.
  *
  * @return      the position of a partition column.
  */
  public int getPosition() {

    return position;
  }

  /**
  * Compares this PartitionColumn object with the specified
  * PartitionColumn object for order.
  *
  * @param       object the PartitionColumn object whose colum position is
  *              to be compared.
  * @return      a negative integer, zero, or a positive integer as this
  *              PartitionColumn's colum position is less than, equal to,
  *              or greater than the specified Object.
  */
  public int compareTo(Object object) {

    // An argument of another type throws ClassCastException. Sorting puts columns in ascending
    // position order.
    int compPosition = ((DbOraPartitionColumn)object).getPosition();
    // An explicit comparison is used instead of subtraction to avoid int overflow:
    // Integer.MIN_VALUE minus 1 would wrap to a positive value and give the wrong sign.
    return (position < compPosition ? -1 : (position > compPosition ? 1 : 0));
  }

  /**
  * Returns the string representation of a PartitionColumn object.
  *
  * @return      the string representation of a PartitionColumn object.
  */
  public String toString() {

    return (new StringBuffer())
    .append("Column Name           : ").append(name).append("\n")
    .append("Column Position       : ").append(position).append("\n")
    .toString();
  }
}
