/*
 * Builds Oracle partitioning objects by first choosing a kind (Range, Hash or Composite) and then
 * loading the class named DbOra plus that kind plus Partitioning by reflection, calling its
 * no-argument constructor. The kind comes either from which child element an XML map holds or from
 * a partitioning type and subpartitioning type given as strings. Both makePartitioning overloads
 * print a message and return null when no supported kind is found or the class cannot be made.
 * listToString renders each list element on its own line.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.XmlMap;

import java.util.ArrayList;

/**
 * Factory to make Oracle specific objects.
 */
public class DbOraFactory 
 {

 /**
  * Class to make partitioning.
  */
 private static Class dbPartitioningClass  =  null;

 /**
  * Make Partitioning from XmlMap.
  */
 static public DbOraPartitioning makePartitioning(XmlMap xmlPartitioning)
 {
  String partitioningType = null;
  
  // check contents
  XmlMap element = xmlPartitioning.getXmlMap("range-partitioning");
  // Elements are tested in the order range, hash, composite, so the first one present decides the
  // kind.
  if( element != null )
  {
   partitioningType = "Range";
  }
  else
  {
   element = xmlPartitioning.getXmlMap("hash-partitioning");
   if (element != null )
   {
    partitioningType = "Hash";
   }
   else
   {
    element = xmlPartitioning.getXmlMap("composite-partitioning");
    if (element != null )
    {
     partitioningType = "Composite";
    }
    else
    {
     System.err.println("No valid partitioning content given");
     return null;
    }
   }
  } // end check

  // For example, Hash gives com.sap.dictionary.database.ora.DbOraHashPartitioning, which needs a public
  // no-argument constructor.
  String className = "com.sap.dictionary.database.ora.DbOra"+partitioningType+"Partitioning";
  DbOraPartitioning partitioning = null;
  try
  {
   Class partitioningClass = Class.forName(className);
   partitioning = (DbOraPartitioning) partitioningClass.newInstance();
  }
  catch(Exception ex)
  {
   ex.printStackTrace();
   return null;
  }
  return partitioning;
 }

 /**
  * Make Partitioning from XmlStrings.
  */ 
 static public DbOraPartitioning makePartitioning(String partitioningType, String subPartitioningType)
 {
  // Matching ignores case, and subPartitioningType is read only for RANGE: RANGE with HASH gives
  // Composite, and RANGE with anything else gives Range.
  if( partitioningType.equalsIgnoreCase("RANGE") )
  {
   if (subPartitioningType.equalsIgnoreCase("HASH") )
    partitioningType = "Composite"; 
   else partitioningType = "Range";
  }
  else if( partitioningType.equalsIgnoreCase("HASH") )
  {
   partitioningType = "Hash";
  }
  else
  {
   System.err.println("Unsupported partitioning type: " + partitioningType);
   return null;
  }
  
  String className = "com.sap.dictionary.database.ora.DbOra"+partitioningType+"Partitioning";
  DbOraPartitioning partitioning = null;
  try
  {
   Class partitioningClass = Class.forName(className);
   partitioning = (DbOraPartitioning) partitioningClass.newInstance();
  }
  catch(Exception ex)
  {
   // Any failure while loading, instantiating or casting the class prints its stack trace and
   // yields null.
   ex.printStackTrace();
   return null;
  }
  return partitioning;
 }
 
 static public String listToString(ArrayList list, String listName)
 {
  // For example, a list holding "a" and "b" gives "\na\nb\n", and an empty list gives "\n".
  if (list==null) return "null\n";
  String out = "\n";
  int i=0;
  for (; i<list.size(); ++i)
   out +=  list.get(i).toString() + "\n";
  return out;
 }
}
