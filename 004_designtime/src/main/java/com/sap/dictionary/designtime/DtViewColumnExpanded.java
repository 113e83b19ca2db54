package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtField;

/**
 * This class represents the expanded column look as 'DtStructureColumnExpanded'.
 */
public class DtViewColumnExpanded extends DtColumnExpanded {

  /**
   * Name of the table in which the column was defined
   */
  String tabname;

  /**
   * Creates {@link com.sap.dictionary.designtime.DtViewColumnExpanded} from passed
   * {@link com.sap.ide.metamodel.dictionary.datatype.DtField}.
   * 
   * @param dtField passed {@link com.sap.ide.metamodel.dictionary.datatype.DtField}
   * @param position position which {@link com.sap.dictionary.designtime.DtViewColumnExpanded}
   *          holds
   * @throws ExpandException exception thrown during expand to report errors.
   */
  public DtViewColumnExpanded(DtField dtField, int position) throws ExpandException {

    // Fields are set directly after the parent's no-argument constructor has run.
    name = dtField.getName();
    backendName = dtField.getBackendName();
    this.position = position;

    builtInType = dtField.getBuiltInType();
    javaSqlTypeName = dtField.getJdbcTypeName();

    String viewName = dtField.getParent().getName();

    // Fails only when the field has neither a built-in type nor a JDBC type name.
    if (builtInType == null & javaSqlTypeName == null) {
      throw new ExpandException(MsgHandler.get(MsgConstants.BUILT_OR_SIMPLE_TYPE_EXPECTED,
        new Object[] { viewName, name }, MsgConstants.LOCALE));
    }

    if (builtInType != null) {
      if (builtInType.equalsIgnoreCase("decimal")) {
        // For decimal, length holds the total digits and decimals holds the fraction digits, for
        // example 15 and 2.
        length = dtField.getTotalDigits();
        decimals = dtField.getFractionDigits();
      } else {
        length = dtField.getLength();
      }
    } else {
      // A field with only a JDBC type name gets an empty built-in type instead of null.
      builtInType = "";
    }

    this.setReferencedFieldInfo(dtField);
  }

  /**
   * Sets name of the table in which this column was defined as field.
   * 
   * @param tabname name of the database table in which this column was defined
   */
  @Override
  public void setTabname(String tabname) {
    this.tabname = tabname;
  }

}
