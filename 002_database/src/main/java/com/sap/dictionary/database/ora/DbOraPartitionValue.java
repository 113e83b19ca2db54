/*
 * Holds one high value of a range partition together with its position, and orders values by
 * position alone.
 */
package com.sap.dictionary.database.ora;

/**
 * One high value of a range partition, with its position in the value list (1-based).
 */
public class DbOraPartitionValue implements Comparable {

  private String value = null;
  private int position = 0;

  public DbOraPartitionValue(String value, int position) {
    this.value = value;
    this.position = position;
  }

  public String getValue() {
    return value;
  }

  public int getPosition() {
    return position;
  }

  public int compareTo(Object object) {
    int compPosition = ((DbOraPartitionValue) object).getPosition();
    // The value text is ignored, so two values at the same position compare as equal, and sorting
    // restores the list order.
    return (position < compPosition ? -1 : (position > compPosition ? 1 : 0));
  }

  public String toString() {
    return (new StringBuffer())
    .append("Value                 : ").append(value).append("\n")
    .append("Value Position        : ").append(position).append("\n")
    .toString();
  }
}
