/*
 * Stand-in for the design-time metamodel of the dictionary: database-specific settings (XML text).
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtSapDbIndexProperty {

  String getText();
}
