/*
 * Stand-in for the generation framework: deletes generated files.
 */
package com.sap.ide.generationfwk.util.file;

import com.sap.ide.generationfwk.GenerationBase;

import java.io.File;

public class FileDeletionService {

  /** True when the file was there and is deleted; a read-only file is kept. */
  public static boolean deleteFile(String absolutePath) {
    File file = new File(absolutePath);
    return file.isFile() && !GenerationBase.isOutputFileReadOnly(absolutePath) && file.delete();
  }
}
