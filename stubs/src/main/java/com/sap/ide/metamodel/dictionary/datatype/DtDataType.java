/*
 * Stand-in for the design-time metamodel of the dictionary: a data type (simple type or structure),
 * which may belong to a logical dictionary (attribute "logicalDictionary", its qualified name).
 */
package com.sap.ide.metamodel.dictionary.datatype;

public interface DtDataType {

  String getBackendName();

  /** null for a type of the local dictionary. */
  DtLogicalDictionary getLogicalDictionary();
}
