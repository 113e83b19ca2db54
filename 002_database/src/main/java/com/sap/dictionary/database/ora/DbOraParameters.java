package com.sap.dictionary.database.ora;

import com.sap.sql.NativeSQLAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* Stores the general Oracle database informations for the current
* Oracle user ('user'), which are neccessary for the generation of
* ALTER/CREATE TABLE DDL statements.
*
* Most of these informations can be found in Oracle's data dictionary
* tables (i.e. 'v\$parameter' and 'v\$nls_parameters').
*/
public class DbOraParameters {

  /**
  * The default block size of the database and thus the default block
  * size for datafiles.
  */
  private static int dbBlockSize = 0;

  /**
  * A database's national character set.
  */
  private static String nlsNcharCharacterset = null;

  /**
  * A schema object's default prefix.
  */
  private static String schemaObjectPrefix = "SYS_";

  /**
  * The private Constructor for the DbOraParameters class.
  */
  private DbOraParameters() {

  }

  /**
  * Gets the Oracle parameters informations from Oracle's data dictionary
  * views (i.e. 'v\$parameter' and 'v\$nls_parameters')
  *
  * @param       connection the connection to the R/3 database.
  */
  protected static void setParameters(Connection connection) throws SQLException {

    // Both values go into static fields shared by all callers. Each call overwrites them, and a
    // missing row keeps the previous value.
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    try {
      preparedStatement = NativeSQLAccess.prepareNativeStatement(connection, 
                                             "SELECT \"VALUE\" FROM   \"V$PARAMETER\" WHERE  \"NAME\" = ? ");
      preparedStatement.setString(1, "db_block_size");
      resultSet = preparedStatement.executeQuery();
      if( resultSet.next() ) {
        String value = resultSet.getString("VALUE");
        // VALUE is text; a non-numeric value makes this method throw NumberFormatException.
        if( !resultSet.wasNull() )
          dbBlockSize = new Integer(value).intValue();
      }
      preparedStatement.close();
      resultSet.close();
      preparedStatement = NativeSQLAccess.prepareNativeStatement(connection, 
                          "SELECT \"VALUE\" FROM   \"V$NLS_PARAMETERS\" WHERE \"PARAMETER\" = ? ");
      preparedStatement.setString(1, "NLS_NCHAR_CHARACTERSET");
      resultSet = preparedStatement.executeQuery();
      if( resultSet.next() ) {
        String value = resultSet.getString("VALUE");
        if( !resultSet.wasNull() )
          nlsNcharCharacterset = value;
      }
    } finally {
      try {
        if( resultSet != null )
          resultSet.close();
      } finally {
        if( preparedStatement != null )
          preparedStatement.close();
      }
    }
  }

  /**
  * Gets the default block size of the database and thus the default
  * block size for datafiles.
  *
  * @return      the default block size of the database and thus the
  *              default block size for datafiles.
  */
  protected static int getDbBlockSize() {

    // Stays 0 until setParameters has read it; DbOraLobStorage multiplies partition-level chunk
    // sizes by this value.
    return dbBlockSize;
  }

  /**
  * Gets a database's national character set.
  *
  * @return      a database's national character set.
  */
  protected static String getNlsNcharCharacterset() {

    return nlsNcharCharacterset;
  }

  /**
  * Gets a schema object's default prefix.
  *
  * @return      a schema object's default prefix.
  */
  protected static String getSchemaObjectPrefix() {

    // No method here changes the prefix, so it stays "SYS_".
    return schemaObjectPrefix;
  }
}
