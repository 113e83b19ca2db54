/*
 * Stand-in for the design-time metamodel of the dictionary: a logical dictionary.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface DtLogicalDictionary extends MainDevelopmentObject {

  String getLogicalSystemName();

  void setLogicalSystemName(String logicalSystemName);

  String getProviderFactoryName();
}
