/*
 * Stand-in for the design-time metamodel: a database view read from its source file: includes of
 * its base tables with the chosen fields, "baseTable" elements, "createStatement" and flags.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtBaseTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalSettings;

import java.util.List;

import org.w3c.dom.Element;

public class XmlDbView extends XmlStructure implements DtDbView {

  public XmlDbView(Header header, Element root) {
    super(header, root);
  }

  public DtBaseTable[] getBasetables() { return parts("baseTable"); }
  public boolean getIsUpdateable() { return flag("isUpdateable"); }
  public boolean getIsGrouped() { return flag("isGrouped"); }
  public String getCreateStatement() { return text("createStatement"); }
  public String getPredefinedAction() { return text("predefinedAction"); }
  public DtTechnicalSettings getTechnicalSettings() { return part("technicalSettings"); }

  public DtDictionaryRoot getDictionary() {
    return (DtDictionaryRoot) getMetamodel().createRoot(DtDictionaryRoot.class);
  }

  /** Besides the fields, the base tables must exist. */
  @Override
  protected void collectProblems(List<String> problems) {
    super.collectProblems(problems);
    for (DtBaseTable table : getBasetables()) {
      check(problems, getDictionary().hasTable("", table.getName()) ? table : null, table.getName(), "Base table");
    }
  }
}
