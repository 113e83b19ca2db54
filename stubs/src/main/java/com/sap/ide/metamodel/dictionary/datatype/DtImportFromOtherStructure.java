/*
 * Stand-in for the design-time metamodel of the dictionary: an include: the fields of
 * another structure, or for a view the chosen fields of a base table.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtImportFromOtherStructure extends DtStructureElement {

  DtStructure getUsedStructure();

  DtInclusiveField[] getInclusiveFields();
}
