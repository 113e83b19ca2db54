/*
 * Writes the plain-text manifest of a text archive, one "key: value" line per nl call. The vendor
 * lines depend on whether a vendor name was supplied. doGenerate reads "dcName", "vendorName" and
 * "encoding" from the context map.
 */
package com.sap.dictionary.designtime.generation;

public class TextArchiveManifest extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public TextArchiveManifest()
  {
    this(null);
  }

  public TextArchiveManifest(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    v_main(
      (String) rootContext.get("dcName"),
      (String) rootContext.get("vendorName"),
      (String) rootContext.get("encoding")
    );
  }

  // ########## velocity files ##########

  /**
   * Writes the manifest of the Text-Archive.
   */
  public void v_main(String dcName, String vendorName, String encoding) throws java.io.IOException 
  {
    initialize();
    print("Manifest-Version: 1.0");
       nl();
    print("Specification-Vendor: Example Vendor Inc");
       nl();
    // An empty vendor name falls back to "local" for both vendor entries; otherwise the given name
    // fills both.
    if( isNE(vendorName, "") ){
      print("Implementation-Vendor-Id: ");
      print(vendorName);
         nl();
      print("Implementation-Vendor: ");
      print(vendorName);
         nl();
    }else{
      print("Implementation-Vendor-Id: local");
         nl();
      print("Implementation-Vendor: local");
         nl();
    }
    print("Implementation-Version: 0");
       nl();
    // The title adds "+text" to the component name, e.g. dcName "app" gives "Implementation-Title:
    // app+text".
    print("Implementation-Title: ");
    print(dcName);
    print("+text");
       nl();

  }

}
