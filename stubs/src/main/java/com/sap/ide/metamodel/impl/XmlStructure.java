/*
 * Stand-in for the design-time metamodel: what structures, tables and views share, their elements
 * "field" and "include" in the order of the source. Positions count from 0; the chosen fields
 * ("inclusiveField") of an include take one position each.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class XmlStructure extends XmlMdo implements DtStructure {

  private List<DtStructureElement> mElements;

  protected XmlStructure(Header header, Element root) {
    super(header, root);
  }

  public String getBackendName() { return text("backendName"); }
  public String getDescription() { return text("description"); }
  public boolean getMultiClientEnabled() { return flag("multiClientEnabled"); }

  public DtStructureElement[] getStructureElements() {
    if (mElements == null) {
      mElements = new ArrayList<DtStructureElement>();
      int position = 0;
      for (Element e : children(mElement, null)) {
        XmlElement element;
        if (e.getNodeName().equals("field")) {
          element = new XmlField(e, this);
        } else if (e.getNodeName().equals("include")) {
          element = new XmlInclude(e, this);
        } else {
          continue;
        }
        element.mPosition = position;
        position += Math.max(1, children(e, "inclusiveField").size());
        mElements.add((DtStructureElement) element);
      }
    }
    return mElements.toArray(new DtStructureElement[0]);
  }

  public int getStructureElementCount() {
    return getStructureElements().length;
  }

  public DtStructureElement getStructureElement(int index) {
    return getStructureElements()[index];
  }

  public DtStructureElement getStructureElement(String name) {
    for (DtStructureElement element : getStructureElements()) {
      if (name.equals(element.getName())) {
        return element;
      }
    }
    return null;
  }

  /** Field types, reference fields and included structures must exist. */
  @Override
  protected void collectProblems(List<String> problems) {
    for (DtStructureElement element : getStructureElements()) {
      XmlElement e = (XmlElement) element;
      if (element instanceof DtField) {
        check(problems, ((DtField) element).getReferencedType(), e.text("type"), "Type of field " + e.getName());
        check(problems, ((DtField) element).getRefField(), e.text("refField"), "Reference field of " + e.getName());
      } else {
        check(problems, ((XmlInclude) element).getUsedStructure(), e.text("structure"), "Included structure");
      }
    }
  }
}
