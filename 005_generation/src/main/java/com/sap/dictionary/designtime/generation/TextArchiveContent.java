/*
 * Writes the content XML of a text archive. The output is a declaration carrying the given
 * encoding, an empty Context element, and a TextUnitList that holds exactly one TextUnit whose
 * body is the textUnit string. doGenerate reads only the "encoding" and "textUnit" entries from
 * the context.
 */
package com.sap.dictionary.designtime.generation;

public class TextArchiveContent extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public TextArchiveContent()
  {
    this(null);
  }

  public TextArchiveContent(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    v_main(
      (String) rootContext.get("encoding"),
      (String) rootContext.get("textUnit")
    );
  }

  // ########## velocity files ##########

  /**
   * Writes the content of the Text-Archive.
   */
  public void v_main(String encoding, String textUnit) throws java.io.IOException 
  {
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\" standalone=\"no\"?>");
       nl();
    print("<Content version=\"1\">");
       nl();
    print("<Context/>");
       nl();
    print("<TextUnitList>");
       nl();
    print("<TextUnit>");
    print(textUnit);
    print("</TextUnit>");
       nl();
    print("</TextUnitList>");
       nl();
    // Unlike every earlier line, the closing tag is not followed by a newline.
    print("</Content>");

  }

}
