/*
 * Stand-in for the design-time metamodel: a development object that stands in a source file of
 * its own (simple type, structure, table, view, logical dictionary).
 */
package com.sap.ide.metamodel.general;

import com.sap.ide.metamodel.general.i18n.TextPool;

public interface MainDevelopmentObject extends DevelopmentObject {

  String getPackage();

  /** Package and name, e.g. "com.x.MyType"; the name alone without a package. */
  String getQualifiedName();

  /** True for an object of an archive added with Metamodel.addArchive. */
  boolean isExternal();

  /** The archive of an external object, else null. */
  String getArchivePath();

  /** The source file (or archive entry) of the object. */
  String getAbsolutePath();

  MDOEnum getDevelopmentObjectEnum();

  TextPool getTextPool();
}
