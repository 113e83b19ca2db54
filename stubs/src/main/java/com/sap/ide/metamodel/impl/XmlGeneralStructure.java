/*
 * Stand-in for the design-time metamodel: a structure read from its source file.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;

import org.w3c.dom.Element;

public class XmlGeneralStructure extends XmlStructure implements DtGeneralStructure {

  public XmlGeneralStructure(Header header, Element root) {
    super(header, root);
  }
}
