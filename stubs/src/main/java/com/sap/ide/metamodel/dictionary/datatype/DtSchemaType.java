/*
 * Stand-in for the design-time metamodel of the dictionary: the facets of a simple type; 0 or null
 * means not set, -1 reset.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtSchemaType {

  int getLength();

  int getMinLength();

  int getMaxLength();

  int getTotalDigits();

  int getFractionDigits();

  String getMinInclusive();

  String getMaxInclusive();

  String getMinExclusive();

  String getMaxExclusive();

  String getPattern();

  DtEnumerationValue[] getEnumerationValues();

  int getEnumerationValueCount();
}
