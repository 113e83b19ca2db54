/*
 * Stand-in for the design-time metamodel: a database table read from its source file: fields,
 * "primaryKey", "index" elements, "technicalSettings", "noCreationOnDatabase" and the
 * database-specific settings (db2Property, ..., sapDbProperty).
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtDb2TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtIndexField;
import com.sap.ide.metamodel.dictionary.datatype.DtMssqlTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtNoCreateCondition;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtPrimaryKey;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalSettings;

import java.util.List;

import org.w3c.dom.Element;

public class XmlDbTable extends XmlStructure implements DtDbTable {

  public XmlDbTable(Header header, Element root) {
    super(header, root);
  }

  public DtPrimaryKey getPrimaryKey() {
    Element key = children(mElement, "primaryKey").isEmpty() ? null : children(mElement, "primaryKey").get(0);
    return key == null ? null : new XmlPrimaryKey(key, this);
  }

  public boolean hasPrimaryKey() { return getPrimaryKey() != null; }
  public boolean hasTechnicalSettings() { return getTechnicalSettings() != null; }
  public DtTechnicalSettings getTechnicalSettings() { return part("technicalSettings"); }
  public DtNoCreateCondition[] getNoCreationOnDatabases() { return parts("noCreationOnDatabase"); }
  public String getPredefinedAction() { return text("predefinedAction"); }
  public DtDb2TableProperty getDb2Property() { return part("db2Property"); }
  public DtDb4TableProperty getDb4Property() { return part("db4Property"); }
  public DtDb6TableProperty getDb6Property() { return part("db6Property"); }
  public DtOracleTableProperty getOracleProperty() { return part("oracleProperty"); }
  public DtMssqlTableProperty getMssqlProperty() { return part("mssqlProperty"); }
  public DtSapDbTableProperty getSapDbProperty() { return part("sapDbProperty"); }

  public boolean hasDbIndex(String name) {
    return getDbIndex(name) != null;
  }

  /** The index of the name, null if there is none. */
  public DtDbIndex getDbIndex(String name) {
    for (DtDbIndex index : getDbIndexes()) {
      if (name.equals(index.getName())) {
        return index;
      }
    }
    return null;
  }

  public DtDbIndex[] getDbIndexes() {
    List<Element> list = children(mElement, "index");
    DtDbIndex[] indexes = new DtDbIndex[list.size()];
    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = new XmlDbIndex(list.get(i), this);
    }
    return indexes;
  }

  /** Besides the fields, key and index fields must be fields of the table. */
  @Override
  protected void collectProblems(List<String> problems) {
    super.collectProblems(problems);
    if (hasPrimaryKey()) {
      for (DtStructureElement field : getPrimaryKey().getKeyElements()) {
        if (((XmlElement) field).mParent != this) {
          problems.add("Key field " + field.getName() + " does not exist");
        }
      }
    }
    DtDbIndex[] indexes = getDbIndexes();
    for (int i = 0; i < indexes.length; i++) {
      for (DtIndexField field : indexes[i].getIndexFields()) {
        check(problems, getStructureElement(field.getName()), field.getName(),
            "Field of index " + indexes[i].getName());
      }
    }
  }
}
