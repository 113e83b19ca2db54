/*
 * Stand-in for the design-time metamodel of the dictionary: the kinds of dictionary source files,
 * with their file extensions.
 */
package com.sap.ide.metamodel.dictionary;

import com.sap.ide.metamodel.general.MDOEnum;

public final class DtDictionaryMDOEnum extends MDOEnum {

  public static final DtDictionaryMDOEnum DTSIMPLETYPE = new DtDictionaryMDOEnum("SimpleType", "dtsimpletype");
  public static final DtDictionaryMDOEnum DTGENERALSTRUCTURE = new DtDictionaryMDOEnum("Structure", "dtstructure");
  public static final DtDictionaryMDOEnum DTDBTABLE = new DtDictionaryMDOEnum("DbTable", "dtdbtable");
  public static final DtDictionaryMDOEnum DTDBVIEW = new DtDictionaryMDOEnum("DbView", "dtdbview");
  public static final DtDictionaryMDOEnum DTLOGICALDICTIONARY = new DtDictionaryMDOEnum("LogicalDictionary", "dtdictionary");

  private DtDictionaryMDOEnum(String name, String fileExtension) {
    super(name, fileExtension);
  }
}
