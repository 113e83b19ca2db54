/*
 * Stand-in for the generation framework: a public part of a component, its purpose ("assembly" or
 * "compilation") and entities.
 */
package com.sap.ide.generationfwk.pp;

public class PublicPart {

  private final String mName, mPurpose;
  private final Entity[] mEntities;

  public PublicPart(String name, String purpose, Entity[] entities) {
    mName = name;
    mPurpose = purpose;
    mEntities = entities;
  }

  public String getName() { return mName; }
  public String getPurpose() { return mPurpose; }
  public Entity[] getEntities() { return mEntities; }
}
