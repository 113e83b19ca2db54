/*
 * Stand-in for the generation framework: the place of a generated file,
 * baseDir/package-as-folders/fileName.extension.
 */
package com.sap.ide.generationfwk.naming;

public class NamingGenerationUnitFile {

  private final String mAbsoluteFilePath;

  /** nameSuffix is added to the file name. */
  public NamingGenerationUnitFile(String baseDir, String packageName, String fileName, String extension, String nameSuffix) {
    String folder = packageName == null || packageName.length() == 0 ? "" : packageName.replace('.', '/') + '/';
    mAbsoluteFilePath = NamingServiceBase.getNormalizedFileName(baseDir) + '/' + folder + fileName + nameSuffix + '.'
        + extension;
  }

  public NamingGenerationUnitFile(String baseDir, String fileName, String extension) {
    this(baseDir, "", fileName, extension, "");
  }

  public String getAbsoluteFilePath() {
    return mAbsoluteFilePath;
  }
}
