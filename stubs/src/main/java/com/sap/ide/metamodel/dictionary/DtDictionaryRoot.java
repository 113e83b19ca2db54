/*
 * Stand-in for the design-time metamodel of the dictionary: the root through which the objects of
 * a dictionary are found. Simple types, structures and logical dictionaries are found by package and
 * name; tables and views by name alone (their schema is always ""). Objects are created and deleted
 * through the metamodel, which tells the observers attached here.
 */
package com.sap.ide.metamodel.dictionary;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObjectObserver;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.Root;
import com.sap.ide.metamodel.general.exception.CreateException;
import com.sap.ide.metamodel.general.exception.LoadException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each lookup goes through the metamodel: find builds a key from kind, package and name and loads
 * it, and select keeps the metamodel's objects of one kind whose package equals the given one, or
 * all of them when the package is null. The schema arguments are ignored, enableEventing does
 * nothing, and observers are attached to and detached from the whole metamodel, not this root.
 */
public class DtDictionaryRoot implements Root, MetamodelObject {

  private final Metamodel mMetamodel;

  public DtDictionaryRoot(Metamodel metamodel) {
    mMetamodel = metamodel;
  }

  public Metamodel getMetamodel() {
    return mMetamodel;
  }

  public String getName() {
    return mMetamodel.getName();
  }

  public void attachGlobalObserver(DevelopmentObjectObserver observer) {
    mMetamodel.attachObserver(observer);
  }

  public void detachGlobalObserver(DevelopmentObjectObserver observer) {
    mMetamodel.detachObserver(observer);
  }

  public void enableEventing() {
  }

  public DtSimpleType createSimpleType(String packageName, String name) throws CreateException {
    return (DtSimpleType) mMetamodel.create(DtDictionaryMDOEnum.DTSIMPLETYPE, packageName, name);
  }

  public DtGeneralStructure createStructure(String packageName, String name) throws CreateException {
    return (DtGeneralStructure) mMetamodel.create(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, packageName, name);
  }

  public DtDbTable createTable(String schema, String name) throws CreateException {
    return (DtDbTable) mMetamodel.create(DtDictionaryMDOEnum.DTDBTABLE, "", name);
  }

  public DtDbView createView(String schema, String name) throws CreateException {
    return (DtDbView) mMetamodel.create(DtDictionaryMDOEnum.DTDBVIEW, "", name);
  }

  public boolean hasSimpleType(String packageName, String name) {
    return has(DtDictionaryMDOEnum.DTSIMPLETYPE, packageName, name);
  }

  public boolean hasStructure(String packageName, String name) {
    return has(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, packageName, name);
  }

  public boolean hasView(String schema, String name) {
    return has(DtDictionaryMDOEnum.DTDBVIEW, "", name);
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

  public boolean hasTable(String schema, String name) {
    return has(DtDictionaryMDOEnum.DTDBTABLE, "", name);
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
    return (MainDevelopmentObject) mMetamodel.load(Metamodel.createKey(kind, packageName, name));
  }

  /** An object whose file cannot be read counts as existing. */
  private boolean has(MDOEnum kind, String packageName, String name) {
    try {
      return find(kind, packageName, name) != null;
    } catch (LoadException e) {
      return true;
    }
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
