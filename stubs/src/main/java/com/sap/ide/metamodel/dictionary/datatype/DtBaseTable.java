/*
 * Stand-in for the design-time metamodel of the dictionary: a table a view selects from.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtBaseTable {

  String getName();
}
