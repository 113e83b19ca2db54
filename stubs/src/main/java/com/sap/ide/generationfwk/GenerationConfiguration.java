/*
 * Stand-in for the generation framework: the configuration file that names, per generation unit
 * id, the class that renders it (a CompiledTemplateBase subclass, or a generator with a method
 * generate(Map, String)) and the encoding of the file written:
 *   <generationConfiguration>
 *     <unit id="simpleType" class="a.b.SimpleTypeSchema" encoding="UTF-8"/> ...
 * The file is looked for as a file path, a "jar:" URL, then as a class-path resource.
 */
package com.sap.ide.generationfwk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GenerationConfiguration {

  private String mConfigurationFile;
  private Map<String, String[]> mUnits;

  public GenerationConfiguration(String configurationFile) {
    mConfigurationFile = configurationFile;
  }

  public void setConfigurationFile(String configurationFile) {
    mConfigurationFile = configurationFile;
    mUnits = null;
  }

  public String getConfigurationFile() {
    return mConfigurationFile;
  }

  /** (Re)reads the configuration file. */
  public void load() throws Exception {
    File file = new File(mConfigurationFile);
    InputStream in = file.isFile() ? new FileInputStream(file)
        : mConfigurationFile.startsWith("jar:") ? new java.net.URL(mConfigurationFile).openStream()
        : GenerationConfiguration.class.getClassLoader().getResourceAsStream(mConfigurationFile);
    if (in == null) {
      throw new IllegalStateException("Generation configuration " + mConfigurationFile + " not found");
    }
    Map<String, String[]> units = new HashMap<String, String[]>();
    try (InputStream stream = in) {
      NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getElementsByTagName("unit");
      for (int i = 0; i < list.getLength(); i++) {
        Element unit = (Element) list.item(i);
        String encoding = unit.getAttribute("encoding");
        units.put(unit.getAttribute("id"), new String[] {unit.getAttribute("class"), encoding.isEmpty() ? "UTF-8" : encoding});
      }
    }
    mUnits = units;
  }

  /** Class name and encoding of a unit, null if the configuration has no such unit. */
  public String[] getUnit(String id) throws Exception {
    if (mUnits == null) {
      load();
    }
    return mUnits.get(id);
  }
}
