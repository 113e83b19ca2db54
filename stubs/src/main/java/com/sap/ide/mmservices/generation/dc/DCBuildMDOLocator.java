/*
 * Stand-in for the metamodel services: finds the dictionary source files of a build under its
 * source folders and the translated xlf files under its i18n folders.
 */
package com.sap.ide.mmservices.generation.dc;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class DCBuildMDOLocator {

  private final String[] mSourcePaths;
  private final String[] mI18nPaths;

  public DCBuildMDOLocator(String[] sourcePaths, String[] i18nPaths) {
    mSourcePaths = sourcePaths == null ? new String[0] : sourcePaths;
    mI18nPaths = i18nPaths == null ? new String[0] : i18nPaths;
  }

  public String[] getSourcePaths() {
    return mSourcePaths;
  }

  /** Every file under the source folders by its path relative to its folder ("a/b/C.x"); a
   *  file of an earlier folder hides one of the same path in a later folder. */
  public Map<String, File> getSourceFiles() {
    return files(mSourcePaths);
  }

  /** Every file under the i18n folders by its relative path, as getSourceFiles. */
  public Map<String, File> getTranslationFiles() {
    return files(mI18nPaths);
  }

  private static Map<String, File> files(String[] paths) {
    Map<String, File> files = new TreeMap<String, File>();
    for (int i = paths.length - 1; i >= 0; i--) {
      collect(new File(paths[i]), "", files);
    }
    return files;
  }

  private static void collect(File dir, String prefix, Map<String, File> files) {
    File[] list = dir.listFiles();
    if (list == null) {
      return;
    }
    for (File f : list) {
      if (f.isDirectory()) {
        collect(f, prefix + f.getName() + '/', files);
      } else {
        files.put(prefix + f.getName(), f);
      }
    }
  }
}
