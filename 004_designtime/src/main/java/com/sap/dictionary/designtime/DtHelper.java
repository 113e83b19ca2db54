package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlExtractor;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.SeverityEnum;
import com.sap.ide.metamodel.general.i18n.I18NTextProblem;
import com.sap.ide.metamodel.general.i18n.TextPool;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import org.xml.sax.InputSource;

/**
 * Helper methods used by the individual classes for the expansion.
 */
public class DtHelper implements MsgConstants {
  /** The six blanks tabulator. */
  final static String tabulator = "      ";

  /** The first line of an XML-file. */
  public final static String xmlTitle = "<?xml version=\"1.0\"?>";

  /** Message type constants. */
  final protected static String ERROR = "Error";

  /** Message type constants. */
  final protected static String WARNING = "Warning";

  /** Message type constants. */
  final protected static String INFO = "Info";

  /** The supported databases. */
  private final static ArrayList dbList = new ArrayList();

  /**
   * The three formatters are shared by all callers. With H the hour runs 0 to 23 without a leading
   * zero, e.g. the time "7:05:09".
   */
  protected final static SimpleDateFormat FDATE = new SimpleDateFormat("yyyy-MM-dd");

  protected final static SimpleDateFormat FTIME = new SimpleDateFormat("H:mm:ss");

  protected final static SimpleDateFormat FTIMESTAMP = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss.SSS");

  NumberFormat formatter = null;

  static {
    // prepare supported databases names.
    try {
      // use reflection to get the list of databases
      Class cl = Class.forName("com.sap.dictionary.database.dbs.Database");
      // Every public field name of the database class counts as a supported database, except
      // ARTIFICIAL and INFORMIX in any case. If the class cannot be loaded, the list stays empty
      // and only a stack trace is printed.
      Field[] fields = cl.getFields();
      String dbName = null;

      for (int i = 0; i < fields.length; i++) {
        // filter out data fields "ARTIFICIAL" and "INFORMIX" from the list of
        // supported databases
        if (((dbName = fields[i].getName()).equalsIgnoreCase("ARTIFICIAL")) ||
            ((dbName = fields[i].getName()).equalsIgnoreCase("INFORMIX"))) {
          ;
        }
        else {
          dbList.add(dbName);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Concatenates the text and the replaceString.
   *
   * @param text the Text
   * @param replaceString the String, which reaplces the ampersand
   */
  protected static String concat(String text, String replaceString) {
    // Replaces only the first '&'. The text must contain one, otherwise substring throws. Example:
    // "Table & missing" with "T1" gives "Table T1 missing".
    int position = text.indexOf('&');
    return text.substring(0, position) + replaceString +
           text.substring(position + 1, text.length());
  }

  /**
   * Concatenates the text and the replaceStrings.
   *
   * @param text the Text
   * @param replaceString1 the String, which reaplces the first ampersand
   * @param replaceString2 the String, which reaplces the second ampersand
   */
  protected static String concat(String text, String replaceString1, String replaceString2) {
    String[] replaceStrings = { replaceString1, replaceString2 };
    return concat(text, replaceStrings);
  }

  /**
   * Concatenates the text and the replaceStrings. Takes as much replacestrings as are given.
   *
   * @param text the text
   * @param replaceString Array with the replaceStrings
   */
  public static String concat(String text, String[] replaceString) {
    // Replaces the first n ampersands in order and puts a blank before the rest. Example: "& in
    // &." with {"F", "T"} gives "F in T .". Each replace string needs its own '&', otherwise
    // substring throws.
    int position = 0;
    String before, after;
    before = text;
    after = "";

    for (int i = 0; i < replaceString.length; i++) {
      position = before.indexOf('&');
      after += before.substring(0, position) + replaceString[i];
      before = before.substring(position + 1, before.length());
    }

    return after + " " + before;
  }

  /**
   * Makes Objects.
   *
   * @param className the names, from which the made objects have to be
   * @param value1 the value, which have to check
   * @param value2 the value, which have to check
   * @return Object[] (Object[0] -> value1, Object[1] -> value2)
   */
  protected static Object[] makeObject(String className, String value1, String value2) {
    // Both objects come from the class's public String constructor. Any failure is rethrown as
    // ExpandException, whether the class or constructor is missing or the constructor rejects a
    // value.
    Object[] objects = { null, null };

    try { // For class
      Class[] argsClass = { String.class };
      Constructor constructor = Class.forName(className).getConstructor(argsClass);

      Object[] args1 = { value1 }; // For data
      Object[] args2 = { value2 }; // For data
      objects[0] = constructor.newInstance(args1);
      objects[1] = constructor.newInstance(args2);
      return objects;
    }
    catch (Exception ex) {
      throw new ExpandException(ex.getMessage(), ex);
    }
  }

  /**
   * Returns 6 blanks. Used for a 6 blanks indent.
   *
   * @return the tabulator (six blanks)
   */
  public static String tabulate() {
    return tabulator;
  }

  /**
   * Format properly file filenames, that contain spaces.
   *
   * @param s the text to format (the filename in this case)
   * @return String
   */
  public static String escapeWhitespaces(String s) {
    // Each blank gets a backslash before it, e.g. "my file.txt" becomes "my\ file.txt". s must not
    // be null.
    String t = "";
    int i = 0;
    i = s.indexOf(" ", 0);

    if (i == -1) {
      return s;
    }

    while (i > -1) {
      if (i == 0) {
        t += "\\ ";
      }
      else {
        t += s.substring(0, i) + "\\ ";
      }

      s = s.substring(i + 1, s.length());
      i = s.indexOf(" ", 0);
    }

    return t + s;
  }

  /**
   * Escape some special chars, that have a special meaning in the propertyfile. Is needed, if
   * properties with a : or = are used e.g. in a filename
   */
  public static String escapePropertyFileChar(String s) {
    // Example: "c:a=b" becomes "c\:a\=b". Null gives "".
    if (s == null) {
      return "";
    }

    StringBuffer b = new StringBuffer();

    int ls = s.length();

    for (int i = 0; i < ls; i++) {
      char ch = s.charAt(i);

      if ((ch == ':') || (ch == '=') || (ch == ' ') || (ch == '\\')) {
        b.append('\\').append(ch);
      }
      else {
        b.append(ch);
      }
    }

    return b.toString();
  }

  /**
   * Escape XML chars. Needed for labels, that contain XML chars
   */
  protected static String escapeXML(String s) {
    // Only characters below 256 are looked up. The five listed in CH_TO_ENC become entities, e.g.
    // "<a & b>" becomes "&lt;a &amp; b&gt;". All other characters are copied. Null gives "".
    if (s == null) {
      return "";
    }

    StringBuffer b = new StringBuffer();

    int ls = s.length();

    for (int i = 0; i < ls; i++) {
      char ch = s.charAt(i);

      if (ch < 256) {
        String enc = CH_TO_ENC[ch];

        if (enc == null) {
          b.append(ch);
        }
        else {
          b.append('&').append(enc).append(';');
        }
      }
      else
        b.append(ch);
    }

    return b.toString();
  }

  /**
   * Remove all white spaces at tail of String.
   *
   * @param s the String
   * @return String
   */
  public static String removeTrailingSpaces(String s) {
    // Every trailing character up to ' ' is removed, tabs and line breaks included: "ab \t" gives
    // "ab". Null and "" give "", but a string made only of such characters gives a single blank.
    if (s == null) {
      return "";
    }

    int count = s.length();
    int len = s.length();
    int st = 0;

    char[] val = new char[len];

    if (len == 0)
      return "";

    while ((count > 0) && (s.charAt(count - 1) <= ' ')) {
      len--;
      count--;
    }

    if (len > 0)
      return s.substring(0, len);
    else
      return " ";
  }

  /**
   * Provides the supported database names. This allows applications to retrieve the appropriate
   * database names instead of hardcoding them.
   *
   * @return the list
   */
  public static ArrayList getSupportedDatabases() {
    // Returns the shared list itself, so a change made by one caller is seen by all.
    return dbList;
  }

  /**
   * Provides a date formatter for reusage.
   *
   * @return date formatter
   */
  protected static SimpleDateFormat getDateFormatter() {
    // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over.
    // The time and timestamp getters set the same flag on each call.
    FDATE.setLenient(false);
    return FDATE;
  }

  /**
   * Provides the date template required by the date formatter.
   *
   * @return date template
   */
  public static String getDateTemplate() {
    return FDATE.toPattern();
  }

  /**
   * Provides a time formatter for reusage.
   *
   * @return time formatter
   */
  protected static SimpleDateFormat getTimeFormatter() {
    FTIME.setLenient(false);
    return FTIME;
  }

  /**
   * Provides the time template required by the time formatter.
   *
   * @return time template
   */
  public static String getTimeTemplate() {
    return FTIME.toPattern();
  }

  /**
   * Provides a timestamp formatter for reusage.
   *
   * @return timestamp formatter
   */
  protected static SimpleDateFormat getTimestampFormatter() {
    FTIMESTAMP.setLenient(false);
    return FTIMESTAMP;
  }

  /**
   * Provides the timestamptemplate required by the timestamp formatter.
   *
   * @return timestamp template
   */
  public static String getTimestampTemplate() {
    return FTIMESTAMP.toPattern();
  }

  /**
   * Provides a number formatter for reusage.
   *
   * @param total the maximum allowed total length
   * @param fraction the maximum allowed length of the fraction portion
   * @return number formatter
   */
  protected static NumberFormat getNumberFormatter(int total, int fraction) {
    // Locale US fixes ',' for grouping and '.' for the decimal point. The cast relies on that
    // instance being a DecimalFormat. One '#' is added per fraction digit: fraction 2 gives
    // "#,##0.##".
    NumberFormat formatter = NumberFormat.getInstance(Locale.US); // fixed ',' and '.' symbols
    String format = "#,##0.";
    String s = "";

    for (int i = 1; i <= fraction; i++) {
      s += "#";
    }

    format += s;

    String formattedValue = null;
    ( (DecimalFormat) formatter).applyPattern(format);
    return formatter;
  }

  /**
   * Provides the number template according to the specified parameters.
   *
   * @param total the maximum allowed total number length
   * @param fraction the maximum allowed number length of the fraction portion
   * @return number template
   */
  public static String getNumberTemplate(int total, int fraction) {
    return ( (DecimalFormat) getNumberFormatter(total, fraction)).toPattern();
  }

  /**
   * Checks the given Text Pool against the assigned development object.
   *
   * @param developmentObject the designtime runtime object
   * @param attr holds the error messages
   */
  public static void check(DevelopmentObject developmentObject, DtTypeAttribute attr) {
    // Only main development objects with a non-empty text pool are checked. Texts are validated
    // against an empty original language.
    if (! (developmentObject instanceof MainDevelopmentObject))
      return;

    MainDevelopmentObject lMDO = (MainDevelopmentObject) developmentObject;
    TextPool lTextPool = lMDO.getTextPool();

    if (lTextPool.isEmpty())
      return;

    String lOriginalLanguage = "";

    I18NTextProblem lI18NProblem;
    I18NTextProblem[] lI18NTextProblems = lTextPool.validateTexts(lOriginalLanguage);

    for (int i = 0; i < lI18NTextProblems.length; i++) {
      lI18NProblem = lI18NTextProblems[i];

      // Warnings and errors are recorded under the object's name. FATAL counts as an error; other
      // severities are ignored.
      if (lI18NProblem.getSeverity() == SeverityEnum.WARNING) {
        attr.setHasWarning(lMDO.getName());
        attr.setWarningText(lI18NProblem.getMessage());
      }
      else if (lI18NProblem.getSeverity() == SeverityEnum.ERROR ||
               lI18NProblem.getSeverity() == SeverityEnum.FATAL) {
        attr.setHasError(lMDO.getName());
        attr.setErrorText(lI18NProblem.getMessage());
      }
    }
  }

  /**
   * Checks a binary Default against all databases.
   *
   * @param dbDefault the value, which have to check
   * @return boolean (true -> errors; false -> ok)
   */
  public static boolean checkBinaryDefault(String dbDefault) {
    // Only the digits and the upper-case letters A to F are allowed: "0A1F" passes, "0a1f" is an
    // error. An empty value passes; null throws.
    String s = null;
    boolean nonAllowedChar = false;

    for (int i = 0; i < dbDefault.length(); i++) {
      char ch = dbDefault.charAt(i);
      s = ch < 256 ? BIN_CHS[ch] : null;

      if (s == null) {
        nonAllowedChar = true;
        break;
      }
    }

    return nonAllowedChar;
  }

  /**
   * check, if a given string field value is valid for a "decimal"-field.
   *
   * @param value the value, which have to check
   * @param total total length
   * @param fractions fraction length
   * @return the error text; "" is returned for a correct value.
   */
  public static String checkStringFieldContentForDecimal(String value, int total, int fractions) {

    // A value passes when scaling it to the given fractions leaves it unchanged and the scaled
    // precision fits in total. With total 5 and fractions 2, "123.45" passes. "123.456" fails
    // because it would round, and "1234.5" fails because 1234.50 has precision 6. compareTo
    // ignores scale, so "1.50" passes with fractions 1. A non-numeric value throws
    // NumberFormatException here.
    BigDecimal bd = new BigDecimal(value);

    BigDecimal bd1 = bd.setScale(fractions, BigDecimal.ROUND_HALF_EVEN);

    if ((bd.compareTo(bd1) == 0) && (bd1.precision() <= total)) {
      return "";
    }

    return MsgHandler.get(VALUE_IS_NOT_NUMERIC,
                          new Object[] { value },
                          LOCALE);
  }

  /**
   * check, if a set/string field content is valid
   *
   * @param builtInTypeName the built in type name
   * @param value the value, which have to check
   * @return the error text; "" is returned for a correct value.
   */
  public static String checkStringFieldContent(String builtInTypeName, String value) {
    // check for NUMBER and then for the other values
    if (value == null || "".equals(value.trim()))
      return "";

    // Parsing with the matching wrapper also checks the range, e.g. "300" is not numeric for byte.
    // The value is not trimmed, so " 12" fails for the integer types, while the Double parse
    // accepts surrounding blanks.
    if (DtTypeInfo.getBuiltInTypesNumeric().contains(builtInTypeName)) {
      try {
        if (builtInTypeName.equalsIgnoreCase("byte"))
          new Byte(value);
        if (builtInTypeName.equalsIgnoreCase("short"))
          new Short(value);
        if (builtInTypeName.equalsIgnoreCase("integer"))
          new Integer(value);
        if (builtInTypeName.equalsIgnoreCase("long"))
          new Long(value);
        if (builtInTypeName.equalsIgnoreCase("decimal"))
          new BigDecimal(value);
        if (builtInTypeName.equalsIgnoreCase("float") ||
            builtInTypeName.equalsIgnoreCase("double"))
          new Double(value);
        
      }
      catch (NumberFormatException ex) {
        return MsgHandler.get(VALUE_IS_NOT_NUMERIC,
                              new Object[] { value },
                              LOCALE);
      }
    }
    else if (builtInTypeName.equalsIgnoreCase("date")) {
      try {
        getDateFormatter().parse(value);
      }
      catch (ParseException ex) {
        return MsgHandler.get(NO_DATE_VALUE, LOCALE);
      }
    }
    else if (builtInTypeName.equalsIgnoreCase("time")) {
      try {
        getTimeFormatter().parse(value);
      }
      catch (ParseException ex) {
        return MsgHandler.get(NO_TIME_VALUE, LOCALE);
      }
    }
    else if (builtInTypeName.equalsIgnoreCase("timestamp")) {
      try {
        getTimestampFormatter().parse(value);
      }
      catch (ParseException ex) {
        return MsgHandler.get(NO_TIMESTAMP_VALUE, LOCALE);
      }
    }

    // Types without a branch above are accepted unchecked.
    return "";
  }

  /**
   * check, if for the builtInType an dbDefault can be set
   *
   * @param builtInType the type
   * @param length the length of the type
   * @return true: yes, default can by set false: not possible
   */
  public static boolean dbDefaultCanBeSet(String builtInType, int length) {
    // Date, time, timestamp, boolean and byte never take a default, and neither does binary longer
    // than 125. Every other type except string and binary always does.
    if ("date".equalsIgnoreCase(builtInType))
      return false;

    if ("time".equalsIgnoreCase(builtInType))
      return false;

    if ("timestamp".equalsIgnoreCase(builtInType))
      return false;
    
    if ("binary".equalsIgnoreCase(builtInType) && length > 125) {
      return false;
    }
    
    if ("boolean".equalsIgnoreCase(builtInType))
      return false;
    
    if ("byte".equalsIgnoreCase(builtInType))
      return false;
    
    if (! ("string".equalsIgnoreCase(builtInType) || "binary".equalsIgnoreCase(builtInType)))
      return true;

    // for string and binary
    DatabaseEnum[] databases = {DatabaseEnum.DB2, DatabaseEnum.DB4, DatabaseEnum.DB6, DatabaseEnum.ORACLE,
                          DatabaseEnum.MSSQL, DatabaseEnum.SAPDB};

    // For string and binary only the DEFAULT mapping decides. The default is allowed when it maps
    // to BINARY or VARCHAR, and refused when there is no DEFAULT entry.
    ArrayList jdbcTypeList = DdMapping.getJdbcTypeInfo(builtInType,length,databases);
    Iterator iter = jdbcTypeList.iterator();
    String jdbcType = null;
    while (iter.hasNext()) {
      DtTypeInfoForDatabase info = (DtTypeInfoForDatabase) iter.next();
      if (info.getDatabaseName().equalsIgnoreCase("DEFAULT")) {
        jdbcType = info.getJavaSqlTypeName();
        
        if (jdbcType.equalsIgnoreCase("BINARY"))
          return true;
        
        if (jdbcType.equalsIgnoreCase("VARCHAR"))
          return true;
        
        return false;
      }
    }
    return false;
  }

  /**
   * Returns a name, that may be used as an identifier in Java. Characters that are not valid
   * identifier parts are replaced by their numeric code enclosed in '$', and the result is
   * prefixed with '_'.
   *
   * @param s the value, which have to transform
   * @return transformed string
   */
  protected static String getIdentifier(String s) {
    // Example: "a-b" becomes "_a$45$b", since '-' is not an identifier part and has code 45. Null
    // gives "", and an empty string gives "_".
    if (s == null) {
      return "";
    }

    StringBuffer b = new StringBuffer();

    int ls = s.length();

    for (int i = 0; i < ls; i++) {
      char ch = s.charAt(i);

      if (Character.isJavaIdentifierPart(ch)) {
        b.append(ch);
      }
      else {
        int ch_i = (int) ch;
        b.append("$" + new Integer(ch_i).toString() + "$");
      }
    }

    b.insert(0, '_');
    return b.toString();
  }

  /**
   * Puts the database-specific settings into the XmlMap of "db-specifics", keyed by the lower-case
   * abbreviation, each as XmlExtractor reads it from the table XML: a map for element content, the
   * text for plain text.
   *
   * @param dbSpecifics the XmlMap of "db-specifics"
   * @param parameters the XML text of the settings by lower-case database abbreviation
   */
  static void putDbSpecifics(XmlMap dbSpecifics, HashMap<String, String> parameters) {
    for (Iterator<String> iter = parameters.keySet().iterator(); iter.hasNext();) {
      String db = iter.next();
      dbSpecifics.put(db, new XmlExtractor().map(new InputSource(new StringReader(
          "<" + db + ">" + parameters.get(db) + "</" + db + ">"))).get(db));
    }
  }

  /**
   * Returns the same XML input string without the XML header.
   *
   * @param xmlText the XML input string
   * @return the XML string without header
   */
  public static String getXmlWithoutHeader(String xmlText) {
    // Cuts everything up to the first '>', but only when a '?' appears before it: "<?xml
    // version=\"1.0\"?><a/>" gives "<a/>". A text whose first tag has no '?' is returned
    // unchanged.
    int pos = 0;
    boolean headerFound = false;

    for (int i = 0; i < xmlText.length(); i++) {
      char ch = xmlText.charAt(i);

      if (ch == '?')
        headerFound = true;

      if (ch == '>') {
        pos = i;
        break;
      }
    }

    if (pos > 0 && headerFound)
      return xmlText.substring(pos + 1);
    else
      return xmlText;
  }

  /**
   * Returns the abbreviation of the given database.
   *
   * @param dbEnum database enumerator
   * @return the abbreviation
   */
  protected static String getDatabaseAbbr(DatabaseEnum dbEnum) {
    // Returns null for a database without an entry in dbNamesAbbr.
    return dbNamesAbbr.get(dbEnum);
  }

  /**
   * Returns the designtime name of the given database.
   *
   * @param dbEnum the database enumerator
   * @return the database name
   */
  public static String getDatabaseName(DatabaseEnum dbEnum) {
    // SAPDB gets a fixed designtime name; every other database uses its descriptive text.
    if (DatabaseEnum.SAPDB == dbEnum) {
      return "MaxDb";
    }
    else {
      return dbEnum.getDescriptiveText();
    }
  }

  /**
   * Indexed by character code. Only the five XML special characters have entries; null means the
   * character is copied unchanged.
   */
  private final static String[] CH_TO_ENC = new String[256];

  static {
    CH_TO_ENC['&'] = "amp";
    CH_TO_ENC['\''] = "apos";
    CH_TO_ENC['\"'] = "quot";
    CH_TO_ENC['<'] = "lt";
    CH_TO_ENC['>'] = "gt";
  }

  /**
   * Allowed characters for checkBinaryDefault().
   */
  private static String[] BIN_CHS = new String[256];

  static {
    // Only whether an entry is non-null matters. Lower-case letters have no entry and are
    // therefore refused.
    BIN_CHS['0'] = "0";
    BIN_CHS['A'] = "A";
    BIN_CHS['1'] = "1";
    BIN_CHS['B'] = "B";
    BIN_CHS['2'] = "2";
    BIN_CHS['C'] = "C";
    BIN_CHS['3'] = "3";
    BIN_CHS['D'] = "D";
    BIN_CHS['4'] = "4";
    BIN_CHS['E'] = "E";
    BIN_CHS['5'] = "5";
    BIN_CHS['F'] = "F";
    BIN_CHS['6'] = "6";
    BIN_CHS['7'] = "7";
    BIN_CHS['8'] = "8";
    BIN_CHS['9'] = "9";
  }

  /** Maps databases to their abbreviations. */
  private static HashMap<DatabaseEnum, String> dbNamesAbbr = new HashMap<DatabaseEnum, String>();

  static {
    dbNamesAbbr.put(DatabaseEnum.DB2, "Db2");
    dbNamesAbbr.put(DatabaseEnum.DB4, "Db4");
    dbNamesAbbr.put(DatabaseEnum.DB6, "Db6");
    dbNamesAbbr.put(DatabaseEnum.MSSQL, "Mss");
    dbNamesAbbr.put(DatabaseEnum.ORACLE, "Ora");
    dbNamesAbbr.put(DatabaseEnum.SAPDB, "Sap");
  }
}
