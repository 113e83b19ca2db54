/*
 * Stand-in for the design-time metamodel: a change of a development object: created, deleted, or a
 * property changed.
 */
package com.sap.ide.metamodel.general.event;

import com.sap.ide.metamodel.general.DevelopmentObject;

public class MetamodelEvent {

  public static final int OBJECT_CREATED = 1;
  public static final int OBJECT_DELETED = 2;
  public static final int PROPERTY_CHANGED = 64;

  private final int mEventId;
  private final DevelopmentObject mModifiedObject;

  public MetamodelEvent(int eventId, DevelopmentObject modifiedObject) {
    mEventId = eventId;
    mModifiedObject = modifiedObject;
  }

  public int getEventId() {
    return mEventId;
  }

  public DevelopmentObject getModifiedObject() {
    return mModifiedObject;
  }
}
