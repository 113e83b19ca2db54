/*
 * Wraps one general structure for code generation and reports whether it is marked for deployment.
 */
package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;

/**
 * Data specific properties of a general structure required for code generation.
 */
public class StructureDependency {

  private DtGeneralStructure mStructure = null;

  public StructureDependency(final String targetPath, final DtGeneralStructure structure) {
    super();
    this.setStructure(structure);
  }

  private void setStructure(final DtGeneralStructure structure) {
    mStructure = structure;
  }

  public DtGeneralStructure getStructure() {
    return mStructure;
  }

  /**
   * Delegates to the wrapped structure, so a null structure causes a NullPointerException here.
   */
  public final boolean isStructureToDeploy() {
    return this.getStructure().getToDeploy();
  }
}
