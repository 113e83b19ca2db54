package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.sql.types.CommonTypes;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a type info definition in the Dictionary.
 */
public class DtTypeInfo {
  /** built-in types */
  private static HashSet builtInTypes = new HashSet();

  /** numeric built-in types */
  private static HashSet builtInTypesNumeric = new HashSet();

  /** supported jdbc types */
  private static HashMap jdbcTypesViaName = new HashMap();

  /** fallback jdbc type names */
  private static HashSet jdbcTypes = new HashSet();
  static {
    // built-in types
    builtInTypes.add("string");
    builtInTypes.add("byte");
    builtInTypes.add("short");
    builtInTypes.add("integer");
    builtInTypes.add("long");
    builtInTypes.add("decimal");
    builtInTypes.add("float");
    builtInTypes.add("double");
    builtInTypes.add("boolean");
    builtInTypes.add("binary");
    builtInTypes.add("date");
    builtInTypes.add("time");
    builtInTypes.add("timestamp");

    // numeric built-in types
    builtInTypesNumeric.add("byte");
    builtInTypesNumeric.add("short");
    builtInTypesNumeric.add("integer");
    builtInTypesNumeric.add("long");
    builtInTypesNumeric.add("decimal");
    builtInTypesNumeric.add("float");
    builtInTypesNumeric.add("double");
    builtInTypesNumeric.add("binary");

    // available jdbctypes
    try {
      // Reads the public constants of java.sql.Types by reflection and keeps only those
      // CommonTypes reports as fully supported. Example: "VARCHAR" maps to 12.
      Class types = Class.forName("java.sql.Types");
      Field[] fields = types.getFields();
      for (int i = 0; i < fields.length; i++) {
        String name = fields[i].getName();
        // The fields are static, so the object passed to getInt is not used.
        int value = fields[i].getInt(types);
        if (CommonTypes.isFullySupported(value)) {
          jdbcTypesViaName.put(name, new Integer(value));
        }
      }
    } catch (Exception ex) {
      // Entries added before a failure stay in jdbcTypesViaName. The fallback names go into the
      // separate jdbcTypes set, which getSupportedJdbcTypes does not return.
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.VARCHAR));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.VARBINARY));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.BINARY));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.SMALLINT));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.INTEGER));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.BIGINT));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.DOUBLE));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.DECIMAL));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.DATE));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.TIME));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.TIMESTAMP));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.CLOB));
      jdbcTypes.add(CommonTypes.getJdbcTypeName(Types.BLOB));
    }
  }

  /**
   * Returns the builtInTypes.
   * 
   * @return HashSet
   */
  public static HashSet getBuiltInTypes() {
    // Returns the shared static set; any change by a caller is visible to all callers.
    return builtInTypes;
  }

  /**
   * Returns the builtInTypes which are numeric.
   * 
   * @return HashSet
   */
  public static HashSet getBuiltInTypesNumeric() {
    return builtInTypesNumeric;
  }

  /**
   * Returns the supported jdbctypes names.
   * 
   * @return Set with jdbc types names
   */
  public static Set getSupportedJdbcTypes() {
    return jdbcTypesViaName.keySet();
  }

  /**
   * Returns the supported jdbctypes names matched to theirs int values.
   * 
   * @return HashMap with jdbc types names
   */
  public static HashMap getJdbcTypesViaName() {
    return jdbcTypesViaName;
  }

  /**
   * Returns a list of jdbc types for which default is not allowed.
   * 
   * @return ArrayList with not allowed jdbc types names
   */
  public static ArrayList getJdbcTypesWithoutDefault() {
    // Builds a new list on every call, so callers may change it.
    ArrayList list = new ArrayList();
    list.add("CLOB");
    list.add("BLOB");
    list.add("VARBINARY");
    list.add("LONGVARCHAR");
    list.add("LONGVARBINARY");
    return list;
  }

  /**
   * Returns a list of jdbc types for which notnull is not allowed.
   * 
   * @return ArrayList with not allowed jdbc types names
   */
  public static ArrayList getJdbcTypesWithoutNotNull() {
    ArrayList list = new ArrayList();
    list.add("CLOB");
    list.add("BLOB");
    list.add("VARBINARY");
    list.add("LONGVARCHAR");
    list.add("LONGVARBINARY");
    return list;
  }

  /**
   * Returns the default default value.
   * 
   * @param jdbcTypeName the jdbcTypeName
   * @return String with the default default value
   */
  public static String getDefaultDefault(String jdbcTypeName) {
    // Names are compared ignoring case, and a null name throws. Any other name gets "", which
    // means no default.
    if (jdbcTypeName.equalsIgnoreCase("SMALLINT")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("INTEGER")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("BIGINT")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("DECIMAL")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("REAL")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("DOUBLE")) {
      return "0";
    }
    if (jdbcTypeName.equalsIgnoreCase("VARCHAR")) {
      // A single blank rather than "", so VARCHAR counts as having a default in
      // getNotNullProposal.
      return " ";
    }
    return "";
  }

  /**
   * Returns the default notnull proposal value.
   * 
   * @param jdbcTypeName the jdbcTypeName
   * @param keyColumn is the column a key field
   * @return BooleanEnum with the notnull proposal
   */
  public static BooleanEnum getNotNullProposal(String jdbcTypeName, boolean keyColumn) {
    BooleanEnum notnull;
    // Example: INTEGER has default "0" and gives TRUE, DATE has "" and gives FALSE. A key DATE
    // column is TRUE, but a key BLOB column stays FALSE.
    if ("".equals(getDefaultDefault(jdbcTypeName))) {
      notnull = BooleanEnum.FALSE;
    } else {
      notnull = BooleanEnum.TRUE;
    }
    // key columns are proposed as not null, except BLOB and CLOB
    if (keyColumn && !"BLOB".equalsIgnoreCase(jdbcTypeName)
      && !"CLOB".equalsIgnoreCase(jdbcTypeName)) {
      notnull = BooleanEnum.TRUE;
    }
    return notnull;
  }

}
