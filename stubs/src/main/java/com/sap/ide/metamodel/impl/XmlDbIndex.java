/*
 * Stand-in for the design-time metamodel: an index of a table, its "indexField" elements naming
 * the fields in index order. Its key names table and index: "DbIndex TABLE.INDEX".
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtIndexField;
import com.sap.ide.metamodel.dictionary.datatype.DtMssIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtNoCreateCondition;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbIndexProperty;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;

import org.w3c.dom.Element;

public class XmlDbIndex extends XmlElement implements DtDbIndex {

  XmlDbIndex(Element element, XmlElement parent) {
    super(element, parent);
  }

  @Override
  public DevelopmentObjectKey getKey() {
    return new DevelopmentObjectKey(DtDictionaryDevelopmentObjectEnum.DTDBINDEX, mMdo.getName() + '.' + getName());
  }

  public String getPredefinedAction() { return text("predefinedAction"); }
  public boolean getUnique() { return flag("unique"); }
  public DtIndexField[] getIndexFields() { return parts("indexField"); }
  public DtNoCreateCondition[] getNoCreationOnDatabases() { return parts("noCreationOnDatabase"); }
  public DtDb2IndexProperty getDb2IndexProperty() { return part("db2IndexProperty"); }
  public DtDb4IndexProperty getDb4IndexProperty() { return part("db4IndexProperty"); }
  public DtDb6IndexProperty getDb6IndexProperty() { return part("db6IndexProperty"); }
  public DtOracleIndexProperty getOracleProperty() { return part("oracleProperty"); }
  public DtMssIndexProperty getMssIndexProperty() { return part("mssIndexProperty"); }
  public DtSapDbIndexProperty getSapDbIndexProperty() { return part("sapDbIndexProperty"); }
}
