/*
 * Holds the storage parameters of an Oracle segment: initial and next extent size, minimum and
 * maximum extents, percent increase, free lists, free list groups and buffer pool, each null when
 * not set. setContentViaXml fills them from a <storage> map, multiplying sizes by 1024 for unit K
 * and 1024*1024 for unit M. setContentViaDbCatalog fills them from a row of a catalog view whose
 * column names depend on the view. getDdlClause renders the STORAGE clause, writeContentToXmlFile
 * writes the XML form back, and equals compares the eight settings. isNull starts true and becomes
 * false once a setter finds a value.
 */
package com.sap.dictionary.database.ora;

import com.sap.dictionary.database.dbs.DbSqlStatement;
import com.sap.dictionary.database.dbs.XmlHelper;
import com.sap.dictionary.database.dbs.XmlMap;

import java.io.PrintWriter;
import java.sql.ResultSet;

public class DbOraStorage
{
    /**
     * Extent sizes are stored after XML K/M units or catalog block counts have been multiplied
     * out.
     */
    private Integer initial         = null;
    private Integer next            = null;
    private Integer minextents      = null;
    private Object  maxextents      = null;  // Integer or String containing "UNLIMITED"
    private Integer pctincrease     = null;
    private Integer freelists       = null;
    private Integer freelistGroups  = null;
    private String  bufferPool      = null; //  KEEP, RECYCLE, or DEFAULT
    /**
     * True until a setter stores a setting; the catalog reader also sets it back to true when
     * reading fails.
     */
    private boolean isNull = true;

    public Integer getInitial        () { return initial    ; }
    public Integer getNext           () { return next       ; }
    public Integer getMinextents     () { return minextents ; }
    public Object  getMaxextents     () { return maxextents ; }
    public Integer getPctincrease    () { return pctincrease; }
    public Integer getFreelists      () { return freelists  ; }
    public Integer getFreelistGroups () { return freelistGroups; }
    public String  getBufferPool     () { return bufferPool ; }

    public boolean isNull()
    {
        return isNull;
    }

    /**
     * Cached Class of java.lang.String, filled on first use by the XML reader to tell a plain text
     * entry from a nested map.
     */
    static Class stringClass;

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError, so callers need no catch block.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s); 
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // Multiplies a size by a unit factor, rejecting results outside the int range
    private static Integer scaled( Integer value, int factor )
    {
        // Computing in long keeps the true product, and it fits only if the cast to int leaves it
        // unchanged. Example: 2048 with factor 1048576 gives 2147483648, one above
        // Integer.MAX_VALUE, and is rejected.
        long product = (long) value.intValue() * factor;
        if( product != (int) product )
        {
            throw new IllegalArgumentException( "Storage size too large: " + value + " * " + factor );
        }
        return new Integer( (int) product );
    }

    /**
    * Extracts DbOraStorage Informations from an XmlMap containing 
<storage>
<initial>any positive integer (+unit)</initial>
<next>any positive integer (+unit)</next>
<minextents>any positive integer</minextents>
<maxextents>any positive integer or UNLIMITED</maxextents>
<pctincrease>any positive integer</pctincrease>
<freelists>any positive integer</freelists>
<freelist-groups>any positive integer</freelist-groups>
<buffer-pool>KEEP, RECYCLE or DEFAULT</buffer-pool>
</storage>
    */    
    protected void setContentViaXml( XmlMap xmlStorage )
    {
		// An empty map leaves every field null and isNull true.
		if( xmlStorage.isEmpty() )
		{
	 		return;
		}

        Object obj = xmlStorage.get("initial");
        if(obj != null)
        {
            // A plain text entry is a bare number and is stored unchanged. Anything else is read
            // as a map holding the number under the same key, plus an optional unit entry.
            if(obj.getClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
            {
                initial = xmlStorage.getIntegerObject("initial");
			} 
			else
			{
                XmlMap xmlInitial = xmlStorage.getXmlMap("initial");
                Integer infoInteger = xmlInitial.getIntegerObject("initial");
                String infoUnit = xmlInitial.getString("unit");
                if(infoUnit != null)
					{
                    infoUnit = infoUnit.trim().toUpperCase();
                    // Example: 64 with unit K gives 65536 and 2 with unit M gives 2097152. A
                    // product beyond the int range is rejected. Any other unit
                    // keeps the number unchanged.
                    if(infoUnit.equals("K"))
                    {
                        initial = scaled(infoInteger, 1024);
                    } 
                    else
                    if(infoUnit.equals("M"))
                    {
                        initial = scaled(infoInteger, 1024 * 1024);
            		} 
					else
					{
                        initial = infoInteger;
			        }
				} 
				else
				{
                     initial = infoInteger;
				}
			}
		}

        // Handled like initial: plain text is stored unchanged, a map with unit K or M is scaled,
        // and any other unit is ignored. Example: 1 with unit M gives 1048576.
        Object nextObject = xmlStorage.get("next");
        if(nextObject != null)
        {
            if(nextObject.getClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
            {
                next = xmlStorage.getIntegerObject("next");

            } 
			else
			{
                XmlMap xmlNext = xmlStorage.getXmlMap("next");
                Integer infoInteger = xmlNext.getIntegerObject("next");
                String infoUnit = xmlNext.getString("unit");
                if(infoUnit != null)
                {
                    infoUnit = infoUnit.trim().toUpperCase();
                    if(infoUnit.equals("K"))
                    {
                        next = scaled(infoInteger, 1024);
            		} 
                    else
                    if(infoUnit.equals("M"))
                    {
                        next = scaled(infoInteger, 1024 * 1024);
            		} 
					else
					{
		                next = infoInteger;
					}
				} 
				else
				{
                    next = infoInteger;
				}
			}
		}

        // These settings are taken as getIntegerObject returns them, null when the element is
        // absent.
        minextents = xmlStorage.getIntegerObject("minextents");

        // maxextents is first read as text so that UNLIMITED is recognised regardless of case or
        // surrounding spaces, and it is then stored as the upper-case string. Any other text is
        // read again as an integer.
        String unlimited = xmlStorage.getString("maxextents");
                    if( unlimited != null)
                    {
                unlimited = unlimited.trim().toUpperCase();
                if ( unlimited.trim().equals("UNLIMITED") )
                {
                    maxextents = unlimited;
                }
                else
                {
            maxextents = xmlStorage.getIntegerObject("maxextents");
                    }
                    }

        pctincrease = xmlStorage.getIntegerObject("pctincrease");

        freelists   = xmlStorage.getIntegerObject( "freelists" );
        freelistGroups = xmlStorage.getIntegerObject("freelist-groups");
        // The local variable shadows the field, so the field is written only for one of the three
        // allowed names. An unknown name is printed and dropped. Example: ' keep ' becomes KEEP.
        String bufferPool = xmlStorage.getString("buffer-pool");
        if (bufferPool != null )
        {
            bufferPool = bufferPool.trim().toUpperCase();
            if  ( bufferPool.equals("KEEP") 
                || 
                   bufferPool.equals("RECYCLE")
                ||
                bufferPool.equals("DEFAULT")
               )
            {
                this.bufferPool = bufferPool;
            }

            else
            {
                System.out.println("Unkown Buffer Pool Content : " + bufferPool);
            }
        }

        // The raw maxextents text counts here even if it did not parse as a number, and so does
        // an accepted buffer pool.
        if( ! (
                initial         == null
            &&  next            == null
            &&  minextents      == null
            &&  unlimited       == null
            &&  pctincrease     == null
            &&  freelists       == null
            &&  freelistGroups  == null
            &&  this.bufferPool == null
               )
          )
        {
            isNull = false;
        }

	}

    /**
     * Works on the row the result set is already positioned on; this method never calls next().
     * ddicTable selects the column names and decides how far the read goes.
     */
    protected void setContentViaDbCatalog( ResultSet resultSet, String ddicTable )
    {
        String prefix   = "";
        // Multiplier applied only to extent sizes that come back as text; it is 1 unless the view
        // is one of the two that report defaults in blocks.
        int    factor    = 1;

        if( ddicTable.equals("USER_PART_TABLES") || ddicTable.equals("USER_PART_LOBS") )
        {
            // Default extent sizes given as text are counted in blocks
            prefix                  = "DEF_"                            ;
            factor                  = DbOraParameters.getDbBlockSize()  ;
        }
        try
        {
            // Each column may come back as a number or as text. The text DEFAULT means no explicit
            // value and leaves the field unset; any other text is parsed as an integer.
            Object paramObject = resultSet.getObject( prefix + "INITIAL_EXTENT");
            if( ! resultSet.wasNull() )
            {
                // isInstance("") is true when the value's class is String, so this branch handles
                // text values.
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        // Example: with a block size of 8192, the text 8 becomes 65536. A numeric
                        // value is taken as it is, without the factor.
                        Integer blocks  = new Integer( (String)paramObject );
                        this.initial = new Integer( blocks.intValue() * factor ); 
                        this.isNull = false;
                    }
                }
                else
                {
                    this.initial = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }
            paramObject = resultSet.getObject( prefix + "NEXT_EXTENT");
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        Integer blocks  = new Integer( (String)paramObject );
                        this.next = new Integer( blocks.intValue() * factor ); 
                        this.isNull = false;
                    }
                }
                else
                {
                    this.next = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }

            // For table partitions, MIN_EXTENT and MAX_EXTENT are used,
            // otherwise MIN_EXTENTS and MAX_EXTENTS.
            if( ddicTable.equals("USER_TAB_PARTITIONS") )
            {
                paramObject = resultSet.getObject( prefix + "MIN_EXTENT");
            }
            else
            {
                paramObject = resultSet.getObject( prefix + "MIN_EXTENTS");
            }
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        // Extent counts and the remaining settings are never multiplied by the
                        // factor.
                        this.minextents = new Integer( ( (String)paramObject ) );
                        this.isNull = false;
                    }
                }
                else
                {
                    this.minextents = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }

            if( ddicTable.equals("USER_TAB_PARTITIONS") )
            {
                paramObject = resultSet.getObject( prefix + "MAX_EXTENT");
            }
            else
            {
                paramObject = resultSet.getObject( prefix + "MAX_EXTENTS");
            }
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        // From the catalog, maxextents is always stored as an Integer, never as
                        // the UNLIMITED string.
                        this.maxextents = new Integer( ( (String)paramObject ) );
                        this.isNull = false;
                    }
                }
                else
                {
                    this.maxextents = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }
            paramObject = resultSet.getObject( prefix + "PCT_INCREASE");
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        this.pctincrease = new Integer( ( (String)paramObject ) );
                        this.isNull = false;
                    }
                }
                else
                {
                    this.pctincrease = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }
            if( ddicTable.equalsIgnoreCase( "USER_TABLESPACES" ) )
            {
                return;
            }
            //////////////////////////////////////////////////////////////
            // The remaining columns are not read for USER_TABLESPACES.
            //////////////////////////////////////////////////////////////
            paramObject = resultSet.getObject( prefix + "FREELISTS");
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        this.freelists = new Integer( ( (String)paramObject ) );
                        this.isNull = false;
                    }
                }
                else
                {
                    this.freelists = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }
            paramObject = resultSet.getObject( prefix + "FREELIST_GROUPS");
            if( ! resultSet.wasNull() )
            {
                if( paramObject.getClass().isInstance( "" ) )
                {
                    if( ! ( (String)paramObject ).equalsIgnoreCase("DEFAULT") )
                    {
                        this.freelistGroups = new Integer( ( (String)paramObject ) );
                        this.isNull = false;
                    }
                }
                else
                {
                    this.freelistGroups = new Integer( ( (Number) paramObject ).intValue() );
                    this.isNull = false;
                }
            }
            // Unlike the XML reader, this stores any non-null buffer pool text without checking it
            // against KEEP, RECYCLE or DEFAULT.
            String bPool = resultSet.getString( prefix + "BUFFER_POOL"   );
                            if( ! resultSet.wasNull() )
                                {
                                this.bufferPool = bPool;
                    this.isNull = false;
            }
        }
        catch(Exception exception)
        {
            // A failure, such as text that is not a number, prints the trace and marks the object
            // empty. Fields assigned before the failure keep their values.
            exception.printStackTrace();
            isNull = true;
        }
    }
    /**
     * Builds ' STORAGE (', then one line per set option, then ' )'. Example: initial 65536 and
     * next 1048576 give INITIAL 65536 and NEXT 1048576 between the brackets. With no settings,
     * only the two bracket lines are produced.
     */
    protected DbSqlStatement getDdlClause()
    {
        DbSqlStatement statement = new DbSqlStatement();

        statement.addLine( " STORAGE (" );

        if( this.initial != null )
        {
            statement.addLine( " INITIAL " + this.initial );
        }

        if( this.next  != null )
        {
            statement.addLine( " NEXT " + this.next );
        }
        if( this.minextents  != null )
        {
            statement.addLine( " MINEXTENTS " + this.minextents );
        }
        if( this.maxextents  != null )
        {
            // Prints either the number or UNLIMITED, since the field holds an Integer or that
            // string.
            statement.addLine( " MAXEXTENTS " + this.maxextents );
        }
        if( this.pctincrease  != null )
        {
            statement.addLine( " PCTINCREASE " + this.pctincrease );
        }
        // Zero free lists or free list groups are left out, while a zero in the other numeric
        // options is still written.
        if( this.freelists  != null && this.freelists.intValue() != 0 )
        {
            statement.addLine( " FREELISTS " + this.freelists );
        }
        if( this.freelistGroups != null && this.freelistGroups.intValue() != 0 )
        {
            statement.addLine( " FREELIST GROUPS " + this.freelistGroups );
        }
        if( this.bufferPool  != null )
        {
            statement.addLine( " BUFFER_POOL " + this.bufferPool );
        }
        statement.addLine( " )" );

        return statement;
    }
    /**
     * Each set value is written as plain text without a unit, so sizes come back unchanged through
     * the plain-text branch of setContentViaXml. Unlike the DDL, zero free list values are written
     * here too.
     */
    public void writeContentToXmlFile( PrintWriter file, String indent )
    {
        String childIndent = new StringBuffer().append( indent        ).append( XmlHelper.tabulate() ).toString() ;
        file.println( new StringBuffer().append( indent       ).append("<storage>").toString() );
        if( this.initial != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<initial>").append( this.initial )
                .append("</initial>").toString() );
        }
        if( this.next  != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<next>").append( this.next )
                .append("</next>").toString() );
        }
        if( this.minextents  != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<minextents>").append( this.minextents )
                .append("</minextents>").toString() );
        }
        if( this.maxextents  != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<maxextents>").append( this.maxextents )
                .append("</maxextents>").toString() );
        }
        if( this.pctincrease  != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<pctincrease>").append( this.pctincrease )
                .append("</pctincrease>").toString() );
        }
        if( this.freelists  != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<freelists>").append( this.freelists )
                .append("</freelists>").toString() );
        }
        if( this.freelistGroups != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<freelist-groups>").append( this.freelistGroups )
                .append("</freelist-groups>").toString() );
        }
        if( this.bufferPool != null )
        {
            file.println( new StringBuffer().append(childIndent)
                .append("<buffer-pool>").append( this.bufferPool )
                .append("</buffer-pool>").toString() );
        }
        file.println( new StringBuffer().append( indent       ).append("</storage>").toString() );
    }
    public String toString()
    {
        // Produces one labelled line per setting; unset fields appear as null.
        return new StringBuffer()
                .append( "Initial               : " ).append( this.initial        ).append( "\n" )
                .append( "Next                  : " ).append( this.next           ).append( "\n" )
                .append( "Minextents            : " ).append( this.minextents     ).append( "\n" )
                .append( "Maxextents            : " ).append( this.maxextents     ).append( "\n" )
                .append( "Pctincrease           : " ).append( this.pctincrease    ).append( "\n" )
                .append( "Freelists             : " ).append( this.freelists      ).append( "\n" )
                .append( "FreelistGroups        : " ).append( this.freelistGroups ).append( "\n" )
                .append( "bufferPool            : " ).append( this.bufferPool     ).append( "\n" )
                .toString()
                ;
    }
    /**
     * Compares the eight settings field by field and leaves isNull out of the comparison. An
     * Integer maxextents never equals the UNLIMITED string.
     */
    public boolean equals( Object object )
    {
        if( !(object instanceof DbOraStorage ) )
        {
            return false;
        }
        DbOraStorage storage = (DbOraStorage)object;
        if( !sameValue( storage.initial, this.initial ) )
        {
            return false;
        }
        if( !sameValue( storage.next, this.next ) )
        {
            return false;
        }
        if( !sameValue( storage.minextents, this.minextents ) )
        {
            return false;
        }
        if( !sameValue( storage.maxextents, this.maxextents ) )
        {
            return false;
        }
        if( !sameValue( storage.pctincrease, this.pctincrease ) )
        {
            return false;
        }
        if( !sameValue( storage.freelists, this.freelists ) )
        {
            return false;
        }
        if( !sameValue( storage.freelistGroups, this.freelistGroups ) )
        {
            return false;
        }
        if( !sameValue( storage.bufferPool, this.bufferPool ) )
        {
            return false;
        }
        return true;
    }

    // Null-safe value comparison of two settings
    private static boolean sameValue( Object first, Object second )
    {
        return first == null ? second == null : first.equals( second );
    }

}
