package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.sql.services.OpenSQLServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class to check database table and a set of dictionary objects derived from a
 * database table.<br>
 * If {@link DtChecker#setExpandedStructure(DtStructureExpanded)} is used prior
 * to a consistency check, the check will be performed on the expanded dictionary
 * object, otherwise on the static representation.
 */
public class DtDbTableChecker
    extends
      com.sap.dictionary.designtime.DtStructureChecker
{

  public DtDbTableChecker()
  {
    super();
  }

  /**
   * Create a checker object for a static dictionary object
   * @param dbTable the dictionary object to be checked
   */
  public DtDbTableChecker(DtStructure dbTable)
  {
    super(dbTable);
  }

  /**
   * Create a checker object for an expanded structural dictionary object
   * @param dbTable the dictionary object to be checked
   * @param expDbTable the expanded representation of the dictionary object
   */
  protected DtDbTableChecker(DtStructure dbTable, com.sap.dictionary.designtime.DtDbTableExpanded expDbTable)
  {
    super(dbTable, expDbTable);
  }

  /**
   * General naming rules for a table name<br>
   * Namespace prefix required<br>
   * Maximum length of the table name<br>
   * 
   * @return true if the name is ok; otherwise false
   */
  @Override
  public boolean nameIsOk()
  {
    HashMap messages = new HashMap();

    // call basic structure check
    boolean basicTableNameIsOk = super.nameIsOk();

    /* Check if the table name has prefix, to match Namespace requirement.
     * 
     * Check for the existence of the '_' in the table name. If '_' does not exists ,it violates the
     * namespace policy and message is flagged as Error.
     * The Tables under the Default namespaces are skipped from the check.
     */
    boolean nameHasPrefix = ((name.indexOf('_') == -1) ? false : true);
    // A '_' anywhere in the name counts as a namespace prefix, e.g. "A_B" passes. Names without
    // one pass only if they start with an exception prefix, compared case-sensitively, e.g.
    // "JIVETAB".
    boolean skipfromcheck = false;
    if (nameHasPrefix == false)
    {
      //Get all the TableName Prefixes that are not user-defined NameSpaces.
      ArrayList ar_tablenameexceptionprefixes = getNamespaceExceptionPrefixes();
      Iterator prefix_itr = ar_tablenameexceptionprefixes.iterator();

      //Iterate the list to match if there are any prefix names for the Table name.
      while (prefix_itr.hasNext())
      {
        String tablenameprefix = (String)prefix_itr.next();
        if (this.name.startsWith(tablenameprefix))
        {
          skipfromcheck = true;
        }
      }

      //Name has no prefix and does not match the NameSpace exceptions. 
      //Hence Report error.
      if (skipfromcheck == false)
      {
        messages.put(MsgHandler.get(NAMESPACE_MISSING, new Object[]{this.name}, LOCALE), "Error");
      }
    }

    // maximum length of a table name
    if (this.name.length() > MAX_NAME_LENGTH)
    {
      messages.put(MsgHandler.get(TABLENAME_TOO_LONG, new Object[]{name,
          String.valueOf(MAX_NAME_LENGTH)}, LOCALE), "Error");
    }

    // store table name specific messages in global message list
    if (!messages.isEmpty())
    {
      this.mess.putAll(messages);
    }

    // Fails if the basic structure check failed or this method added any message. Messages are
    // keyed by their text, so an identical message replaces an earlier one.
    if (messages.isEmpty() && basicTableNameIsOk) // if the messages is empty we can assume
    // without further checking that the name is
    // ok
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * General naming rules for a table name<br>
   * The given name becomes the checked name ({@link DtStructureChecker#name})<br>
   * 
   * @param tableName  name to be checked 
   * @return true if the name is ok; otherwise false
   * @see #nameIsOk()
   */
  @Override
  public boolean nameIsOk(String tableName)
  {
    // Overwrites the checked name, so later checks on this object use tableName.
    this.name = tableName;
    return this.nameIsOk();
  }

  //==========================================================

  public boolean reservedWordIsUsed()
  {
    if (OpenSQLServices.isSQLKeyword(name))
    {
      this.mess.put(MsgHandler.get(TABLE_NAME_RESERVED_WORD, new Object[]{name}, LOCALE), "Error");
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Check if the primary key fields exist in the table; check
   * if the key fields are placed right at the beginning of the table
   * @return true, if the primary key is ok; otherwise false 
   */
  public boolean primaryKeyIsOk()
  {
    HashMap messages = new HashMap();
    
    if (this.expStructure == null)
    {
      // Builds the expanded table from the static structure if none was set, and keeps it in the
      // field for the following checks.
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }

    HashMap columns = this.expStructure.getColumns();
    ArrayList primaryKey = ((DtDbTableExpanded)this.expStructure).getPrimaryKey();
    // primary key is not specified
    if (primaryKey == null)
    {
      // A null key is accepted here; an empty key list is also accepted, because the loop never
      // runs.
      return true;
    }

    DtColumnExpanded column = null;
    int keyPosition = 0;
    for (int i = 0; i < primaryKey.size(); i++)
    {
      if (!columns.containsKey(primaryKey.get(i)))
      {
        // The message holds only the table name, so several missing key fields collapse into one
        // entry.
        messages.put(MsgHandler.get(KEY_FIELD_DOES_NOT_EXIST, new Object[]{this.name}, LOCALE), "Error");
      }
      else
      {
        column = (DtColumnExpanded)columns.get(primaryKey.get(i));
        keyPosition = i + 1;
        // The key field at list index i must sit at table position i+1. With key [A, B], A at 1
        // and B at 3 gives KEY_NOT_CONNECTED; A at 2 gives KEY_NO_FIRST_POSITION.
        if (column.getPosition() != keyPosition)
        {
          if (keyPosition == 1) // First key field is not at first position of the table.
          {
              messages.put(MsgHandler.get(KEY_NO_FIRST_POSITION, LOCALE), "Error");
          }
          else
          // Key fields are not listed in one consecutive block at the first
          // position of the field list of this table.
          {
            messages.put(MsgHandler.get(KEY_NOT_CONNECTED, LOCALE), "Error");
          }
        }
        // Field type float in key found.
        if (column.getBuiltInType().equalsIgnoreCase("float"))
        {
          messages.put(MsgHandler.get(TYPE_NOT_USABLE_IN_KEY, new Object[]{"float"}, LOCALE), "Error");
        }
      }
    }
    
    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      // store table specific messages in global message list
      this.mess.putAll(messages);
      return false;
    }
  }

  /**
   * Check if indexes are correct
   * using {@link DtIndexExpanded#indexIsOk(HashMap)} for each index<br>
   * 
   * All messages of all indexes are collected and stored in {@link DtDbTableChecker#mess}
   *   
   * @return <i>true</i> all indexes are ok (includes there is no index)<br>
   * <i>false</i> at least one index is not ok 
   */
  public boolean indexesAreOk()
  {
    // store all possible index error messages
    HashMap errorMessages = new HashMap();
    DtIndexExpanded index = null;
    if (this.expStructure == null)
    {
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }
    ArrayList indexes = ((DtDbTableExpanded)this.expStructure).getIndexes();

    for (int i = 0; i < indexes.size(); i++)
    {
      index = (DtIndexExpanded)indexes.get(i);
      index.indexIsOk(errorMessages);
      }
    // Any collected entry makes this false, whatever its severity; the index comparison checks
    // below ignore entries without "Error".
    if (errorMessages.isEmpty())
    {
      return true;
    }
    else
    {
      // store table specific messages in global message list
      this.mess.putAll(errorMessages);
      return false;
    }
  }

  public boolean checkBufferSettings()
  {
    HashMap messages = new HashMap();
    
    if (this.expStructure == null)
    {
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }
    DtDbTableExpanded table = (DtDbTableExpanded)this.expStructure;
    
    // Check if there is a complete buffer but no primary key. Check for
    // Full buffering only when buffering is being used.
    if ( table.getIsBuffered() )
    {
      int buffkind = table.getGenKeyCount();
      boolean primKey = table.getPrimaryKeyExists();
      // Only a buffered table is checked. It needs a generic key count other than 0 or a primary
      // key.
      if (buffkind == 0 && !primKey)
      {
        // Complete buffer can only be assigned to tables with primary key or
        // generic key field.
      messages.put(MsgHandler.get(FULLY_BUFFERED_NO_PKEY, LOCALE), "Error");
      }

    }

    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      // store table specific messages in global message list
      this.mess.putAll(messages);
      return false;
    }
  }
  
  /**
   * Check that all columns in the index exist in the table
   * 
   * @return true if all index columns exist in the table; otherwise false
   */
  public boolean indexColumnNamesAreOk()
  {
    HashMap messages = new HashMap();
    DtIndexExpanded expIndex = null;
    ArrayList indexColumns = null;
    String indexColumnName = null;

    if (this.expStructure == null)
    {
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }
    HashMap columns = ((DtDbTableExpanded)this.expStructure).getColumns();
    ArrayList indexes = ((DtDbTableExpanded)this.expStructure).getIndexes();

    // loop all indexes
    for (int i = 0; i < indexes.size(); i++)
    {
      expIndex = (DtIndexExpanded)indexes.get(i);
      indexColumns = expIndex.getColumns();
        
      // loop index columns  and check if the column name occurs in field list if table
      for (int j=0; j < indexColumns.size(); j++)
        {
        indexColumnName = ((DtIndexColumnExpanded)indexColumns.get(j)).getName();
        
        // Column lookup is by exact map key, so a name that differs only in case is reported
        // missing.
        if (!columns.containsKey(indexColumnName))
        {
          messages.put(MsgHandler.get(INDEX_COLUMN_MISSING_IN_TABLE, new Object[]{indexColumnName, expIndex.getName()}, LOCALE), "Error");
        }
      }

    }

    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      // store table specific messages in global message list
      this.mess.putAll(messages);
      return false;
    }
  }
  
  /**
   * Compare every index individually with each other
   * @return false if one index is the same twice as another index or contained twice
   */
  public boolean indexesAreAllDifferent()
  {
    HashMap messages = new HashMap();
    DtIndexExpanded index = null;
    DtIndexChecker checker = null;

    if (this.expStructure == null)
    {
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }

    ArrayList indexes = ((DtDbTableExpanded)this.expStructure).getIndexes();

    for (int i = 0; i < indexes.size(); i++)
    {
      index = (DtIndexExpanded)indexes.get(i);
      checker = new DtIndexChecker(index, messages);
      //compare with the other indexes, only indexes at a higher position in the
      // indexes list are compared (to avoid double comparisons) 
      for (int j=i+1; j < indexes.size(); j++)
      {
        checker.indexesAreDifferent((DtIndexExpanded)indexes.get(j));
      }
    }

    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      if (messages.containsValue("Error"))
    {
      // store table specific messages in global message list
      this.mess.putAll(messages);
      return false;
    }
      else
    {
      // only warnings
      return true;
    }
    }
  }

  /**
   * Compare every index individually with the primary key fields 
   */
  public boolean indexesAndPrimaryKeyAreDifferent()
  {
    HashMap messages = new HashMap();
    DtIndexChecker checker = null;
    DtIndexExpanded index = null;

    if (this.expStructure == null)
    {
      this.expStructure = new DtDbTableExpanded(this.structure, false);
    }

    ArrayList indexes = ((DtDbTableExpanded)this.expStructure).getIndexes();
    ArrayList gPrimaryKey = ((DtDbTableExpanded)this.expStructure).getPrimaryKey();
    
    // primary key is not specified
    if (gPrimaryKey == null)
    {
      // Without a primary key there is nothing to compare the indexes against.
      return true;
    }
      
    for (int i = 0; i < indexes.size(); i++)
    {
      index = (DtIndexExpanded)indexes.get(i);
      checker = new DtIndexChecker(index, messages);
      checker.indexAndPrimaryAreDifferent(gPrimaryKey);
    }

    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      if (messages.containsValue("Error"))
      {
        // store table specific messages in global message list
        this.mess.putAll(messages);
    return false;
      }
      else
      {
        // only warnings
        return true;
      }
  }
  }
  
  //==========================================================
  /**
   * Returns all gererated message for the dbTable of this DbTableChecker;
   * messages for columns associated with the table are not returned
   */
  @Override
  public HashMap getMessages()
  {
  	return this.mess;
  }
    
  /**
   * Stores a message with its severity in the message list
   */
  protected void setMessage(String message, String severity)
  {
    // A message text that already exists keeps one entry, with the new severity replacing the old.
    this.mess.put(message, severity);
  }
  
  /**
   * Returns the prefixes that should be ignored from namespace check for Tables. 
   * @return ArrayList<String> - ArrayList of Strings  that represents NameSpace prefixes.
   */
  public static ArrayList<String> getNamespaceExceptionPrefixes()
  {
    
    //Prefixes are free to add here to be exempt of the name space regulation..
    ArrayList<String> namesList = new ArrayList<String>();
    namesList.add("JIVE");
    return namesList;
  }

} // ...EndOf...class
