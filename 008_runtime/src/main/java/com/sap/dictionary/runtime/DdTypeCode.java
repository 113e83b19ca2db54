/*
 * Implements a code type whose values are CctCode containers: a content code plus five
 * list-identifying components, of which only content is visible outside transfer. The content's
 * text follows a presentation mode. Parsing can turn a description into its key through the value
 * set, and formatting can append the value set text after the code. An optional SignsMap, loaded
 * from a properties resource, swaps codes for display signs on content parse and format. It also
 * widens the resolved length so the longest sign fits. signsMap and maxSignLength are the only
 * per-instance state and are set together in setSignsMap.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.optiontype.PresentationMode;
import com.sap.dictionary.runtime.optiontype.ValueHelpSortOrder;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ISimpleValueSet;
import com.sap.typeservices.ITextServices;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DdTypeCode extends DdCoreComponentType implements DdConstants, Serializable {

  // Formatting parts
  public static final IFormattingOptionDefinition FOD_presentationMode =
                  DdFormattingOptionDefinition.getInstance(
                            "presentationMode",
                            "PresentationMode",
                            PresentationMode.both,
                            DdTypeCode.class
                  );

  public static final IFormattingOptionDefinition FOD_valueHelpSortOrder =
                DdFormattingOptionDefinition.getInstance(
	                        "valueHelpSortOrder",
	                        "ValueHelpSortOrder",
	                        ValueHelpSortOrder.standard,
	                        DdTypeCode.class
             );


  /**
   * Name used with getFormattingOptionDefinition to fetch the registered presentation-mode
   * definition and its default.
   */
  static final String PRESENTATION_MODE = "presentationMode";
  static final String PRESENTATION_MODE_TYPE = "PresentationMode";

  /**
   * A null map means codes are shown as they are; a zero maxSignLength leaves
   * resolveLengthInternal at the inherited length.
   */
  private SignsMap signsMap = null;
  private int maxSignLength = 0;

  public DdTypeCode(String aTypeName,
                    ISimpleType aContentType,
                    ISimpleType aListId, ISimpleType aListVersionId,
                    ISimpleType aListAgencyId, ISimpleType aListAgencySchemeId,
                    IScalarType aListAgencySchemeAgencyId,
                    ITextServices aTextServices,
                    ISimpleValueServices aSVServices
                    ) throws DdException {

    super(aTypeName, aContentType, "CctCode");

    // Row order fixes the positions that getContainerValue reads: index 0 is content and index 5
    // is the nested agency code.
    Object[][] typeInfo = { 
		//type, class, component name, xsd type name, visibility
      { aContentType, String.class, "content", "string", VISIBLE },
	  { aListId, String.class, "listID", "string", INVISIBLE },
	  { aListVersionId, String.class, "listVersionID", "string", INVISIBLE },
	  { aListAgencyId, String.class, "listAgencyID", "string", INVISIBLE },
	  { aListAgencySchemeId, String.class, "listAgencySchemeID", "string", INVISIBLE },
	  { aListAgencySchemeAgencyId, CctCode.class, "listAgencySchemeAgencyID", "Code", INVISIBLE }
    };

    constructorPart(aTypeName, "Code", CctCode.class, typeInfo, aTextServices, aSVServices);

  }


  
  Object parseComposed(Object oldContainer, Map<String, String> values, Map<String, Map<IFormattingOptionDefinition, Object>> options, String optionsPrefix)
  throws ParseException {

    // Exact class comparison, so a subclass instance of CctCode is rejected as well.
    if (oldContainer!= null) 
      if  (oldContainer.getClass() != CctCode.class)
          throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, 
                  new Object[] {CctCode.class.getName()});

    CctCode oldContainerCast = (CctCode) oldContainer;

    // With nothing to parse, the old container comes back unchanged (possibly null).
    if (values == null) return oldContainerCast;

    String valStr = values.get(optionsPrefix);
    // Without raw text under this prefix, the generic component-wise parse handles the map.
    if (valStr == null) return super.parseComposed(oldContainer, values, options, optionsPrefix);
      
    PresentationMode pm = null;
    if (options != null) { 
      Map<IFormattingOptionDefinition, Object>optionMap =  options.get(optionsPrefix);
      if (optionMap != null) 
        pm = (PresentationMode) optionMap.get(FOD_presentationMode);
    }
    // No explicit mode: the root prefix takes the registered default, while nested prefixes are
    // read as plain codes.
    if (pm == null) {
      if ("".equals(optionsPrefix)) pm = (PresentationMode)
          getFormattingOptionDefinition(PRESENTATION_MODE).getDefault();
      else
        pm= PresentationMode.code; 
    }

    switch (pm) { 
      case code:
        {
          return super.parseComposed(oldContainer, values, options, optionsPrefix);
        }
      case description:
      {
         // A description can only be resolved through a value set. Without one the text is parsed
         // as a code.
         if (!hasValueSet()) return super.parseComposed(oldContainer, values, options, optionsPrefix);
         // look for value set entry with given description
         try {
             return (DtHelper.getKeyFromDescription(this, valStr));
         } catch (DdParseException de) {
             // When no entry has this description, the text is retried as a code. If that code
             // does not validate, the original description error is thrown.
             Object res = super.parseComposed(oldContainer, values, options, optionsPrefix);
             //test if string might be code
             if (getSVServices().validate(res)) return res;
             throw de;
         }
      }
      case both:
      {
          // Example: "A - Alpha" gives index 1, so content becomes "A" and the description part is
          // dropped. This matches the format written in both mode.
          int index= valStr.indexOf(" - ");
          if (index > -1) { 
        	  // code and description: keep the code part only
        	  values.remove("");
        	  values.put("content", valStr.substring(0, index));
        	  return super.parseComposed(oldContainer, values, options, optionsPrefix);
          } 
          else { // optimistic assumption: code without description
        	  values.put("content", valStr);
        	  values.remove("");
              CctCode code = (CctCode) super.parseComposed(oldContainer, values, options, optionsPrefix);
              if (code == null) return null;
              // An unknown code is then looked up as a description, and that lookup may throw a
              // DdParseException.
              if (hasSVService()) {
                  if (getSVServices().validate(code)) return code;
                 //check if valStr is a description
                 return (DtHelper.getKeyFromDescription(this, valStr));
  
              }
              else
                 return code;
          }
      }
      case codeAndDisplayOnlyDescription:
      {
           return super.parseComposed(oldContainer, values, options, optionsPrefix);
      }
      default:
      {
           // Any other mode parses to null.
           return null;
      }
      
    }

  }
  
 
  
  public String formatComponent(Object aValue, String aComponentName, boolean standaloneFormatAllowed, Map<IFormattingOptionDefinition, Object> optionMap, boolean formatsForTransfer)
  {
    //check parms
    if (  (!standaloneFormatAllowed) && (optionMap == null)) {
      return super.formatComponent(aValue, aComponentName, standaloneFormatAllowed, optionMap, formatsForTransfer);
    }
    //only content has representation mode
    if ( ("".equals(aComponentName) || ("content".equals(aComponentName)))
        && !formatsForTransfer) {
    	
      if (aValue == null) return "";
      // Anything other than an exact CctCode formats as an empty string.
      if  (aValue.getClass() != CctCode.class) {
        return "";
      }
      CctCode code = (CctCode) aValue;
    	
      PresentationMode pm = null;
      if (optionMap == null) {
    	  pm=  (PresentationMode) getFormattingOptionDefinition(PRESENTATION_MODE).getDefault();
      }
      else {
          pm= (PresentationMode) optionMap.get(getFormattingOptionDefinition(PRESENTATION_MODE));
      }
      // A map lacking the mode uses the default only when standalone formatting is allowed.
      // Otherwise the generic formatting is used.
      if (pm == null) {
    	  if (standaloneFormatAllowed) {
    	    pm = (PresentationMode)
          getFormattingOptionDefinition(PRESENTATION_MODE).getDefault();
    	  }
    	  else
          return super.formatComponent(aValue, aComponentName, standaloneFormatAllowed, optionMap, formatsForTransfer);
      }
    
      // Going through formatViaSimpleType lets a configured SignsMap replace the code with its
      // sign.
      if ((pm == PresentationMode.code) || (pm == PresentationMode.codeAndDisplayOnlyDescription)) {
    	return formatViaSimpleType(code.getContent(), "content", getContentType(), null);
      }
      else if (pm == PresentationMode.description) {
  		// The text comes from the value set for the current locale, and is empty when the value
  		// set has none. Without a service or value set, the plain content format is used,
  		// bypassing any signs.
  		if (hasSVService()) {
              ISimpleValueSet vs = null;
  			 vs = getSVServices().getValues(); 
               String dsc = null;
               if (vs != null) {
                 if (vs.hasText(code, getLocale())) 
                   dsc = vs.getText(code, getLocale());
                 if (dsc== null) 
                   dsc = "";
                 return dsc;
               }
        }

    	return getContentType().format(code.getContent());
      }
      else if (pm == PresentationMode.both) {
	   // Example: code "A" with text "Alpha" gives "A - Alpha"; missing or empty text gives just
	   // "A".
	   String strContent = formatViaSimpleType(code.getContent(), "content", getContentType(), null);
           ISimpleValueSet vs = null;
           IScalarType contentType= getContentType();
  		   if (hasSVService()) {
  			     vs = getSVServices().getValues(); 
                 if (vs != null) {
                   String dsc = null;
                   if (vs.hasText(code, getLocale())) 
                     dsc = vs.getText(code, getLocale());
                   if (dsc== null || "".equals(dsc)) 
                     return strContent;
                   return strContent + " - " + dsc;
                 }
           }
           return strContent;
      }
      // Modes not handled above format to null.
      return null;
    }
    return super.formatComponent(aValue, aComponentName, standaloneFormatAllowed, optionMap, formatsForTransfer);
  }  
  
  public boolean componentIsVisible(IComponent aComponent, boolean formatsForTransfer, boolean standaloneFormatAllowed, Map<IFormattingOptionDefinition, Object> optionMap)
  {
    // Components without a type are never shown. For transfer every typed component is written;
    // otherwise only content is shown, matched case-insensitively.
    if (aComponent == null) return false;
    if (aComponent.getType() == null) return false;
    if (formatsForTransfer) return true; //for transfer all components will be written
	if (! aComponent.getComponentName().equalsIgnoreCase("content")) return false;
    return true;
  }  

  Object getContainerValue(Object[] values){ //overwrite generic container creation to support container classes with contant parameters

   // A container is built if any of the six values is set, so a code with only list identifiers
   // still yields a CctCode.
   boolean isNull = true;
   for (int i=0; i<values.length; i++) {
      if (values[i] != null) {
           isNull=false;
           break;
      }
   }
   if (isNull) return null;
   return new CctCode( (String) values[0], //content
                     (String) values[1],
                     (String) values[2],
                     (String) values[3],
                     (String) values[4],
                     (CctCode) values[5]);
  }

  public Class getAssociatedClass(){
    return CctCode.class;
  }

    CctCode returnWithModifiedContent(CctCode oldContainer, String input) throws ParseException {
    
    // The input is parsed with the content component's simple type. Without an old container, a
    // new code is built with all list components null. Otherwise the old container is cloned with
    // only its content replaced.
    if (oldContainer == null) 
        return new CctCode(((ISimpleType) this.getContentComponent().getType()).parseString(input), null, null, null, null, null);

    return (CctCode) oldContainer
      .cloneWithModifiedContent(((ISimpleType) this.getContentComponent().getType()).parseString(input));
 
  }

   
  /**
   * Only content and listID are reported as holding text.
   */
  boolean componentContainsText(String componentPath) {
	    if ("content".equals(componentPath))
	      return true; // content parsed for description AND code
	    if ("listID".equals(componentPath))
	      return true;
	    return false;
	  }

  Object parseViaSimpleType(String aString, String aComponentKey,
      IScalarType aType,
      Map<String, Map<IFormattingOptionDefinition, Object>> options,
      String optionsPrefix)
      throws ParseException {

    // Any key ending in "content" has a known sign mapped back to its code before parsing. Text
    // that is not a sign passes through unchanged.
    if (aComponentKey.endsWith("content")) {
      DdTypeCode.SignsMap sm = getSignsMap();
      if (sm != null)
        aString = sm.toCode(aString);
    }

    return super.parseViaSimpleType(aString, aComponentKey, aType, options, optionsPrefix);

  }

  String formatViaSimpleType(Object aValue, String aComponentKey, IScalarType aType,
      Map<IFormattingOptionDefinition, Object> options) {

    // Formatting happens first, so the sign lookup uses the formatted code string.
    String str = super.formatViaSimpleType(aValue, aComponentKey, aType, options);

    if (aComponentKey.endsWith("content")) {
      DdTypeCode.SignsMap sm = getSignsMap();
      if (sm != null)
        return sm.toSign(str);
    }

    return str;

  }

  synchronized SignsMap getSignsMap() {
    return signsMap;
  }

  synchronized void setSignsMap(SignsMap signsMap) {

    // Identity check: re-setting the same map does nothing. A new map also replaces maxSignLength
    // with that map's longest sign.
    if (signsMap != this.signsMap) {
      this.signsMap = signsMap;
      maxSignLength = signsMap.maxSignLength;
    }

  }

  public int resolveLengthInternal() {

    // Example: content length 3 and longest sign 5 give delta 2, so the result is the inherited
    // length plus 2. Signs no longer than the content leave it unchanged.
    int superResolveLength = super.resolveLengthInternal();
    if (maxSignLength == 0) return superResolveLength;
    int contentResolveLength = getContentType().resolveLength();
    int delta = maxSignLength - contentResolveLength;
    if (delta > 0) return superResolveLength + delta;
    else return superResolveLength;

  }

  /**
   * Two-way code/sign lookup built from a properties resource, resolved relative to DdTypeCode
   * through Class.getResourceAsStream.
   */
  public static final class SignsMap implements Serializable {

    private HashMap<String, String> mapToCode = new HashMap<String, String>();
    private HashMap<String, String> mapToSign = new HashMap<String, String>();
    private int maxSignLength = 0;

    public SignsMap(String resource) {
     // Reading content
      
        InputStream is = DdTypeCode.class.getResourceAsStream(resource);
      
        // A missing resource or a read failure is raised as a DdRuntimeException carrying the
        // resource name.
        if (is == null) throw new DdRuntimeException(resource + " not found");
        
        Properties props = new Properties();
        try {
            props.load(is);
        } catch (IOException e) {
            throw new DdRuntimeException(resource + " read error", e);
        } finally {
            // The stream is closed whether or not loading succeeded. A failure while closing is
            // ignored.
            try {
                is.close();
            } catch (IOException e) {
                // nothing more to do when closing fails
            }
        }
        
        Set codes = props.entrySet();
        Iterator it = codes.iterator();
        while ( it.hasNext() ) {
          Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
          String code = entry.getKey();
          String value = entry.getValue();
           
          // The sign is the text after the first ';'. Example: "Plus;+" gives pos 5 and len 6, so
          // the sign is "+". Without ';' pos is 0 and the whole value is the sign. An empty value
          // or one ending in ';' is skipped.
          int len = value.length();
          int pos = value.indexOf(';') + 1;
          if (len <= pos) continue;
          String sign = value.substring(pos);
          if (sign.length() > maxSignLength) maxSignLength = sign.length();
          // If several codes share a sign, the one iterated last wins in mapToCode, and Properties
          // iteration order is not defined.
          mapToCode.put(sign, code); 
          mapToSign.put(code, sign);
          
        }

       }

    /**
     * input string is interpreted as sign return corresponding code for this sign or sign
     * if input string is interpreted as code
     */

    public String toCode (String sign) {
      // Unknown input is returned as given, so a code passed here survives parsing.
      String code = mapToCode.get(sign);      
      if (code != null) return code;      
      return sign;   
    }
  
    /**
     * input string is interpreted as code return corresponding sign for this code or code
     * if input string is interpreted as sign
     */

    public String toSign (String code) {
      // A code without a sign is returned unchanged.
      String sign = mapToSign.get(code);      
      if (sign != null) return sign;      
      return code;   
    }  

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
        // Produces one "code = sign" line per entry, each preceded by a newline.
        Set codes = mapToSign.entrySet();
        Iterator it = codes.iterator();
        String res="";
        while ( it.hasNext() ) {
          Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
          String code = entry.getKey();
          String value = entry.getValue(); 
          res = res + "\n" + code + " = " + value;      
        }
        return res;
       }   
    
  }

}
