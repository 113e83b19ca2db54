/*
 * Writes Java source for an empty public class with the given name, optionally preceded by a
 * package declaration. doGenerate reads the package and class name from the root context and
 * v_main prints the source.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class PointerClass extends CompiledTemplateBase
{
  public PointerClass()
  { this(null); }

  public PointerClass(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  protected void doGenerate(Map rootContext) throws IOException
  {
     v_main((String)rootContext.get("package"), (String)rootContext.get("className"), (TemplateHelper)rootContext.get("helper"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(String packageName, String className, TemplateHelper helper, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {

    initialize();
    // The package line is written only when isNE(packageName, "") holds; otherwise the class lands
    // in Java's default package. A blank line follows in both cases.
    if (isNE(packageName, "")) 
    {
      print("package ");
      print(packageName);
      print(";");
      nl();
    }
    nl();
    print("public class ");
    print(className);
    nl();
    print("{");
    nl();
    print("}");
    nl();
  }

}
