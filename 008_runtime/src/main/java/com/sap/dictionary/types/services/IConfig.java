package com.sap.dictionary.types.services;

import java.io.Serializable;

/**
 * Configuration of a client of the dictionary runtime, handed to the broker.
 */
public interface IConfig extends Serializable {

  /**
   * Returns the logical system to use instead of the given one, or null to keep it.
   */
  String getMappedLogicalSystemName(String logicalSystemName);
}
