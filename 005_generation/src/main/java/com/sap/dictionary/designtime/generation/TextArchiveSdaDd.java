/*
 * Writes the deployment descriptor XML of a text archive. It consists of a declaration with the
 * given encoding and an SDA element whose only child states software type CONTENT. doGenerate
 * reads only the "encoding" entry.
 */
package com.sap.dictionary.designtime.generation;

public class TextArchiveSdaDd extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public TextArchiveSdaDd()
  {
    this(null);
  }

  public TextArchiveSdaDd(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    v_main(
      (String) rootContext.get("encoding")
    );
  }

  // ########## velocity files ##########

  /**
   * Writes the deployment descriptor of the Text-Archive.
   */
  public void v_main(String encoding) throws java.io.IOException 
  {
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\" standalone=\"no\"?>");
       nl();
    print("<SDA>");
       nl();
    // CONTENT matches the softwaretype line written by TextArchiveSapManifest.
    print("   <SoftwareType>CONTENT</SoftwareType>");
       nl();
    print("</SDA>");
       nl();

  }

}
