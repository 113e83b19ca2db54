/*
 * Stand-in for the design-time metamodel: the primary key of a table, its "field" elements naming
 * the key fields in key order.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtDb2KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtMssKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtPrimaryKey;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;

import org.w3c.dom.Element;

public class XmlPrimaryKey extends XmlElement implements DtPrimaryKey {

  XmlPrimaryKey(Element element, XmlElement parent) {
    super(element, parent);
  }

  /** The fields of the table; a name that is no field of the table gives a part of that name. */
  public DtStructureElement[] getKeyElements() {
    XmlPart[] names = parts("field");
    DtStructureElement[] fields = new DtStructureElement[names.length];
    for (int i = 0; i < names.length; i++) {
      DtStructureElement field = ((XmlDbTable) mMdo).getStructureElement(names[i].getName());
      fields[i] = field != null ? field : new XmlField(names[i].mElement, this);
    }
    return fields;
  }

  public int getKeyElementCount() {
    return getKeyElements().length;
  }

  public int getKeyElementPosition(DtField field) {
    DtStructureElement[] fields = getKeyElements();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i] == field) {
        return i + 1;
      }
    }
    return 0;
  }

  public boolean hasKeyElement(DtField field) {
    return getKeyElementPosition(field) > 0;
  }

  public DtDb2KeyProperty getDb2Property() { return part("db2Property"); }
  public DtDb4KeyProperty getDb4Property() { return part("db4Property"); }
  public DtDb6KeyProperty getDb6Property() { return part("db6Property"); }
  public DtOracleKeyProperty getOracleProperty() { return part("oracleProperty"); }
  public DtMssKeyProperty getMssProperty() { return part("mssProperty"); }
  public DtSapDbKeyProperty getSapDbProperty() { return part("sapDbProperty"); }
}
