/*
 * Lists public parts as an XML document. Each public part gets its name and purpose, then each of
 * its entities with name, package, type and sub-type, and then each entity's files. Three nested
 * loops walk public parts, their entities and the entities' files, so the nesting of the XML
 * follows the nesting of the data. doGenerate fetches the publicParts array and the other inputs
 * from the root context map and passes them to v_main.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.pp.Entity;
import com.sap.ide.generationfwk.pp.File;
import com.sap.ide.generationfwk.pp.PublicPart;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class PublicPartFileList extends CompiledTemplateBase
{
  public PublicPartFileList()
  { this(null); }

  public PublicPartFileList(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  protected void doGenerate(Map rootContext) throws IOException
  {
     // The array is cast straight from the context entry. A missing key gives null, and a value
     // that is not a PublicPart array fails here with ClassCastException.
     v_main((PublicPart[])rootContext.get("publicParts"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(PublicPart[] publicParts, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {
    File file = null;
    Entity entity = null;
    PublicPart publicPart = null;
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\"?>");
    nl();
    print("<public-parts>");
    nl();
    // An empty array still yields the root element with no public-part children. Likewise, an
    // entity or file collection that yields nothing gives an empty entities or files element.
    for (Iterator publicPartIterator = iterate(publicParts); publicPartIterator.hasNext();) 
    {
      publicPart = (PublicPart)publicPartIterator.next();
      print("\t<public-part>");
      nl();
      print("\t\t<name>");
      try {print(publicPart.getName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
      print("</name>");
      nl();
      print("\t\t<purpose>");
      try {print(publicPart.getPurpose());} catch (IOException e) {throw e;}  catch (Exception e) {} 
      print("</purpose>");
      nl();
      print("\t\t<entities>");
      nl();
      for (Iterator entityIterator = iterate(publicPart.getEntities()); entityIterator.hasNext();) 
      {
        entity = (Entity)entityIterator.next();
        print("\t\t\t<entity>");
        nl();
        print("\t\t\t\t<name>");
        try {print(entity.getName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("</name>");
        nl();
        print("\t\t\t\t<package>");
        try {print(entity.getPackage());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("</package>");
        nl();
        print("\t\t\t\t<entity-type>");
        try {print(entity.getEntityType());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("</entity-type>");
        nl();
        print("\t\t\t\t<entity-sub-type>");
        try {print(entity.getEntitySubType());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("</entity-sub-type>");
        nl();
        print("\t\t\t\t<files>");
        nl();
        for (Iterator fileIterator = iterate(entity.getFiles()); fileIterator.hasNext();) 
        {
          file = (File)fileIterator.next();
          // Each file becomes one line, with its path type and source as attributes and its name
          // as element text. A non-IO exception from one of these getters leaves that attribute or
          // text empty but keeps the line.
          print("\t\t\t\t\t<file path=\"");
          try {print(file.getPathType());} catch (IOException e) {throw e;}  catch (Exception e) {} 
          print("\" source=\"");
          try {print(file.getSource());} catch (IOException e) {throw e;}  catch (Exception e) {} 
          print("\">");
          try {print(file.getName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
          print("</file>");
          nl();
        }
        print("\t\t\t\t</files>");
        nl();
        print("\t\t\t</entity>");
        nl();
      }
      print("\t\t</entities>");
      nl();
      print("\t</public-part>");
      nl();
    }
    print("</public-parts>");
    nl();
  }

}
