package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import java.io.File;
import java.io.FileFilter;

/**
 * Data specific properties of a package pointer required for code generation.
 */
@SuppressWarnings("javadoc")
public class PackagePointerDependency {

  private MainDevelopmentObject mMainDevObject = null;

  public PackagePointerDependency(final String targetPath, final MainDevelopmentObject mdo) {
    super();
    this.setMainDevelopmentObject(mdo);
  }

  private void setMainDevelopmentObject(final MainDevelopmentObject mdo) {
    mMainDevObject = mdo;
  }

  public MainDevelopmentObject getMainDevelopmentObject() {
    return mMainDevObject;
  }

  /**
   * The development object given to the constructor must not be null.
   */
  public String getPackageName() {
    return this.getMainDevelopmentObject().getPackage();
  }

  /*
   * A package pointer is required if the folder of the object contains a simple type or structure
   */
  public final boolean isPackagePointerRequired() {
    // Only the files directly in the object's own folder are checked, not subfolders. One simple
    // type or structure file there is enough to require a pointer.
    File lFile;
    lFile = new File(this.getMainDevelopmentObject().getAbsolutePath());
    // The object's path must have a parent folder, because getParentFile returns null for a path
    // without one.
    lFile = lFile.getParentFile();
    if (lFile.isDirectory() == true) {
      File[] lFiles;
      // filter source objects (simple types and structures)
      lFiles = lFile.listFiles(new FileFilter() {

        @Override
        public boolean accept(final File file) {
          return file.getAbsolutePath().endsWith('.' + DtDictionaryMDOEnum.DTSIMPLETYPE.getFileExtension())
              || file.getAbsolutePath().endsWith('.' + DtDictionaryMDOEnum.DTGENERALSTRUCTURE.getFileExtension());
        }
      });
      // listFiles returns null on an I/O error, and that case is treated like a folder with no
      // matching files.
      if ((lFiles != null) && (lFiles.length > 0)) {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

}
