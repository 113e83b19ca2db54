/*
 * Stand-in for the generation framework: reads the public parts of a component from its public
 * part list, in the layout of the public part file list the generation writes (without files):
 *   <public-parts><public-part><name>api</name><purpose>compilation</purpose><entities>
 *     <entity><name>MyType</name><package>com/x</package><entity-type>Dictionary Simple Type</entity-type>
 *     <entity-sub-type/></entity> ...
 */
package com.sap.ide.generationfwk.pp;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublicParts {

  private final String mPath;

  public PublicParts(String publicPartListXmlPath) {
    mPath = publicPartListXmlPath;
  }

  public PublicPart[] parsePublicParts() throws Exception {
    NodeList parts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.File(mPath))
        .getElementsByTagName("public-part");
    PublicPart[] result = new PublicPart[parts.getLength()];
    for (int i = 0; i < result.length; i++) {
      Element part = (Element) parts.item(i);
      NodeList list = part.getElementsByTagName("entity");
      Entity[] entities = new Entity[list.getLength()];
      for (int j = 0; j < entities.length; j++) {
        Element e = (Element) list.item(j);
        entities[j] = new Entity(text(e, "name"), text(e, "package"), text(e, "entity-type"), text(e, "entity-sub-type"));
      }
      result[i] = new PublicPart(text(part, "name"), text(part, "purpose"), entities);
    }
    return result;
  }

  /** The text of the element's own child of that name; "" when there is none. */
  private static String text(Element element, String name) {
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeName().equals(name)) {
        return n.getTextContent().trim();
      }
    }
    return "";
  }
}
