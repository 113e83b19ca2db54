/*
 * Stand-in for the design-time metamodel of the dictionary: a database view.
 */
package com.sap.ide.metamodel.dictionary.datatype;

import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

public interface DtDbView extends MainDevelopmentObject, DtStructure {

  boolean getToDeploy();

  DtBaseTable[] getBasetables();

  boolean getIsUpdateable();

  boolean getIsGrouped();

  String getCreateStatement();

  String getPredefinedAction();

  DtTechnicalSettings getTechnicalSettings();

  /** The dictionary the view belongs to. */
  DtDictionaryRoot getDictionary();
}
