/*
 * Stand-in for the design-time metamodel of the dictionary: a field or an include of a structure.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.general.DevelopmentObject;

public interface DtStructureElement extends DevelopmentObject {

  /** Position in the structure, from 0. */
  int getPosition();
}
