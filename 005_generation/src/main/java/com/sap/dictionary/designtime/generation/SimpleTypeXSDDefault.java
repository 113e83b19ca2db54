/*
 * Writes a fallback xsd:simpleType that keeps the type's name but restricts it to xsd:string, with
 * no facets or enumerations, whatever the type's built-in type or prefix. doGenerate unpacks the
 * same context keys as SimpleTypeXSD, and v_main reads only the name from the simple type.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;

public class SimpleTypeXSDDefault extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public SimpleTypeXSDDefault()
  {
    this(null);
  }

  public SimpleTypeXSDDefault(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected Object doCreateTemplateHelper()
  {
    return new SimpleTypeXSDHelper();
  }

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    v_main(
      (com.sap.dictionary.designtime.DtSimpleTypeExpanded) rootContext.get("simpleType"),
      (SimpleTypeXSDHelper) rootContext.get("helper"),
      (String) rootContext.get("encoding"),
      (NamingService) rootContext.get("namingService"),
      (DependencyService) rootContext.get("dependencyService")
    );
  }

  // ########## velocity files ##########

  /**
   * Generate the default definition.
   */
  public void v_main(com.sap.dictionary.designtime.DtSimpleTypeExpanded simpleType, SimpleTypeXSDHelper helper, String encoding, 
    NamingService namingService, DependencyService dependencyService) throws java.io.IOException 
  {
    initialize();
    // Unlike SimpleTypeXSD, the name is never prefixed and no helper call runs first, so
    // setSimpleType is not applied.
    print("<xsd:simpleType name=\"");
       print(simpleType.getName() );
     print("\">  ");
       nl();
    // The restriction tag closes itself because no facets follow.
    print("    <xsd:restriction base=\"xsd:string\"/>");
       nl();
    print("</xsd:simpleType>");
       nl();
    print("    ");
       nl();

  }

}
