/*
 * Stand-in for the metamodel services: places the files of a text archive (under target/text) and
 * the list of translation files.
 */
package com.sap.ide.mmservices.generation;

import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;

public class NamingService {

  public static NamingGenerationUnitFile getTextArchiveManifestNaming(String target) {
    return new NamingGenerationUnitFile(target + "/text/META-INF", "MANIFEST", "MF");
  }

  public static NamingGenerationUnitFile getTextArchiveSapManifestNaming(String target) {
    return new NamingGenerationUnitFile(target + "/text/META-INF", "SAP_MANIFEST", "MF");
  }

  public static NamingGenerationUnitFile getTextArchiveSdaDdNaming(String target) {
    return new NamingGenerationUnitFile(target + "/text/META-INF", "sda-dd", "xml");
  }

  public static NamingGenerationUnitFile getTextArchiveContentNaming(String target) {
    return new NamingGenerationUnitFile(target + "/text", "content", "xml");
  }

  public static NamingGenerationUnitFile getTextArchiveTextUnitContentNaming(String target) {
    return new NamingGenerationUnitFile(target + "/text/TU_1", "content", "xml");
  }

  public static NamingGenerationUnitFile getTextArchiveS2XMappingNaming(String target) {
    return new NamingGenerationUnitFile(target, "s2xMapping", "properties");
  }

  public static NamingGenerationUnitFile getS2XFileListNaming(String metadataPath) {
    return new NamingGenerationUnitFile(metadataPath, "S2XFileList", "xml");
  }
}
