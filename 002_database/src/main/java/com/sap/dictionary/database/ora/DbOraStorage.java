/*
 * Holds the STORAGE parameters of an Oracle segment: extent sizes and counts, percent increase,
 * free lists and buffer pool. They are filled from XML or from a dictionary view row, then
 * rendered as a STORAGE clause or written back as XML. Extent sizes from XML may carry a K or M
 * unit and are multiplied out before they are stored. Extent sizes that arrive as strings in DEF_
 * catalog columns are multiplied by the database block size. As with the segment attributes,
 * isNull stays true until some value is found, and equals and hashCode compare instances property
 * by property.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.sql.ResultSet;

public class DbOraStorage {

    private Integer initial = null;
    private Integer next = null;
    private Integer minextents = null;
    /**
     * Holds either the upper-cased string UNLIMITED, which only the XML path produces, or an
     * Integer; equals tells the two types apart.
     */
    private Object maxextents = null;
    private Integer pctincrease = null;
    private Integer freelists = null;
    private Integer freelistGroups = null;
    /**
     * From XML only KEEP, RECYCLE or DEFAULT are kept, while from the catalog the value is stored
     * as read.
     */
    private String bufferPool = null;

    private boolean isNull = true;

    /**
     * Used for entry and exit tracing of the XML reader and for the info message on an unknown
     * buffer pool.
     */
    private static Location location = Logger.getLocation("ora.DbOraStorage") ;

    public Integer getInitial() {
        return initial ;
    }

    public Integer getNext() {
        return next ;
    }

    public Integer getMinextents() {
        return minextents ;
    }

    public Object getMaxextents() {
        return maxextents ;
    }

    public Integer getPctincrease() {
        return pctincrease ;
    }

    public Integer getFreelists() {
        return freelists ;
    }

    public Integer getFreelistGroups() {
        return freelistGroups ;
    }

    public String getBufferPool() {
        return bufferPool ;
    }

    public boolean isNull () {
        return isNull ;
    }

    /**
     * Every exit path calls location.exiting() to balance the entering call. An initial or next
     * element given as plain text is read directly as an integer. Anything else is treated as a
     * nested map that holds its own value under the same key plus an optional unit.
     */
    protected void setContentViaXml (XmlMap xmlStorage) {
        location.entering("setContentViaXml") ;

        if (xmlStorage.isEmpty())
            {location.exiting(); return;}

        Object initialObject = xmlStorage.get("initial") ;
        if (initialObject != null) {
         // The raw value's class is compared with String, which is looked up once through
         // classForName and then cached in stringClass.
         if (initialObject.getClass() == ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass))
             initial = xmlStorage.getIntegerObject("initial") ;
            else {
               XmlMap xmlInitial = xmlStorage.getXmlMap("initial") ;
               Integer initial = xmlInitial.getIntegerObject("initial") ;
               String unit = xmlInitial.getString("unit") ;
               if (unit != null) {
                  unit = unit.trim().toUpperCase() ;
                  // K scales by 1024 and M by 1048576, so 64 K gives 65536. 2048 M or 2097152 K or
                  // more exceeds the int range and raises an ArithmeticException. A missing or unknown
                  // unit keeps the number unscaled.
                  if (unit.equals("K"))
               this.initial = new Integer(Math.multiplyExact(initial.intValue(), 1024)) ;
                  else if (unit.equals("M"))
               this.initial = new Integer(Math.multiplyExact(initial.intValue(), 1024*1024)) ;
                  else
               this.initial = initial ;
               } else {
               this.initial = initial ;
               }
            }
        }
        Object nextObject = xmlStorage.get("next") ;
        if (nextObject != null) {
         // Handled the same way as initial, so next 2 with unit m is upper-cased to M and gives 2
         // * 1048576 = 2097152.
         if (nextObject.getClass() == ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass))
             next = xmlStorage.getIntegerObject("next") ;
            else {
               XmlMap xmlNext = xmlStorage.getXmlMap("next") ;
               Integer next = xmlNext.getIntegerObject("next") ;
               String unit = xmlNext.getString("unit") ;
               if (unit != null) {
                  unit = unit.trim().toUpperCase() ;
                  if (unit.equals("K"))
               this.next = new Integer(Math.multiplyExact(next.intValue(), 1024)) ;
                  else if (unit.equals("M"))
               this.next = new Integer(Math.multiplyExact(next.intValue(), 1024*1024)) ;
                  else
               this.next = next ;
               } else {
               this.next = next ;
               }
            }
        }
        // Minextents, pctincrease, freelists and freelist-groups take no unit and are read
        // straight as integers.
        minextents = xmlStorage.getIntegerObject("minextents") ;

        // UNLIMITED in any case is stored as the upper-cased string; any other text is read
        // through getIntegerObject instead.
        String maxextents = xmlStorage.getString("maxextents") ;
        if (maxextents != null) {
            maxextents = maxextents.trim().toUpperCase() ;
            if (maxextents.trim().equals("UNLIMITED"))
                this.maxextents = maxextents ;
            else
                this.maxextents = xmlStorage.getIntegerObject("maxextents") ;
        }

        pctincrease = xmlStorage.getIntegerObject("pctincrease") ;

        freelists = xmlStorage.getIntegerObject("freelists") ;

        freelistGroups = xmlStorage.getIntegerObject("freelist-groups") ;

        String bufferPool = xmlStorage.getString("buffer-pool") ;
        if (bufferPool != null) {
            bufferPool = bufferPool.trim().toUpperCase() ;
            if (bufferPool.equals("KEEP") || bufferPool.equals("RECYCLE") || bufferPool.equals("DEFAULT"))
                this.bufferPool = bufferPool ;
            else {
                // An unknown value is only logged at info level and is otherwise dropped, leaving
                // bufferPool null.
                Object [] arguments = {bufferPool} ;
                location.infoT("setContentViaXml reports: Unkown buffer pool content: {0}", arguments) ;
            }
        }
        // An accepted buffer pool alone is enough to make the storage non-null.
        if ((initial != null) || (next != null) ||
            (minextents != null) || (maxextents != null) ||
            (pctincrease != null) || (freelists != null) ||
            (freelistGroups != null) || (this.bufferPool != null)
           )
            isNull = false ;

        location.exiting() ;
    }

    /**
     * ddicTable chooses both the DEF_ prefix and, for partitions, the column names. getObject may
     * return a String or a Number: numeric strings are parsed, the string DEFAULT is skipped and
     * SQL NULL leaves the field null. In each block the else belongs to the inner string test, so
     * a NULL skips both branches.
     */
    protected void setContentViaDbCatalog (ResultSet resultSet, String ddicTable) {

        String prefix = "" ;
        int factor = 1; // DEF_ extent values given as strings are multiplied by the database block size
        if (ddicTable.equals("USER_PART_TABLES") || ddicTable.equals("USER_PART_LOBS")) {
            prefix = "DEF_" ;
            factor = DbOraParameters.getDbBlockSize() ;
        }
        try {
            // INITIAL_EXTENT
            Object object =  resultSet.getObject(prefix + "INITIAL_EXTENT") ;
            if (!resultSet.wasNull())
                if (object.getClass().isInstance("")) {
                    if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                        Integer intValue = new Integer((String) object) ;
                        // For example, a DEF_INITIAL_EXTENT of 8 with a block size of 8192 gives
                        // 65536. For other views the factor is 1, and Number values are never
                        // scaled.
                        initial = new Integer(intValue.intValue() * factor) ;
                        isNull = false ;
                    }
                } else {
                    initial = new Integer(((Number) object).intValue()) ;
                       isNull = false ;
                }
            // NEXT_EXTENT
            object = resultSet.getObject(prefix + "NEXT_EXTENT") ;
            if (!resultSet.wasNull())
                if (object.getClass().isInstance("")) {
                    if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                        Integer intValue = new Integer((String) object) ;
                        next = new Integer(intValue.intValue() * factor) ;
                        isNull = false ;
                    }
                } else {
                    next = new Integer(((Number) object).intValue()) ;
                    isNull = false ;
                }
            // MIN_EXTENTS
            if (ddicTable.equals("USER_TAB_PARTITIONS"))
                object = resultSet.getObject(prefix + "MIN_EXTENT") ;
            else
                object = resultSet.getObject(prefix + "MIN_EXTENTS") ;
            // USER_TAB_PARTITIONS names these columns MIN_EXTENT and MAX_EXTENT without the S,
            // while the other views use MIN_EXTENTS and MAX_EXTENTS.
            if (!resultSet.wasNull())
                if (object.getClass().isInstance("")) {
                    if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                        minextents = new Integer((String) object) ;
                        isNull = false ;
                    }
                } else {
                    minextents = new Integer(((Number) object).intValue()) ;
                    isNull = false ;
                }
            // MAX_EXTENTS
            if (ddicTable.equals("USER_TAB_PARTITIONS"))
                object =  resultSet.getObject(prefix + "MAX_EXTENT") ;
            else
                object =  resultSet.getObject(prefix + "MAX_EXTENTS") ;
            if (!resultSet.wasNull())
                if (object.getClass().isInstance("")) {
                    if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                        // From the catalog, maxextents is stored only as an Integer, never as the
                        // string form the XML path can keep.
                        maxextents = new Integer((String) object) ;
                        isNull = false ;
                    }
                } else {
                    maxextents = new Integer(((Number) object).intValue()) ;
                    isNull = false ;
                }
           // PCT_INCREASE
           object = resultSet.getObject(prefix + "PCT_INCREASE") ;
           if (!resultSet.wasNull())
               if (object.getClass().isInstance("")) {
                   if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                       pctincrease = new Integer((String) object) ;
                       isNull = false ;
                   }
               } else {
                   pctincrease = new Integer(((Number) object).intValue()) ;
                   isNull = false ;
               }

           // For USER_TABLESPACES the method stops here, leaving freelists, freelist groups and
           // buffer pool null.
           if (ddicTable.equalsIgnoreCase("USER_TABLESPACES"))
               return ;

           // FREELISTS
           object = resultSet.getObject(prefix + "FREELISTS") ;
           if (!resultSet.wasNull())
               if (object.getClass().isInstance("")) {
                   if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                       freelists = new Integer((String) object) ;
                       isNull = false ;
                   }
               } else {
                   freelists = new Integer(((Number) object).intValue()) ;
                   isNull = false ;
               }
           // FREELIST_GROUPS
           object = resultSet.getObject(prefix + "FREELIST_GROUPS") ;
           if (!resultSet.wasNull())
               if (object.getClass().isInstance("")) {
                   if (! ((String) object).equalsIgnoreCase("DEFAULT")) {
                       freelistGroups = new Integer((String) object)  ;
                       isNull = false ;
                   }
               } else {
                   freelistGroups = new Integer(((Number) object).intValue())  ;
                   isNull = false ;
               }
           // BUFFER_POOL
           String bufferPool = resultSet.getString(prefix + "BUFFER_POOL") ;
           if (!resultSet.wasNull()) {
               // Stored as read, without the KEEP, RECYCLE or DEFAULT check that the XML path
               // applies.
               this.bufferPool = bufferPool ;
               isNull = false ;
           }
        } catch (Exception e) {
            e.printStackTrace() ;
            isNull = true ;
        }
    }

    /**
     * The STORAGE ( and ) lines are always emitted, with only the set parameters between them, and
     * a freelists or freelist-groups value of 0 is left out. For initial 65536 and buffer pool
     * KEEP, the lines are STORAGE (, INITIAL 65536, BUFFER_POOL KEEP and ).
     */
    protected DbSqlStatement getDdlClause () {
        DbSqlStatement statement = new DbSqlStatement() ;
        statement.addLine(" STORAGE (") ;
        if (initial != null)
            statement.addLine(" INITIAL " + initial) ;
        if (next !=null)
            statement.addLine(" NEXT " + next) ;
        if (minextents != null)
            statement.addLine(" MINEXTENTS " + minextents) ;
        if (maxextents != null)
            statement.addLine(" MAXEXTENTS " + maxextents) ;
        if (pctincrease != null)
            statement.addLine(" PCTINCREASE " + pctincrease) ;
        if ((freelists != null) && (freelists.intValue() != 0))
            statement.addLine(" FREELISTS " + freelists) ;
        if ((freelistGroups != null) && (freelistGroups.intValue() != 0))
            statement.addLine(" FREELIST GROUPS " + freelistGroups) ;
        if (bufferPool != null)
            statement.addLine(" BUFFER_POOL " + bufferPool) ;
        statement.addLine(" )") ;
        return statement ;
    }

    /**
     * Each value is written as plain text without a unit, so reading it back takes the plain-text
     * path and the number is not scaled a second time. Zero free-list values are written here even
     * though the DDL omits them.
     */
    public void writeContentToXmlFile (PrintWriter file, String offset0) {
        String offset1 = offset0 + XmlHelper.tabulate() ;
        file.println(offset0 + "<storage>") ;
        if (initial != null)
            file.println(offset1 + "<initial>" + initial + "</initial>") ;
        if (next != null)
            file.println(offset1 + "<next>" + next + "</next>") ;
        if (minextents != null)
            file.println(offset1 + "<minextents>" + minextents + "</minextents>") ;
        if (maxextents != null)
            file.println(offset1 + "<maxextents>" + maxextents + "</maxextents>") ;
        if (pctincrease != null)
            file.println(offset1 + "<pctincrease>" + pctincrease + "</pctincrease>") ;
        if (freelists != null)
            file.println(offset1 + "<freelists>" + freelists + "</freelists>") ;
        if (freelistGroups != null)
            file.println(offset1 + "<freelist-groups>" + freelistGroups + "</freelist-groups>") ;
        if (bufferPool != null)
            file.println(offset1 + "<buffer-pool>" + bufferPool + "</buffer-pool>") ;
        file.println(offset0 + "</storage>") ;
    }

    /**
     * Every field is printed with its label, and unset fields appear as null.
     */
    public String toString () {
        return
                "Initial               : " + initial + "\n" +
                "Next                  : " + next + "\n" +
                "Minextents            : " + minextents + "\n" +
                "Maxextents            : " + maxextents + "\n" +
                "Pctincrease           : " + pctincrease + "\n" +
                "Freelists             : " + freelists + "\n" +
                "FreelistGroups        : " + freelistGroups + "\n" +
                "bufferPool            : " + bufferPool + "\n" ;
    }

    /**
    * Perform equality check against an object.
    */
    public boolean equals(Object obj) {
        // Eliminate cases where obj isn't even a Storage.
        if (!(obj instanceof DbOraStorage))
            return false;

        // Cast and compare.
        DbOraStorage storage = (DbOraStorage) obj;  // cast

        // Properties are compared in field order, and the method returns false at the first
        // mismatch.
        if (!equal(storage.initial, initial))
            return false;

        if (!equal(storage.next, next))
            return false;

        if (!equal(storage.minextents, minextents))
            return false;

        if (!equal(storage.maxextents, maxextents))
            return false;

        if (!equal(storage.pctincrease, pctincrease))
            return false;

        if (!equal(storage.freelists, freelists))
            return false;

        if (!equal(storage.freelistGroups, freelistGroups))
            return false;

        if (!equal(storage.bufferPool, bufferPool))
            return false;

        // If all the properties matched, objects are equal
        return true ;
    }

    // Null-safe comparison of two property values
    private static boolean equal(Object first, Object second) {
        return (first == null) ? (second == null) : first.equals(second);
    }

    /**
    * Hash this type of object.
    */
    public int hashCode() {
        // XORs the integer properties and leaves out maxextents and bufferPool, which still gives
        // equal objects equal hashes because equals checks all these fields too. For example,
        // initial 65536 and next 65536 cancel each other out to 0.
        int h = 0;
        if (initial != null)
            h ^= initial.intValue() ;
        if (next != null)
            h ^= next.intValue();
        if (minextents != null)
            h ^= minextents.intValue();
        if (pctincrease != null)
            h ^= pctincrease.intValue();
        if (freelists != null)
            h ^= freelists.intValue();
        if (freelistGroups != null)
            h ^= freelistGroups.intValue();
        return h ;
    }

    // Lazily resolved java.lang.String class
    static Class stringClass ;
    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so the
     * lazy lookup in setContentViaXml needs no try block.
     */
    static Class classForName (String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
