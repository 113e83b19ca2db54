/*
 * Stand-in for the design-time metamodel: a simple type read from its source file (see the README
 * for the format). The base type is named by its qualified name, or by its name within the same
 * package.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDbProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtExternalRepresentation;
import com.sap.ide.metamodel.dictionary.datatype.DtHint;
import com.sap.ide.metamodel.dictionary.datatype.DtSchemaType;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalInfo;
import com.sap.ide.metamodel.dictionary.datatype.DtTextObject;
import com.sap.ide.metamodel.general.exception.CreateException;

import java.util.List;

import org.w3c.dom.Element;

public class XmlSimpleType extends XmlMdo implements DtSimpleType {

  public XmlSimpleType(Header header, Element root) {
    super(header, root);
  }

  public String getBackendName() { return text("backendName"); }
  public String getBuiltInType() { return text("builtInType"); }
  public DtSchemaType getSchemaType() { return part("schemaType"); }
  public DtExternalRepresentation getExternalRepresentation() { return part("externalRepresentation"); }
  public DtDbProperty getDbProperty() { return part("dbProperty"); }
  public DtTextObject getTexts() { return part("texts"); }
  public DtHint[] getHints() { return parts("hint"); }
  public DtTechnicalInfo getTechnicalInfo() { return part("technicalInfo"); }
  public String getTypeName() { return text("typeName") != null ? text("typeName") : getName(); }
  public void setTypeName(String typeName) { set("typeName", typeName); }
  public void setBuiltInType(String builtInType) { set("builtInType", builtInType); }
  public DtDbProperty createDbProperty() throws CreateException { return createPart("dbProperty"); }
  public DtExternalRepresentation createExternalRepresentation() throws CreateException { return createPart("externalRepresentation"); }
  public DtTextObject createTexts() throws CreateException { return createPart("texts"); }
  public DtSchemaType createSchemaType() throws CreateException { return createPart("schemaType"); }
  public DtTechnicalInfo createTechnicalInfo() throws CreateException { return createPart("technicalInfo"); }

  public DtSimpleType getBaseType() {
    return (DtSimpleType) find(DtDictionaryMDOEnum.DTSIMPLETYPE, text("baseType"));
  }

  public boolean hasBaseType() {
    return getBaseType() != null;
  }

  public String getBaseTypeName() {
    String base = text("baseType");
    return base == null ? null : base.substring(base.lastIndexOf('.') + 1);
  }

  public String getBaseTypePrefix() {
    String base = text("baseType");
    return base == null ? null : base.lastIndexOf('.') < 0 ? getPackage() : base.substring(0, base.lastIndexOf('.'));
  }

  @Override
  protected void collectProblems(List<String> problems) {
    check(problems, getBaseType(), text("baseType"), "Base type");
  }
}
