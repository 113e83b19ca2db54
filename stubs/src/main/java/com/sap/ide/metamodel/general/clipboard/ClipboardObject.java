/*
 * Stand-in for the design-time metamodel: an object copied to the clipboard, to be pasted under a
 * new name and package (at first its own), with its copied children (e.g. the indexes of a table);
 * an excluded child is not pasted.
 */
package com.sap.ide.metamodel.general.clipboard;

public class ClipboardObject {

  private final Object mType;
  private final ClipboardObject[] mChildren;
  private String mNewName;
  private String mNewPackage;
  private boolean mExcluded;

  /** type: the kind of the object, e.g. DtDictionaryMDOEnum.DTDBTABLE. */
  public ClipboardObject(Object type, String name, String packageName, ClipboardObject... children) {
    mType = type;
    mNewName = name;
    mNewPackage = packageName;
    mChildren = children;
  }

  public Object getType() {
    return mType;
  }

  public ClipboardObject[] getChildren() {
    return mChildren;
  }

  public String getNewName() {
    return mNewName;
  }

  public void setNewName(String newName) {
    mNewName = newName;
  }

  public String getNewPackage() {
    return mNewPackage;
  }

  public void setNewPackage(String newPackage) {
    mNewPackage = newPackage;
  }

  public boolean isExcluded() {
    return mExcluded;
  }

  public void setExcluded(boolean excluded) {
    mExcluded = excluded;
  }
}
