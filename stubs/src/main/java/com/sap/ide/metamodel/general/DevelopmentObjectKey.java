/*
 * Stand-in for the design-time metamodel: the key of a development object, its kind and qualified
 * name.
 */
package com.sap.ide.metamodel.general;

public class DevelopmentObjectKey {

  private final MDOEnum mType;
  private final String mName;

  public DevelopmentObjectKey(MDOEnum type, String qualifiedName) {
    mType = type;
    mName = qualifiedName;
  }

  public MDOEnum getMDOType() {
    return mType;
  }

  public String getQualifiedName() {
    return mName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DevelopmentObjectKey && ((DevelopmentObjectKey) o).mType == mType
        && ((DevelopmentObjectKey) o).mName.equals(mName);
  }

  @Override
  public int hashCode() {
    return mName.hashCode();
  }

  @Override
  public String toString() {
    return mType + " " + mName;
  }
}
