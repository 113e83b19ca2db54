/*
 * Stand-in for the design-time metamodel of the dictionary: the type of a programming language a simple type
 * maps to.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtHint {

  String getSoftwareLanguage();

  String getLanguageDataType();
}
