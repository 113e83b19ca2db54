package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtPrimaryKey;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Expanded representation of a {@link com.sap.ide.metamodel.dictionary.datatype.DtField} object.<br>
 */
public class DtColumnExpanded
    extends
      com.sap.dictionary.designtime.DtStructureColumnExpanded
{
  String javaSqlTypeName = ""; // holds the java.sql.Types name
  private boolean isNotNull = false;  // flag which indicates, if no NULL value is allowed
  // in the column.
  private String defaultValue = ""; // String

  // representation of the default value
  private HashMap gTypeInfos = new HashMap();
  private String tabname = "";

  /**
   * Default constructor for an empty expanded column
   */
  public DtColumnExpanded()
  {
    super();
  }

  /**
   * Create a DtColumnExpanded object of a {@link DtField} object 
   * @param dtField  original {@link com.sap.ide.metamodel.dictionary.datatype.DtField}
   * @param position  position of the field in the structure (starting with 1)
   * @exception ExpandException error expanding the column
   */
  public DtColumnExpanded(DtField dtField, int position)
      throws
        com.sap.dictionary.designtime.ExpandException
  {
    super(dtField, position);
    this.javaSqlTypeName = dtField.getJdbcTypeName();

    // NOT NULL is the fallback: it stays true unless the field says FALSE, including when the flag
    // is neither FALSE nor TRUE.
    this.isNotNull = true;

    if (dtField.getNotNull() == BooleanEnum.FALSE)
    {
      isNotNull = false;
    }
    else if (dtField.getNotNull() == BooleanEnum.TRUE)
    {
      isNotNull = true;
    }

    // LOB Columns must be NULL
    if (javaSqlTypeName != null
        && (javaSqlTypeName.equalsIgnoreCase("CLOB") || javaSqlTypeName.equalsIgnoreCase("BLOB")))
    {
      // Runs after the NOT NULL flag is read, so a CLOB or BLOB column is nullable even when the
      // field says TRUE.
      this.isNotNull = false;
    }

    // Default value
    if (this.builtInType.equalsIgnoreCase("string"))
    {
      defaultValue = DtHelper.removeTrailingSpaces(dtField.getDbDefault());
    }
    else if (this.builtInType.equalsIgnoreCase("time")
        || this.builtInType.equalsIgnoreCase("timestamp")
        || this.builtInType.equalsIgnoreCase("date"))
    {
      // Time, timestamp and date columns never carry a default; the empty string still yields an
      // empty default-value element.
      defaultValue = "";
    }
    else
    {
      defaultValue = dtField.getDbDefault();
      if (javaSqlTypeName.equalsIgnoreCase("BINARY") && defaultValue != null)
      {
        // Uses a fixed English locale so the result does not depend on the JVM default locale,
        // e.g. "0a1f" becomes "0A1F" everywhere.
        defaultValue = defaultValue.toUpperCase(Locale.ENGLISH);
      }
    }
  }

  /**
   * Create a DtColumnExpanded object of a {@link DtField} object and a simple DtSimpleType object 
   * @param dtField    original {@link com.sap.ide.metamodel.dictionary.datatype.DtField}
   * @param position  position of the field in the structure (starting with 1)
   * @param dtSimpleType      {@link com.sap.ide.metamodel.dictionary.datatype.DtSimpleType} of the field
   * @exception ExpandException error expanding the column
   */
  public DtColumnExpanded(DtField dtField, int position, DtSimpleType dtSimpleType)
      throws
        com.sap.dictionary.designtime.ExpandException
  {
    super(dtField, position, dtSimpleType);

    javaSqlTypeName = this.gSimpleType.getJdbcTypeName();
    // Unlike the field constructor, the flag comes straight from the simple type, with no
    // CLOB/BLOB override.
    isNotNull = this.gSimpleType.getNotNull();

    // Default value
    if (this.builtInType.equalsIgnoreCase("string"))
    {
      defaultValue = DtHelper.removeTrailingSpaces(this.gSimpleType.getDbDefault());
    }
    else if (this.builtInType.equalsIgnoreCase("time")
        || this.builtInType.equalsIgnoreCase("timestamp")
        || this.builtInType.equalsIgnoreCase("date"))
    {
      defaultValue = "";
    }
    else
    {
      defaultValue = this.gSimpleType.getDbDefault();
      if (javaSqlTypeName.equalsIgnoreCase("BINARY") && defaultValue != null)
      {
        defaultValue = defaultValue.toUpperCase(Locale.ENGLISH);
      }
    }
  }

  public void setTabname(String tabname)
  {
    this.tabname = tabname;
  }

  /**
   * Returns the name of the table to which the column belongs to
   * @return the table name
   */
  public String getTabname()
  {
    return this.tabname;
  }

  /**
   * Returns the JDBC type (java.sql.Types) of the column
   * @return the JDBC type name
   */
  public String getJavaSqlTypeName()
  {
    return javaSqlTypeName;
  }

  /**
   * Returns whether the column can contain the NULL value
   * @return true if the column must be NOT NULL; otherwise false
   */
  public boolean getIsNotNull()
  {
    return isNotNull;
  }

  public void setIsNotNull(boolean isNotNull)
  {
    this.isNotNull = isNotNull;
  }

  /**
   * Gets the default value of the column as string
   * @return column default value
   */
  public String getDefaultValue()
  {
    // Only this getter and the XML writer escape; the stored value and getXmlMap use the raw text.
    return DtHelper.escapeXML(defaultValue);
  }

  /**
   * Returns true, if additional RDBMS specific type information exists
   * @return true if type information exists
   */
  public boolean getTypeInfoExists()
  {
    return !(gTypeInfos == null || gTypeInfos.isEmpty());
  }

  /**
   * Gets additional RDBMS specific type information (if exists)
   * @return type information (map of {@link DtTypeInfoForDatabase} objects, empty if not)
   */
  public HashMap getTypeInfo()
  {
    return gTypeInfos;
  }

  /**
   * Write the column into an XML file
   * @param file    {@link PrintWriter} pointing to the XML file
   * @param offset0 blank offset string at the current hierarchy level (before '<')
   */
  @Override
  void writeToXmlFile(PrintWriter file, String offset0)
  {
    file.println(offset0 + "<column name=" + "\"" + name + "\"" + ">");
    String offset = offset0 + DtHelper.tabulate();
    file.println(offset + "<position>" + position + "</position>");
    file.println(offset + "<java-sql-type>" + javaSqlTypeName + "</java-sql-type>");
    file.println(offset + "<length>" + length + "</length>");
    file.println(offset + "<decimals>" + decimals + "</decimals>");
    file.println(offset + "<is-not-null>" + isNotNull + "</is-not-null>");
    // A null default is left out entirely; an empty one is written as an empty element.
    if (defaultValue != null)
    {
      file.println(offset + "<default-value>" + getDefaultValue() + "</default-value>");
    }
    file.println(offset0 + "</column>");

  }


  @Override
  public XmlMap getXmlMap()
  {

    XmlMap map = new XmlMap();
    map.put("name", name);
    map.put("position", Integer.toString(position));
    map.put("java-sql-type", javaSqlTypeName);
    map.put("length", Integer.toString(length));
    map.put("decimals", Integer.toString(decimals));

    if (isNotNull)
    {
      map.put("is-not-null", "true");
    }
    else
    {
      map.put("is-not-null", "false");
    }

    if (defaultValue != null)
    {
      map.put("default-value", defaultValue);
    }

    if (gTypeInfos != null)
    {
      XmlMap types = new XmlMap();
      Iterator iter = gTypeInfos.keySet().iterator();
      int i = 0;
      while (iter.hasNext())
      {
        // Keys are numbered by iteration position, not by database: three entries give
        // "type-info-additional", "type-info-additional1", "type-info-additional2". HashMap order
        // is unspecified, so the number given to each database can change between runs.
        types.put("type-info-additional"  + (i == 0 ? "" : ""+i), ((DtTypeInfoForDatabase)gTypeInfos.get(iter.next())).getXmlMap());  
        i++;
      }
        // Added whenever the map field is set, so a column without type information still gets an
        // empty "types-info-additional" entry.
        map.put("types-info-additional", types);
    }
    
    return map;
  }

  /**
   * Check, if all column attributes are correct (valid combination)
   * 
   * @param messages   collects the generated messages
   * @param primaryKey primary key of the table
   * @return true attributes are ok; false otherwise
   */
  public boolean columnIsOk(HashMap messages, DtPrimaryKey primaryKey)
  {
    DtColumnChecker checker = new DtColumnChecker(this, messages);

    // Single & rather than && makes every check run even after one fails, so all their messages
    // are collected in one pass; the result is true only if every call returns true.
    return (checker.nameIsOk()


        & checker.typeIsOk() &

        checker.decimalIsOk() &

        checker
            .reservedWordIsUsed()


        & checker.dbDefaultIsOk(primaryKey))
        ;
  }


  /**
   * Generate a string representation of the column
   * @return string representation
   */
  @Override
  public String toString()
  {
    String DtColumnS = "";
    DtColumnS = DtColumnS + "  Fieldname     " + this.name + "\n";
    DtColumnS = DtColumnS + "  Position      " + this.position + "\n";
    DtColumnS = DtColumnS + "  Typename      " + this.getTypeName() + "\n";
    DtColumnS = DtColumnS + "  JDBCType      " + this.javaSqlTypeName + "\n";
    DtColumnS = DtColumnS + "  Length        " + this.length + " \n";
    DtColumnS = DtColumnS + "  Decimals      " + this.decimals + " \n";
    DtColumnS = DtColumnS + "  IsNotNull     " + this.isNotNull + "\n";
    DtColumnS = DtColumnS + "  DefaultValue  " + this.defaultValue + "\n";

    if (this.getTypeInfoExists())
    {
      DtColumnS = DtColumnS + "\n" + "   AdditionalTypeInfo" + "\n";
      Iterator iter = gTypeInfos.keySet().iterator();
      while (iter.hasNext())
      {
        DtColumnS = DtColumnS + "" + (DtTypeInfoForDatabase)gTypeInfos.get(iter.next());
      }

    }
    return DtColumnS + "\n";
  }

} // class
