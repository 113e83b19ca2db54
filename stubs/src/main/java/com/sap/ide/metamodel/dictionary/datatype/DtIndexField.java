/*
 * Stand-in for the design-time metamodel of the dictionary: a field of an index.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtIndexField {

  String getName();

  int getPosition();
}
