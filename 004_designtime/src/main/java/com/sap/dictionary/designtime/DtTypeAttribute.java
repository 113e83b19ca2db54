package com.sap.dictionary.designtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a type attribute definition in the Dictionary.
 * <p>
 * Note that an attribute has no own language independent text!
 */
public class DtTypeAttribute {

  // name
  private String name;
  // value: string
  private String stringValue;
  // value: int
  private int intValue;
  // value: bool
  private boolean booleanValue;
  // hashmap values in enumeration
  private HashMap enumValues;
  // arraylist values in enumeration
  private ArrayList enumValuesAsList;
  // type of the value (String, int or bool)
  private String attributeType;
  // has the attribute a warning?
  private boolean hasWarning;
  // name of the type causing the warning
  private String warningTypeName;
  // has the attribute an error?
  private boolean hasError;
  // name of the type causing the error
  private String errTypeName;
  // contains warning texts if there are some
  private HashSet warningTexts;
  // contains error texts if there are some
  private HashSet errorTexts;

  /**
   * Empty constructor for internal use only.
   */
  public DtTypeAttribute() {
    name = "";
    stringValue = "";
    intValue = 0;
    booleanValue = false;
    // Enumeration values stay null unless an enumeration constructor or setter supplies them.
    enumValues = null;
    enumValuesAsList = null;
    attributeType = "";
    hasWarning = false;
    warningTypeName = "";
    hasError = false;
    errTypeName = "";
    warningTexts = new HashSet();
    errorTexts = new HashSet();
  }

  /**
   * Constructor with String value.
   * <p>
   * Has consistency check for error. (Which leads to requestor for interpreting object's
   * pseudo-state)! So check warning or error text not equal "".
   * 
   * @param name passed name
   * @param value passed value
   * @param hasError True if any error occurs during interpreting while reading, otherwise false
   * @param errorText Possible error text
   */
  public DtTypeAttribute(String name, String value, boolean hasError, String errorText) {
    this();
    this.name = name;
    this.stringValue = value;
    // attributeType is one of "String", "int" or "boolean".
    attributeType = "String";
    // If any error occurs during interpreting
    this.hasError = hasError;
    // Add error text if there is one
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Constructor with int value.
   * <p>
   * Has consistency check for error. (Which leads to requestor for interpreting object's
   * pseudo-state)! So check warning or error text not equal "".
   * 
   * @param name passed name
   * @param value passed value
   * @param hasError True if any error occurs during interpreting while reading, otherwise false
   * @param errorText Possible error text
   */
  public DtTypeAttribute(String name, int value, boolean hasError, String errorText) {
    this();
    this.name = name;
    this.intValue = value;
    attributeType = "int";
    // If any error occurs during interpreting
    this.hasError = hasError;
    // Add error text if there is one
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Constructor with boolean value.
   * <p>
   * Has consistency check for error. (Which leads to requestor for interpreting object's
   * pseudo-state)! So check warning or error text not equal "".
   * 
   * @param name passed name
   * @param value passed value
   * @param hasError True if any error occurs during interpreting while reading, otherwise false
   * @param errorText Possible error text
   */
  public DtTypeAttribute(String name, boolean value, boolean hasError, String errorText) {
    this();
    this.name = name;
    this.booleanValue = value;
    attributeType = "boolean";
    // If any error occurs during interpreting
    this.hasError = hasError;
    // Add error text if there is one
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Constructor for enumerations with HashMap.
   * <p>
   * Has consistency check for error. (Which leads to requestor for interpreting object's
   * pseudo-state)! So check warning or error text not equal "".
   * 
   * @param name passed name
   * @param value passed enumeration values
   * @param hasError True if any error occurs during interpreting while reading, otherwise false
   * @param errorText Possible error text
   */
  public DtTypeAttribute(String name, HashMap value, boolean hasError, String errorText) {
    this();
    this.name = name;
    this.enumValues = value;
    // Enumerations are typed "String", so the type alone does not tell an enumeration from a plain
    // string value.
    attributeType = "String";
    // If any error occurs during interpreting
    this.hasError = hasError;
    // Add error text if there is one
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Constructor for enumerations with ArrayList.
   * <p>
   * Has consistency check for error. (Which leads to requestor for interpreting object's
   * pseudo-state)! So check warning or error text not equal "".
   * 
   * @param name passed name
   * @param value passed enumeration values
   * @param hasError True if any error occurs during interpreting while reading, otherwise false
   * @param errorText Possible error text
   */
  public DtTypeAttribute(String name, ArrayList value, boolean hasError, String errorText) {
    this();
    this.name = name;
    this.enumValuesAsList = value;
    attributeType = "String";
    // If any error occurs during interpreting
    this.hasError = hasError;
    // Add error text if there is one
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Add attribute name.
   * 
   * @param name name of the type attribute
   */
  public void setAttributeName(String name) {
    this.name = name;
  }

  /**
   * Get attribute name.
   * 
   * @return name of the type attribute
   */
  public String getAttributeName() {
    return this.name;
  }

  /**
   * Set attribute value 'String'.
   * <p>
   * No restriction of expressions concerning value!
   * 
   * @param value value of the type attribute of type String
   */
  public void setValue(String value) {
    // Enumeration values are not touched when a scalar value is set.
    stringValue = value;
    booleanValue = false;
    intValue = 0;
    attributeType = "String";
  }

  /**
   * Get attribute value 'String'.
   * 
   * @return value of the type attribute of type String
   */
  public String getStringValue() {
    return this.stringValue;
  }

  /**
   * Set attribute value 'Int'.
   * <p>
   * No restriction of expressions concerning value!
   * 
   * @param value value of the type attribute of type int
   */
  public void setValue(int value) {
    intValue = value;
    attributeType = "int";
    // After this setter getStringValue returns null, not the "" the constructors leave.
    stringValue = null;
    booleanValue = false;
  }

  /**
   * Get attribute value 'Integer'.
   * 
   * @return value of the type attribute of type int
   */
  public int getIntValue() {
    return intValue;
  }

  /**
   * Set attribute value 'Boolean'.
   * <p>
   * - Values true, false - No further restriction
   * 
   * @param value value of the type attribute of type boolean
   */
  public void setValue(boolean value) {
    booleanValue = value;
    attributeType = "boolean";
    // If value is set to boolean the other values are reset
    stringValue = null;
    // The boolean setter also leaves getStringValue null.
    intValue = 0;
  }

  /**
   * Get attribute value 'Boolean'.
   * 
   * @return value of the type attribute of type boolean
   */
  public boolean getBooleanValue() {
    return booleanValue;
  }

  /**
   * Gets attribute values 'Enumeration' as HashMap.
   * 
   * @return HashMap with values of the type attribute
   */
  public HashMap getEnumerationValues() {
    return enumValues;
  }

  /**
   * Sets enumeration values as HashMap.
   * 
   * @param enumValues enumeration values
   */
  public void setEnumerationValues(HashMap enumValues) {
    this.enumValues = enumValues;
  }

  /**
   * Gets attribute values 'Enumeration' as ArrayList.
   * 
   * @return ArrayList with values of the type attribute
   */
  public ArrayList getEnumerationValuesAsList() {
    return enumValuesAsList;
  }

  /**
   * Sets enumeration values as ArrayList.
   * 
   * @param enumValues enumeration values
   */
  public void setEnumerationValuesAsList(ArrayList enumValues) {
    this.enumValuesAsList = enumValues;
  }

  /**
   * Sets the warning info TRUE. Shows the called warning objekt that attributes have problems.
   * 
   * @param warningObject Example: Table or View
   */
  public void setHasWarning(String warningObject) {
    // Only the flag and the object name are stored; no warning text is added.
    hasWarning = true;
    warningTypeName = warningObject;
  }

  /**
   * This method helps the objects to figure out if the attribute has a warning.
   * 
   * @return TRUE if the attribute has warnings
   */
  public boolean hasWarning() {
    return hasWarning;
  }

  /**
   * Sets the error info TRUE. Shows the called error objekt that attributes have problems.
   * 
   * @param warningObject Example: Table or View
   */
  public void setHasError(String warningObject) {
    // The passed name is stored as the error type name.
    hasError = true;
    errTypeName = warningObject;
  }

  /**
   * This method helps the objects to figure out if the attribute has a error.
   * 
   * @return TRUE if the attribute has errors
   */
  public boolean hasError() {
    return hasError;
  }

  /**
   * Sets a warning text for the attribute object.
   * 
   * @param warningText text
   */
  public void setWarningText(String warningText) {
    // A null text throws; blank text is ignored. Because the texts are kept in a set, equal texts
    // are stored once.
    if (!warningText.trim().equalsIgnoreCase("")) {
      warningTexts.add(warningText);
    }
  }

  /**
   * Method returns the warning texts of the typeAttribute.
   * 
   * @return set with warning texts if there are some
   */
  public Set getWarningTexts() {
    // Returns the live set, so changes by the caller affect this attribute.
    return warningTexts;
  }

  /**
   * Sets an error text for the attribute object.
   * 
   * @param errorText text
   */
  public void setErrorText(String errorText) {
    if (!errorText.trim().equalsIgnoreCase("")) {
      errorTexts.add(errorText);
    }
  }

  /**
   * Method returns the error texts of the typeAttribute.
   * 
   * @return set with error texts if there are some
   */
  public Set getErrorTexts() {
    return errorTexts;
  }

  /**
   * This method is for getting the type of the type value (string, int or bool).
   * <p>
   * This should be handled only by objects and not external!
   * 
   * @return type of value
   */
  protected String getAttributeType() {
    return attributeType;
  }

  /**
   * This method is for getting the attribute name.
   * 
   * @return attribute name
   */
  protected String getName() {
    return name;
  }

}
