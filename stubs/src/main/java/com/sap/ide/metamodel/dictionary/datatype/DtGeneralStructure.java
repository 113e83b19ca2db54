/*
 * Stand-in for the design-time metamodel of the dictionary: a structure (not a table or view).
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface DtGeneralStructure extends MainDevelopmentObject, DtStructure, DtDataType {

  boolean getToDeploy();
}
