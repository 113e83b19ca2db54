/*
 * Stand-in for the design-time metamodel of the dictionary: a value of an enumeration, with its
 * description per language.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtEnumerationValue {

  String getValue();

  String getDescription();

  String getDescription(String language);
}
