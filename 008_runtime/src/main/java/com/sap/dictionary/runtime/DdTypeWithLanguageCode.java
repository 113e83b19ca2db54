/*
 * Abstract base for text types that carry a language code and a markup language code beside their
 * content. When the languageCodeVisible option is true, formatting appends the language code in
 * square brackets, and parsing splits a trailing bracketed tag back into a language code.
 * Subclasses build the parse results through returnWithModifiedContent and returnNewContainer. In
 * locale dependent output the markup language code is always hidden, and the language code is
 * shown only when options exist and the option is not false.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.ICctContainer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

public abstract class DdTypeWithLanguageCode extends DdCoreComponentType implements DdConstants,Serializable  {	
	
	/**
	 * Option name passed to getFormattingOptionDefinition by the parse, format and visibility
	 * methods below.
	 */
	static final String LANGUAGE_CODE_VISIBLE ="languageCodeVisible";	
	static final String LANGUAGE_CODE_VISIBLE_TYPE_NAME ="LanguageCodeVisible";
	
	public static final String CCTS_LANGUAGE_CODE = "languageCode";
    public static final String CCTS_MARKUP_LANGUAGE_CODE = "markupLanguageCode";
    
    public static final IFormattingOptionDefinition FOD_languageCodeVisible = DdFormattingOptionDefinition.getInstance ("languageCodeVisible","LanguageCodeVisible",Boolean.FALSE,DdTypeWithLanguageCode.class );
    	
	public DdTypeWithLanguageCode(String backName, ISimpleType   content,String typeName) {		
		
		super(backName,content,typeName);		
	}
  		  	 	 			    
	
	
	// extension: detection of language code
	Object parseComposed (Object oldValue,  Map<String, String> textMap, Map<String,Map<IFormattingOptionDefinition, Object>> options,String prefix ) throws ParseException {
		// Only the whole text under the empty key and the options under the empty key are
		// examined, whatever the prefix. Without that text, options or option map, parsing falls
		// back to the superclass.
		String completeText =  textMap.get("");
		if (completeText != null && options!=null) {	
            
            Map<IFormattingOptionDefinition, Object> optionsMap = options.get("");
            if (optionsMap==null) return super.parseComposed(oldValue, textMap, options,prefix);         
        	
    		Boolean lcv = (Boolean) optionsMap.get(getFormattingOptionDefinition(LANGUAGE_CODE_VISIBLE));
    		// With the option on, a text ending in ']' is split at its last '[': 'Hello [en]'
    		// gives content 'Hello' and language code 'EN'. With the option off or absent, the
    		// whole text becomes content.
    		if (lcv != null  && lcv.booleanValue()){    
    			
    			if (completeText.endsWith("]")) {
    				int start = completeText.lastIndexOf('[');
    				// no opening bracket or escaped bracket: plain content
    				if (start < 0 || (start > 0 && completeText.charAt(start-1)== '\\')) {
    					return returnWithModifiedContent((ICctContainer) oldValue, completeText);
    				}

    				// extract language-tag from completeText   				
    				int end = completeText.lastIndexOf(']');
    				// Upper-casing uses the English locale so the code does not depend on the
    				// default locale. An empty '[]' gives an empty code.
    				String languageCodeString = completeText.substring(start +1, end).toUpperCase(Locale.ENGLISH);

    				// set it to formatter
    				CctCode oldLanguageCode = oldValue == null ? null : (CctCode)((ICctContainer) oldValue).getComponentValue(CCTS_LANGUAGE_CODE);
    				// An existing language code is reused through cloneWithModifiedContent, and
    				// the markup language code is carried over unchanged.
    				CctCode languageCode = oldLanguageCode == null
    						? new CctCode(languageCodeString)
    					   : (CctCode)oldLanguageCode.cloneWithModifiedContent(languageCodeString);

    				CctCode markupLanguageCode = oldValue == null
						? null
					   : (CctCode)((ICctContainer) oldValue).getComponentValue(CCTS_MARKUP_LANGUAGE_CODE);

    				// The content before the bracket is trimmed, which drops the space the
    				// formatter writes before '['.
    				return returnNewContainer(completeText.substring(0, start).trim(), languageCode, markupLanguageCode);
    			} else {
    				return returnWithModifiedContent((ICctContainer) oldValue, completeText);
    			}
    		} else {
    			return returnWithModifiedContent((ICctContainer) oldValue, completeText);
    		}
    	}
    	return super.parseComposed(oldValue, textMap, options,prefix);
	}
			
	// extension: format languageCode 
	public String formatComponent(Object value, String componentPath, boolean isFirstLevelComponent,Map<IFormattingOptionDefinition, Object> options, boolean localeIndependent) {	
		if (value == null) return "";
        
		// Only whole-value, locale dependent requests that come with options are handled here.
		// With the option true, content 'Hello' and code 'EN' give 'Hello [EN]', and a null or
		// empty code gives 'Hello'. A missing option falls through to the superclass.
		if ("".equals(componentPath) && options != null && ! localeIndependent) {            
            
            ICctContainer container = (ICctContainer) value;
           Boolean lcv = (Boolean) options.get(getFormattingOptionDefinition(LANGUAGE_CODE_VISIBLE));
           
            String content = getContentType ().format (container.getComponentValue("content"));
            if (lcv != null ) {
                if (lcv.booleanValue()) {
                	CctCode languageCode = (CctCode)container.getComponentValue(CCTS_LANGUAGE_CODE);
                	String languageCodeString = languageCode == null ? null : languageCode.getContent();
                    if(languageCodeString == null || "".equals(languageCodeString)) {
                		return content;
                	} else {	  
                		return content + " [" + languageCodeString + "]";
                    }
                } else {
                    return  content;                	
                }
            } 
        }   
        return super.formatComponent(value,componentPath,isFirstLevelComponent,options,localeIndependent);    
       
     }
	 
	// language code element: depending on options
	public boolean componentIsVisible (IComponent component, boolean localeIndependent, boolean isFirstLevelComponent, Map<IFormattingOptionDefinition, Object> options) {
  		if (component == null) return false;
  		if (component.getType() == null) return false;            
        if (localeIndependent) return true;
        
  		if (CCTS_LANGUAGE_CODE.equalsIgnoreCase(component.getComponentName())) {
  			// The language code is hidden without options and when the option is false. When
  			// options exist but the option is absent, it is shown.
  			if (options == null) return false;
  		    Boolean lcv = (Boolean) options.get(getFormattingOptionDefinition(LANGUAGE_CODE_VISIBLE));
  		    if (lcv == Boolean.FALSE) return false;
  		}
  		if (CCTS_MARKUP_LANGUAGE_CODE.equalsIgnoreCase(component.getComponentName())) return false;
  		
  		return true;
   	}

    boolean componentContainsText (String name) {
    	if ("content".equals(name)) return true;
		return false;
   	}
			
    /**
     * Subclass hooks. The first receives the old container (null when there was none) and the
     * whole text as content. The second receives the content and both codes, and the markup code
     * may be null.
     */
    abstract Object returnWithModifiedContent (ICctContainer container, String contentText) throws ParseException;
    abstract Object returnNewContainer (String contentText, ICctContainer languageCode, ICctContainer markupLanguageCode) throws ParseException;
    
    Object getContainerValue(Object []  values) {
	   return null;
    }
}
