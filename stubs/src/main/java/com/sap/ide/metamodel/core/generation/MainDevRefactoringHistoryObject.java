/*
 * Stand-in for the IDE's metamodel plug-in: the former identity of a main development object that
 * was deleted or renamed (kind, package, name and source file), kept so that what was made of it
 * can be found after the object itself is gone.
 */
package com.sap.ide.metamodel.core.generation;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOAccessProblem;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.i18n.TextPool;

public class MainDevRefactoringHistoryObject implements MainDevelopmentObject {

  private final MDOEnum mKind;
  private final String mPackage;
  private final String mName;
  private final String mAbsolutePath;
  private final Metamodel mMetamodel;

  /** The history of an object as it stands before its deletion or renaming. */
  public MainDevRefactoringHistoryObject(MainDevelopmentObject mdo) {
    this(mdo.getDevelopmentObjectEnum(), mdo.getPackage(), mdo.getName(), mdo.getAbsolutePath(), mdo.getMetamodel());
  }

  public MainDevRefactoringHistoryObject(MDOEnum kind, String packageName, String name, String absolutePath,
      Metamodel metamodel) {
    mKind = kind;
    mPackage = packageName;
    mName = name;
    mAbsolutePath = absolutePath;
    mMetamodel = metamodel;
  }

  public DevelopmentObjectKey getKey() {
    return Metamodel.createKey(mKind, mPackage, mName);
  }

  public String getName() {
    return mName;
  }

  public String getPackage() {
    return mPackage;
  }

  public String getQualifiedName() {
    return getKey().getQualifiedName();
  }

  public boolean isExternal() {
    return false;
  }

  public String getArchivePath() {
    return null;
  }

  public String getAbsolutePath() {
    return mAbsolutePath;
  }

  public MDOEnum getDevelopmentObjectEnum() {
    return mKind;
  }

  public Metamodel getMetamodel() {
    return mMetamodel;
  }

  /** The texts went with the object. */
  public TextPool getTextPool() {
    return new TextPool(mMetamodel == null ? "" : mMetamodel.getLanguage());
  }

  public MainDevelopmentObject getMDO() {
    return this;
  }

  public DevelopmentObject getParent() {
    return null;
  }

  public Class<?> getMetaClass() {
    return MainDevRefactoringHistoryObject.class;
  }

  public void validate() {
  }

  public boolean originatesInArchive() {
    return false;
  }

  /** The object is gone: nothing of it can be changed. */
  public boolean isReadOnly() {
    return true;
  }

  public MDOAccessProblem[] checkForDelete() {
    return new MDOAccessProblem[0];
  }

  public void delete() throws DeleteException {
    throw new DeleteException(mName + " is already deleted");
  }
}
