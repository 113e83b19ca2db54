/*
 * Stand-in for the design-time metamodel: a logical dictionary read from its source file.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;

import java.util.List;

import org.w3c.dom.Element;

public class XmlLogicalDictionary extends XmlMdo implements DtLogicalDictionary {

  public XmlLogicalDictionary(Header header, Element root) {
    super(header, root);
  }

  public String getLogicalSystemName() { return text("logicalSystemName"); }
  public void setLogicalSystemName(String name) { set("logicalSystemName", name); }
  public String getProviderFactoryName() { return text("providerFactoryName"); }

  @Override
  protected void collectProblems(List<String> problems) {
  }
}
