/*
 * Stand-in for the Oracle and Informix servers, which cannot be had here: an H2 database (best in
 * MODE=Oracle) that answers what the database layer asks of them. The connection reports the
 * product name given (DbFactory chooses the vendor classes by it), and the catalog views the vendor
 * classes query are views over H2's INFORMATION_SCHEMA: for Oracle USER_TABLES, USER_LOBS,
 * USER_INDEXES, USER_IND_COLUMNS, USER_CONSTRAINTS, USER_CONS_COLUMNS, USER_TABLESPACES,
 * V$PARAMETER, V$NLS_PARAMETERS; for Informix systables, syscolumns, sysindexes and sysconstraints.
 * H2 keeps no physical properties, partitions, tablespaces or parameters, so those columns are
 * NULL and those views empty. A DATE column, which H2 in MODE=Oracle keeps as
 * TIMESTAMP(0), is listed as DATE by the metadata's getColumns.
 */
package standin.h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class H2Standin {

  private static final String TABLES = "SELECT TABLE_NAME, TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES"
      + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA";
  /** The index name as the catalog shows it: a primary-key index carries its constraint's name. */
  private static final String INDEX_NAME = "COALESCE((SELECT C.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C"
      + " WHERE C.INDEX_NAME = I.INDEX_NAME AND C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.CONSTRAINT_TYPE = 'PRIMARY KEY'),"
      + " I.INDEX_NAME)";

  private H2Standin() {
  }

  /** Opens the H2 database of the URL, sets up the catalog views and reports productName. */
  public static Connection connect(String url, String productName) throws SQLException {
    Connection con = DriverManager.getConnection(url);
    Statement s = con.createStatement();
    String[] views = {
      "\"USER_TABLES\" AS SELECT TABLE_NAME, CAST(NULL AS VARCHAR) TABLESPACE_NAME, CAST(NULL AS INT) PCT_FREE,"
        + " CAST(NULL AS INT) PCT_USED, CAST(NULL AS INT) INI_TRANS, CAST(NULL AS INT) MAX_TRANS,"
        + " CAST(NULL AS INT) INITIAL_EXTENT, CAST(NULL AS INT) NEXT_EXTENT, CAST(NULL AS INT) MIN_EXTENTS,"
        + " CAST(NULL AS INT) MAX_EXTENTS, CAST(NULL AS INT) PCT_INCREASE, CAST(NULL AS INT) FREELISTS,"
        + " CAST(NULL AS INT) FREELIST_GROUPS, CAST(NULL AS VARCHAR) BUFFER_POOL, CAST(NULL AS VARCHAR) LOGGING,"
        + " CAST(NULL AS VARCHAR) CACHE, CAST(NULL AS VARCHAR) ROW_MOVEMENT, CAST(NULL AS VARCHAR) MONITORING,"
        + " 'NO' PARTITIONED FROM (" + TABLES + ") T WHERE TABLE_TYPE = 'BASE TABLE'",
      "\"USER_LOBS\" AS SELECT TABLE_NAME, COLUMN_NAME, CAST(NULL AS VARCHAR) SEGMENT_NAME, CAST(NULL AS VARCHAR) IN_ROW,"
        + " CAST(NULL AS INT) CHUNK, CAST(NULL AS INT) PCTVERSION, CAST(NULL AS VARCHAR) CACHE,"
        + " CAST(NULL AS VARCHAR) LOGGING FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
        + " AND DATA_TYPE IN ('CHARACTER LARGE OBJECT', 'BINARY LARGE OBJECT')",
      "\"USER_INDEXES\" AS SELECT " + INDEX_NAME + " INDEX_NAME, I.TABLE_NAME, 'NORMAL' INDEX_TYPE,"
        + " CASE WHEN I.INDEX_TYPE_NAME = 'INDEX' THEN 'NONUNIQUE' ELSE 'UNIQUE' END UNIQUENESS"
        + " FROM INFORMATION_SCHEMA.INDEXES I WHERE I.TABLE_SCHEMA = CURRENT_SCHEMA",
      "\"USER_IND_COLUMNS\" AS SELECT " + INDEX_NAME + " INDEX_NAME, I.TABLE_NAME, I.COLUMN_NAME,"
        + " I.ORDINAL_POSITION COLUMN_POSITION, I.ORDERING_SPECIFICATION DESCEND"
        + " FROM INFORMATION_SCHEMA.INDEX_COLUMNS I WHERE I.TABLE_SCHEMA = CURRENT_SCHEMA",
      "\"USER_CONSTRAINTS\" AS SELECT CONSTRAINT_NAME, TABLE_NAME, CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P'"
        + " WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'R' ELSE 'C' END CONSTRAINT_TYPE"
        + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
      "\"USER_CONS_COLUMNS\" AS SELECT CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION POSITION"
        + " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
      "\"USER_TABLESPACES\" AS SELECT CAST(NULL AS VARCHAR) TABLESPACE_NAME FROM DUAL WHERE 1 = 0",
      "\"V$PARAMETER\" AS SELECT CAST(NULL AS VARCHAR) NAME, CAST(NULL AS VARCHAR) \"VALUE\" FROM DUAL WHERE 1 = 0",
      "\"V$NLS_PARAMETERS\" AS SELECT CAST(NULL AS VARCHAR) PARAMETER, CAST(NULL AS VARCHAR) \"VALUE\" FROM DUAL WHERE 1 = 0",
      "SYSTABLES AS SELECT ROW_NUMBER() OVER (ORDER BY TABLE_NAME) TABID, TABLE_NAME TABNAME,"
        + " CASE TABLE_TYPE WHEN 'VIEW' THEN 'V' ELSE 'T' END TABTYPE FROM (" + TABLES + ") T",
      "SYSCOLUMNS AS SELECT C.COLUMN_NAME COLNAME, T.TABID, C.ORDINAL_POSITION COLNO FROM INFORMATION_SCHEMA.COLUMNS C"
        + " JOIN SYSTABLES T ON T.TABNAME = C.TABLE_NAME WHERE C.TABLE_SCHEMA = CURRENT_SCHEMA",
      "SYSCONSTRAINTS AS SELECT C.CONSTRAINT_NAME CONSTRNAME, T.TABID, CASE C.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P'"
        + " WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'R' ELSE 'C' END CONSTRTYPE, C.INDEX_NAME IDXNAME"
        + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C JOIN SYSTABLES T ON T.TABNAME = C.TABLE_NAME"
        + " WHERE C.TABLE_SCHEMA = CURRENT_SCHEMA",
      sysindexes()};
    for (int i = 0; i < views.length; i++)
      s.execute("CREATE OR REPLACE VIEW " + views[i]);
    s.close();
    return (Connection) wrap(con, Connection.class, productName);
  }

  /** sysindexes: one row per index, part1..part16 the column numbers (negative when descending). */
  private static String sysindexes() {
    StringBuilder sql = new StringBuilder("SYSINDEXES AS SELECT I.INDEX_NAME IDXNAME, T.TABID,"
        + " CASE WHEN I.INDEX_TYPE_NAME = 'INDEX' THEN 'D' ELSE 'U' END IDXTYPE");
    for (int part = 1; part <= 16; part++)
      sql.append(", (SELECT CASE WHEN X.ORDERING_SPECIFICATION = 'DESC' THEN -C.COLNO ELSE C.COLNO END")
         .append(" FROM INFORMATION_SCHEMA.INDEX_COLUMNS X JOIN SYSCOLUMNS C ON C.TABID = T.TABID AND C.COLNAME = X.COLUMN_NAME")
         .append(" WHERE X.INDEX_NAME = I.INDEX_NAME AND X.INDEX_SCHEMA = I.INDEX_SCHEMA AND X.ORDINAL_POSITION = ")
         .append(part).append(") PART").append(part);
    return sql.append(" FROM INFORMATION_SCHEMA.INDEXES I JOIN SYSTABLES T ON T.TABNAME = I.TABLE_NAME"
        + " WHERE I.TABLE_SCHEMA = CURRENT_SCHEMA").toString();
  }

  /** In MODE=Oracle H2 keeps a DATE column as TIMESTAMP(0); the column list names it DATE again. */
  private static ResultSet columns(final ResultSet rs) {
    return (ResultSet) Proxy.newProxyInstance(H2Standin.class.getClassLoader(), new Class[] {ResultSet.class},
        new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean type = method.getName().equals("getInt") && "DATA_TYPE".equals(args[0]);
        boolean name = method.getName().equals("getString") && "TYPE_NAME".equals(args[0]);
        if ((type || name) && rs.getInt("DATA_TYPE") == Types.TIMESTAMP && rs.getInt("DECIMAL_DIGITS") == 0)
          return type ? (Object) Integer.valueOf(Types.DATE) : "DATE";
        try {
          return method.invoke(rs, args);
        } catch (InvocationTargetException ex) {
          throw ex.getCause();
        }
      }
    });
  }

  /** The object behind the interface, but its metadata names productName as the product. */
  private static Object wrap(final Object target, Class type, final String productName) {
    return Proxy.newProxyInstance(H2Standin.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("getDatabaseProductName"))
          return productName;
        try {
          Object result = method.invoke(target, args);
          if (method.getName().equals("getColumns"))
            return columns((ResultSet) result);
          return method.getName().equals("getMetaData") && result instanceof DatabaseMetaData
                 ? wrap(result, DatabaseMetaData.class, productName) : result;
        } catch (InvocationTargetException ex) {
          throw ex.getCause();
        }
      }
    });
  }
}
