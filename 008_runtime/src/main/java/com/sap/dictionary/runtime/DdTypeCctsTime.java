/*
 * Defines a code-like core component type whose values are CctTime containers holding a single
 * java.sql.Time content component. Parsing and formatting are delegated to the content simple
 * type. Each call passes the gmt-style option definition together with a DdTypeTimeStyle chosen
 * from the "format" option, defaulting to hoursAndMinutes. valueOf and toString ignore options and
 * always use the localeIndependent style, so the two round-trip each other.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctTime;
import com.sap.dictionary.runtime.optiontype.DdTypeTimeStyle;
import com.sap.dictionary.runtime.optiontype.FormatTime;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.sql.Time;
import java.text.ParseException;
import java.util.Map;

public class DdTypeCctsTime extends DdCoreComponentType implements Serializable {

    // Formatting parts
      public static final IFormattingOptionDefinition FOD_format =
            DdFormattingOptionDefinition.getInstance
            (
                      "format",
                      "FormatTime",
                      FormatTime.hoursAndMinutes,
                      DdTypeCctsTime.class
            );

      /**
       * Option definition handed to the content type, together with a style, in every parse and
       * format call below.
       */
      public static final IFormattingOptionDefinition DdTypeTimeFOD = DdTypeTime.FOD_gmtStyle;

  public DdTypeCctsTime( String aTypeName,
    ISimpleType aContentType,
    ITextServices aTextServices,
    ISimpleValueServices aSVServices
    ) throws DdException {
      super(aTypeName, aContentType, "CctTime");

      // One row only: the content component, visible, mapped to the xsd time type.
      Object[][] typeInfo = { 
          //type, class, component name, xsd type name, visibility
          { aContentType, Time.class, "content", "time", VISIBLE }
      };

    constructorPart(aTypeName, "Time", CctTime.class, typeInfo, aTextServices, aSVServices);

  }


  Object getContainerValue(Object[] values){ //overwrite genric container creation to support container classes with constant parameters

    // A missing time yields no container at all, rather than a CctTime wrapping null.
    if (values[0] == null) return null;

    return new com.sap.dictionary.runtime.container.CctTime((Time) values[0]);
  }
  
  public Class getAssociatedClass(){
    return com.sap.dictionary.runtime.container.CctTime.class;
  }
  
  Object parseViaSimpleType
    ( String valueString, String compKey, IScalarType aType,
      Map<String, Map<IFormattingOptionDefinition, Object>> options,
      String optionsPrefix
      )
        throws ParseException {
    Object result = null;
    Object osel = null;
    Map<IFormattingOptionDefinition, Object> optionMap = null;
    // The style is looked up first in the options stored under the empty key and then under
    // "content". The option value's string must name a DdTypeTimeStyle constant, or Enum.valueOf
    // throws IllegalArgumentException.
    if (options !=null ) { 
      optionMap = options.get("");
      if (optionMap != null) { 
        osel  = optionMap.get(FOD_format);
        if (osel != null) {
          result = getContentType().parse(valueString, DdTypeTimeFOD, DdTypeTimeStyle.valueOf(osel.toString()));
        }
      }
      // Only consulted when the root options gave no format.
      if (osel == null) {
        optionMap = options.get("content");
        if (optionMap != null) { 
          osel  = optionMap.get(FOD_format);
          if (osel != null) {
            result = getContentType().parse(valueString, DdTypeTimeFOD, DdTypeTimeStyle.valueOf(osel.toString()));
          }
        }
      }
    }
    // Reached when options are null or neither map holds a format, e.g. options with only a
    // "content" map lacking FOD_format.
    if (osel == null) {
      result = getContentType().parse(valueString, DdTypeTimeFOD, DdTypeTimeStyle.hoursAndMinutes);
    }
    return result;    
  }


  String formatViaSimpleType
    (Object value, String compKey, IScalarType aType,
      Map<IFormattingOptionDefinition, Object> options){
    String result = null;
    Object osel = null;

    // The options map here is already per component, so only one level is searched before falling
    // back to hoursAndMinutes.
    if (options!= null) { 
      osel = options.get(FOD_format);
      if (osel != null) {
        return getContentType().
        format(value, DdTypeTimeFOD, DdTypeTimeStyle.valueOf(osel.toString()));
      }
    } 
    return getContentType().format(value, DdTypeTimeFOD, DdTypeTimeStyle.hoursAndMinutes);
    
  }


Object valueOfViaSimpleType(String text, IScalarType aType)
    throws ParseException
  {
    ISimpleType st = getContentType();
    return st.parse(text, DdTypeTimeFOD, DdTypeTimeStyle.localeIndependent);
  }
  
  String toStringViaSimpleType(Object value, IScalarType aType)
  {
    ISimpleType st = getContentType();
    return st.format(value, DdTypeTimeFOD, DdTypeTimeStyle.localeIndependent);
  }

}
