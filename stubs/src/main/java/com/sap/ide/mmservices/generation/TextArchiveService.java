/*
 * Stand-in for the metamodel services: the list that maps translation (xlf) files to their
 * languages.
 */
package com.sap.ide.mmservices.generation;

import java.util.Properties;

public class TextArchiveService {

  /** Appends a language to a comma-separated list. */
  public static void appendS2XLanguage(StringBuffer languages, String language) {
    if (languages.length() > 0) {
      languages.append(',');
    }
    languages.append(language);
  }

  public static void addS2XMappingProperty(Properties mapping, String s2xFile, String languages) {
    mapping.setProperty(s2xFile, languages);
  }

  /** The path of the xlf file relative to the target folder. */
  public static String getS2XFileNameForMappingList(String absoluteXlfPath, String targetPath) {
    return GenerationService.absoluteToRelativePath(targetPath, absoluteXlfPath);
  }
}
