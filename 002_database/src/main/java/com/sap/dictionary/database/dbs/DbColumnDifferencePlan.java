/*
 * Flags set by DbColumn.compareTo for the parts of a column that differ, all false until set.
 * Readers query them in groups, as DbColumnsDifference's iterator does for type/length/decimals,
 * default and nullability.
 */
package com.sap.dictionary.database.dbs;

/**
 * What differs between two versions of a column.
 */
public class DbColumnDifferencePlan {

  private boolean typeIsChanged = false;
  private boolean lengthIsChanged = false;
  private boolean decimalsAreChanged = false;
  private boolean nullabilityIsChanged = false;
  private boolean defaultValueIsChanged = false;

  public DbColumnDifferencePlan() {
  }

  public void setTypeIsChanged(boolean typeIsChanged) {
    this.typeIsChanged = typeIsChanged;
  }

  public void setLengthIsChanged(boolean lengthIsChanged) {
    this.lengthIsChanged = lengthIsChanged;
  }

  public void setDecimalsAreChanged(boolean decimalsAreChanged) {
    this.decimalsAreChanged = decimalsAreChanged;
  }

  public void setNullabilityIsChanged(boolean nullabilityIsChanged) {
    this.nullabilityIsChanged = nullabilityIsChanged;
  }

  public void setDefaultValueIsChanged(boolean defaultValueIsChanged) {
    this.defaultValueIsChanged = defaultValueIsChanged;
  }

  /** Type, length or decimals changed. */
  public boolean typeLenDecIsChanged() {
    return typeIsChanged || lengthIsChanged || decimalsAreChanged;
  }

  public boolean nullabilityIsChanged() {
    return nullabilityIsChanged;
  }

  public boolean defaultValueIsChanged() {
    return defaultValueIsChanged;
  }

  public boolean somethingIsChanged() {
    // DbColumn.compareTo returns no difference when this is false and ALTER otherwise.
    return typeLenDecIsChanged() || nullabilityIsChanged || defaultValueIsChanged;
  }
}
