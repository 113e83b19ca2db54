/*
 * Stand-in for the design-time metamodel: any object of a dictionary source (a main development
 * object or one of its parts, such as a field or an index).
 */
package com.sap.ide.metamodel.general;

import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.exception.ValidationException;

public interface DevelopmentObject extends MetamodelObject {

  DevelopmentObjectKey getKey();

  /** The main development object (the source file) this object belongs to. */
  MainDevelopmentObject getMDO();

  /** The object that holds this one; null for a main development object. */
  DevelopmentObject getParent();

  /** The metamodel interface of the object, e.g. DtDbTable. */
  Class<?> getMetaClass();

  /** Checks the constraints of the metamodel: every reference resolves. */
  void validate() throws ValidationException;

  /** True for an object of an archive. */
  boolean originatesInArchive();

  /** An object of an archive cannot be changed. */
  boolean isReadOnly();

  /** What keeps the object from being deleted now; empty when nothing does. */
  MDOAccessProblem[] checkForDelete();

  /** Removes the object from its metamodel (a main development object) or from its owner (a part). */
  void delete() throws DeleteException;
}
