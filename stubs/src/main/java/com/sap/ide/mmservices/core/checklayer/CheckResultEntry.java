/*
 * Stand-in for the metamodel services: one message of a check, its kind (0 error, 1 warning,
 * 2 information) and the object checked.
 */
package com.sap.ide.mmservices.core.checklayer;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public class CheckResultEntry {

  private final MainDevelopmentObject mMdo;
  private final int mKind;
  private final String mMessage;

  CheckResultEntry(MainDevelopmentObject mdo, int kind, String message) {
    mMdo = mdo;
    mKind = kind;
    mMessage = message;
  }

  public int getKind() { return mKind; }
  public String getMessage() { return mMessage; }
  public MainDevelopmentObject getMDO() { return mMdo; }
}
