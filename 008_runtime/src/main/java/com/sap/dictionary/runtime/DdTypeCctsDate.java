package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctDate;
import com.sap.dictionary.runtime.optiontype.DdTypeDateStyle;
import com.sap.dictionary.runtime.optiontype.FormatDate;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/******************************************************************************/
/******************************************************************************/
/**
 *  Internal class. Describes a CctsDate value
 *  of a dd component
 *
*/

public class DdTypeCctsDate extends DdCoreComponentType implements DdConstants, Serializable {
  public final static IFormattingOptionDefinition FOD_format =
    DdFormattingOptionDefinition.getInstance("format", "FormatDate", FormatDate.numeric, DdTypeCctsDate.class);

  /**
   * Formatting option definition of the date style used for the content type.
   */
  public static final IFormattingOptionDefinition DdTypeDateFOD = DdTypeDate.FOD_gmtStyle;

  public static final String UNLIMITED_KEY = "unlimited";
  /**
   * The sentinel dates are parsed once at class load. If a parse fails, the field is null.
   */
  public static final Date UNLIMITED_START = getSpecialDateValue("01.01.0001");
  public static final Date UNLIMITED_FINIS = getSpecialDateValue("31.12.9999");

  private static String BUNDLE_NAME = "com.sap.dictionary.runtime.format.datetime";

  /**
	 * Constructs an CctsDate object according to the given simple type and default metainfo.
	 * 
	 * @param textServices text services
	 * @param valueServices value services
	 */


  public DdTypeCctsDate (String name, ISimpleType content, ITextServices textServices, 
      ISimpleValueServices valueServices) throws DdException {

    super (name, content, "CctDate"); 
    Object [][] typeInfo = { 
        {content, Date.class, "content", "date", VISIBLE}
    };
    constructorPart (name, "Date", CctDate.class, typeInfo, textServices, valueServices);
  }

  /**
   * Factory method. Returns a CctsDate object initialized with given Date value.
   *
   * @param param array with only one element of type Date
   * @return object of class CctDate,  containes the given Date value
   */

  Object getContainerValue (Object[] param) {
    if (param[0] == null)
      return null;
    return new CctDate ((Date) param[0]);
  }

  /**
   * Returns the class of values which needs by this built in type.
   * This is the <b>CctDate</b> class in the package
   * <code>com.sap.dictionary.runtime.container</code>.
   *
   * @return CctDate class
   */


  public Class getAssociatedClass () {
    return CctDate.class;
  }


  private static Date getSpecialDateValue (String s) {
      

      Date result = null;

      TimeZone tzgmt = TimeZone.getTimeZone("GMT");
      // The German medium style fixes the dd.MM.yyyy input order regardless of the default locale.
      // GMT makes each sentinel midnight GMT, independent of the server time zone.
      DateFormat fd = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN); // "dd.MM.yyyy"
      fd.setTimeZone(tzgmt);
      try
      {
        result = new Date (fd.parse(s).getTime());
      }
      catch (ParseException pe)
      {
        result = null;
      }

      return result;
    }


  /**
   * Parses the given text and returns a <b>CctsDate</b> object, if possible.
   * The element will be formatted according to the given format options or according
   * to some default format options.
   * Important: If options are specified then these options are used instead of the defaults.
   *
   * @param text string containing the character representation
   * @param componentName name which represents the dd component directly (or in the case of
   * sub element, its parent) - used for asserts and error messages; for example, "Assets".
   * @param scalarType scalar type, not used
   * @param options a tree of options is addressed by a path and an option name,
   *        the option name is the first key which finds an entry in this map
   *        it has the structure <TT>Map<String, Map<IFormattingOptionDefinition, Object>></TT>
   *        with the keys:
   *        <UL>
   *        <LI>path: name of the sub element; an empty string addresses the addressed dd component itself
   *        <LI>option definition: definition objects for the known option objects
   *        </UL>
   * @param optionsPrefix prefix of the option paths, not used
   * @return date object that represents the given string
   * @throws ParseException if the element could not be parsed
   */
  Object parseViaSimpleType (String text, String componentName, IScalarType scalarType,
          Map<String, Map<IFormattingOptionDefinition, Object>> options, String optionsPrefix) throws ParseException
  {
    // Any non-empty, case-insensitive prefix of the localized text or of UNLIMITED_KEY means
    // unlimited. For example, "UNL" and even "u" return UNLIMITED_FINIS. Such input never reaches
    // the content type's parser.
    ResourceBundle rbundle = ResourceBundle.getBundle(BUNDLE_NAME, this.getLocale());
    String unlimitedString = UNLIMITED_KEY;
    if (rbundle != null)
      unlimitedString = rbundle.getString(UNLIMITED_KEY);

    // a prefix of the locale specific unlimited string stands for the unlimited date
    if ( unlimitedString != null && text != null && text.length() > 0 && text.length() <= unlimitedString.length()
      &&  text.equalsIgnoreCase(unlimitedString.substring(0, text.length())) )
          return UNLIMITED_FINIS;
    
    // Always allow international value UNLIMITED_KEY beside the locale specific unlimited string without an exception!
    if ( text != null && text.length() > 0 && text.length() <= UNLIMITED_KEY.length()
      &&  text.equalsIgnoreCase(UNLIMITED_KEY.substring(0, text.length())) )
          return UNLIMITED_FINIS;


    Object result = null;
    Object optionValue = null;
    Map<IFormattingOptionDefinition, Object> dateOptions = null;

    // The format option is looked up first under the component's own path "", then under
    // "content"; the first one found wins. With neither, numeric style is used.
    if (options != null) {
      dateOptions = options.get("");
      if (dateOptions != null) {
        optionValue = dateOptions.get(FOD_format);
        if (optionValue != null) {
          result = getContentType().parse (text, DdTypeDateFOD, DdTypeDateStyle.valueOf(optionValue.toString()));
        }
      }

      if (optionValue == null) {
        dateOptions = options.get("content");
        if (dateOptions != null) {
          optionValue = dateOptions.get(FOD_format);
          if (optionValue != null) {
            result = getContentType().parse (text, DdTypeDateFOD, DdTypeDateStyle.valueOf(optionValue.toString()));
          }
        }
      }
    }

    if (optionValue == null) {
      ISimpleType contentType = getContentType();
      result = contentType.parse (text, DdTypeDateFOD, DdTypeDateStyle.numeric);
    }

    return result;
  }


  /**
   * Converts the given device independent content value type into a string of character type
   * and returns the string

   * @param value device-independent date object, should be not null
   * @param componentName name which represents the dd component directly (or in the case of
   * sub element, its parent) - used for asserts and error messages; for example, "Assets".
   * @param scalarType scalar type, not used
   * @param options shortcut for options of this node, as map of format option identification key
   * (as STRING) and the options objects, no map of paths
   * @return string which represents the directly given element in the character representation
   */
  String formatViaSimpleType (Object value, String componentName, IScalarType scalarType,
        Map<IFormattingOptionDefinition, Object> options)
  {
    // the unlimited date is shown as the locale specific unlimited string
    if ( UNLIMITED_FINIS.equals(value) )
    {
      // Date equality compares milliseconds, so only the exact GMT-midnight sentinel is shown as
      // the unlimited text. Any other time on that day is formatted as an ordinary date.
      ResourceBundle rbundle = ResourceBundle.getBundle(BUNDLE_NAME, this.getLocale());
      String unlimitedString = UNLIMITED_KEY;
      if (rbundle != null)
        unlimitedString = rbundle.getString(UNLIMITED_KEY);
        if ( unlimitedString != null )
          return unlimitedString;
    }

    String result = null;
    Object optionValue = null;

    // Here options is the flat map for this node, without the path level that parseViaSimpleType
    // uses.
    if (options != null) {
      optionValue = options.get(FOD_format);
      if (optionValue != null) {
        return getContentType().format(value, DdTypeDateFOD, DdTypeDateStyle.valueOf(optionValue.toString()));
      }
    }

    return getContentType().format(value, DdTypeDateFOD, DdTypeDateStyle.numeric);
  } 


  /**
   * Converts the given XML string (xml data type xsd:date) to a date.
   * Formatting options are not used.
   *
   * @param s string containing the XML value
   * @return date object that represents the given XML string
   */
  Object valueOfViaSimpleType (String s, IScalarType scalarType) throws ParseException
  {
    // always XML standard without options !
    ISimpleType contentType = getContentType();
    // XML input never accepts the unlimited text; the end date must be given as a real xsd:date.
    return contentType.parse (s, DdTypeDateFOD, DdTypeDateStyle.localeIndependent);
  }


  /**
   * Converts the given date value, which is the internal representation of an abap content
   * value of an CCT date content of type date
   * into its standard XML value type as string.
   *
   * @param value device-independent date object
   * @return XML string which represents the given object
   *
   */
  String toStringViaSimpleType (Object value, IScalarType scalarType)
  {
    // always XML standard without options !
    ISimpleType contentType = getContentType();
    // The sentinel is written out as a real date, not as the unlimited text.
    return contentType.format(value, DdTypeDateFOD, DdTypeDateStyle.localeIndependent);
  }


  /**
   * The length must fit the longer of the localized unlimited text and UNLIMITED_KEY, since
   * parsing accepts both. With a 6-character localized text and a base length of 8, the result is
   * 9, the length of "unlimited".
   */
  public int resolveLength ()
  {
    int result = super.resolveLength();
    ResourceBundle rbundle = ResourceBundle.getBundle(BUNDLE_NAME, this.getLocale());
    String unlimitedString = UNLIMITED_KEY;
    if (rbundle != null)
      unlimitedString = rbundle.getString(UNLIMITED_KEY);
    if ( unlimitedString != null )
    {
      int ul = unlimitedString.length();
      int ul0 = UNLIMITED_KEY.length();
      if (ul < ul0)
        ul = ul0;
      if (ul > result)
        return ul;
    }
    return result;
  }

}
