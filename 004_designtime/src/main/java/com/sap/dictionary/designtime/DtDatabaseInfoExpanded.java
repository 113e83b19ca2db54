package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;

/**
 * Expanded representation of {@link com.sap.ide.metamodel.dictionary.datatype.DtDatabaseInfo} objects.<br>
 */
public class DtDatabaseInfoExpanded
{
  String databaseName = null; // name of the RBDMS
  boolean deleteIfExisting = false; // specifies whether the {@link DtDataObject} shall be dropped if
  // it already exists

  /**
   * Initialize the object
   * @param databaseName  database name
   * @param deleteIfExisting    specifies whether the {@link DtDataObject} shall be dropped if
   * it already exists
   */
  public DtDatabaseInfoExpanded(String databaseName, boolean deleteIfExisting)
  {
    this.databaseName = databaseName;
    this.deleteIfExisting = deleteIfExisting;
  }

  /**
   * Return the database name
   * @return database name
   */
  public String getDatabaseName()
  {
    return databaseName;
  }

  /**
   * Return the flag which specifies whether the {@link DtDataObject} shall be dropped if
   * it already exists
   * @return <value>true</value> if the {@link DtDataObject} shall be dropped if
   * it already exists 
   */
  public boolean getDeleteIfExisting()
  {
    return deleteIfExisting;
  }

  /**
   * Write the DtDatabaseInfoExpanded object to an XML file
   * @param file    {@link PrintWriter} pointing to the XML file
   * @param offset0 blank offset string at the current hierarchy level (before '<')
   */
  void writeToXmlFile(PrintWriter file, String offset0)
  {
    // Writes two sibling elements with no enclosing element, so the caller must supply the
    // wrapper. A null database name is printed as the text "null".
    file.println(offset0 + "<database>" + databaseName + "</database>");
    file.println(offset0 + "<delete-if-existing>" + deleteIfExisting + "</delete-if-existing>");
  }

  /**
   * The flag is stored as the string "true" or "false", matching the form written by
   * writeToXmlFile.
   */
  public XmlMap getXmlMap()
  {
    XmlMap map = new XmlMap();
    map.put("database", databaseName);
    if (deleteIfExisting)  
    {
      map.put("delete-if-existing", "true");
    }
    else
    {
      map.put("delete-if-existing", "false");
    }
    return map;
    
  }

  /**
   * Returns a string representation of the DtDatabaseInfoExpanded object
   */
  @Override
  public String toString()
  {
    // Multi-line text indented to nest under a table's string form.
    return "    Database exclusive   " + this.databaseName + "\n" + "    deleteIfExisting     "
        + this.deleteIfExisting + "\n";
  }
} // ...EndOf...class
