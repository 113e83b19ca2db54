/*
 * Stand-in for the generation framework plug-in: the output folders (infixes below a project) of
 * the generation plug-ins.
 */
package com.sap.ide.generationfwk.eclipse;

import java.util.ArrayList;
import java.util.List;

public class GenerationFwkPlugin {

  private static final GenerationFwkPlugin INSTANCE = new GenerationFwkPlugin();

  private final List<String> mInfixes = new ArrayList<String>();

  public static GenerationFwkPlugin getInstance() {
    return INSTANCE;
  }

  public void addSourcePathInfix(String infix) {
    mInfixes.add(infix);
  }

  /** A new array on each call. */
  public String[] getSourcePathInfixes() {
    return mInfixes.toArray(new String[0]);
  }
}
