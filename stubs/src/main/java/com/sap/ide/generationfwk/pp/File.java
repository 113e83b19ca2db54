/*
 * Stand-in for the generation framework: a file listed for a public part entity, its path
 * (relative to the root named by source: "src", "bin", ...).
 */
package com.sap.ide.generationfwk.pp;

import java.util.Objects;

public class File {

  private final String mName;
  private final String mPathType;
  private final String mSource;

  public File(String name, String pathType, String source) {
    mName = name;
    mPathType = pathType;
    mSource = source;
  }

  public String getName() { return mName; }
  public String getPathType() { return mPathType; }
  public String getSource() { return mSource; }

  @Override
  public boolean equals(Object o) {
    return o instanceof File && Objects.equals(mName, ((File) o).mName) && Objects.equals(mPathType, ((File) o).mPathType)
        && Objects.equals(mSource, ((File) o).mSource);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mName, mPathType, mSource);
  }
}
