package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DdStructureShell extends DdDataTypeShell implements IStructure, DdConstants, Serializable {
  private transient IStructure innerStructure = null;
  /**
   * The position and name maps stay null until setContent builds them.
   */
  private volatile TreeMap fieldsViaPosition = null;
  private volatile HashMap fieldsViaName = null;
  private volatile List fieldListViaPosition = null;
  /**
   * Links inner fields to their shells. It is kept across setContent calls, so a shell is reused
   * when a later inner structure yields an equal field.
   */
  private HashMap fieldsViaInnerFields = new HashMap();

  public DdStructureShell(DdDictionary dictionary, IStructure outerStructure, IStructure innerStructure) throws DdException {
    this(dictionary, outerStructure);
    setContent(innerStructure);
    setVersion(getDictionary().getVersion());
  }

  public DdStructureShell(DdDictionary dictionary, IStructure outerStructure) throws DdException {
    super(dictionary, outerStructure);
    // Holds shells in outer order only until setContent replaces the list with inner order.
    fieldListViaPosition = new ArrayList();
    for (Iterator iter = outerStructure.fieldIterator(); iter.hasNext();) {
      IField currentField = (IField) iter.next();
      if (currentField.isScalar()) // only scalar fields (Restriction of the function)
        fieldListViaPosition.add(new DdFieldShell(this, currentField));
    }
  }

  /**
   * Sets the content of the Structure.
   */
  private synchronized void setContent(IStructure innerStructure) {
    this.innerStructure = innerStructure;
    // Innerhalb der Outerfields werden nun die passenden
    // Innerfields eingesetzt. Ist das zugehörige Innerfield
    // (mit gleichem Namen) nicht vorhanden, wird das Feld auf
    // 'null' gesetzt
    Iterator iter = fieldListViaPosition.iterator();
    DdFieldShell field = null;
    IField innerField = null;
    String fieldBackendName = null;
    TreeMap newFieldsViaPosition = new TreeMap();
    HashMap newFieldsViaName = new HashMap();
    while (iter.hasNext()) {
      field = (DdFieldShell) iter.next();
      fieldBackendName = field.getBackendName();
      // Outer fields are matched by backend name. An unmatched one is also left out of the name
      // map and, below, out of the field list.
      innerField = innerStructure.getField(fieldBackendName);
      if (innerField != null) {
        field.setContent(innerField);
        fieldsViaInnerFields.put(innerField, field);
        // put each repetition of the field in the HashMap
        newFieldsViaName.put(field.getName(), field);
      }
      else {
        field.setContent(null);
      }
    }

    // Rebuilds the ordered list from the inner structure and renumbers positions 1..n over its
    // scalar fields. For example, inner scalars A, B, C become positions 1, 2, 3 even if the outer
    // order differed.
    iter = innerStructure.fieldIterator();
    int position = 1;
    List newFieldList = new ArrayList();
    while (iter.hasNext()) {
      innerField = (IField) iter.next();
      if (!innerField.isScalar()) // only scalar fields (Restriction of the function)
        continue;
      field = (DdFieldShell) fieldsViaInnerFields.get(innerField);
      if (field == null) {
        // Inner fields with no outer counterpart get a new shell built from the inner field alone.
        field = new DdFieldShell(this, innerField, innerField); // innerField wird ohne IDictionary gesetzt
        // put each repetition of the field in the HashMap
        newFieldsViaName.put(field.getName(), field);
        fieldsViaInnerFields.put(innerField, field);
      }
      newFieldList.add(field);
      newFieldsViaPosition.put(new Integer(position), field);
      position++;
    }
    fieldsViaPosition = newFieldsViaPosition;
    fieldsViaName = newFieldsViaName;
    fieldListViaPosition = newFieldList;
  }

  void refresh() {
    IDataType dataType = null;
    if (getVersion() < getDictionary().getVersion()) { // TODO: multithreading
      String structureName = getBackendName();
      try {
        dataType = getDictionary().getProvider().getDataType(structureName, getBroker().getLocale());
        if (!(dataType instanceof IStructure))
          throw new DdRuntimeException(ExType.TYPE_NOT_FOUND, DDIC_TYPE_DOES_NOT_EXIST, new Object[] { getName() });
        else {
          setContent((IStructure) dataType);
          // Stamped only after setContent succeeds, so a failed lookup is retried on the next
          // call.
          setVersion(getDictionary().getVersion());
        }
      }
      catch (Exception ex) {
        throw new DdRuntimeException(ExType.TYPE_NOT_FOUND, ex, DDIC_TYPE_DOES_NOT_EXIST, new Object[] { getName() });
      }
    }
  }

  public IStructure getInnerType() {
    refresh();
    return innerStructure;
  }

  /**
   * Returns the inner basetype
   */
  public IDataType getInnerSuperType() {
    refresh();
    return innerStructure;
  }

  /**
   * Returns the field with the required name. <br>
   * Returns null, if such a field doesn't exist or if it is not a scalar field.
   */
  public IField getField(String name) {
    refresh();
    return (IField) fieldsViaName.get(name);
  }

  /**
   * Returns the field with the required position. <br>
   * Returns null, if such a field doesn't exist.
   */
  public IField getField(int position) {
    refresh();
    return (IField) fieldsViaPosition.get(new Integer(position));
  }

  /**
   * Returns the total number of scalar fields.
   */
  public int getNumberOfFields() {
    refresh();
    return fieldsViaPosition.size(); // this value excludes structure and table fields
    // of outertype or innertype (depending on the way of refreshing)
  }

  /**
   * Returns an iterator that iterates over all scalar fields, ordered by position.
   */
  public Iterator fieldIterator() {
    refresh();
    return fieldListViaPosition.iterator();
  }

  public String toString() {
    refresh();
    String s = "";
    for (int i = 1; i <= fieldsViaPosition.size(); i++)
      s = s + getField(i);
    return "Structure = " + getName() + "\n" + "  BackendName :" + getBackendName() + s;
  }

  DdFieldShell getField(IField innerField) {
    // Does not refresh; returns the mapping from the last setContent, or null for an unknown inner
    // field.
    return (DdFieldShell) fieldsViaInnerFields.get(innerField);
  }

}
