/*
 * Writes an XML declaration in the given encoding, then passes the simple type and the other
 * inputs to simpleTypeSchemaInclude, which writes the rest.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class SimpleTypeSchema extends CompiledTemplateBase
{
  /**
   * The field initializer runs after super(parentTemplate) has returned, so getParentTemplate() is
   * read once per instance after the base constructor has finished.
   */
  private final _SimpleTypeSchemaInclude simpleTypeSchemaInclude = new _SimpleTypeSchemaInclude(getParentTemplate());


  public SimpleTypeSchema()
  { this(null); }

  public SimpleTypeSchema(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  protected void doGenerate(Map rootContext) throws IOException
  {
     v_main((DtSimpleTypeExpanded)rootContext.get("simpleType"), (TemplateHelper)rootContext.get("helper"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(DtSimpleTypeExpanded simpleType, TemplateHelper helper, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\"?>");
    nl();
    // All five arguments are passed on unchanged, after the declaration has been printed.
    simpleTypeSchemaInclude.v_main(simpleType, helper, encoding, namingService, dependencyService);
  }

}
