/*
 * Enumerates the date-time and duration subtypes, pairing each constant with a fixed name string
 * that getName returns unchanged.
 */
package com.sap.dictionary.runtime;

public enum BuiltInSubTypeEnum
{

  GLOBAL_DATETIME("_GLOBAL_DateTime"),
  LOCAL_DATETIME("_LOCAL_DateTime"),
  TIMEZONE_INDEPENDENT_DATETIME("_TIMEZONE_INDEPENDENT_DateTime"),
  LOCAL_OFFSET_DATETIME("_LOCAL_OFFSET_DateTime"),
  LOCAL_NORMALIZED_DATETIME("_LOCAL_NORMALIZED_DateTime"),
  LOCAL_NORMALISED_DATETIME("_LOCAL_NORMALISED_DateTime"),
  FULL_DURATION("_FULL_Duration"),
  TIME_ONLY_DURATION("_TIME_ONLY_Duration"),
  SINGLE_UNIT_DURATION("_SINGLE_UNIT_Duration");

  private final String description;

  BuiltInSubTypeEnum(String description)
  {
    this.description = description;
  }

  /**
   * Returns the string from the constant's declaration, e.g. "_FULL_Duration" for FULL_DURATION.
   */
  public String getName()
  {
    return description;
  }
}
