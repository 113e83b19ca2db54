/*
 * Stand-in for the design-time metamodel of the dictionary: the common part of general structures, tables
 * and views: a named list of fields and includes.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.DevelopmentObject;

public interface DtStructure extends DevelopmentObject {

  String getBackendName();

  String getDescription();

  boolean getMultiClientEnabled();

  /** Fields and includes, positions from 0. */
  DtStructureElement[] getStructureElements();

  int getStructureElementCount();

  DtStructureElement getStructureElement(int index);

  DtStructureElement getStructureElement(String name);

  void setDescription(String description);

  boolean isDeleted();
}
