/*
 * Stand-in for the design-time metamodel of the dictionary: kinds of dictionary objects that are
 * parts of a main development object (an index of a table).
 */
package com.sap.ide.metamodel.dictionary;

import com.sap.ide.metamodel.general.MDOEnum;

public final class DtDictionaryDevelopmentObjectEnum extends MDOEnum {

  public static final DtDictionaryDevelopmentObjectEnum DTDBINDEX = new DtDictionaryDevelopmentObjectEnum("DbIndex");

  private DtDictionaryDevelopmentObjectEnum(String name) {
    super(name, null);
  }
}
