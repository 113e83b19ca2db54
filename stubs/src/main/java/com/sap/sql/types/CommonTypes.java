/*
 * Stand-in for the Open SQL type services: the JDBC types every database supports, and their names.
 */
package com.sap.sql.types;

import com.sap.dictionary.database.dbs.JavaSqlTypeInfo;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class CommonTypes {

  private static final List<Integer> FULLY_SUPPORTED = Arrays.asList(Types.VARCHAR, Types.LONGVARCHAR, Types.VARBINARY,
      Types.LONGVARBINARY, Types.BINARY, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DECIMAL,
      Types.DATE, Types.TIME, Types.TIMESTAMP, Types.CLOB, Types.BLOB);

  public static boolean isFullySupported(int jdbcType) {
    return FULLY_SUPPORTED.contains(jdbcType);
  }

  /** The name of the java.sql.Types constant, e.g. "VARCHAR" for 12; null for an unknown code. */
  public static String getJdbcTypeName(int jdbcType) {
    return JavaSqlTypeInfo.getJavaSqlTypeName(jdbcType);
  }
}
