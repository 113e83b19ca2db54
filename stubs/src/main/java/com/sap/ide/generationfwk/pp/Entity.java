/*
 * Stand-in for the generation framework: an entity of a public part (a development object given
 * by name, package with '/' and type) and the files it is made of.
 */
package com.sap.ide.generationfwk.pp;

public class Entity {

  private final String mName, mPackage, mEntityType, mEntitySubType;
  private File[] mFiles = new File[0];

  public Entity(String name, String packageName, String entityType, String entitySubType) {
    mName = name;
    mPackage = packageName;
    mEntityType = entityType;
    mEntitySubType = entitySubType;
  }

  public String getName() { return mName; }
  public String getPackage() { return mPackage; }
  public String getEntityType() { return mEntityType; }
  public String getEntitySubType() { return mEntitySubType; }
  public File[] getFiles() { return mFiles; }
  public void setFiles(File[] files) { mFiles = files; }
}
