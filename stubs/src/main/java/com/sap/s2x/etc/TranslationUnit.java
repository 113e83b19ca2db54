/*
 * Stand-in for the XLIFF library (com.sap.s2x): one text of an S2X document, an XLIFF
 * <trans-unit> with its attributes (resname, restype, maxwidth, ...) and its <source> text. Its
 * key is the "id" attribute; a unit made in code has none and takes its resname as key.
 */
package com.sap.s2x.etc;

import com.sap.s2x.S2XKey;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TranslationUnit implements S2XKey {

  private final Map<String, String> attributes = new LinkedHashMap<String, String>();
  private String source;

  public String getId() {
    if (attributes.get("id") == null) {
      attributes.put("id", getResname());
    }
    return attributes.get("id");
  }

  public String getResname() {
    return attributes.get("resname");
  }

  public void setResname(String resname) {
    attributes.put("resname", resname);
  }

  public void setRestype(String restype) {
    attributes.put("restype", restype);
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setDefaultlength(String defaultlength) {
    attributes.put("defaultlength", defaultlength);
  }

  public String getMaxwidth() {
    return attributes.get("maxwidth");
  }

  public void setMaxwidth(String maxwidth) {
    attributes.put("maxwidth", maxwidth);
  }

  public void setStatus(String status) {
    attributes.put("status", status);
  }

  public void setTranslate(String translate) {
    attributes.put("translate", translate);
  }

  /** The <trans-unit> element of this text, in the namespace of the document's root. */
  public Element toElement(Document document) {
    String namespace = document.getDocumentElement().getNamespaceURI();
    Element unit = document.createElementNS(namespace, "trans-unit");
    unit.setAttribute("id", getId());
    for (Map.Entry<String, String> attribute : attributes.entrySet()) {
      if (attribute.getValue() != null) {
        unit.setAttribute(attribute.getKey(), attribute.getValue());
      }
    }
    Element sourceElement = document.createElementNS(namespace, "source");
    sourceElement.setTextContent(source == null ? "" : source);
    unit.appendChild(sourceElement);
    return unit;
  }

  /** The text a <trans-unit> element holds. */
  public static TranslationUnit fromElement(Element unitElement) {
    TranslationUnit unit = new TranslationUnit();
    NamedNodeMap unitAttributes = unitElement.getAttributes();
    for (int i = 0; i < unitAttributes.getLength(); i++) {
      Node attribute = unitAttributes.item(i);
      unit.attributes.put(attribute.getNodeName(), attribute.getNodeValue());
    }
    NodeList sources = unitElement.getElementsByTagNameNS("*", "source");
    if (sources.getLength() > 0) {
      unit.source = sources.item(0).getTextContent();
    }
    return unit;
  }
}
