/*
 * Stand-in for the design-time metamodel of the dictionary: a simple type: a built-in type or a base
 * type narrowed by facets, with texts, database and display settings.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.CreateException;

public interface DtSimpleType extends MainDevelopmentObject, DtDataType {

  boolean getToDeploy();

  /** The own built-in type; null when it is taken from the base type. */
  String getBuiltInType();

  /** null for a type without base type (or whose base type does not exist). */
  DtSimpleType getBaseType();

  boolean hasBaseType();

  String getBaseTypeName();

  String getBaseTypePrefix();

  DtSchemaType getSchemaType();

  DtExternalRepresentation getExternalRepresentation();

  DtDbProperty getDbProperty();

  DtTextObject getTexts();

  DtHint[] getHints();

  DtTechnicalInfo getTechnicalInfo();

  boolean isDeleted();

  /** The name of the XML schema type ("typeName"), by default the name of the simple type. */
  String getTypeName();

  void setTypeName(String typeName);

  void setBuiltInType(String builtInType);

  // each part is created empty; it must not exist yet
  DtDbProperty createDbProperty() throws CreateException;

  DtExternalRepresentation createExternalRepresentation() throws CreateException;

  DtTextObject createTexts() throws CreateException;

  DtSchemaType createSchemaType() throws CreateException;

  DtTechnicalInfo createTechnicalInfo() throws CreateException;
}
