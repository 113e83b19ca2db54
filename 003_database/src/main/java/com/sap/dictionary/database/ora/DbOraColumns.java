package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbColumnIterator;
import com.sap.dictionary.database.dbs.DbColumns;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

/**
 * Object to manage an Oracle list of columns.
 */
public class DbOraColumns extends DbColumns  
{
 /**
  * Location
  */
 private static Location location = Logger.getLocation("ora.DbOraColumns");
      
 /**
  * Constructor 
  */
 public DbOraColumns(DbFactory factory) 
 {
  super(factory);
 }
 
 /**
  * Constructor from columns of another table.
  */
 public DbOraColumns (DbFactory factory,DbColumns other)
 {
  super(factory,other);
 }   
   
 /**
  * Constructor from xmlMap.
  */ 
 public DbOraColumns(DbFactory factory,XmlMap xmlMap) throws Exception
 {
  super(factory,xmlMap);
 }    
   
 /**
  * Do Oracle specific checks.
  * 
  * @return True if checks OK.
  */
 public boolean checkNumber()
 {
  // Returns false only for the column count; the columns themselves are not inspected.
  location.entering("checkNumber");
  boolean result  = true;   
  int     nCols   = 0;
  DbColumnIterator iter = iterator();
  while (iter.hasNext()) 
  {
   // The iterator is walked only to count, and iter.next() must stay or hasNext() never turns
   // false.
   ++nCols;
   iter.next();
  }
  // Exactly 1000 columns still passes; only 1001 or more fail, and the table name is logged.
  if (nCols>1000)
  {
   result = false;
   Object[] args = {getTable().getName()};
   location.errorT("checkNumber {0}: too many columns",args);   
  }
  location.exiting();
  
  return result;
 }    
}
