/*
 * Chooses and instantiates the DbOraPartitioning subclass that matches a partitioning description,
 * taken either from an XML partitioning node or from the type names stored in the Oracle catalog.
 * Both paths map the description to a type word (Range, Hash or Composite) and build the class
 * name from it. They create the class by reflection and return the new instance, or null when the
 * type is unsupported or the class cannot be created. Filling the instance with content is left to
 * the caller.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

public class DbOraFactory {

    private static      Class   dbPartitioningClass = null;
    private static      Location location = Logger.getLocation("ora.DbOraFactory");

    public DbOraFactory() {
        super();
    }

    public static DbOraPartitioning makePartitioning(XmlMap xmlDbPartitioning) {
       location.entering("makePartitioning");

       String partitioningType;
       // The child nodes are tested in the order range, hash, composite, and the first non-empty
       // one decides. A node that holds both range and hash content therefore yields Range.
       if ( !xmlDbPartitioning.getXmlMap("range-partitioning").isEmpty() ) {
           partitioningType = "Range";
       } else if ( !xmlDbPartitioning.getXmlMap("hash-partitioning").isEmpty() ) {
           partitioningType = "Hash";
       } else if ( !xmlDbPartitioning.getXmlMap("composite-partitioning").isEmpty() ) {
           partitioningType = "Composite";
       } else {
           location.infoT("makePartitioning failed: No valid partitioning content given");
           location.exiting();
           return null;
       }

       // The class name is the package plus "DbOra" + type + "Partitioning", for example
       // "com.sap.dictionary.database.ora.DbOraRangePartitioning". newInstance needs an accessible no-argument
       // constructor.
       String sPackageName = DbOraFactory.class.getPackage().getName() + ".";

       DbOraPartitioning dbOraPartitioning;

       try {
           Class partitioningClass = Class.forName(sPackageName + "DbOra" + partitioningType + "Partitioning");
           dbOraPartitioning = (DbOraPartitioning)partitioningClass.newInstance();
       } catch (Exception ex) {
           dbOraPartitioning = null;
           ex.printStackTrace();
       }

       location.exiting();
       return dbOraPartitioning;
    }

    public static DbOraPartitioning makePartitioning(String partitioningTypeFromDbCatalogTable,
                                               String subPartitioningTypeFromDbCatalogTable) {
        location.entering("makePartitioning");

        String partitioningType;
        // Catalog types are compared case-insensitively. RANGE with HASH subpartitioning gives
        // Composite, RANGE with any other subpartitioning gives Range, and HASH gives Hash. The
        // subpartitioning type is read only for RANGE and must then not be null.
        if (partitioningTypeFromDbCatalogTable.equalsIgnoreCase("RANGE")) {
            if (subPartitioningTypeFromDbCatalogTable.equalsIgnoreCase("HASH")) {
                partitioningType = "Composite";
            } else {
                partitioningType = "Range";
            }
        } else if (partitioningTypeFromDbCatalogTable.equalsIgnoreCase("HASH")) {
            partitioningType = "Hash";
        } else {
            Object[] args = { partitioningTypeFromDbCatalogTable };
            location.infoT("makePartitioning failed: Unsupported partitioning type: {0}", args);
            location.exiting();
            return null;
        }

        String sPackageName = DbOraFactory.class.getPackage().getName() + ".";

        DbOraPartitioning dbOraPartitioning;

        try {
            Class partitioningClass = Class.forName(sPackageName + "DbOra" + partitioningType + "Partitioning");
            dbOraPartitioning = (DbOraPartitioning)partitioningClass.newInstance();
        } catch (Exception ex) {
            dbOraPartitioning = null;
            ex.printStackTrace();
        }

        location.exiting();
        return dbOraPartitioning;
    }

    /**
     * Joins the toString values of the list, each on its own line after a leading newline. The
     * list [a, b] gives "\na\nb\n", an empty list gives "\n", and a null list gives "null\n".
     */
    public static String  listToString(ArrayList list, String listName) {
        if ( list == null ) return  "null\n";
        String out = "\n";
        for( int i=0; i<list.size(); i++ ) {
            out = out + list.get(i).toString() + "\n";
        }
        return  out;
    }
}
