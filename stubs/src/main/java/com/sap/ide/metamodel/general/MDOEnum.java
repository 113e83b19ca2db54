/*
 * Stand-in for the design-time metamodel: a kind of main development object; its source files end
 * with the file extension.
 */
package com.sap.ide.metamodel.general;

public class MDOEnum {

  private final String mName;
  private final String mFileExtension;

  protected MDOEnum(String name, String fileExtension) {
    mName = name;
    mFileExtension = fileExtension;
  }

  public String getFileExtension() {
    return mFileExtension;
  }

  @Override
  public String toString() {
    return mName;
  }
}
