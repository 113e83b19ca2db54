/*
 * Stand-in for the design-time metamodel of the dictionary: technical settings of a simple type.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtTechnicalInfo {

  /** True when an enumeration class is to be generated. */
  boolean getWithClass();
}
