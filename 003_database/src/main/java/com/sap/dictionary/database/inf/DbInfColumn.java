package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.DbColumn;
import com.sap.dictionary.database.dbs.DbColumnDifference;
import com.sap.dictionary.database.dbs.DbColumnDifferencePlan;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.Logger;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.tc.logging.Location;

import java.sql.Types;

/**
 * DbInfColumn implements the functionality of a database column
 * within the schema of a database table.
 */


public class DbInfColumn extends DbColumn {

    /**
     * Instantiates a column with empty attributes.
     */


    public DbInfColumn(DbFactory f) {
        super(f);
    }

    /**
     * Instantiates a column as a deep copy from the given one.
     */

    public DbInfColumn(DbFactory f, DbColumn tc) {
        super(f, tc);
    }


    /**
     * Instantiates a column from an xml substructure (a column knows,
     * how to restore itself  from the xml substructure)
     */

    public DbInfColumn(DbFactory f, XmlMap xmlmap) {
        super(f, xmlmap);
    }

    /**
     * Instantiates a column with given attributes.
     *
     * The information from the catalog is converted to new data types:
     * - fixed character fields (CHAR) loose its representation for international chars
     */
    public DbInfColumn( DbFactory f, String name, int pos, int jst, String dbt, long len,
                       int dec, boolean isNull, String defaultvalue ) {

        String thismethod = "inf.DbInfColumn()";
        Location loc;
        int fdec = dec;
        long flen = len;
        int fjst = jst;

        // The catalog length of NCHAR is divided by 3 to get a character count, e.g. 30 gives
        // CHAR(10). Any other length only logs a warning and the remainder is dropped, e.g. 31
        // also gives 10.
        if (dbt.equalsIgnoreCase("NCHAR")) {
            if ( len % 3 != 0 ) {
                Logger.setLoggingConfiguration( "default" );
                loc = Logger.getLocation("inf.DbInfColumn");
	        loc.entering(thismethod);
	        loc.warningT("<<< Dbtype conversion of CHAR(n): n is not a integer multiple of 3 >>>");
            }
	    fjst = Types.CHAR;
	    flen = (int)(len / 3);
	}

        else if (dbt.equalsIgnoreCase("NVARCHAR")) {
            if ( len % 3 != 0 ) {
                Logger.setLoggingConfiguration( "default" );
                loc = Logger.getLocation("inf.DbInfColumn");
	        loc.entering(thismethod);
	        loc.warningT("<<< Dbtype conversion of NVARCHAR(n): n is not a integer multiple of 3 >>>");
            }
	    fjst = Types.VARCHAR;
	    flen = (int)(len / 3);
	}

        else if (dbt.equalsIgnoreCase("BLOB")) {
	    // LOB columns carry no length, so it is forced to 0.
	    fjst = Types.BLOB;
	    flen = 0;
	  }

        else if (dbt.equalsIgnoreCase("CLOB")) {
	    fjst = Types.CLOB;
	    flen = 0;
	  }

        else if (dbt.equalsIgnoreCase("SMALLINT")) {
	    fjst = Types.SMALLINT;
	}

        else if (dbt.equalsIgnoreCase("INTEGER")) {
	    fjst = Types.INTEGER;
	}

        else if (dbt.equalsIgnoreCase("INT8")) {
	    fjst = Types.BIGINT;
	}

        else if (dbt.equalsIgnoreCase("DECIMAL")) {
	    fjst = Types.DECIMAL;
	}

        else if (dbt.equalsIgnoreCase("FLOAT")) {
	    fjst = Types.DOUBLE;
	}

        else if (dbt.equalsIgnoreCase("DATE")) {
	    fjst = Types.DATE;
	}

        else if (dbt.equalsIgnoreCase("DATETIME") && len==1642) {
	    fjst = Types.TIME;
	}

        else if (dbt.equalsIgnoreCase("DATETIME") && len==4879) {
	    fjst = Types.TIMESTAMP;
	}

	// Type and length are converted, but dbt is passed on unchanged.
	constructorPart ( f, name, pos, fjst, dbt, flen, fdec, isNull,
		  defaultvalue );

    }

    public String getTypeClauseForDdl() throws Exception {
        String typeclause="";

        typeclause = super.getDdlTypeClause();
        return typeclause;
    }

    public String getDdlDefaultValueClause() throws Exception {
        String defaultValueClause="";

        defaultValueClause = super.getDdlDefaultValueClause();
        return defaultValueClause;
    }

    public String getDdlClause() throws Exception {

        String ddlClause=" ";

        // The name is upper-cased and quoted. NOT NULL is appended only for not-null columns.
        ddlClause = "\"" + getName().toUpperCase() + "\" " + getDdlTypeClause() + " " + getDdlDefaultValueClause() + " " ;

        if ( isNotNull() )
            ddlClause = ddlClause + "NOT NULL";

        return ddlClause;

    }
    /**
     * Executes a column specific check - e.g. checks the allowed
     * SQL data types.
     * @return  true, if the check was successful, otherwise false.
     */
    public boolean check() {
        boolean checkResult=false;
        checkResult = super.check();
        return checkResult;
    }

    /**
     * Compares the column with another column to get the differences
     * between them - if any.
     * If the columns differ, an appropriate DbColumnDifference object
     * is generated.
     * @return  the column difference object or null, if no difference
     * is detected.
     */


    public DbColumnDifference compareTo( DbColumn tc ) {
        DbColumnDifference colDiff = null;
        DbInfColumn targetCol = null;

        DbColumnDifferencePlan plan = new DbColumnDifferencePlan();
        // tc must be a DbInfColumn, or the cast throws ClassCastException.
        targetCol = (DbInfColumn)tc;

        if ( getJavaSqlType() != targetCol.getJavaSqlType() ) {
            plan.setTypeIsChanged(true);
            return new DbColumnDifference(this,tc,plan,Action.CONVERT);
        }

          if ( getJavaSqlTypeInfo().hasLengthAttribute() ) {
            if ( getLength() != targetCol.getLength() ) {
                plan.setLengthIsChanged(true);
                // A shorter target length would not hold the existing data, so it needs CONVERT
                // instead of ALTER.
                if ( getLength() > targetCol.getLength() )
                    return new DbColumnDifference(this,tc,plan,Action.CONVERT);
            }
        }
        if ( getDecimals() != targetCol.getDecimals() ) {
            plan.setDecimalsAreChanged( true );
            if ( getDecimals() > targetCol.getDecimals() )
                return new DbColumnDifference(this,tc,plan,Action.CONVERT);
            // Integer digits are length minus decimals. For example, DECIMAL(10,2) to DECIMAL(9,2)
            // gives 8 > 7, so CONVERT.
            long precOrigin = getLength() - getDecimals();
            long precTarget = targetCol.getLength() - targetCol.getDecimals();
            if ( precOrigin > precTarget )
                return new DbColumnDifference(this,tc,plan,Action.CONVERT);
        }
        if ( isNotNull() != targetCol.isNotNull() ) {
            plan.setNullabilityIsChanged( true );
            // A column becoming NOT NULL without a default has no value to fill its existing
            // nulls, so it is converted.
            if ( targetCol.isNotNull() && targetCol.getDefaultValue() == null )
                return new DbColumnDifference(this,tc,plan,Action.CONVERT);
        }

        if ( getDefaultValue() == null )
            plan.setDefaultValueIsChanged( targetCol.getDefaultValue() != null );
        else
            plan.setDefaultValueIsChanged( !getDefaultValue().equals(targetCol.getDefaultValue()) );
        // Every change that gets past the checks above can be done in place. A null result means
        // no difference.
        if ( plan.somethingIsChanged() )
            return new DbColumnDifference(this,tc,plan,Action.ALTER);
        return null;
     }

    /**
     * New columns can be added by ALTER, but dropping a column is never accepted.
     */
    public boolean acceptedAdd() {
        return true;
    }

    public boolean acceptedDrop() {
        return false;
    }

    public String getDdlTypeClause() throws Exception {

        String typeclause="";
        long len = getLength();

        // NVARCHAR longer than 85 is created as LVARCHAR, with no length given.
        if ( "NVARCHAR".equals(getJavaSqlTypeInfo().getDdlName()) && getLength() > 85 )
          typeclause = "LVARCHAR";
        else

          if ( getJavaSqlTypeName().compareToIgnoreCase("VARBINARY") == 0 ) // VARBINARY is created as CHAR(length + 2)
          {
                // For example, VARBINARY(100) becomes CHAR(102).
                len = len + 2;
	            typeclause = "CHAR(" + len + ")";
          }
          else

            typeclause = super.getDdlTypeClause();

        return typeclause;
    }
}
