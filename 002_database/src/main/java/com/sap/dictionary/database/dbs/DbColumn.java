/*
 * Holds one table column's definition: name, position, JDBC type code, length, decimals,
 * nullability and default value. A column is built from an XML map, copied from another column, or
 * given its values directly; these three ways all end in constructorPart, which asks the factory
 * for the vendor type info. That type info then drives the DDL clauses, the check against the
 * type's limits and compareTo. compareTo decides whether the target definition can be reached by
 * ALTER or needs CONVERT. writeContentToXmlFile writes the values back in the tags the XML
 * constructor reads.
 */
package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.math.BigDecimal;

/**
 * A column of a table; vendor subclasses adjust its DDL and comparison.
 */
public class DbColumn implements DbsConstants {

  /**
   * Used by check to log why a column failed.
   */
  private static final Location loc = Logger.getLocation("dbs.DbColumn");

  private DbFactory factory = null;
  private String name = null;
  private int position = 0;
  private int javaSqlType = 0;
  private String dbType = null;
  private long length = 0;
  private int decimals = 0;
  private boolean isNotNull = false;
  private String defaultValue = null;
  /**
   * Set only in constructorPart, so it stays null for the no-argument and factory-only
   * constructors.
   */
  private JavaSqlTypeInfo javaSqlTypeInfo = null;

  public DbColumn() {
  }

  public DbColumn(DbFactory factory) {
    this.factory = factory;
  }

  /**
   * Takes the other column's values but this factory, so the type info is made afresh for this
   * factory's database.
   */
  public DbColumn(DbFactory factory, DbColumn other) {
    constructorPart(factory, other.name, other.position, other.javaSqlType, other.dbType, other.length,
        other.decimals, other.isNotNull, other.defaultValue);
  }

  /**
   * A column from its XML map (name, position, java-sql-type, length, decimals, is-not-null,
   * default-value); a type-info-additional of this factory's database overrides the JDBC type.
   * An empty default value means none.
   */
  public DbColumn(DbFactory factory, XmlMap xmlMap) {
    String typeName = xmlMap.getString("java-sql-type");
    XmlMap typeInfos = xmlMap.getXmlMap("types-info-additional");
    XmlMap typeInfo;
    // Reads "type-info-additional", "type-info-additional1", ... and stops at the first empty map.
    // Each entry for this factory's database with a type replaces the one before, so the last
    // match wins.
    for (int i = 0; !(typeInfo = typeInfos.getXmlMap("type-info-additional" + (i == 0 ? "" : "" + i))).isEmpty(); i++) {
      String database = typeInfo.getString("database");
      if (database != null && database.trim().equalsIgnoreCase(factory.getDatabaseName())
          && typeInfo.getString("java-sql-type") != null)
        typeName = typeInfo.getString("java-sql-type");
    }
    String defaultValue = xmlMap.getString("default-value");
    Integer position = xmlMap.getIntegerObject("position");
    Integer length = xmlMap.getIntegerObject("length");
    Integer decimals = xmlMap.getIntegerObject("decimals");
    Boolean isNotNull = xmlMap.getBooleanObject("is-not-null");
    // The name is trimmed, and missing position, length or decimals become 0. A missing
    // is-not-null means nullable, and dbType is always null from XML.
    constructorPart(factory, xmlMap.getString("name").trim(), position == null ? 0 : position.intValue(),
        JavaSqlTypeInfo.getJavaSqlType(typeName == null ? "" : typeName), null,
        length == null ? 0 : length.intValue(), decimals == null ? 0 : decimals.intValue(),
        isNotNull != null && isNotNull.booleanValue(),
        defaultValue == null || defaultValue.length() == 0 ? null : defaultValue);
  }

  public DbColumn(DbFactory factory, String name, int position, int javaSqlType, String dbType, long length,
                  int decimals, boolean isNotNull, String defaultValue) {
    constructorPart(factory, name, position, javaSqlType, dbType, length, decimals, isNotNull, defaultValue);
  }

  protected void constructorPart(DbFactory factory, String name, int position, int javaSqlType, String dbType,
                                 long length, int decimals, boolean isNotNull, String defaultValue) {
    this.factory = factory;
    this.name = name;
    this.position = position;
    this.javaSqlType = javaSqlType;
    this.dbType = dbType;
    this.length = length;
    this.decimals = decimals;
    this.isNotNull = isNotNull;
    this.defaultValue = defaultValue;
    // An unknown type code has no name, so the type info is asked for "OTHER" while the column
    // keeps its own code.
    String typeName = JavaSqlTypeInfo.getJavaSqlTypeName(javaSqlType);
    javaSqlTypeInfo = factory.makeJavaSqlTypeInfo(typeName == null ? "OTHER" : typeName, javaSqlType);
  }

  public DbFactory getDbFactory() {
    return factory;
  }

  public String getName() {
    return name;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Package-private so DbColumns.setDatabasePosition can renumber columns 1, 2, ...
   */
  void setPosition(int position) {
    this.position = position;
  }

  public int getJavaSqlType() {
    return javaSqlType;
  }

  public String getJavaSqlTypeName() {
    return JavaSqlTypeInfo.getJavaSqlTypeName(javaSqlType);
  }

  public JavaSqlTypeInfo getJavaSqlTypeInfo() {
    return javaSqlTypeInfo;
  }

  public long getLength() {
    return length;
  }

  public int getDecimals() {
    return decimals;
  }

  public boolean isNotNull() {
    return isNotNull;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  /** "NAME" type [DEFAULT value] [NOT NULL] */
  public String getDdlClause() throws Exception {
    String defaultClause = getDdlDefaultValueClause();
    // The name is quoted and upper-cased. For example, a column "amount" with DDL type
    // DECIMAL(15,2), default 0 and NOT NULL, and no default prefix or suffix, gives "AMOUNT"
    // DECIMAL(15,2) DEFAULT 0 NOT NULL.
    return "\"" + name.toUpperCase() + "\" " + getDdlTypeClause()
           + (defaultClause.length() == 0 ? "" : " " + defaultClause) + (isNotNull ? " NOT NULL" : "");
  }

  /** The DDL type with its length (and decimals) where the type takes them. */
  public String getDdlTypeClause() throws Exception {
    JavaSqlTypeInfo info = javaSqlTypeInfo;
    // A type with a length attribute uses the column's own length, e.g. VARCHAR with length 30
    // gives VARCHAR(30). Other types use the type's positive default length, or else the bare
    // name.
    if (info.hasLengthAttribute())
      return info.getDdlName() + "(" + length + (info.hasDecimals() ? "," + decimals : "") + ")";
    if (info.getDdlDefaultLength() > 0)
      return info.getDdlName() + "(" + info.getDdlDefaultLength() + ")";
    return info.getDdlName();
  }

  /** DEFAULT with the value between the type's prefix and suffix, or "" without a default. */
  public String getDdlDefaultValueClause() throws Exception {
    // A default is left out of the DDL when the type takes no default value.
    if (defaultValue == null || !javaSqlTypeInfo.hasDefaultValue())
      return "";
    return "DEFAULT " + javaSqlTypeInfo.getDefaultValuePrefix() + defaultValue
           + javaSqlTypeInfo.getDefaultValueSuffix();
  }

  /**
   * Checks type, length, decimals and default value against the type info of the database.
   */
  public boolean check() {
    JavaSqlTypeInfo info = javaSqlTypeInfo;
    // A type code without a name fails at once.
    boolean ok = getJavaSqlTypeName() != null;
    // The length must be positive and within the type's maximum, where a maximum of 0 means no
    // limit. Decimals may not exceed the length, so a maximum of 2000 rejects a length of 3000.
    if (ok && info.hasLengthAttribute())
      ok = length > 0 && (info.getMaxLength() == 0 || length <= info.getMaxLength())
           && (!info.hasDecimals() || decimals <= length);
    if (ok && defaultValue != null) {
      // A default passes only if the type allows defaults and the value lies within the type's
      // bounds.
      ok = info.hasDefaultValue() && inRange(defaultValue, info.getMinValue(), info.getMaxValue());
      if (!ok)
        loc.errorT((String) DEV_VALUE_FORBID, new Object[] {defaultValue, name});
    }
    if (!ok)
      loc.errorT("check failed for column {0}", new Object[] {name});
    return ok;
  }

  /**
   * The value is trimmed and compared as a BigDecimal, and a null bound leaves that side open. A
   * value that is not a number passes only when both bounds are null, so "abc" with min "0" fails.
   */
  private static boolean inRange(String value, String min, String max) {
    try {
      BigDecimal number = new BigDecimal(value.trim());
      return (min == null || number.compareTo(new BigDecimal(min)) >= 0)
             && (max == null || number.compareTo(new BigDecimal(max)) <= 0);
    } catch (NumberFormatException ex) {
      return min == null && max == null;
    }
  }

  /**
   * The difference to the target version of this column, or null when they agree. Another type, a
   * shorter length, fewer decimals or integer digits, or NOT NULL without default need CONVERT; every
   * other change ALTER.
   */
  public DbColumnDifference compareTo(DbColumn target) {
    // The checks run in order and stop at the first CONVERT, so the plan of a CONVERT holds only
    // the flags set up to that point. The origin's type info decides whether length and decimals
    // count.
    DbColumnDifferencePlan plan = new DbColumnDifferencePlan();
    JavaSqlTypeInfo info = javaSqlTypeInfo;
    if (javaSqlType != target.getJavaSqlType()) {
      plan.setTypeIsChanged(true);
      return new DbColumnDifference(this, target, plan, Action.CONVERT);
    }
    // Only shrinking forces CONVERT: a length going from 20 to 10 does, while 10 to 20 is flagged
    // and goes on to the other checks.
    if (info.hasLengthAttribute() && length != target.getLength()) {
      plan.setLengthIsChanged(true);
      if (length > target.getLength())
        return new DbColumnDifference(this, target, plan, Action.CONVERT);
    }
    if (info.hasDecimals() && decimals != target.getDecimals()) {
      plan.setDecimalsAreChanged(true);
      // Fewer decimals or fewer integer digits force CONVERT. DECIMAL(10,2) to (10,4) cuts the
      // integer digits from 8 to 6 and so needs CONVERT, while (10,2) to (12,4) keeps 8 and stays
      // ALTER.
      if (decimals > target.getDecimals() || length - decimals > target.getLength() - target.getDecimals())
        return new DbColumnDifference(this, target, plan, Action.CONVERT);
    }
    if (isNotNull != target.isNotNull()) {
      plan.setNullabilityIsChanged(true);
      // Only becoming NOT NULL without a target default forces CONVERT; becoming nullable is an
      // ALTER.
      if (target.isNotNull() && target.getDefaultValue() == null)
        return new DbColumnDifference(this, target, plan, Action.CONVERT);
    }
    // Defaults are compared as exact strings, with null on both sides counting as equal.
    plan.setDefaultValueIsChanged(defaultValue == null ? target.getDefaultValue() != null
                                                       : !defaultValue.equals(target.getDefaultValue()));
    return plan.somethingIsChanged() ? new DbColumnDifference(this, target, plan, Action.ALTER) : null;
  }

  /**
   * Always true here, so DbColumns.compareTo gives added and dropped columns ALTER unless a
   * subclass answers false.
   */
  public boolean acceptedAdd() {
    return true;
  }

  public boolean acceptedDrop() {
    return true;
  }

  public void writeContentToXmlFile(PrintWriter file, String offset0) {
    // Child tags are indented one tab deeper. The default tag is written only when a default
    // exists, so reading the file back yields null again.
    String offset1 = offset0 + XmlHelper.tabulate();
    file.println(offset0 + "<column name=\"" + name + "\">");
    file.println(offset1 + "<position>" + position + "</position>");
    file.println(offset1 + "<java-sql-type>" + getJavaSqlTypeName() + "</java-sql-type>");
    file.println(offset1 + "<length>" + length + "</length>");
    file.println(offset1 + "<decimals>" + decimals + "</decimals>");
    file.println(offset1 + "<is-not-null>" + isNotNull + "</is-not-null>");
    if (defaultValue != null)
      file.println(offset1 + "<default-value>" + XmlHelper.escape(defaultValue) + "</default-value>");
    file.println(offset0 + "</column>");
  }

  public String toString() {
    // Ends with a newline so DbColumns.toString lists one column per line.
    return "Column " + name + " " + position + " " + getJavaSqlTypeName() + "(" + length + "," + decimals + ")"
           + (isNotNull ? " NOT NULL" : "") + (defaultValue == null ? "" : " DEFAULT " + defaultValue) + "\n";
  }
}
