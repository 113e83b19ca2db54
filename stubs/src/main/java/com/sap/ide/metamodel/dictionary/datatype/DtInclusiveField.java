/*
 * Stand-in for the design-time metamodel of the dictionary: a field of a base table taken into a view.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtInclusiveField {

  /** Name in the base table. */
  String getName();

  /** Name in the view. */
  String getNewName();

  int getPosition();
}
