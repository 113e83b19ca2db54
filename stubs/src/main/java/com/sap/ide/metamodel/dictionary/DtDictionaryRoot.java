/*
 * Stand-in for the design-time metamodel of the dictionary: the root through which the objects of
 * a dictionary are found. Simple types, structures and logical dictionaries are found by package and
 * name; tables and views by name alone (their schema is always "").
 */
package com.sap.ide.metamodel.dictionary;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.LoadException;

import java.util.ArrayList;
import java.util.List;

public class DtDictionaryRoot {

  private final Metamodel mMetamodel;

  public DtDictionaryRoot(Metamodel metamodel) {
    mMetamodel = metamodel;
  }

  public Metamodel getMetamodel() {
    return mMetamodel;
  }

  public DtSimpleType[] getSimpleTypes() throws LoadException {
    return select(DtDictionaryMDOEnum.DTSIMPLETYPE, null, new DtSimpleType[0]);
  }

  public DtSimpleType[] getSimpleTypes(String packageName) throws LoadException {
    return select(DtDictionaryMDOEnum.DTSIMPLETYPE, packageName, new DtSimpleType[0]);
  }

  public DtSimpleType getSimpleType(String packageName, String name) throws LoadException {
    return (DtSimpleType) find(DtDictionaryMDOEnum.DTSIMPLETYPE, packageName, name);
  }

  public DtGeneralStructure[] getStructures() throws LoadException {
    return select(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, null, new DtGeneralStructure[0]);
  }

  public DtGeneralStructure[] getStructures(String packageName) throws LoadException {
    return select(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, packageName, new DtGeneralStructure[0]);
  }

  public DtGeneralStructure getStructure(String packageName, String name) throws LoadException {
    return (DtGeneralStructure) find(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, packageName, name);
  }

  public DtDbTable[] getTables() throws LoadException {
    return select(DtDictionaryMDOEnum.DTDBTABLE, null, new DtDbTable[0]);
  }

  public DtDbTable getTable(String schema, String name) throws LoadException {
    return (DtDbTable) find(DtDictionaryMDOEnum.DTDBTABLE, "", name);
  }

  /** A table whose file cannot be read counts as existing. */
  public boolean hasTable(String schema, String name) {
    try {
      return getTable(schema, name) != null;
    } catch (LoadException e) {
      return true;
    }
  }

  public DtDbView[] getViews() throws LoadException {
    return select(DtDictionaryMDOEnum.DTDBVIEW, null, new DtDbView[0]);
  }

  public DtDbView getView(String schema, String name) throws LoadException {
    return (DtDbView) find(DtDictionaryMDOEnum.DTDBVIEW, "", name);
  }

  public DtLogicalDictionary[] getLogicalDictionaries() throws LoadException {
    return select(DtDictionaryMDOEnum.DTLOGICALDICTIONARY, null, new DtLogicalDictionary[0]);
  }

  private MainDevelopmentObject find(MDOEnum kind, String packageName, String name) throws LoadException {
    return (MainDevelopmentObject) mMetamodel.getObjectFromKey(Metamodel.createKey(kind, packageName, name));
  }

  private <T> T[] select(MDOEnum kind, String packageName, T[] type) throws LoadException {
    List<MainDevelopmentObject> objects = new ArrayList<MainDevelopmentObject>();
    for (MainDevelopmentObject mdo : mMetamodel.getObjects(kind)) {
      if (packageName == null || packageName.equals(mdo.getPackage())) {
        objects.add(mdo);
      }
    }
    return objects.toArray(type);
  }
}
