package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Locale;

/**
 * An instance of this class represents a type defined in the ABAP/4 Dictionary using elements of type FLOAT.
 */
public class DdTypeFloatObject extends DdTypeNumber
   implements DdConstants, Serializable
   {
   
   /**
    * The four bounds are independent. A null bound leaves that side unchecked, and if an inclusive
    * and an exclusive bound are set on one side, both must hold.
    */
   private Float minInclusive = null;
   private Float maxInclusive = null;
   private Float minExclusive = null;
   private Float maxExclusive = null;
   /**
    * Kept exactly as read. It is never checked against the bounds or the enumeration.
    */
   private Float defaultValue = null;
   
   /**
    * Scientific notation with one integer digit and up to fifteen fraction digits, for example 0.5
    * as 5E-1. The field is static and shared by every instance; getXmlFormatter hands each
    * caller its own copy.
    */
   static private final DecimalFormat XML_FORMATTER = new DecimalFormat("0.###############E0");


   //-------------------------------
   // constructor
   //-------------------------------

   /**
    * Constructor for a <code>DdTypeFloatObject</code> object.
    * Creates an instance of class <code>DdTypeFloatObject</code>
    * using the dictionary data <code>dataSource</code> and a locale.
    * @param dataSource The dictionary data.
    * @param locale The locale for which all formatters are customized.
    * @param xmlMap The content of the simple type definition in SMC format.
    */
    public DdTypeFloatObject(IDataProvider dataSource, Locale locale, XmlMap xmlMap)
       {
      super(dataSource, locale, xmlMap);
      // SchemaType and ExternalRepresentation are dereferenced without a null check, so both must
      // be present under SimpleType. Only EnumerationValues may be missing.
      XmlMap tmap      = xmlMap.getXmlMap("SimpleType");
      XmlMap smap      = tmap.getXmlMap("SchemaType");
      XmlMap emap      = tmap.getXmlMap("ExternalRepresentation");
      XmlMap enumMap   = tmap.getXmlMap("EnumerationValues");
      if(enumMap != null) setEnum(enumMap.getFloatSet("EnumerationValue", "value"));
      // Each bound takes whatever the map returns. A null result leaves that side unbounded.
      minInclusive = smap.getFloatObject("minInclusive");
      maxInclusive = smap.getFloatObject("maxInclusive");
      minExclusive = smap.getFloatObject("minExclusive");
      maxExclusive = smap.getFloatObject("maxExclusive");
      defaultValue = emap.getFloatObject("defaultValue");
      } //DdTypeFloatObject


  //-------------------------------
  // implemented abstract methods
  //-------------------------------

   /**
    * Returns the class of the corresponding attribute as a <code>java.lang.Class</code> object.
    * @return The class of the corresponding attribute as a <code>java.lang.Class</code> object.
    */
    public Class getAttributeClass()
       {
      // This is the boxed Float, so a field of this type can hold null, unlike the float-based
      // type whose class is float.class.
      return Float.class;
      } //getAttributeClass


    public Format getXmlFormatter()
       {
      return (Format)XML_FORMATTER.clone();
      } //getXmlFormatter


    /**
     * Returns the format of the default value as specified in the ABAP/4 Dictionary
     * using the formatter which is customized for the field format
     * or the empty string if no default value is defined.
     * @return The format of the default value or the empty string.
     */
     public String formatOfDefaultValue()
        {
       // The empty string, not null, stands for "no default". A present default goes through the
       // field formatter, not the XML formatter.
       if(defaultValue == null) return "";
       else                     return format(defaultValue);
       } //formatOfDefaultValue


    /**
     * Parses a String representation of the corresponding class.
     * The empty String results in <code>null</code>.
     * Before parsing the String, it is checked if the maximum valid external length
     * is not exceeded. The following condition must be fulfilled:
     * (<code>maxExt<= 0 || text.length()<= maxExt</code>)
     * If a positive maximum external length is defined in the ABAP/4 Dictionary and
     * the condition is violated, a <code>ParseException</code> is thrown.
     * After parsing the String and before returning the value, it is checked if the value
     * <code>val</code>returned by the parser fulfills
     * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
     * <code>((min == null || val.compareTo(min)>= 0) && (max == null || val.compareTo(max)<= 0)<br>
     * && (umin == null || val.compareTo(umin)> 0) && (umax == null || val.compareTo(umax)< 0) && matchesPattern(val)<br>
     *  && matchesEnumeration(val)</code>.<br>
     * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
     * an exception is thrown if one of the constraints is violated.
     * @param text A String representation of the corresponding class.
     * @return The object resulting from parsing the String.
     * @throws ParseException If the parsed value is not valid.
     */
     public Object parse(String text) throws ParseException
        {
       // Only the exact empty string maps to null; the text is not trimmed, and a null text throws
       // NullPointerException here. The null result skips checkAfterParse, so this path never
       // checks whether null is allowed.
       if(text.equals("")) return null;
       return parseFloatObject(text);
       } //parse


    /**
     * Parses a String representation of the corresponding class.
     * The current value <code>curValue</code> of the field is not used.
     * Before parsing the String, it is checked if the maximum valid external length
     * is not exceeded. The following condition must be fulfilled:
     * (<code>maxExt<= 0 || text.length()<= maxExt</code>)
     * If a positive maximum external length is defined in the ABAP/4 Dictionary and
     * the condition is violated, a <code>ParseException</code> is thrown.
     * After parsing the String and before returning the value, it is checked if the value
     * <code>val</code>returned by the parser fulfills
     * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
     * <code>((min == null || val.compareTo(min)>= 0) && (max == null || val.compareTo(max)<= 0)<br>
     * && (umin == null || val.compareTo(umin)> 0) && (umax == null || val.compareTo(umax)< 0) && matchesPattern(val)<br>
     *  && matchesEnumeration(val)</code>.<br>
     * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
     * an exception is thrown if one of the constraints is violated.
     * @param curValue The current value of the field which is parsed.
     * @param text A String representation of the corresponding class.
     * @return The object resulting from parsing the String.
     * @throws ParseException If the parsed value is not valid.
     */
     public Float parse(Float curValue, String text) throws ParseException
        {
       // curValue is ignored, and the empty string is not mapped to null here but is handed to the
       // parser.
       return parseFloatObject(text);
       } //parse


    /**
     * Parses a String representation of a Float object.
     * Before parsing the String, it is checked if the maximum valid external length
     * is not exceeded. The following condition must be fulfilled:
     * (<code>maxExt<= 0 || text.length()<= maxExt</code>)
     * If a positive maximum external length is defined in the ABAP/4 Dictionary and
     * the condition is violated, a <code>ParseException</code> is thrown.
     * After parsing the String and before returning the value, it is checked if the value
     * <code>val</code>returned by the parser fulfills
     * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
     * <code>((min == null || val.compareTo(min)>= 0) && (max == null || val.compareTo(max)<= 0)<br>
     * && (umin == null || val.compareTo(umin)> 0) && (umax == null || val.compareTo(umax)< 0) && matchesPattern(val)<br>
     *  && matchesEnumeration(val)</code>.<br>
     * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
     * an exception is thrown if one of the constraints is violated.
     * @param text A String representation of a Float object.
     * @return The Float object resulting from parsing the String.
     * @throws ParseException If the parsed value is not valid.
     */
     public Float parseFloatObject(String text) throws ParseException
        {
       // The superclass does the parsing and the external length check. The facet checks below run
       // only when validation after parse is enabled.
       Float val = super.parseFloatObject(text);
       checkAfterParse(val);
       return val;
       } //parseFloatObject


    /**
     * Returns the value represented by the XML format String
     * using a formatter customized for the XML format of this data element.
     * Instances of the corresponding Java class are returned.
     * @return The object represented by the XML format String
     * @throws ParseException If parsing the String is not possible.
     */
     public Object valueOf(String text) throws ParseException
        {
       // This path applies no range, enumeration or length check to values read from XML.
       return formatterXML.parseFloatObject(text) ;
       } //valueOf


   /**
    * Checks whether <code>value</code> is a valid value for the corresponding field as specified
    * in the ABAP/4 Dictionary. If <code>value != null</code> it is checked if
    * the value fulfills the following conditions:<br>
    * <code>((min == null || val.compareTo(min)>= 0) && (max == null || val.compareTo(max)<= 0)<br>
    * && (umin == null || val.compareTo(umin)> 0) && (umax == null || val.compareTo(umax)< 0)<br>
    * && matchesPattern(value) && matchesEnumeration(value)</code>.
    * If <code>value == null</code> it is checked if null values are allowed using <code>super.isValidNull(value)</code>.
    * If <code>value</code> does neither correspond to the Java type which corresponds to the class of the data element nor is null, an IllegalArgumentException is thrown.
    * It is recommended to use <code>boolean isValid(Float val)</code>
    * if the java type which corresponds to the class of the attribute i.e. Float is known.
    * @param value  An object of the corresponding Java class e.g. Float or null.
    * @return <code>true</code> if <code>value</code> is a valid value
    *  and <code>false</code> otherwise.
    * @throws IllegalArgumentException if <code>value</code> corresponds neither to the
    *  Java type which corresponds to the class of the data element nor is null.
    */
    public boolean isValid(Object value)
       {
      // Null is judged only by the superclass's null rule.
      if(value == null) return super.isValidNull(value);
      if(value instanceof Float) {
         // The cast routes the call to isValid(Float). Without it, the call would resolve to this
         // method again and recurse.
         Float val = (Float)value;
         return isValid(val);
         }
      // Any other type, Double included, is rejected even if it is numerically in range.
      throw new IllegalArgumentException();
      } //isValid


    /**
     * Checks whether <code>value</code> is a valid value for the corresponding field as specified
     * in the ABAP/4 Dictionary. If <code>value != null</code> it is checked if
     * the value fulfills the following conditions:<br>
     * <code>((min == null || value.compareTo(min)>= 0) && (max == null || value.compareTo(max)<= 0) &&<br>
     * (umin == null || value.compareTo(umin)> 0) && (umax == null || value.compareTo(umax)< 0) && matchesPattern(value) &&<br>
     * matchesEnumeration(value)</code>.
     * If <code>value == null</code> it is checked if null values are allowed using <code>super.isValidNull(value)</code>
     * @param val  An object of the corresponding Java class e.g. Float or null.
     * @return <code>true</code> if <code>val</code> is a valid value
     *  and <code>false</code> otherwise.
     */
    public boolean isValid(Float val)
       {
      if(val == null) return super.isValidNull(val);
      // Float.compareTo orders -0.0f below 0.0f and NaN above every value. So with minInclusive 0,
      // -0.0f is invalid, and NaN passes any minimum but fails any maximum, unlike the primitive
      // float type.
      return ((minInclusive==null || val.compareTo(minInclusive)>= 0) &&
              (maxInclusive==null || val.compareTo(maxInclusive)<= 0) &&
              (minExclusive==null || val.compareTo(minExclusive)>  0) &&
              (maxExclusive==null || val.compareTo(maxExclusive)<  0) &&
               matchesPattern(val) && matchesEnumeration(val));
      } //isValid


    /**
     * Checks whether <code>value</code> is a valid value for the corresponding field as specified
     * in the ABAP/4 Dictionary. If necessary, restriction facet tests are performed. The following
     * conditions for <code>value</code> must be fulfilled:<br>
     * {@code ((min == null || val.compareTo(min)>= 0) && (max == null || val.compareTo(max)<= 0)  &&<br>
     * (umin == null || val.compareTo(umin)> 0) && (umax == null || val.compareTo(umax)< 0)<br>
     * && matchesPattern(value) && matchesEnumeration(value)}
     * If <code>value==null</code> it is checked if null values are allowed using <code>super.isValidNull(value)</code>.
     * @param value An object e.g. Float.
     * @throws DdCheckException if <code>value</code> does not fulfill the above conditions.
     */
    public void checkValid(Object value) throws DdCheckException
       {
      Float val = null;
      if(value == null) {
         if(!super.isValidNull(value)) throw new DdCheckException(NULL_NOT_VALID,new Object[0]);
         else                          return;
         } //if
      if(value instanceof Float) {
         val = (Float)value;
         int maxExtLength = getMaxExternalLength();
         // A zero length disables this check. The length counted is that of Float.toString, for
         // example 1.0E10f as "1.0E10", six characters.
         if((maxExtLength != 0) && (val.toString().length() > maxExtLength))
            throw new DdCheckException(WRONG_MAX_EXT_LENGTH,
                   new Object[]{value.toString(),new Integer(maxExtLength).toString()});
         // Checks run in a fixed order and the first failure decides the error code. The bound
         // tests mirror isValid(Float), so apart from the length check this throws exactly when
         // isValid returns false.
         if((minInclusive != null) && val.compareTo(minInclusive) < 0)
            throw new DdCheckException(BIGGER_THAN_MIN_INCL,new Object[]{minInclusive.toString()});
         if((maxInclusive != null) && val.compareTo(maxInclusive) > 0)
            throw new DdCheckException(SMALLER_THAN_MAX_INCL,new Object[]{maxInclusive.toString()});
         if((minExclusive != null) && val.compareTo(minExclusive) <= 0)
            throw new DdCheckException(BIGGER_THAN_MIN_EXCL,new Object[]{minExclusive.toString()});
         if((maxExclusive != null) && val.compareTo(maxExclusive) >= 0)
            throw new DdCheckException(SMALLER_THAN_MAX_EXCL,new Object[]{maxExclusive.toString()});
         if((!matchesPattern(val)))
            throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{value.toString(), getPattern()});
         if((!matchesEnumeration(val)))
            throw new DdCheckException(NO_ENUM_MATCHING,new Object[]{value.toString()});
         return;
         } //if
      // A value of another type is reported as NOT_VALID with its class name.
      throw new DdCheckException(NOT_VALID, new Object[]{value.toString(),value.getClass().getName()});
      } //checkValid


   // patterns are not checked for this type; every value matches
   
   private boolean matchesPattern(Float val)
      {
      return true;
      } //matchesPattern


    /**
     * Checks whether <code>val</code> is a permitted value from the allowed domain values defined in the ABAP/4 Dictionary
     * (restriction facet test). An object e.g. Float which corresponds to the
     * Java type specified by the Java class of the field is allowed.
     * If a simple value service is available, the result of
     * <code>svServices.validate()</code> is returned.
     * @param val An object e.g. Float which corresponds to the Java type specified
     *  by the Java class of the field.
     * @return <code>true</code> (if matching is not required or) if matching is successful
     * otherwise <code>false</code> .
     */
    private boolean matchesEnumeration(Object val)
       {
      if(val instanceof Float) return matchesEnumeration((Float)val);
      else                      throw new IllegalArgumentException();
      } //matchesEnumeration


    /**
     * Checks whether <code>val</code> is a permitted data value from the allowed value list
     * (restriction facet test). If a simple value service is available,
     * the result of <code>svServices.validate()</code> is returned.
     * @return <code>true</code> (if matching is not required or) if matching is successful
     * otherwise <code>false</code> .
     */
    private boolean matchesEnumeration(Float val)
       {
      // The enumeration stored by setEnum is not consulted; only the simple value service decides.
      // Without a service, or when getSVServices returns null, every value passes.
      if(hasSVService()) {
         ISimpleValueServices svServices = getSVServices();
         if(svServices != null) return svServices.validate(val);
         } //if
      return true;
      } //matchesEnumeration


    /**
     * Sets the minimum (<code>val<= v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
     * according to the ABAP/4 Dictionary. <code>null</code> removes the minimum.
     * This method is ignored if modification is not allowed.
     * Validation of value is not performed. The change is immediately reflected in all subsequent isValid calls.
     * @param val An object e.g. Float which corresponds to the Java type specified
     *  by the Java class of the field.
     * @throws IllegalArgumentException if <code>val</code> does not correspond to the Java class of the field.
     */
    public void setMinInclusive(Object val)
       {
      // When modification is not allowed, the call returns silently. The type check is then
      // skipped too, so a wrong type is reported only when modification is allowed.
      if(isModifyAllowed()) {
         if(val == null) minInclusive = null;
         else {
            if(!(val instanceof Float)) throw new IllegalArgumentException();
            // The new bound is not checked against the others. A minimum above the maximum makes
            // every non-null value invalid.
            minInclusive = (Float)val;
            }//else
         }//if
      } //setMinInclusive


   /**
    * Sets the maximum (<code>val>= v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary. <code>null</code> removes the maximum.
    * This method is ignored if modification is not allowed.
    * Validation of value is not performed. The change is immediately reflected in all subsequent isValid calls.
    * @param val An object e.g. Float which corresponds to the Java type specified
    *  by the Java class of the field.
    * @throws IllegalArgumentException if <code>val</code> does not correspond to the Java class of the field.
    */
   public void setMaxInclusive(Object val)
      {
     if(isModifyAllowed()) {
        if(val == null) maxInclusive = null;
        else {
           if(!(val instanceof Float)) throw new IllegalArgumentException();
           maxInclusive = (Float)val;
           }//else
        }//if
     } //setMaxInclusive


   /**
    * Sets the minimum (<code>val< v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary. <code>null</code> removes the minimum.
    * This method is ignored if modification is not allowed.
    * Validation of value is not performed. The change is immediately reflected in all subsequent isValid calls.
    * @param val An object e.g. Float which corresponds to the Java type specified
    *  by the Java class of the field.
    * @throws IllegalArgumentException if <code>val</code> does not correspond to the Java class of the field.
    */
   public void setMinExclusive(Object val)
      {
     if(isModifyAllowed()) {
        if(val == null) minExclusive = null;
        else {
           if(!(val instanceof Float)) throw new IllegalArgumentException();
           minExclusive = (Float)val;
           }//else
        }//if
     } //setMinExclusive


   /**
    * Sets the maximum (<code>val> v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary. <code>null</code> removes the maximum.
    * This method is ignored if modification is not allowed.
    * Validation of value is not performed. The change is immediately reflected in all subsequent isValid calls.
    * @param val An object e.g. Float which corresponds to the Java type specified
    *  by the Java class of the field.
    * @throws IllegalArgumentException if <code>val</code> does not correspond to the Java class of the field.
    */
   public void setMaxExclusive(Object val)
      {
     if(isModifyAllowed()) {
        if(val == null) maxExclusive = null;
        else {
           if(!(val instanceof Float)) throw new IllegalArgumentException();
           maxExclusive = (Float)val;
           }//else
        }//if
     } //setMaxExclusive


    /**
     * Gets the minimum (<code>val<= v</code>) if defined of all POSSIBLE values <code>v</code> for which the field is valid
     * according to the ABAP/4 Dictionary.
     * @return The minimum (<code>val<= v</code>) if defined or <code>null</code>.
     */
    public Object getMinInclusive()
       {
      return minInclusive;
      } // getMinInclusive


    /**
     * Gets the maximum (<code>val>= v</code>) if defined of all POSSIBLE values <code>v</code> for which the field is valid
     * according to the ABAP/4 Dictionary.
     * @return The maximum (<code>val>= v</code>) if defined or <code>null</code>.
     */
    public Object getMaxInclusive()
       {
      return maxInclusive;
      } // getMaxInclusive


    /**
     * Gets the minimum (<code>val< v</code>) if defined of all POSSIBLE values <code>v</code> for which the field is valid
     * according to the ABAP/4 Dictionary.
     * @return The minimum (<code>val< v</code>) if defined or <code>null</code>.
     */
    public Object getMinExclusive()
       {
      return minExclusive;
      } // getMinExclusive


    /**
     * Gets the maximum (<code>val> v</code>) if defined of all POSSIBLE values <code>v</code> for which the field is valid
     * according to the ABAP/4 Dictionary.
     * @return The maximum (<code>val> v</code>) if defined or <code>null</code>.
     */
    public Object getMaxExclusive()
       {
      return maxExclusive;
      } // getMaxExclusive


    /**
     * Gets the default value for the corresponding field as specified
     * in the ABAP/4 Dictionary or <code>null</code> if no default value is defined.
     * @return The default value or <code>null</code> if no default value is defined.
     */
    public Object getDefaultValue()
       {
      // Returns the stored object itself, a boxed Float or null.
      return defaultValue;
      } //getDefaultValue


   /**
    * Returns a String representation of this object.
    * @return A String representation of this object.
    */
    public String toString()
       {
      return super.toString()
       + "  SchemaType" + "\n"
       + "    minInclusive         : " + getMinInclusive()  + "\n"
       + "    maxInclusive         : " + getMaxInclusive()  + "\n"
       + "    minExclusive         : " + getMinExclusive()  + "\n"
       + "    maxExclusive         : " + getMaxExclusive()  + "\n"
       + "    defaultValue         : " + defaultValue       + "\n"
       + "  Enumeration" + "\n"
       +  StringUtil.enumerationToString(getEnum(), getEnumerationTexts()) ;
      } //toString


    private void checkAfterParse(Float val) throws ParseException
       {
      // With validation after parse turned off, the parsed value is returned even if it lies
      // outside the bounds.
      if(isValidationAfterParse()) {
         // The error offset is always 0 because the whole text is rejected, not a position in it.
         if(!isValid(val))
            throw new ParseException(val + " " + ExTexts.get("002"), 0);
         } //if
      } //checkAfterParse


   } //class DdTypeFloatObject
