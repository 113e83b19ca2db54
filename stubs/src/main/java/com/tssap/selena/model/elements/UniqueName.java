/*
 * Stand-in for the modelling framework: the name of an element of a model tree, made of domain,
 * sub-domain, location, name and metaclass (each may be null). Names with equal parts are equal.
 */
package com.tssap.selena.model.elements;

import java.util.Arrays;
import java.util.Objects;

public final class UniqueName {

  private final String[] mParts;

  UniqueName(String domain, String subDomain, String location, String name, String metaClass) {
    mParts = new String[] {domain, subDomain, location, name, metaClass};
  }

  public String getDomain() {
    return mParts[0];
  }

  public String getSubDomain() {
    return mParts[1];
  }

  public String getLocation() {
    return mParts[2];
  }

  public String getName() {
    return mParts[3];
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UniqueName && Arrays.equals(mParts, ((UniqueName) o).mParts);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(mParts);
  }

  @Override
  public String toString() {
    return String.join("/", Arrays.stream(mParts).map(p -> Objects.toString(p, "")).toArray(String[]::new));
  }
}
