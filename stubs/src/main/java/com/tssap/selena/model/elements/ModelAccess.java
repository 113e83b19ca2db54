/*
 * Stand-in for the modelling framework: makes unique names and opens the model tree of a project.
 * A model is built from the providers that plug-in descriptors (plugin.xml) declare for the
 * extension point EXTENSION_POINT:
 *   <nodeProvider class=".." domain=".." subDomain=".." parentDomain=".." parentSubDomain=".."/>
 *   <propertyProvider class=".." domain=".." subDomain=".."/>
 *   <deltaProvider class=".."/>
 * The model itself is named ("model", "project", null, project name, null).
 */
package com.tssap.selena.model.elements;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public final class ModelAccess {

  public static final String EXTENSION_POINT = "com.tssap.selena.model.extensions";

  private static final Map<UniqueName, Model> MODELS = new HashMap<UniqueName, Model>();

  private ModelAccess() {
  }

  public static UniqueName createUniqueName(String domain, String subDomain, String location, String name,
      String metaClass) {
    return new UniqueName(domain, subDomain, location, name, metaClass);
  }

  public static UniqueName createModelUniqueName(String projectName) {
    return new UniqueName("model", "project", null, projectName, null);
  }

  /** The open model of the name, null if there is none. */
  public static Model getModel(UniqueName modelName) {
    return MODELS.get(modelName);
  }

  /** Opens the model of a project with the providers the plug-in descriptors declare. */
  public static Model openModel(String projectName, File... pluginXmls) throws Exception {
    List<org.w3c.dom.Element> declarations = new ArrayList<org.w3c.dom.Element>();
    for (File file : pluginXmls) {
      NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
          .getElementsByTagName("extension");
      for (int i = 0; i < points.getLength(); i++) {
        org.w3c.dom.Element point = (org.w3c.dom.Element) points.item(i);
        if (point.getAttribute("point").equals(EXTENSION_POINT)) {
          for (org.w3c.dom.Node n = point.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
              declarations.add((org.w3c.dom.Element) n);
            }
          }
        }
      }
    }
    Model model = new Model(createModelUniqueName(projectName), declarations);
    MODELS.put(model.getUniqueName(), model);
    return model;
  }

  /** Closes the model: its providers are unregistered. */
  public static void closeModel(Model model) {
    MODELS.remove(model.getUniqueName());
    model.close();
  }
}
