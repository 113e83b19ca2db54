/*
 * Stand-in for the design-time metamodel: an include of the structure (or table) named by
 * "structure"; in a view, with the chosen fields of the base table ("inclusiveField": name and the
 * new name in the view).
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtImportFromOtherStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtInclusiveField;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;

import org.w3c.dom.Element;

public class XmlInclude extends XmlElement implements DtImportFromOtherStructure {

  XmlInclude(Element element, XmlElement parent) {
    super(element, parent);
  }

  @Override
  public String getName() {
    return text("structure");
  }

  public DtStructure getUsedStructure() {
    return (DtStructure) mMdo.findStructure(text("structure"));
  }

  public DtInclusiveField[] getInclusiveFields() {
    XmlPart[] fields = parts("inclusiveField");
    for (XmlPart field : fields) {
      field.mPosition += mPosition;
    }
    return fields;
  }
}
