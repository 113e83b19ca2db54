package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 *  This class is the metainformation for an simple data type.
 */

public interface ISimpleType extends IScalarType
{  
	  /**
	   * Aliases of BuiltInTypeEnum constants, so results of getBuiltInTypeEnum can be compared
	   * with ISimpleType.TYPE_* directly.
	   */
	  public static final BuiltInTypeEnum   TYPE_STRING     = BuiltInTypeEnum.STRING;
	  public static final BuiltInTypeEnum   TYPE_BINARY     = BuiltInTypeEnum.BINARY;   
	  public static final BuiltInTypeEnum   TYPE_DATE       = BuiltInTypeEnum.DATE;       
	  public static final BuiltInTypeEnum   TYPE_TIME       = BuiltInTypeEnum.TIME;      
	  public static final BuiltInTypeEnum   TYPE_TIMESTAMP  = BuiltInTypeEnum.TIMESTAMP;
	  public static final BuiltInTypeEnum   TYPE_BOOLEAN    = BuiltInTypeEnum.BOOLEAN; 
	  public static final BuiltInTypeEnum   TYPE_DOUBLE     = BuiltInTypeEnum.DOUBLE;
	  public static final BuiltInTypeEnum   TYPE_INTEGER    = BuiltInTypeEnum.INTEGER;
	  public static final BuiltInTypeEnum   TYPE_DECIMAL    = BuiltInTypeEnum.DECIMAL;
	  public static final BuiltInTypeEnum   TYPE_FLOAT      = BuiltInTypeEnum.FLOAT;   
	  public static final BuiltInTypeEnum   TYPE_LONG       = BuiltInTypeEnum.LONG;       
	  public static final BuiltInTypeEnum   TYPE_SHORT      = BuiltInTypeEnum.SHORT;       


	 
    /** Clones a type definition. External changes will be possible only on the clone.
     */
	  ISimpleTypeModifiable cloneType();

	  /**
	   * Same as cloneType, but the clone uses the given locale for format and parse instead of
	   * this type's locale.
	   */
	  ISimpleTypeModifiable cloneType(Locale locale) ;

    /**
     * Parses with several formatting options at once, keyed by their definitions.
     */
    Object parse(String value, Map<IFormattingOptionDefinition, Object> options) throws ParseException;
    
    /**
     * Parses with a single formatting option: definition fod set to value fo.
     */
    Object parse(String value, IFormattingOptionDefinition fod, Object fo) throws ParseException;
    
    /**
     * The overload is chosen at compile time from the static argument type, so a value typed as
     * Object always goes to format(Object), even if it is a Boolean or a Date.
     */
    String format(boolean value);
    String format(Boolean value);
    String format(String value);
    String format(Object value);
    
    /**
     * Formats with a single formatting option: definition fod set to value fo.
     */
    String format (Object value, IFormattingOptionDefinition fod, Object fo);
    
    String format(BigDecimal value);
    String format(BigInteger value);
    String format(Byte value);
    String format(Double value);
    String format(Float value);
    String format(Integer value);
    String format(Long value);
    String format(Short value);
    String format(byte  value);
    String format(double value);
    String format(float value);
    String format(int value);
    String format(long value);
    String format(short value);
    String format(java.util.Date value);
    String format(java.sql.Date value);
    String format(Time value);
    String format(Timestamp value);
    /**
     * Formats the type's own default value.
     */
    String formatOfDefaultValue();
    String getFormatTemplate();

    Object      parse(String dateString)   throws ParseException; 
 
    // -------------------------------------------------------------------------

	boolean        parseBoolean      (String value) throws ParseException;
	/**
	 * Typed parsers; each throws ParseException when the text does not fit the type, and the
	 * primitive variants can never return null.
	 */
	String         parseString       ( String value) throws ParseException;
	Boolean        parseBooleanObject(String value) throws ParseException;
    BigDecimal     parseDecimal      (String value) throws ParseException;
    BigInteger     parseBigInteger   (String value) throws ParseException;
    Byte           parseByteObject      (String value) throws ParseException;
    Double         parseDoubleObject    (String value) throws ParseException;
    Float          parseFloatObject     (String value) throws ParseException;
    Integer        parseInteger      (String value) throws ParseException;
    Long           parseLongObject      (String value) throws ParseException;
    Short          parseShortObject     (String value) throws ParseException;
    byte          parseByte       (String value) throws ParseException;
    double        parseDouble     (String value) throws ParseException;
    float         parseFloat      (String value) throws ParseException;
    int           parseInt        (String value) throws ParseException;
    long          parseLong       (String value) throws ParseException;
    short         parseShort      (String value) throws ParseException;
    java.util.Date parseUtilDate     (String value) throws ParseException;
    java.sql.Date  parseDate         (String value) throws ParseException;
    Time           parseTime         (String value) throws ParseException;
    Timestamp      parseTimestamp    (String value) throws ParseException;
    
    /**
     * These answer with a boolean only, while checkValid gives the reason through
     * DdCheckException.
     */
    boolean   isValid(Object object);
    boolean   isValid(boolean object);
    boolean   isValid(int object);
    boolean   isValid(double object);
    boolean   isValid(String object);
    boolean   isValid(java.sql.Date object);
    boolean   isValid(Time object);
	boolean   isValid(java.math.BigDecimal object);
    boolean   isValid(Boolean object);
    boolean   isValid(Integer object);
    boolean   isValid(Double object);

    /**
     * Redeclared from IScalarType; throws DdCheckException when the value lies outside the type's
     * interval.
     */
    void    checkValid(Object object) throws DdCheckException;
  
    // -------------------------------------------------------------------------

    /// Return the name of the built-in type (!), such as "String".
    public String           getBuiltInType() ;
    /// Return the maximum number of characters possible in String and Binary fields.
    public int              getLength()            ;
    /// Return the minimal number of characters allowed in String and Binary fields.
    public int              getMinLength() ;
    public int              getMaxLength() ;
    /**
     * Bounds are values of the type's own value class, hence Object; inclusive and exclusive
     * bounds are reported separately.
     */
    public Object           getMinInclusive() ;
    public Object           getMaxInclusive() ;
    public Object           getMinExclusive() ;
    public Object           getMaxExclusive() ;
    public int              getTotalDigits() ;
    public int              getFractionDigits() ;
    public java.lang.String getPattern() ;
    public boolean          getUppercase() ;
    public boolean          getTranslateFlag() ;
    public int              getMaxExternalLength() ;
    public java.lang.String getFormat() ;
    public java.lang.String getConversionExitName() ;
    /// Return the description of the dictionary element.
    public java.lang.String getDescription() ;
    /**
     * Texts of the dictionary element, in the language given by getTextLocale.
     */
    public java.lang.String getFieldLabel() ;
    public java.lang.String getColumnLabel() ;
    public java.lang.String getQuickInfo() ;
    /// Return the text locale of the dictionary element.
    public java.lang.String getTextLocale() ;
    /// Return the set of enumeration values.
    public java.util.Set  getEnumeration() ;
    /**
     * Texts for the values of getEnumeration; a raw Map, so key and value types are not checked at
     * compile time.
     */
    public java.util.Map  getEnumerationTexts() ;

    /**
     * Return the text services for this field.
     * 
     * @return ITextServices the text services
     */
    ITextServices getTextServices();

    /**
     * Tell if this field has simple value services.
     * 
     * @return boolean true, if this field has simple value services
     */
    boolean hasSVService();
    
    /**
     * Return the simple value services for this field.
     * 
     * @return ISimpleValueServices
     */
    ISimpleValueServices getSVServices();

    /**
     * Returns true, if this simple type is numeric, i.e.
     * leads to a subclass of <code>java.lang.Number</code> .
     */
    boolean isNumeric();
}
