/*
 * Implements a code type whose value is a plain String, not a CctCode container, with "content" as
 * its only component. parseComposed and formatComposed pass that component straight through the
 * stored content simple type. The same simple type also checks and formats whole values.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Code type whose values are plain strings.
 */
public class DdTypeCodeString extends DdCoreComponentType implements DdConstants, Serializable {
  
	/**
	 * Content simple type kept for the direct string parse, format and check calls below.
	 */
	ISimpleType stringType = null;  
  
  public DdTypeCodeString(String aTypeName,
                    ISimpleType aContentType,
                    ITextServices aTextServices,
                    ISimpleValueServices aSVServices
                    ) throws DdException {
	  

    super(aTypeName, aContentType, "CctCode");
    
    Object[][] typeInfo = { 
		   //type, class, component name, xsd type name, visibility
     { aContentType, String.class, "content", "string", VISIBLE },

    };

   // The CctCode container class is still registered, although getAssociatedClass reports String.
   constructorPart(aTypeName, "Code", CctCode.class, typeInfo, aTextServices, aSVServices);
   stringType = aContentType; 

  }

    public String[] getComponentNames() {
    	String[] s = new String[1];
    	s[0] = "content";
    	return s;
    }

    public Object parseComposed(Map valueMap) throws ParseException {
      // A null or empty map, or missing or empty content, parses to null.
      if (valueMap == null || valueMap.isEmpty()) return null;
      String value = (String) valueMap.get("content");
      if (value == null || value.equals("")) return null;
      return stringType.parseString(value);
    }

    public Map formatComposed(Object value) throws DdException {
      HashMap formatMap = new HashMap();
      // A null value formats as a map with content set to an empty string, so callers always find
      // the "content" key.
      if (value == null) {
        formatMap.put("content", "");
        return formatMap;
      }
  
      formatMap.put("content", stringType.format(value));
      return formatMap;
    }

  
  public ICoreComponentTypeModifiable cloneType() {
	     // The inherited clone is cast, so it must produce a DdTypeCodeString instance or a
	     // ClassCastException follows.
	     return (DdTypeCodeString) super.cloneType();
  }

  public void checkValid(Object value) throws DdCheckException {
    if (value == null) return;
    // Only Strings are accepted. The error carries the actual class name and String's class name.
    if (!(value instanceof String))
        throw new DdCheckException(ExType.CHECK_ERROR, WRONG_DATA_FOR_CHECK,
                new Object[] { value.getClass().getName(), String.class.getName() });
    String code = (String) value;
        
    stringType.checkValid(code);
    
  }
  
  /**
   * Formats the value in a canonical representation.
   * 
   * @param value value to format
   */
  
  public String format(Object value){
	  return stringType.format(value);
  }
  
  public Class getAssociatedClass(){
    return String.class;
  }
  
    
  Object getContainerValue(Object[] values){ //overwrite genric container creation to support container classes with contant parameters
	  
	// The generic container path always yields null for this type.
	return null; 
  }

  
}
