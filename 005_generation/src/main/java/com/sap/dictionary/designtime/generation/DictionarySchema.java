/*
 * Writes a dictionary description as a small XML document: an XML declaration in the given
 * encoding, then a dictionary element holding its name, logical system name and provider factory
 * name. doGenerate takes the dictionary and the other inputs from the root context map by key and
 * hands them to v_main, which prints the elements in that fixed order.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtDictionaryExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class DictionarySchema extends CompiledTemplateBase
{
  public DictionarySchema()
  { this(null); }

  public DictionarySchema(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  protected void doGenerate(Map rootContext) throws IOException
  {
     v_main((DtDictionaryExpanded)rootContext.get("dictionary"), (TemplateHelper)rootContext.get("helper"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(DtDictionaryExpanded dictionary, TemplateHelper helper, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\"?>");
    nl();
    print("<dictionary>");
    nl();
    print("      <name>");
    // As with the two fields below, an IOException is rethrown, while any other exception from the
    // getter or from print is dropped. The element is then still written, with empty content.
    try {print(dictionary.getName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</name>");
    nl();
    print("      <logicalSystemName>");
    try {print(dictionary.getLogicalSystemName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</logicalSystemName>");
    nl();
    print("      <providerFactoryName>");
    try {print(dictionary.getProviderFactoryName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</providerFactoryName>");
    nl();
    print("</dictionary>");
    nl();
  }

}
