/*
 * Stand-in for the metamodel services: the messages of checking development objects.
 */
package com.sap.ide.mmservices.core.checklayer;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

import java.util.ArrayList;
import java.util.List;

public class CheckResult {

  private final List<CheckResultEntry> mEntries = new ArrayList<CheckResultEntry>();

  /** The checked objects are not kept: only the messages are read. */
  public void addCheckedMDO(MainDevelopmentObject mdo) {
  }

  /** Adds a message of a kind (0 error, 1 warning, 2 information) about an object; the other
   *  arguments (check, location and data of the message) are not kept. */
  public void addEntry(Object check, MainDevelopmentObject mdo, int kind, Object location, String id, String message,
      String detail, Object data) {
    mEntries.add(new CheckResultEntry(mdo, kind, message));
  }

  public int getErrorCount() {
    int count = 0;
    for (CheckResultEntry entry : mEntries) {
      count += entry.getKind() == 0 ? 1 : 0;
    }
    return count;
  }

  public CheckResultEntry[] getEntries() {
    return mEntries.toArray(new CheckResultEntry[0]);
  }
}
