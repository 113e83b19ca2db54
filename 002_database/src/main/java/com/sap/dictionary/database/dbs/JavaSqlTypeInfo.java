/*
 * Describes how one JDBC type is declared in DDL: its name, whether it takes a length and
 * decimals, its maximum length, its value range and how a default value is quoted. The constructor
 * fills these fields from a switch on the java.sql.Types code. Vendor subclasses then change the
 * result through the protected setters. The static methods map type names to codes by reflection
 * on java.sql.Types, and they collect the length limits of every database by reading its class's
 * public static limit fields by reflection.
 */
package com.sap.dictionary.database.dbs;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * How a JDBC type is written in DDL and which lengths and default values it takes. This class holds
 * the generic description; vendor subclasses (Java<Abbr>SqlTypeInfo) adjust it for their database.
 */
public class JavaSqlTypeInfo {

  /** Generic length limits (characters, bytes); 0 means the type does not exist or has no limit. */
  public static final int VARCHAR_WHERE_CONDITION_LIMIT = 1333;
  /**
   * These constants are read by name through reflection in getLimits, so renaming one or making it
   * non-public makes getStringLimits and getBinaryLimits throw.
   */
  public static final int VARCHAR_LIMIT = 1333;
  public static final int LONGVARCHAR_LIMIT = 0;
  public static final int VARBINARY_WHERE_CONDITION_LIMIT = 2000;
  public static final int VARBINARY_LIMIT = 2000;
  public static final int LONGVARBINARY_LIMIT = 0;

  /**
   * Not final: the DOUBLE case replaces the name given to the constructor, and subclasses can
   * replace it through setDdlName.
   */
  private String ddlName;
  private boolean hasLengthAttribute = false;
  private boolean hasDecimals = false;
  private boolean hasDefaultValue = true;
  private boolean isAcceptedByAllDbs = true;
  private String defaultValuePrefix = "";
  private String defaultValueSuffix = "";
  private int maxLength = 0;
  /**
   * The bounds are kept as strings, so the BIGINT range needs no numeric type; they stay null for
   * types without a range.
   */
  private String minValue = null;
  private String maxValue = null;
  private int byteFactor = 1;
  /**
   * The constructor never sets this, so it stays 0 unless a subclass calls setDdlDefaultLength.
   */
  private int ddlDefaultLength = 0;

  /**
   * A field that the matching case does not touch keeps its initializer, so REAL and FLOAT end
   * with no length, empty quotes and a default value allowed.
   */
  public JavaSqlTypeInfo(DbFactory factory, String typeName, int javaSqlType) {
    this.ddlName = typeName;
    switch (javaSqlType) {
      case Types.CHAR:
      case Types.VARCHAR:
        hasLengthAttribute = true;
        maxLength = VARCHAR_LIMIT;
        // A default such as abc is written as 'abc' for character types; numeric types keep empty
        // affixes and are written unquoted.
        defaultValuePrefix = defaultValueSuffix = "'";
        break;
      case Types.LONGVARCHAR:
        hasLengthAttribute = true;
        defaultValuePrefix = defaultValueSuffix = "'";
        break;
      case Types.BINARY:
      case Types.VARBINARY:
        hasLengthAttribute = true;
        maxLength = VARBINARY_LIMIT;
        break;
      case Types.LONGVARBINARY:
        hasLengthAttribute = true;
        break;
      case Types.DECIMAL:
      case Types.NUMERIC:
        hasLengthAttribute = true;
        hasDecimals = true;
        // DECIMAL and NUMERIC take a precision of up to 31 plus a scale, hence both flags.
        maxLength = 31;
        break;
      case Types.SMALLINT:
        minValue = "-32768";
        maxValue = "32767";
        break;
      case Types.INTEGER:
        minValue = "-2147483648";
        maxValue = "2147483647";
        break;
      case Types.BIGINT:
        minValue = "-9223372036854775808";
        maxValue = "9223372036854775807";
        break;
      case Types.DOUBLE:
        // The typeName argument is overridden for DOUBLE, so the DDL reads DOUBLE PRECISION unless
        // a subclass sets another name.
        ddlName = "DOUBLE PRECISION";
        break;
      case Types.REAL:
      case Types.FLOAT:
        break;
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        defaultValuePrefix = defaultValueSuffix = "'";
        break;
      case Types.CLOB:
      case Types.BLOB:
        hasDefaultValue = false;
        break;
      // Any code not listed, such as ARRAY, takes no default and is marked as not accepted by all
      // databases.
      default:
        hasDefaultValue = false;
        isAcceptedByAllDbs = false;
    }
  }

  /** The JDBC type of a name from java.sql.Types ("VARCHAR"), or Types.OTHER for an unknown one. */
  public static int getJavaSqlType(String typeName) {
    try {
      // The name is trimmed and upper-cased first, so " varchar " finds the field VARCHAR; an
      // unknown or null name throws, and the catch maps that to OTHER.
      return Types.class.getField(typeName.trim().toUpperCase()).getInt(null);
    } catch (Exception ex) {
      return Types.OTHER;
    }
  }

  /** The name in java.sql.Types of a JDBC type, or null for an unknown one. */
  public static String getJavaSqlTypeName(int javaSqlType) {
    Field[] fields = Types.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      try {
        // Only int fields are compared; if two names shared a code, the one returned would be the
        // first in getFields order, which Java does not fix.
        if (fields[i].getType() == int.class && fields[i].getInt(null) == javaSqlType)
          return fields[i].getName();
      } catch (IllegalAccessException ex) {
        // public fields only
      }
    }
    return null;
  }

  /** Database name to [VARCHAR_LIMIT, LONGVARCHAR_LIMIT, VARCHAR_WHERE_CONDITION_LIMIT]. */
  public static HashMap getStringLimits() {
    return getLimits("VARCHAR_LIMIT", "LONGVARCHAR_LIMIT", "VARCHAR_WHERE_CONDITION_LIMIT");
  }

  /** Database name to [VARBINARY_LIMIT, LONGVARBINARY_LIMIT, VARBINARY_WHERE_CONDITION_LIMIT]. */
  public static HashMap getBinaryLimits() {
    return getLimits("VARBINARY_LIMIT", "LONGVARBINARY_LIMIT", "VARBINARY_WHERE_CONDITION_LIMIT");
  }

  /**
   * For each database in Database.getAll, the three named fields are read from its JavaSqlTypeInfo
   * class and stored under the database name as a list in the order limit, long limit,
   * where-condition limit.
   */
  private static HashMap getLimits(String limit, String longLimit, String whereLimit) {
    HashMap limits = new HashMap();
    Database[] databases = Database.getAll();
    for (int i = 0; i < databases.length; i++) {
      Class cls = DbFactory.classOf(databases[i], "JavaSqlTypeInfo");
      ArrayList values = new ArrayList();
      try {
        // Class.getField also finds public static fields declared in superclasses, so a class that
        // does not redeclare a limit reports the value it inherits.
        values.add(Integer.valueOf(cls.getField(limit).getInt(null)));
        values.add(Integer.valueOf(cls.getField(longLimit).getInt(null)));
        values.add(Integer.valueOf(cls.getField(whereLimit).getInt(null)));
      } catch (Exception ex) {
        // A missing field or class aborts the whole map with an unchecked OTHER error instead of
        // skipping that database.
        throw new JddRuntimeException(ExType.OTHER, ex.toString());
      }
      limits.put(databases[i].getName(), values);
    }
    return limits;
  }

  public String getDdlName() {
    return ddlName;
  }

  public boolean hasLengthAttribute() {
    return hasLengthAttribute;
  }

  public boolean hasDecimals() {
    return hasDecimals;
  }

  public boolean hasDefaultValue() {
    return hasDefaultValue;
  }

  public String getDefaultValuePrefix() {
    return defaultValuePrefix;
  }

  public String getDefaultValueSuffix() {
    return defaultValueSuffix;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public String getMinValue() {
    return minValue;
  }

  public String getMaxValue() {
    return maxValue;
  }

  public int getDdlDefaultLength() {
    return ddlDefaultLength;
  }

  /**
   * A subclass calls these after super(...) has run the switch, so its adjustments overwrite the
   * generic values.
   */
  protected void setDdlName(String ddlName) {
    this.ddlName = ddlName;
  }

  protected void setHasLengthAttribute(boolean hasLengthAttribute) {
    this.hasLengthAttribute = hasLengthAttribute;
  }

  protected void setHasDecimals(boolean hasDecimals) {
    this.hasDecimals = hasDecimals;
  }

  protected void setHasDefaultValue(boolean hasDefaultValue) {
    this.hasDefaultValue = hasDefaultValue;
  }

  protected void setIsAcceptedByAllDbs(boolean isAcceptedByAllDbs) {
    this.isAcceptedByAllDbs = isAcceptedByAllDbs;
  }

  protected void setDefaultValuePrefix(String defaultValuePrefix) {
    this.defaultValuePrefix = defaultValuePrefix;
  }

  protected void setDefaultValueSuffix(String defaultValueSuffix) {
    this.defaultValueSuffix = defaultValueSuffix;
  }

  protected void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  protected void setMinValue(String minValue) {
    this.minValue = minValue;
  }

  protected void setMaxValue(String maxValue) {
    this.maxValue = maxValue;
  }

  protected void setByteFactor(int byteFactor) {
    this.byteFactor = byteFactor;
  }

  protected void setDdlDefaultLength(int ddlDefaultLength) {
    this.ddlDefaultLength = ddlDefaultLength;
  }
}
