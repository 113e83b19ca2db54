package com.sap.dictionary.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * DD Runtime Class for Structures
 */
public class DdStructure extends DdDataType implements IStructure, IConstants {
  /**
   * Keyed by the position read from the XML, so iteration runs in ascending position order.
   */
  TreeMap fieldsViaPosition = new TreeMap();
  HashMap fieldsViaName = new HashMap();
  List fieldListViaPosition = null;

  public DdStructure(IDataProvider provider, Locale locale, XmlMap xmlMap) throws DdException {
    super(provider, locale, xmlMap);
    XmlMap structureMap = xmlMap.getXmlMap("Structure");
    XmlMap columnsMap = structureMap.getXmlMap("columns");
    XmlMap nextFieldMap = null;
    DdField nextField = null;
    // Reads column entries by index until an empty entry is returned; a gap in the indexes ends
    // the loop.
    for (int i = 0; !(nextFieldMap = columnsMap.getXmlMap("column", i)).isEmpty(); i++) {
      nextField = new DdField(provider, locale, nextFieldMap, this);
      // Restriction of the function !!!!! only scalar fields !!!!!
      if (nextField.isScalar()) {
        // Non-scalar columns appear in neither map. A repeated position replaces the earlier field
        // here, but both names stay in the name map.
        fieldsViaPosition.put(new Integer(nextFieldMap.getInt("position")), nextField);
        fieldsViaName.put(nextField.getName(), nextField);
      }
    }
    // Snapshot taken once after loading. It is read-only, so removing through fieldIterator
    // throws.
    fieldListViaPosition = Collections.unmodifiableList(new ArrayList(fieldsViaPosition.values()));
  }

  /**
   * Returns the field with the required name. <br>
   * Returns null, if such a field doesn't exist.
   */
  public IField getField(String name) {
    return (IField) fieldsViaName.get(name);
  }

  /**
   * Returns the field with the required position. <br>
   * Returns null, if such a field doesn't exist.
   */
  public IField getField(int position) {
    return (IField) fieldsViaPosition.get(new Integer(position));
  }

  /**
   * Returns a field with the position 'one'. <br>
   * Returns null, if such a field doesn't exist (= not any fields).
   */
  public IField getFirstField() {
    return (IField) fieldsViaPosition.get(new Integer(1));
  }

  /**
   * Returns a field with the highest position. <br>
   * Returns null, if such a field doesn't exist (= not any fields).
   */
  public IField getLastField() {
    // Looks up the highest stored position, e.g. fields at positions 1, 2 and 5 give position 5.
    return fieldsViaPosition.isEmpty() ? null : (IField) fieldsViaPosition.get(fieldsViaPosition.lastKey());
  }

  /**
   * Returns an iterator that iterates over all fields, ordered by position.
   */
  public Iterator fieldIterator() {
    return fieldListViaPosition.iterator();
  }

  /**
   * Returns the total number of fields.
   */
  public int getNumberOfFields() {
    return fieldsViaPosition.size();
  }

  public String toString() {
    String s = "";
    for (Iterator it = fieldsViaPosition.values().iterator(); it.hasNext();)
      s = s + it.next();
    return "Structure = " + getName() + "\n" + "  BackendName :" + getBackendName() + s;
  }

  public boolean isModifyAllowed() {
    return false;
  }

  public Class getAssociatedClass() {
    throw new UnsupportedOperationException();
  }

  public boolean isStructure() {
    return true;
  }

  public boolean isCoreComponentType() {
    return false;
  }

  public boolean isSimpleType() {
    return false;
  }

}
