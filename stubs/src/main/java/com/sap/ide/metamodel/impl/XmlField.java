/*
 * Stand-in for the design-time metamodel: a field of a structure, table or view, typed by
 * "builtInType" (with length and digits) or by "type", the name of a simple type.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;

import org.w3c.dom.Element;

public class XmlField extends XmlElement implements DtField {

  XmlField(Element element, XmlElement parent) {
    super(element, parent);
  }

  public String getBackendName() { return text("backendName"); }
  public String getBuiltInType() { return text("builtInType"); }
  public String getJdbcTypeName() { return text("jdbcTypeName"); }
  public int getLength() { return number("length"); }
  public int getTotalDigits() { return number("totalDigits"); }
  public int getFractionDigits() { return number("fractionDigits"); }
  public BooleanEnum getNotNull() { return booleanEnum("notNull"); }
  public String getDbDefault() { return text("dbDefault"); }
  public DtStructure getStructure() { return (DtStructure) mMdo; }

  public DtSimpleType getReferencedType() {
    return (DtSimpleType) mMdo.find(DtDictionaryMDOEnum.DTSIMPLETYPE, text("type"));
  }

  public boolean hasReferencedType() {
    return getReferencedType() != null;
  }

  public DtField getRefField() {
    String name = text("refField");
    return name == null ? null : (DtField) getStructure().getStructureElement(name);
  }
}
