/*
 * Stand-in for the design-time metamodel of the dictionary: how a simple type is shown and
 * entered.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtExternalRepresentation {

  int getMaxExternalLength();

  BooleanEnum getUppercase();

  BooleanEnum getReadOnly();

  BooleanEnum getTranslateFlag();

  String getFormat();

  String getDefaultValue();
}
