/*
 * Stand-in for the design-time metamodel of the dictionary: technical settings of a table or view.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtTechnicalSettings {

  int getNumberOfRecords();

  boolean getIsBuffered();

  int getGenKeyCount();
}
