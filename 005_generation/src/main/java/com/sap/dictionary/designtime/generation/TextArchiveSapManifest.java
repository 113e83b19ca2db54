/*
 * Writes the deployment manifest of a text archive as "key: value" lines, mostly fixed values plus
 * the component name, vendor and version identifier. It names sda-dd.xml as the deploy file. It
 * declares software type CONTENT, the same type that TextArchiveSdaDd writes into its descriptor.
 */
package com.sap.dictionary.designtime.generation;

public class TextArchiveSapManifest extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public TextArchiveSapManifest()
  {
    this(null);
  }

  public TextArchiveSapManifest(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    v_main(
      (String) rootContext.get("vendorName"),
      (String) rootContext.get("dcName"),
      (String) rootContext.get("versionId"),
      (String) rootContext.get("encoding")
    );
  }

  // ########## velocity files ##########

  /**
   * Writes the deployment manifest of the Text-Archive.
   */
  public void v_main(String vendorName, String dcName, String versionId, String encoding) throws java.io.IOException 
  {
    initialize();
    print("Manifest-Version: 1.0");
       nl();
    print("SDM-SDA-Comp-Version: 1");
       nl();
    print("softwaretype: CONTENT");
       nl();
    print("softwaresubtype: text");
       nl();
    print("JarSAP-Version: 0000");
       nl();
    print("JarSAPProcessing-Version: 0000");
       nl();
    print("changelistnumber: 0000");
       nl();
    print("deployfile: sda-dd.xml");
       nl();
    // keyname uses the same dcName plus "+text" form as the Implementation-Title in
    // TextArchiveManifest, while dcname keeps the plain name.
    print("keyname: ");
    print(dcName);
    print("+text");
       nl();
    print("dcname: ");
    print(dcName);
       nl();
    // An empty vendor name falls back to "local", the same way TextArchiveManifest handles it.
    if( isNE(vendorName, "") ){
      print("keyvendor: ");
      print(vendorName);
         nl();
    }else{
      print("keyvendor: local");
         nl();
    }
    print("keylocation: LOKAL");
       nl();
    // The counter is "0." followed by versionId, e.g. versionId "3" gives "keycounter: 0.3".
    print("keycounter: 0.");
    print(versionId);
       nl();
    print("JarSL-Version: 0000");
       nl();
    print("compress: true");
       nl();
       nl();

  }

}
