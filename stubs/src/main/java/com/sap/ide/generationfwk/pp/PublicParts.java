/*
 * Stand-in for the generation framework: reads the public parts of a component from its public
 * part list:
 *   <public-parts><public-part name="api" purpose="compilation">
 *     <entity name="MyType" package="com/x" type="Dictionary Simple Type" subtype=""/> ...
 */
package com.sap.ide.generationfwk.pp;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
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
        entities[j] = new Entity(e.getAttribute("name"), e.getAttribute("package"), e.getAttribute("type"),
            e.getAttribute("subtype"));
      }
      result[i] = new PublicPart(part.getAttribute("name"), part.getAttribute("purpose"), entities);
    }
    return result;
  }
}
