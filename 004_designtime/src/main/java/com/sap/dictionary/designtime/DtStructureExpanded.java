package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtImportFromOtherStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class represents a structure definition in the Dictionary.
 */
public class DtStructureExpanded {
  // SQL name: general information of the structure
  protected String name;
  private String backendName;
  protected String author;
  protected String creationDate;
  protected String language;
  protected String description;
  // The original dtStructure
  protected DtStructure structure;
  // Structure check object
  protected DtStructureChecker checker;
  // Flag to check or not
  protected boolean withCheck;
  // Is structure definition ok
  protected boolean expanded;
  // Error messages list
  protected ArrayList errorMessages;
  // Column definitions
  protected HashMap gColumns;
  protected ArrayList gColumnsAsList;
  protected TreeMap sortedFields;
  // Lists with candidate amount fields and its currency/unit fields
  private ArrayList amountFieldCandidates;
  private ArrayList referenceFieldCandidates;
  // Packages for predefined types
  private static final String CURR_PACKAGE = "com.sap.dictionary.predefined.currency";
  private static final String QUAN_PACKAGE = "com.sap.dictionary.predefined.quantity";

  /**
   * Empty constructor for internal use only.
   */
  public DtStructureExpanded() {
    name = "";
    backendName = "";
    author = "";
    creationDate = "";
    language = "";
    description = "";
    structure = null;
    checker = null;
    // options
    expanded = true;
    errorMessages = new ArrayList();
    // dictionary objects
    gColumns = new HashMap();
    gColumnsAsList = new ArrayList();
    sortedFields = null;
    amountFieldCandidates = new ArrayList();
    referenceFieldCandidates = new ArrayList();
  }

  /**
   * Instantiate a new expanded {@link com.sap.dictionary.designtime.DtStructureExpanded} from a
   * {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure}.
   * 
   * @param dtStructure the passed structure object
   */
  public DtStructureExpanded(DtStructure dtStructure) {
    // Starts numbering at 1 and checks. Unlike the two-argument constructor, this path also stores
    // withCheck in the field.
    this(dtStructure, 1, true);
  }

  /**
   * Instantiate a new expanded {@link com.sap.dictionary.designtime.DtStructureExpanded} from a
   * {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure}.
   * <p>
   * The withCheck flag is only passed to the expansion, the field keeps its default.
   * 
   * @param dtStructure the passed structure object
   * @param withCheck true check will be done, false the checks are skipped
   */
  public DtStructureExpanded(DtStructure dtStructure, boolean withCheck) {
    this();
    structure = dtStructure;
    checker = new DtStructureChecker(dtStructure);
    expand(dtStructure, 1, withCheck);
  }

  /**
   * Instantiate a new expanded {@link com.sap.dictionary.designtime.DtStructureExpanded} from a
   * {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure}.
   * 
   * @param dtStructure the passed structure object
   * @param position position of the first column inside the structure definition
   * @param withCheck true check will be done, false the checks are skipped
   */
  protected DtStructureExpanded(DtStructure dtStructure, int position, boolean withCheck) {
    this();
    // set original structure
    structure = dtStructure;
    // make a checker object for this DtStructure
    checker = new DtStructureChecker(dtStructure);
    this.withCheck = withCheck;
    expand(dtStructure, position, withCheck);
  }

  /**
   * Expands a {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure} into a
   * {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * <p>
   * Tests structure definition as well as fields.
   * 
   * @param dtStructure the passed structure
   * @param position the position of the structure
   * @param withCheck all checks will be made (true) or without check (false)
   * @return true if structure is expanded correctly
   */
  protected boolean expand(DtStructure dtStructure, int position, boolean withCheck) {
    // Hold separate expand state for structure and its definition (general check_ok)
    boolean checkResult_defnition = true;
    boolean checkResult = true;
    // Expand header
    expandHeader(dtStructure);
    // Check structure general definition
    if (withCheck) {
      // Test on name and fields existence
      boolean check_name = checker.nameIsOk();
      boolean check_fields = checker.fieldsExist();
      // Structure with backend name but without fields: only the name check counts
      if (backendName != null && !backendName.equalsIgnoreCase("") && !check_fields) {
        // The result is the name check alone. No columns are collected and isExpanded keeps its
        // current value.
        return check_name;
      }
      checkResult_defnition = check_name && check_fields;
      if (!checkResult_defnition) {
        // A false state makes getErrorMessages merge the checker's errors instead of returning an
        // empty list.
        expanded = false;
        // Skip the following
        return expanded;
      }
    }
    // Expand the columns
    try {
      // Column constructors report bad fields through ExpandException. The first one stops the
      // expansion, and its message is kept for getErrorMessages.
      expandColumns(dtStructure, position);
    } catch (ExpandException except) {
      // Add exception message
      errorMessages.add(except.getMessage());
      expanded = false;
      return expanded;
    }
    // Collect candidate amount fields and their currency/unit reference fields
    Iterator iter = gColumnsAsList.iterator();
    DtStructureColumnExpanded column = null;
    String tmpTypePrefix = "";
    String tmpTypeLocalName = "";
    String tmpTypeQualifiedName = "";
    while (iter.hasNext()) {
      column = (DtStructureColumnExpanded) iter.next();
      // amount candidates are of decimal type
      String type = column.getBuiltInType();
      // A column without a built-in type is skipped here, so it can be neither an amount nor a
      // reference candidate.
      if (type == null) {
        continue;
      }
      if (type.equalsIgnoreCase("decimal")) {
        amountFieldCandidates.add(column.getName());
      }
      // get type's prefix and localName
      tmpTypeQualifiedName = column.getTypeName();
      // Example: "com.sap.dictionary.predefined.currency.currency" splits into the package
      // "com.sap.dictionary.predefined.currency" and the local name "currency". A type name
      // without a dot is never a reference candidate.
      if (tmpTypeQualifiedName.lastIndexOf('.') > -1) {
        tmpTypePrefix = tmpTypeQualifiedName.substring(0, tmpTypeQualifiedName.lastIndexOf('.'));
        tmpTypeLocalName = tmpTypeQualifiedName.substring(tmpTypeQualifiedName.lastIndexOf('.') + 1,
          tmpTypeQualifiedName.length());
        // currency and quantity types are reference fields for amount field candidates
        if (tmpTypePrefix.equalsIgnoreCase(CURR_PACKAGE)
          && (tmpTypeLocalName.equalsIgnoreCase("currency") || tmpTypeLocalName
            .equalsIgnoreCase("currencyNormalized"))) {
          referenceFieldCandidates.add(column.getName());
        }
        if (tmpTypePrefix.equalsIgnoreCase(QUAN_PACKAGE)
          && (tmpTypeLocalName.equalsIgnoreCase("quantity") || tmpTypeLocalName
            .equalsIgnoreCase("quantityNormalized"))) {
          referenceFieldCandidates.add(column.getName());
        }
      }
    }
    // Check complete
    if (withCheck) {
      // The single & makes isStructureOk run even when the left side is false.
      expanded = checkResult_defnition & isStructureOk();
    }
    return expanded;
  }

  /**
   * Expand header of a {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @param dtStructure passed {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure}
   */
  protected void expandHeader(DtStructure dtStructure) {
    String prefix = "";
    name = dtStructure.getName();
    backendName = dtStructure.getBackendName();
    description = dtStructure.getDescription();
    // General structures are qualified with their package
    if (dtStructure instanceof DtGeneralStructure) {
      prefix = ((DtGeneralStructure) dtStructure).getPackage();
      // Example: package "a.b" and name "S" give the name "a.b.S", which is also the name used in
      // message prefixes.
      name = prefix + "." + name;
    }
  }

  /**
   * Expand all columns of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @param dtStructure passed {@link com.sap.ide.metamodel.dictionary.datatype.DtStructure}
   * @param position the position of the structure
   */
  protected void expandColumns(DtStructure dtStructure, int position) {
    DtStructureElement[] structureElements = dtStructure.getStructureElements();
    if (structureElements != null) {
      // order the structure elements by their position
      sortedFields = new TreeMap();
      for (int i = 0; i <= (structureElements.length - 1); i++) {
        // Keys are positions, so two elements with the same position keep only the later one.
        sortedFields.put(new Integer(structureElements[i].getPosition()), structureElements[i]);
      }
      DtStructureColumnExpanded gColumn = null;
      DtField dtField = null;
      DtStructureElement dtStructureElement = null;
      // keys of sortedFields are iterated in ascending position order
      Set keySet = sortedFields.keySet();
      Iterator iter = keySet.iterator();
      DtStructureColumnExpanded appColumn = null;
      while (iter.hasNext()) {
        dtStructureElement = (DtStructureElement) sortedFields.get(iter.next());
        // Check the kind of structure element: field or structure import
        if (dtStructureElement instanceof DtField) {
          dtField = (DtField) dtStructureElement;
          // Predefined types are expanded here
          // test BuiltInType because it could be a ref type's simple type
          if (dtField.hasReferencedType() && dtField.getBuiltInType() == null) {
            // Database tables get DtColumnExpanded columns; all other structures get
            // DtStructureColumnExpanded columns.
            if (dtStructure instanceof DtDbTable) {
              gColumn =
                new DtColumnExpanded(dtField, position, dtField.getReferencedType());
            } else {
              gColumn =
                new DtStructureColumnExpanded(dtField, position, dtField
                  .getReferencedType());
            }
          } else {
            if (dtStructure instanceof DtDbTable) {
              gColumn = new DtColumnExpanded(dtField, position);
            } else {
              gColumn = new DtStructureColumnExpanded(dtField, position);
            }
          }
          // The map is keyed by name, so a repeated name replaces the map entry while the list
          // keeps both columns.
          gColumns.put(gColumn.getName(), gColumn);
          gColumnsAsList.add(gColumn);
          position++;
        } else {
          if (dtStructureElement instanceof DtImportFromOtherStructure) {
            // If it is a DtStructure import
            DtStructure usedStructure = ((DtImportFromOtherStructure) dtStructureElement).getUsedStructure();
            // Expand the imported structure without check and take over its columns
            DtStructureExpanded appStructure = new DtStructureExpanded(usedStructure, position,
              false);
            HashMap appColumns = appStructure.getColumns();
            // Imported columns join both collections. A name already present is replaced in the
            // map only.
            gColumns.putAll(appColumns);
            ArrayList appColumnsAsList = appStructure.getColumnsAsList();
            gColumnsAsList.addAll(appColumnsAsList);
            // Continue numbering after the columns collected so far
            position += appColumnsAsList.size();
          }
        }
      }
    } else {
      // A structure with no element array is marked as not expanded and gets a message. No
      // exception is thrown.
      expanded = false;
      String header = MsgHandler.get(MsgConstants.MISSING_FIELDS, MsgConstants.LOCALE);
      errorMessages.add(header);
    }
  }

  /**
   * Test completeness of {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * <p>
   * Name, field existence, duplicates, field definitions and reference fields are checked.
   * 
   * @return test result of definition check (true means everything is ok!)
   */
  public boolean isStructureOk() {
    // a) name is ok
    // b) fields exist
    // c) no duplicates among fields
    // d) fields are ok
    // e) reference fields are ok
    // Return value
    boolean allOk = true;
    ArrayList variables = new ArrayList();
    ArrayList key = new ArrayList();
    MessageFormat mf = null;
    // the checker works on this expanded structure
    checker.setExpStructure(this);
    // a)
    boolean check_name = checker.nameIsOk();
    // b)
    boolean check_fields = checker.fieldsExist();
    // c)
    boolean check_dups = checker.noDuplicateFields();
    // d)
    boolean check_fields_ok = checker.fieldsAreOk();
    // e)
    boolean check_amounts_ok = checker.referenceFieldsAreOk();
    // Single & so every check runs even after an earlier one fails.
    allOk = check_name & check_fields & check_dups & check_fields_ok & check_amounts_ok;
    return allOk;
  }

  /**
   * Set a DtStructureChecker for this structure.
   */
  protected void setChecker(DtStructureChecker checker) {
    this.checker = checker;
  }

  /**
   * Gets the name of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return the name of the structure
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the backend name of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return backend name of structure
   */
  public String getBackendName() {
    return backendName;
  }

  /**
   * Gets the author of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return author of structure
   */
  public String getAuthor() {
    return author;
  }

  /**
   * Gets the creation date of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return creation date of structure
   */
  public String getCreationDate() {
    return creationDate;
  }

  /**
   * Gets the language of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return language of structure
   */
  public String getLanguage() {
    return language;
  }

  /**
   * Gets the description of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return description of structure
   */
  public String getDescription() {
    // Escaping happens on every read; the field keeps the raw text.
    return DtHelper.escapeXML(description);
  }

  /**
   * Gets all columns of the {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return map of columns of the dt structure
   */
  public HashMap getColumns() {
    return gColumns;
  }

  /**
   * Gets all columns of the {@link com.sap.dictionary.designtime.DtStructureExpanded} as list.
   * 
   * @return list of columns of the dt structure
   */
  public ArrayList getColumnsAsList() {
    return gColumnsAsList;
  }

  /**
   * Gets candidates for amount fields of this structure definition.
   * 
   * @return ArrayList of names of amount fields of this structure
   */
  public ArrayList getAmountFieldCandidates() {
    return amountFieldCandidates;
  }

  /**
   * Gets candidates for reference fields of this structure definition.
   * <p>
   * So this list may contain currency key fields and unit key fields.
   * 
   * @return ArrayList of names of reference fields of this structure
   */
  public ArrayList getReferenceFieldCandidates() {
    return referenceFieldCandidates;
  }

  /**
   * Gets the package for currency type fields.
   * 
   * @return the currency package
   */
  protected static String getCurrencyPackage() {
    return CURR_PACKAGE;
  }

  /**
   * Gets the package for quantity type fields.
   * 
   * @return the quantity package
   */
  protected static String getQuantityPackage() {
    return QUAN_PACKAGE;
  }

  /**
   * Tells if {@link com.sap.dictionary.designtime.DtStructureExpanded} was expanded.
   * 
   * @return true if {@link com.sap.dictionary.designtime.DtStructureExpanded} was expanded
   */
  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Returns non informational error messages occurred.
   * 
   * @return {@link java.util.ArrayList} of messages
   */
  public ArrayList getErrorMessages() {
    // An expanded structure reports no errors, even if the checker holds error messages.
    if (expanded) {
      return new ArrayList();
    }
    // messages of DtStructureExpanded and DtStructureChecker are to be merged
    ArrayList result = new ArrayList(errorMessages);
    HashMap independentMessages = checker.getMessages();
    Iterator iter = independentMessages.keySet().iterator();
    Object nextKey = null;
    String indMess;
    while (iter.hasNext()) {
      nextKey = iter.next();
      indMess = (String) independentMessages.get(nextKey);
      // Checker messages map the text to its severity ("Error", "Warning" or "Info"), compared
      // ignoring case.
      if (indMess.equalsIgnoreCase("Error")) {
        result.add((String) nextKey);
      }
    }
    String messagePrefix = "";
    // determine if table, view or structure
    if (this instanceof DtDbTableExpanded) {
      messagePrefix = "Table " + name + " ";
    } else {
      if (this instanceof DtDbViewExpanded) {
        messagePrefix = "View " + name + " ";
      } else {
        // This test always holds here, so any object that is neither a table nor a view gets the
        // "Structure" prefix.
        if (this instanceof DtStructureExpanded) {
          messagePrefix = "Structure " + name + " ";
        }
      }
    }
    String text;
    text = messagePrefix + "is not generated";
    // The header goes first. Example: "Table T is not generated".
    result.add(0, text);
    return result;
  }

  /**
   * Returns warning messages occurred.
   * 
   * @return {@link java.util.ArrayList} of messages
   */
  public ArrayList getWarningMessages() {
    ArrayList warnings = new ArrayList();
    // warnings are taken from the checker's messages
    HashMap independentMessages = checker.getMessages();
    Iterator iter = independentMessages.keySet().iterator();
    Object nextKey = null;
    String indMess;
    while (iter.hasNext()) {
      nextKey = iter.next();
      indMess = (String) independentMessages.get(nextKey);
      if (indMess.equalsIgnoreCase("Warning")) {
        warnings.add((String) nextKey);
      }
    }
    return warnings;
  }

  /**
   * Returns info messages occurred.
   * 
   * @return {@link java.util.ArrayList} of messages
   */
  public ArrayList getInfoMessages() {
    ArrayList infos = new ArrayList();
    // infos are taken from the checker's messages
    HashMap independentMessages = checker.getMessages();
    Iterator iter = independentMessages.keySet().iterator();
    Object nextKey = null;
    String indMess;
    while (iter.hasNext()) {
      nextKey = iter.next();
      indMess = (String) independentMessages.get(nextKey);
      if (indMess.equalsIgnoreCase("Info")) {
        infos.add((String) nextKey);
      }
    }
    return infos;
  }

  /**
   * Gets an xml map of this {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return {@link com.sap.dictionary.database.dbs.XmlMap} of structure expanded
   */
  public XmlMap getXmlMap() {
    XmlMap tableMap = new XmlMap();
    XmlMap body = new XmlMap();
    XmlMap columns = new XmlMap();
    body.put("name", name);
    Iterator iter = gColumns.keySet().iterator();
    // Keys are "column", "column1", "column2" and so on, in HashMap order rather than field
    // position.
    for (int i = 0; iter.hasNext(); i++) {
      columns.put("column" + (i == 0 ? "" : "" + i), ((DtStructureColumnExpanded) gColumns
        .get(iter.next())).getXmlMap());
    }
    body.put("columns", columns);
    tableMap.put("Dbtable", body);
    return tableMap;
  }

  /**
   * toString-Method for {@link com.sap.dictionary.designtime.DtStructureExpanded}.
   * 
   * @return string with structure definition
   */
  @Override
  public String toString() {
    Iterator iter = null;
    String s = null;
    s = "Table: " + name + "\n" + "\n";
    iter = gColumns.keySet().iterator();
    // Columns are listed in HashMap order, not by position.
    while (iter.hasNext()) {
      s += (DtStructureColumnExpanded) gColumns.get(iter.next()) + "\n";
    }
    s += "\n";
    return s;
  }
}
