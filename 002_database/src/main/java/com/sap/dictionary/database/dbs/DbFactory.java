/*
 * Makes the database objects of one database system, picked either from a JDBC connection's
 * product name or given directly. Each make method has classOf resolve a vendor class, or failing
 * that a dbs class, from the database abbreviation and a kind. It then calls that class's public
 * constructor whose parameter types match exactly, passing this factory where the signature asks
 * for it. So every vendor class must declare those exact constructor signatures. Reflection
 * failures surface as JddRuntimeException, while runtime exceptions thrown by a constructor pass
 * through unchanged.
 */
package com.sap.dictionary.database.dbs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Makes the objects of one database: the vendor class of a kind where the vendor package has one
 * (com.sap.dictionary.database.ora.DbOraTable for ORACLE), otherwise the dbs class of that kind.
 */
public class DbFactory {

  /**
   * Vendor classes sit in this package plus the lower-cased abbreviation, and fallbacks sit in its
   * "dbs" subpackage.
   */
  private static final String PACKAGE = "com.sap.dictionary.database.";

  private Database database = null;
  private Connection connection = null;

  /**
   * A factory for the database behind the connection, told by its JDBC product name.
   */
  public DbFactory(Connection connection) throws JddException {
    try {
      // The database is found by upper-casing the product name and looking for a known product key
      // in it. A SQLException is rethrown as JddException.
      String productName = connection.getMetaData().getDatabaseProductName();
      database = Database.getDatabaseForProductName(productName);
      if (database == null)
        throw new JddException(ExType.OTHER, "Database " + productName + " is not supported");
    } catch (SQLException ex) {
      throw JddException.createInstance(ex);
    }
    // The connection is kept only once the database is known.
    this.connection = connection;
    // the vendor environment loads the parameters of the database
    make("Environment", new Class[] {Connection.class}, new Object[] {connection});
  }

  /**
   * A factory without connection, for statements and checks.
   */
  public DbFactory(Database database) {
    // No connection is kept, so getConnection returns null and analysers made here get a null
    // connection.
    this.database = database;
  }

  public Connection getConnection() {
    return connection;
  }

  public Database getDatabase() {
    return database;
  }

  public String getDatabaseName() {
    return database.getName();
  }

  public DbTable makeTable() {
    return (DbTable) make("Table", new Class[] {DbFactory.class}, new Object[] {this});
  }

  public DbTable makeTable(String name) {
    return (DbTable) make("Table", new Class[] {DbFactory.class, String.class}, new Object[] {this, name});
  }

  public DbColumns makeColumns(XmlMap xmlMap) {
    return (DbColumns) make("Columns", new Class[] {DbFactory.class, XmlMap.class}, new Object[] {this, xmlMap});
  }

  public DbColumns makeColumns() {
    return (DbColumns) make("Columns", new Class[] {DbFactory.class}, new Object[] {this});
  }

  public DbColumn makeColumn(XmlMap xmlMap) {
    return (DbColumn) make("Column", new Class[] {DbFactory.class, XmlMap.class}, new Object[] {this, xmlMap});
  }

  public DbColumn makeColumn(String name, int position, int javaSqlType, String dbType, long length,
                             int decimals, boolean isNotNull, String defaultValue) {
    // Primitives are boxed here, and reflection unboxes them for the int, long and boolean
    // parameters of the Column constructor.
    return (DbColumn) make("Column",
        new Class[] {DbFactory.class, String.class, int.class, int.class, String.class, long.class, int.class,
                     boolean.class, String.class},
        new Object[] {this, name, Integer.valueOf(position), Integer.valueOf(javaSqlType), dbType,
                      Long.valueOf(length), Integer.valueOf(decimals), Boolean.valueOf(isNotNull), defaultValue});
  }

  public DbIndexes makeIndexes(XmlMap xmlMap) {
    return (DbIndexes) make("Indexes", new Class[] {DbFactory.class, XmlMap.class}, new Object[] {this, xmlMap});
  }

  public DbIndex makeIndex(String tableName, String name) {
    return (DbIndex) make("Index", new Class[] {DbFactory.class, String.class, String.class},
        new Object[] {this, tableName, name});
  }

  public DbPrimaryKey makePrimaryKey(DbSchema schema, String tableName) {
    return (DbPrimaryKey) make("PrimaryKey", new Class[] {DbFactory.class, DbSchema.class, String.class},
        new Object[] {this, schema, tableName});
  }

  public DbTableDifference makeTableDifference(DbTable origin, DbTable target) {
    return (DbTableDifference) make("TableDifference", new Class[] {DbTable.class, DbTable.class},
        new Object[] {origin, target});
  }

  public DbColumnsDifference makeColumnsDifference() {
    return (DbColumnsDifference) make("ColumnsDifference", new Class[0], new Object[0]);
  }

  public DbIndexDifference makeIndexDifference(DbIndex origin, DbIndex target, Action action) {
    return (DbIndexDifference) make("IndexDifference", new Class[] {DbIndex.class, DbIndex.class, Action.class},
        new Object[] {origin, target, action});
  }

  public DbPrimaryKeyDifference makePrimaryKeyDifference(DbPrimaryKey origin, DbPrimaryKey target,
                                                         Action action) {
    return (DbPrimaryKeyDifference) make("PrimaryKeyDifference",
        new Class[] {DbPrimaryKey.class, DbPrimaryKey.class, Action.class}, new Object[] {origin, target, action});
  }

  public JavaSqlTypeInfo makeJavaSqlTypeInfo(String typeName, int javaSqlType) {
    return (JavaSqlTypeInfo) make("JavaSqlTypeInfo", new Class[] {DbFactory.class, String.class, int.class},
        new Object[] {this, typeName, Integer.valueOf(javaSqlType)});
  }

  /** The analyser of this database, working on this factory's connection. */
  public DbAnalyser makeAnalyser() {
    // The connection is set after construction, so an analyser's constructor cannot use it yet.
    DbAnalyser analyser = (DbAnalyser) make("Analyser", new Class[0], new Object[0]);
    analyser.con = connection;
    return analyser;
  }

  /** The vendor or dbs class of a kind ("Table", or "JavaSqlTypeInfo" for Java<Abbr>SqlTypeInfo). */
  static Class classOf(Database database, String kind) {
    // For ORACLE ("Ora") the kind "Table" gives com.sap.dictionary.database.ora.DbOraTable, and
    // "JavaSqlTypeInfo" gives ...ora.JavaOraSqlTypeInfo.
    String abbr = database.getAbbreviation();
    String vendorClass = kind.equals("JavaSqlTypeInfo") ? "Java" + abbr + "SqlTypeInfo" : "Db" + abbr + kind;
    try {
      return Class.forName(PACKAGE + abbr.toLowerCase() + "." + vendorClass);
    } catch (ClassNotFoundException ex) {
      try {
        // The fallback is dbs.DbTable for "Table" and dbs.JavaSqlTypeInfo for type info. Without
        // either class the call fails with a runtime exception.
        return Class.forName(PACKAGE + "dbs." + (kind.equals("JavaSqlTypeInfo") ? kind : "Db" + kind));
      } catch (ClassNotFoundException ex2) {
        throw new JddRuntimeException(ExType.OTHER, "No class for " + kind + " on " + database);
      }
    }
  }

  private Object make(String kind, Class[] types, Object[] args) {
    Class cls = classOf(database, kind);
    try {
      // getConstructor finds only public constructors with exactly these parameter types;
      // otherwise NoSuchMethodException is caught below.
      Constructor constructor = cls.getConstructor(types);
      return constructor.newInstance(args);
    } catch (InvocationTargetException ex) {
      // A runtime exception from the constructor is rethrown as is, while a checked one is wrapped
      // with its text. An example is the exception that DbColumns' XML constructor may declare.
      Throwable cause = ex.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      throw new JddRuntimeException(ExType.OTHER, cause.toString());
    } catch (Exception ex) {
      // This covers missing constructors, abstract classes, access errors and arguments that do
      // not fit.
      throw new JddRuntimeException(ExType.OTHER, "Cannot make " + kind + " for " + database + ": " + ex);
    }
  }
}
