/*
 * Stand-in for the design-time metamodel of the dictionary: the texts of a simple type; the methods with
 * a language give the translation.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtTextObject {

  String getDescription();

  String getDescription(String language);

  String getFieldLabel();

  String getFieldLabel(String language);

  String getColumnLabel();

  String getColumnLabel(String language);

  String getQuickInfo();

  String getQuickInfo(String language);

  boolean getDescriptionInherited();

  boolean getFieldLabelInherited();

  boolean getColumnLabelInherited();

  boolean getQuickInfoInherited();

  String getLocale();
}
