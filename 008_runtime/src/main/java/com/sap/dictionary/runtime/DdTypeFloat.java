package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Locale;

/**
 * An instance of this class represents float data elements
 * as defined in the ABAP/4 Dictionary. The Java type which corresponds to these data elements is float.
 * Minimum, maximum, an enumeration of allowed values and a pattern for allowed values as well as default values can be specified. For the valid range of values for the corresponding Java type, see {@link java.lang.Float}.
 */
public class DdTypeFloat extends DdTypeNumber implements DdConstants, Serializable
   {
   /**
    * Each boxed bound records only whether that bound is set. A null bound means that side is
    * unchecked.
    */
   private Float minInclusive = null;
   private Float maxInclusive = null;
   private Float minExclusive = null;
   private Float maxExclusive = null;
   /**
    * These are primitive copies of the boxed bounds, and all comparisons read them. They are read
    * only while the matching boxed field is non-null, so a value left behind after a bound is
    * cleared to null is never used.
    */
   private float minInclusiveFloat = 0;
   private float maxInclusiveFloat = 0;
   private float minExclusiveFloat = 0;
   private float maxExclusiveFloat = 0;
   private Float defaultValue = null;

   /**
    * Produces the same one-digit exponent form as the Double type, for example 12345.0 as
    * 1.2345E4.
    */
   static private final DecimalFormat XML_FORMATTER = new DecimalFormat("0.###############E0");
   /**
    * This shared zero is returned for empty input, because the primitive field type cannot take
    * null.
    */
   static private final Float ZERO = 0f;

   //-------------------------------
   // constructor
   //-------------------------------

   /**
    * Constructor for a <code>DdTypeFloat</code> object.
    * Creates an instance of class <code>DdTypeFloat</code>
    * using the dictionary data <code>dataSource</code> and a locale.
    * @param dataSource The dictionary data.
    * @param locale The locale for which all formatters are customized.
    * @param xmlMap The content of the simple type definition in SMC format.
    */
   public DdTypeFloat(IDataProvider dataSource, Locale locale, XmlMap xmlMap)
      {
      super(dataSource, locale, xmlMap);
      XmlMap tmap      = xmlMap.getXmlMap("SimpleType");
      // SchemaType and ExternalRepresentation are dereferenced without a null check, so both must
      // be present. Only EnumerationValues is optional.
      XmlMap smap      = tmap.getXmlMap("SchemaType");
      XmlMap emap      = tmap.getXmlMap("ExternalRepresentation");
      XmlMap enumMap   = tmap.getXmlMap("EnumerationValues");
      if(enumMap != null) setEnum(enumMap.getFloatSet("EnumerationValue", "value"));
      minInclusive = smap.getFloatObject("minInclusive");
      maxInclusive = smap.getFloatObject("maxInclusive");
      minExclusive = smap.getFloatObject("minExclusive");
      maxExclusive = smap.getFloatObject("maxExclusive");
      defaultValue = emap.getFloatObject("defaultValue");
      // These copies must come after the reads above. Before them the boxed fields are still null,
      // and the mirrors would stay 0.
      if(minInclusive != null) minInclusiveFloat = minInclusive;
      if(maxInclusive != null) maxInclusiveFloat = maxInclusive;
      if(minExclusive != null) minExclusiveFloat = minExclusive;
      if(maxExclusive != null) maxExclusiveFloat = maxExclusive;
      } //DdTypeFloat


   //-------------------------------
   // implemented abstract methods
   //-------------------------------

   /**
    * Returns the class of the corresponding attribute as a <code>java.lang.Class</code> object.
    * @return The class of the corresponding attribute as a <code>java.lang.Class</code> object.
    */
   public Class getAttributeClass()
      {
      // This is the primitive float.class, yet values still reach isValid(Object) and checkValid
      // boxed as Float.
      return float.class;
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
      // The empty string, not null, stands for "no default". A present default is shown with the
      // field formatter, not the XML one.
      if(defaultValue == null) return "";
      else                     return format(defaultValue);
      } //formatOfDefaultValue


   /**
    * Parses a String representation of the corresponding class (ignoring leading and trailing white spaces).
    * An empty String results in zero.
    * Before parsing the String, it is checked if the maximum valid external length
    * is not exceeded. The following condition must be fulfilled:
    * (<code>maxExt<= 0 || text.length()<= maxExt</code>)
    * If a positive maximum external length is defined in the ABAP/4 Dictionary and
    * the condition is violated, a <code>ParseException</code> is thrown.
    * After parsing the String and before returning the value, it is checked if the value
    * <code>val</code> returned by the parser fulfills
    * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
    * <code>(min= null || val >= min) && (max = null || val <= max) &&<br>
    * (umin = null || val > umin) && (umax = null || val < umax) && matchesPattern(val)<br>
    *  && matchesEnumeration(val)</code>.<br>
    * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
    * an exception is thrown if one of the constraints is violated.
    * @param text A String representation of the corresponding class.
    * @return The object resulting from parsing the String.
    * @exception ParseException If the parsed value is not valid.
    */
   public Object parse(String text) throws ParseException
      {
      // Surrounding whitespace is removed, so blank text counts as empty. Empty input yields zero,
      // not null, and checkClearedField is given that zero before it is returned.
      text = text.trim();
      if("".equals(text)){checkClearedField(ZERO);return ZERO;}
      // Non-empty text goes to the inherited parseFloatObject. This class's checkAfterParse runs
      // only on the parseFloat path.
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
    * <code>val</code> returned by the parser fulfills
    * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
    * <code>(min= null || val >= min) && (max = null || val <= max) && (umin = null || val > umin)<br>
    * && (umax = null || val < umax) && matchesPattern(val) && matchesEnumeration(val)</code>.<br>
    * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
    * an exception is thrown if one of the constraints is violated.
    * @param curValue The current value of the field which is parsed.
    * @param text A String representation of the corresponding class.
    * @return The object resulting from parsing the String.
    * @exception ParseException If the parsed value is not valid.
    */
   public float parse(float curValue, String text) throws ParseException
      {
      // curValue is ignored. Trimming and the empty-to-zero rule come from parseFloat.
      return parseFloat(text);
      } //parse


   /**
    * Parses a String representation of a float value (ignoring leading and trailing white spaces).
    * An empty String results in zero.
    * Before parsing the String, it is checked if the maximum valid external length
    * is not exceeded. The following condition must be fulfilled:
    * (<code>maxExt<= 0 || text.length()<= maxExt</code>)
    * If a positive maximum external length is defined in the ABAP/4 Dictionary and
    * the condition is violated, a <code>ParseException</code> is thrown.
    * After parsing the String and before returning the value, it is checked if the value
    * <code>val</code> returned by the parser fulfills
    * the minimum/maximum constraints specified in the ABAP/4 Dictionary, i.e.
    * <code>(min= null || val >= min) && (max = null || val <= max) && (umin = null || val > umin)<br>
    * && (umax = null || val < umax) && matchesPattern(val) && matchesEnumeration(val)</code>.<br>
    * If the parameter <i>validation at parsing</i> is set to <code>true</code>,
    * an exception is thrown if one of the constraints is violated.
    * @param text A String representation of a float value.
    * @return The float value resulting from parsing the String.
    * @exception ParseException If the parsed value is not valid.
    */
   public float parseFloat(String text) throws ParseException
      {
      text = text.trim();
      // Same empty-input rule as parse(String): blank text gives 0.0f.
      if("".equals(text)){checkClearedField(ZERO);return ZERO;}
      // The superclass does the parsing and the external length check; the facet checks follow
      // only if enabled.
      float val = super.parseFloat(text);
      checkAfterParse(val);
      return val;
      } //parseFloat


   /**
    * Returns the value represented by the XML format String
    * using a formatter customized for the XML format of this data element.
    * Instances of the corresponding Java class are returned.
    * @return The object represented by the XML format String
    * @throws ParseException If parsing the String is not possible.
    */
    public Object valueOf(String text) throws ParseException
       {
      // Values read from XML are returned without range, enumeration or length checks.
      return formatterXML.parseFloatObject(text) ;
      } //valueOf





   /**
    * Checks whether <code>value</code> is a valid value for the corresponding field as specified
    * in the ABAP/4 Dictionary. If <code>value != null</code> it is checked if
    * the value fulfills the following conditions:<br>
    * <code>(min= null || val >= min) && (max = null || val <= max) &&<br>
    *  (umin = null || val > umin) && (umax = null || val < umax) && matchesPattern(value)<br>
    *  && matchesEnumeration(value)</code>.
    * If <code>value == null</code> it is checked if null values are allowed using <code>isValidNull()</code>.
    * If <code>value</code> does neither correspond to the  Java type which corresponds to
    * the class of the data element nor is null, an IllegalArgumentException is thrown.
    * Note that it it recommended to use <code>boolean isValid(float)</code>
    * if the Java type which corresponds to the class of the attribute i.e. Float is known.
    * @param value  An object of the corresponding Java class e.g. Float or null.
    * @return <code>true</code> if <code>value</code> is a valid value
    *  and <code>false</code> otherwise.
    * @throws IllegalArgumentException if <code>value</code> corresponds neither to the
    *  Java type which corresponds to the class of the data element nor is null.
    */
   public boolean isValid(Object value)
      {
      if(value == null) return super.isValidNull(value);
      if(value instanceof Float) {
         // The value is unboxed so that the primitive comparisons of isValid(float) apply.
         float val = ((Float)value).floatValue();
         return isValid(val);
         }//if
      // Any type other than Float, Double included, is rejected.
      throw new IllegalArgumentException();
      } //isValid

   /**
    * Checks whether <code>val</code> is a valid value for the corresponding field as specified
    * in the ABAP/4 Dictionary. It is checked if
    * the value fulfills the following conditions:<br>
    * <code>(min= null || val >= min) && (max = null || val <= max) &&<br>
    *  (umin = null || val > umin) && (umax = null || val < umax) && matchesPattern(val)<br>
    *  && matchesEnumeration(val)</code>.
    * @param val A value of type float.
    * @return <code>true</code> if <code>val</code> is a valid value
    *  and <code>false</code> otherwise.
    */

   public boolean isValid(float val)
      {
      // Primitive comparisons differ from Float.compareTo. NaN fails every comparison, so NaN is
      // invalid once any bound is set, and -0.0f equals 0.0f. For example, with minInclusive 0
      // both zeros pass, and with minExclusive 0 both fail.
      return ((minInclusive == null || val >= minInclusiveFloat) &&
              (maxInclusive == null || val <= maxInclusiveFloat) &&
              (minExclusive == null || val >  minExclusiveFloat) &&
              (maxExclusive == null || val <  maxExclusiveFloat) &&
               matchesPattern(val) && matchesEnumeration(val));
      } //isValid


   /**
    * Checks whether <code>value</code> is a valid value for the corresponding field as specified
    * in the ABAP/4 Dictionary. If necessary, restriction facet tests are performed. The following
    * conditions for <code>value</code> must be fulfilled:<br>
    * <code>(min= null || val >= min) && (max = null || val <= max) &&<br>
    *  (umin = null || val > umin) && (umax = null || val < umax) && matchesPattern(value)<br>
    *  && matchesEnumeration(value)</code>.<br>
    * If <code>value==null</code> it is checked if null values are allowed using <code>super.isValidNull(value)</code>.
    * @param value An object e.g. Float.
    * @throws DdCheckException if <code>value</code> does not fulfill the above conditions.
    */
   public void checkValid(Object value) throws DdCheckException
      {
      if(value == null) {
         if(!super.isValidNull(value)) throw new DdCheckException(NULL_NOT_VALID,new Object[0]);
         else                          return;
         } //if
      // A wrong type is reported as NOT_VALID with its class name, not as
      // IllegalArgumentException.
      if(!(value instanceof Float))
         throw new DdCheckException(NOT_VALID, new Object[]{value.toString(),value.getClass().getName()});
      float val = ((Float)value).floatValue();
      int  maxExtLength = getMaxExternalLength();
      // A zero length disables this check. The length counted is that of Float.toString: 0.1f
      // counts as "0.1", three characters, and 1.0E10f counts as six.
      if((maxExtLength != 0) && ((new Float(val)).toString().length() > maxExtLength))
         throw new DdCheckException(WRONG_MAX_EXT_LENGTH,
                new Object[]{value.toString(),new Integer(maxExtLength).toString()});
      // Written as !(val >= bound) rather than val < bound so that NaN, which fails every
      // comparison, is rejected here just as isValid(float) rejects it. Checks run in a fixed
      // order and the first failure decides the error code.
      if((minInclusive != null) && !(val >= minInclusiveFloat))
         throw new DdCheckException(BIGGER_THAN_MIN_INCL,new Object[]{minInclusive.toString()});
      if((maxInclusive != null) && !(val <= maxInclusiveFloat))
         throw new DdCheckException(SMALLER_THAN_MAX_INCL,new Object[]{maxInclusive.toString()});
      // The exclusive bounds use the same negated form so that NaN is rejected.
      if((minExclusive != null) && !(val >  minExclusiveFloat)) throw new DdCheckException(BIGGER_THAN_MIN_EXCL,new Object[]{minExclusive.toString()});
      if((maxExclusive != null) && !(val <  maxExclusiveFloat)) throw new DdCheckException(SMALLER_THAN_MAX_EXCL,new Object[]{maxExclusive.toString()});
      if((!matchesPattern(val)))
         throw new DdCheckException(NO_PATTERN_MATCHING, new Object[]{value.toString(), getPattern()});
      if((!matchesEnumeration(val)))
         throw new DdCheckException(NO_ENUM_MATCHING,new Object[]{value.toString()});
      } //checkValid


   // patterns are not checked for this type; every value matches

   private boolean matchesPattern(float val)
      {
      return true;
      } //matchesPattern


   /**
    * Checks whether <code>val</code> is a permitted value from the allowed domain values defined in the ABAP/4 Dictionary
    * (restriction facet test). An object e.g. Float which corresponds to the
    * Java type specified by the Java class of the field is allowed.
    * If no enumeration is defined, <code>true</code> is returned; otherwise
    * the value is checked using the simple value service if one is available.
    * @param val An object e.g. Float which corresponds to the Java type specified
    *  by the Java class of the field.
    * @return <code>true</code> (if matching is not required or) if matching is successful
    * otherwise <code>false</code> .
    */
   private boolean matchesEnumeration(Object val)
      {
      if(getEnum() == null) return true;
      if(val instanceof Float) return matchesEnumeration(((Float)val).floatValue());
      else                     throw new IllegalArgumentException();
      } //matchesEnumeration


   /**
    * Checks whether <code>val</code> is a permitted data value from the allowed value list
    * (restriction facet test). If a simple value service is available,
    * the result of <code>svServices.validate()</code> is returned.
    * @return <code>true</code> (if matching is not required or) if matching is successful
    * otherwise <code>false</code> .
    */
   private boolean matchesEnumeration(float val)
      {
      // The stored enumeration is not consulted here; only the simple value service decides, and
      // it is given a boxed Float. Without a service, or when getSVServices returns null, every
      // value passes.
      if(hasSVService()) {
         ISimpleValueServices svServices = getSVServices();
         if(svServices != null) return svServices.validate(new Float(val));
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
     // When modification is not allowed, the call returns silently, and the type check below is
     // skipped as well.
     if(isModifyAllowed()) {
        // Clearing leaves minInclusiveFloat as it was. That value goes unread while the boxed
        // bound is null.
        if(val == null) minInclusive = null;
        else {
           if(!(val instanceof Float)) throw new IllegalArgumentException();
           minInclusive = (Float)val;
           // The primitive copy must change together with the boxed bound, because comparisons
           // read only the copy.
           minInclusiveFloat = minInclusive;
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
           // The primitive copy must change together with the boxed bound, because comparisons
           // read only the copy.
           maxInclusiveFloat = maxInclusive;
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
           // The primitive copy must change together with the boxed bound, because comparisons
           // read only the copy.
           minExclusiveFloat = minExclusive;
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
           // The primitive copy must change together with the boxed bound, because comparisons
           // read only the copy.
           maxExclusiveFloat = maxExclusive;
           }//else
        }//if
     } //setMaxExclusive


   /**
    * Gets the minimum (<code>val <= v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary if defined or <code>null</code>.
    * @return The minimum of all possible values.
    */
   public Object getMinInclusive()
      {
      return minInclusive;
      } // getMinInclusive


   /**
    * Gets the maximum (<code>val >= v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary if defined or <code>null</code>.
    * @return The maximum of all possible values.
    */
   public Object getMaxInclusive()
      {
      return maxInclusive;
      } // getMaxInclusive


   /**
    * Gets the minimum (<code>val < v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary if defined or <code>null</code>.
    * @return The minimum of all possible values.
    */
   public Object getMinExclusive()
      {
      return minExclusive;
      } // getMinExclusive


   /**
    * Gets the maximum (<code>val > v</code>) of all POSSIBLE values <code>v</code> for which the field is valid
    * according to the ABAP/4 Dictionary if defined or <code>null</code>.
    * @return The maximum of all possible values.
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
       + StringUtil.enumerationToString(getEnum(), getEnumerationTexts());
      } //toString


   private void checkAfterParse(float val) throws ParseException
      {
      // With validation after parse turned off, the parsed value is returned even if it lies
      // outside the bounds.
      if(isValidationAfterParse()) {
         // The error offset is always 0 because the whole text is rejected.
         if(!isValid(val))
            throw new ParseException(val + " " + ExTexts.get("002"), 0);
         } //if
      } //checkAfterParse


   } //class DdTypeFloat
