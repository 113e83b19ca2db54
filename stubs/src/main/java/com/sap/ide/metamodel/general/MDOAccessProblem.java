/*
 * Stand-in for the design-time metamodel: why a development object cannot be changed or deleted
 * now (REASON_ACCESS_CONFLICT: its source file cannot be written).
 */
package com.sap.ide.metamodel.general;

public class MDOAccessProblem {

  public static final int REASON_ACCESS_CONFLICT = 3;

  private final int mReason;

  public MDOAccessProblem(int reason) {
    mReason = reason;
  }

  public int getReason() {
    return mReason;
  }
}
