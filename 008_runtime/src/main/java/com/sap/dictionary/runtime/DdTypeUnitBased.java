/*
 * Abstract base for core component types whose value pairs a decimal content with a unit code,
 * held in a container of the class recorded at construction. Setup runs in two steps: the
 * constructor stores the container name and content type, and constructorPart then takes the unit
 * code component's name and code type from row 1 of the type info table. Parsing, formatting and
 * checking all resolve a unit-specific simple type through the subclass hook getUnitType, keyed by
 * the unit code's content. parseComposed builds its result through the other hook,
 * getContainerValue. The unitPresentationMode option decides whether the unit code is shown and
 * which presentation mode its code type receives.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.dictionary.runtime.container.ICctUnitBased;
import com.sap.dictionary.runtime.optiontype.PresentationMode;
import com.sap.dictionary.runtime.optiontype.UnitPresentationMode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  UnitBased type
 */
public abstract class DdTypeUnitBased extends DdCoreComponentType implements DdConstants,Serializable {
	
	/**
	 * Formatting option read by componentIsVisible, checkOptionsForParseComponent and
	 * convertToComponentTypeOptions.
	 */
	public static final IFormattingOptionDefinition FOD_unitPresentationMode = DdFormattingOptionDefinition.getInstance ("unitPresentationMode","UnitPresentationMode",UnitPresentationMode.code,DdTypeUnitBased.class );
	
	private String m_containerName=null;
	private Class  m_containerClass=null;
	private String m_unitCodeName=null;
	/**
	 * The unit code component name with a leading '#'. It is passed to parseComponent beside the
	 * plain name, matching the '#content' and '#'+prefix keys that this class reads for locale
	 * independent text.
	 */
	private String m_unitCodeName_=null;
	/**
	 * Type of the unit code component. checkValid validates unit keys with its value services, and
	 * getComponentValue hands longer unit code paths on to it.
	 */
	private DdTypeCode  m_unitCodeType=null;
	/**
	 * Its fraction digits bound the scale that parseComposed keeps on parsed content.
	 */
	private ISimpleType m_contentType=null;
      	
	public DdTypeUnitBased(String name,ISimpleType content,String containerName) {
					
		super(name,content,containerName);
				
		m_containerName=containerName;
		m_contentType=content;
	}
	
	/**
	 * Expects row 1 of typeInfo to describe the unit code, with its DdTypeCode in element 0 and
	 * its component name in element 2. A shorter table throws ArrayIndexOutOfBoundsException, and
	 * wrong element types throw ClassCastException.
	 */
	void constructorPart(String name,String cctsType,Class containerClass,Object[][] typeInfo, ITextServices textServices,  ISimpleValueServices valueServices ) throws DdException {			
				
		super.constructorPart(name,cctsType,containerClass,typeInfo,textServices,valueServices);
		
		m_containerClass=containerClass;
		m_unitCodeName=(String)typeInfo[1][2];		
		m_unitCodeName_="#"+m_unitCodeName;
        m_unitCodeType=(DdTypeCode)typeInfo[1][0];																					
	}
		
	/**
	 * Builds a container from the texts in textMap. The whole text under prefix, or its locale
	 * independent form under '#'+prefix, is split into component texts by fillTextMap. Content is
	 * then read from 'content' or '#content', and the unit code comes from parseComponent. textMap
	 * and options are changed in place by the removals.
	 */
	public Object parseComposed(Object oldValue, Map<String,String> textMap,Map<String,Map<IFormattingOptionDefinition, Object>> options,String prefix) throws ParseException {
		
		ISimpleType unitType=null;
		CctCode unitCodeValue=null;
		String unitKey=null;
		BigDecimal contentValue=null;
		boolean contentIsEmpty=false;		
		Map<IFormattingOptionDefinition, Object>  thisTypeOptions= null;
		
		// if old value exist, check container class
		if (oldValue!=null && oldValue.getClass()!=m_containerClass) {				
				throw new DdParseException (ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object [] {m_containerName});	
		}		
		ICctUnitBased oldUnitBasedValue=(ICctUnitBased)oldValue;	
			
		// This runs only after the class check, so an oldValue of the wrong class throws even when
		// there is no text.
		if (textMap==null) return oldValue;	
		
		// complete text		
		boolean localeIndependent = false;
		String completeText = null;
		
		// The entry is removed, so the whole text is consumed here, and the component texts that
		// fillTextMap adds are read next.
		completeText= textMap.remove(prefix);
		// When there is no locale dependent whole text, the options for prefix are dropped before
		// the '#' form is tried.
		if (completeText==null) {
			// no options
				if (options!=null) options.remove(prefix);				
				// try locale independent
				completeText= textMap.remove("#"+prefix);
				if (completeText!=null) localeIndependent=true;								
		} 
				
		if (completeText!=null) { 			
			fillTextMap(textMap,completeText,localeIndependent,options);
			// check options if code or description (unitpresentationmode !)
			if (options!=null) {
				thisTypeOptions=options.get(prefix);
				// Throws a parse error when the unit presentation mode is displayOnlyCode or
				// displayOnlyDescription.
				checkOptionsForParseComponent(thisTypeOptions,m_unitCodeName);													
			}										
		}		
		String contentText=null;		
		contentText=textMap.get("content");
		if (contentText==null) {
		  contentText=textMap.get("#content");
		  if (contentText!=null) {
		  	// Content taken from '#content' is parsed with valueOf even if the whole text was
		  	// locale dependent.
		  	localeIndependent=true;
		  }		
		}
		if (contentText!=null) contentText=contentText.trim();
		// A missing content text keeps the old content, so a text for the unit code alone changes
		// only the unit.
		if (contentText==null && oldUnitBasedValue!=null) {			
			contentValue=oldUnitBasedValue.getContent();			
		}		
		// Content counts as empty when there is no text and no old content, or when the trimmed
		// text is blank. A blank text empties the content even if the old value had one.
		if ((contentText==null && contentValue==null)||("".equals(contentText))) contentIsEmpty=true;
			
		// parse unit
		unitCodeValue=(CctCode)parseComponent(oldUnitBasedValue,textMap,m_unitCodeName,m_unitCodeName_,m_unitCodeType,options,prefix);
				
		// When both content and unit are empty, the whole value parses to null rather than to an
		// empty container.
		if (contentIsEmpty && unitCodeValue==null) return null;
		
		// get unit key
		if (unitCodeValue!=null) unitKey=unitCodeValue.getContent();										
																						
		// get unit type
		try {	
				// unitKey is still null when no unit code was parsed, and getUnitType receives it
				// that way. Any exception from the lookup is wrapped as a parse exception.
				unitType=getUnitType(unitKey);			  
		  } catch (Exception e) {
			throw DdParseException.createInstance(e);
		  }		

		// parse content			
		// use locale independent form for valueOf
		if ( !contentIsEmpty && contentText!=null) {	
			
			// Locale independent text goes through valueOf, and localized text goes through
			// parseDecimal of the unit type.
			contentValue= localeIndependent ? (BigDecimal) unitType.valueOf (contentText) : unitType.parseDecimal (contentText);	

		    int contentTypeFractions = m_contentType.getFractionDigits();
		    // Extra digits beyond the content type's fraction digits are dropped only when
		    // dropping them keeps the value. With 2 fraction digits, 1.500 becomes 1.50, but 1.505
		    // rounds to 1.50, compares unequal, and keeps scale 3.
		    if (contentValue.scale() > contentTypeFractions){
		        BigDecimal newContentValue = contentValue.setScale (contentTypeFractions, BigDecimal.ROUND_HALF_EVEN);
		        if (contentValue.compareTo (newContentValue) == 0)
		            contentValue = newContentValue;
		        }
			}								
   // Either argument may be null here, but not both, because the case where both are empty
   // returned null above.
   return getContainerValue(contentValue,unitCodeValue);    
  }
  	 
  /**
   * Formats one component path of a container. An empty path formats the whole value, and
   * 'content' (any case) formats the decimal with the unit-specific type. Any other path goes to
   * the superclass. A null value or null path gives an empty string, and a value of another class
   * throws ClassCastException with a message in the US locale.
   */
  public String formatComponent(Object value,String componentPath,boolean isFirstLevelComponent,Map<IFormattingOptionDefinition, Object> options,boolean localeIndependent) {	
    	  	
	  if (value==null) return ""; 
		
	  if (value.getClass()!=m_containerClass) {
			throw new ClassCastException(
	  	 DdMsgHandler.get (WRONG_CONTAINER_INSTANCE, 
					new Object[] {m_containerName,value.getClass().getName()},
					Locale.US));	
		  }	  	 	  
    
      ICctUnitBased unitBasedValue=(ICctUnitBased)value;
    	    	   		
      if (componentPath==null) return "";
    
      componentPath=componentPath.trim();
    
      // if no path 
      if ("".equals(componentPath)) {
    	// treated as string
        return localeIndependent ? toString(value) : format(value,false,options);        
      }
    
      // content
      if (!"content".equalsIgnoreCase(componentPath)) {
    	// super class
    	  return super.formatComponent(value,componentPath,isFirstLevelComponent,options,localeIndependent);    
      }
    
      // formatting content     

      // get content
      BigDecimal contentValue=unitBasedValue.getContent();
      
      // A container with no content formats as an empty string even when it has a unit code.
      if (contentValue==null) return ""; 
      
           	 
      // get unit value and unit type
      String unitKey=null;
      
      if (unitBasedValue.getUnitCode()!=null) 
    	  unitKey=unitBasedValue.getUnitCode().getContent();	            	  
      
      ISimpleType unitType=null;
      try {
        // Lookup exceptions become runtime exceptions, because this method declares no checked
        // ones.
        unitType=getUnitType(unitKey);
      } catch (Exception e) {
    	  throw DdRuntimeException.createInstance(e);
      }      
    
      String resultString=localeIndependent ? unitType.toString(contentValue) : unitType.format(contentValue);
      return StringUtil.afterTreatment(resultString);
    }
	 	    	  
    /**
     * Checks in three steps: the unit code against the code type's value services, the content's
     * scale against the unit type's fraction digits, and finally the content type's own check. A
     * null value passes, and a value of another class throws DdCheckException.
     */
    public void checkValid(Object value)  throws DdCheckException {
    		
  	  if (value==null) return;
  	  
  	  if (value.getClass()!=m_containerClass) 
  		throw new DdCheckException(ExType.CHECK_ERROR,
							                   WRONG_DATA_FOR_CHECK,		
							                   new Object[] {
									               value.getClass().getName(),
									               m_containerClass.getName()});
  	  
  	  ICctUnitBased unitBasedValue=(ICctUnitBased)value;
  	  // Starts as an empty string rather than null, and that is the key getUnitType receives when
  	  // the container has no unit code.
  	  String unitKey="";
  	  ISimpleType unitType=null;
  	  
  	  if (unitBasedValue.getUnitCode()!=null) 
    	unitKey=unitBasedValue.getUnitCode().getContent();	
  	  
  	  BigDecimal contentValue=unitBasedValue.getContent();  	 	 	
		
      ISimpleValueServices svServices=null;
      // check value of unit code
      if (m_unitCodeType!=null) {
    	 svServices=m_unitCodeType.getSVServices();
    	 if (svServices!=null) {
    		 // in case of no services, nothing is checked ...
    		 if (!StringUtil.isEmpty(unitKey)  && !svServices.validate(unitBasedValue.getUnitCode())) {
    			 throw new DdCheckException(ExType.CHECK_ERROR,
	                                        WRONG_UNIT_KEY,
	                                        new Object[] {unitKey});
    		 }
    	 }
      }
   
      // if no content
  	  if (contentValue==null) return;
  	  
  	  // check value of content
      try {
        unitType=getUnitType(unitKey);
      } catch (Exception e) {
    	throw DdRuntimeException.createInstance(e);
      }	
  	
	  // A unit type whose local name is DEFAULT (in any case) skips the scale check.
	  if (unitType!=null && !"DEFAULT".equalsIgnoreCase(unitType.getLocalName())) {
		  int unitScale=unitType.getFractionDigits();
	  
		  // Scale is tested by rounding. With 2 unit fraction digits, 3.140 rounds to 3.14,
		  // compares equal and passes. 3.145 rounds half-even to 3.14, compares unequal and fails
		  // with WRONG_PRECISION.
		  if (contentValue.scale()>unitScale) {
		      BigDecimal contentValueOld=contentValue;
			  contentValue =contentValue.setScale(unitScale,BigDecimal.ROUND_HALF_EVEN);
			  if (contentValue.compareTo(contentValueOld)!=0) {
				  throw new DdCheckException(ExType.CHECK_ERROR,
	                                         WRONG_PRECISION,
	                                         new Object[] {unitType.getLocalName(),
	      	  		                                       new Integer(unitScale).toString()});				          		  
			  }
			  // The unrounded value is restored, so the content type's check sees the original
			  // scale.
			  contentValue=contentValueOld;
		  }				  				  								  
	  }
  		
  	  // invoke check for content  
      m_contentType.checkValid(contentValue);
    }	
    
    /**
     * Navigates a component path. A null or empty path returns the container itself, and 'content'
     * (any case) returns the content. A path starting with the unit code name (case sensitive)
     * returns the unit code, or for a longer path the code type's own component. Non-container
     * values and any other path give null.
     */
    public Object getComponentValue(Object value,String componentPath)  {
    	
      
		// if no value, return null
		if (value == null) return null;
		if (!(value instanceof ICctContainer)) return null;
			
		ICctContainer container = (ICctContainer) value;
					
		// if no component path or empty, return type itself
		if (componentPath == null) return container;
		componentPath = componentPath.trim();
		if ("".equals(componentPath)) return container;		
		
		if ("content".equalsIgnoreCase(componentPath)) {
			return container.getComponentValue("content");			
		}
		// unitCode
		if (componentPath.startsWith(m_unitCodeName)) {
			 String unitCodePrefix = componentPath.substring(0,m_unitCodeName.length());
					     
			// get rest of componentpath
			String codeComponentPath = componentPath.substring(m_unitCodeName.length());
						
			// Only one leading dot is stripped. For a unit code name U, both 'U.x' and 'Ux' pass
			// 'x' on to the code type.
			if (codeComponentPath.startsWith(".")) codeComponentPath = codeComponentPath.substring(1); 
			
			// no rest: return the unit code itself
			if ("".equals(codeComponentPath)) 
				return container.getComponentValue(m_unitCodeName);
			// invoke code
			return m_unitCodeType.getComponentValue(container.getComponentValue(m_unitCodeName), codeComponentPath);				         
		}
			 
		return null;
    }
    
    /**
     * After the superclass clone, the cached unit code type and content type are read again from
     * the clone's own components, so the clone does not point at this instance's types.
     */
    public ICoreComponentTypeModifiable cloneType(Locale l) {    	
    	DdTypeUnitBased clone=(DdTypeUnitBased) super.cloneType(l);
    	// set new field instances
    	clone.m_unitCodeType = (DdTypeCode)clone.getComponent(m_unitCodeName).getType();        	
        clone.m_contentType = clone.getContentType();                                         
        return clone;
    }
    
	/**
	 * Locale independent output shows every component that has a type. Otherwise only the unit
	 * code can be hidden, and only when unitPresentationMode is none. The name comparison ignores
	 * case.
	 */
	public boolean componentIsVisible (IComponent component, boolean localeIndependent, boolean isFirstLevelComponent, Map<IFormattingOptionDefinition, Object> options) {
		if (component==null) return false;
  		if (component.getType()==null) return false;
  		if (localeIndependent) return true;
  		
  		// component unit code is not visible in case of unitPresentationMode = none
  		if (component.getComponentName().equalsIgnoreCase(this.m_unitCodeName)) {
  			if ((options!=null) && (options.get(FOD_unitPresentationMode) == UnitPresentationMode.none))
  					return false;
  		}
  		
  		return true;
	}
	
   	   	
	void checkOptionsForParseComponent (Map<IFormattingOptionDefinition, Object> thisTypeOptions, String componentName) throws ParseException {
		
		// Null options accept every mode.
		if (thisTypeOptions== null) return ;								
		
		UnitPresentationMode upm  = ( UnitPresentationMode) thisTypeOptions.get(FOD_unitPresentationMode);
		
		if ((upm == UnitPresentationMode.displayOnlyCode) || (upm == UnitPresentationMode.displayOnlyDescription)) {
			throw new DdParseException (ExType.PARSE_ERROR, FORMATTING_OPTION_NOT_SUPPORTED,
						new Object[] {upm.toString()}); 			
		}	
					
	}
	
	/**
	 * Maps the unit presentation mode onto the unit code type's presentationMode option:
	 * displayOnlyDescription maps to description, and code and displayOnlyCode map to code. Other
	 * components, null options and other modes such as none yield null rather than an empty map.
	 */
	Map<IFormattingOptionDefinition, Object>  convertToComponentTypeOptions (Map<IFormattingOptionDefinition, Object>  thisTypeOptions, String componentName) {
	        		
		PresentationMode pm =null;		
		
		if (componentName.equals(m_unitCodeName) && (thisTypeOptions !=null)) {
			
			UnitPresentationMode upm  = ( UnitPresentationMode) thisTypeOptions.get(FOD_unitPresentationMode);
						  
		    if (upm== UnitPresentationMode.displayOnlyDescription) 
			     pm = PresentationMode.description;

		    if (upm== UnitPresentationMode.code) 
		     	pm = PresentationMode.code;
		    
		    if (upm== UnitPresentationMode.displayOnlyCode) 
		     	pm = PresentationMode.code;		   		
	    }
		if (pm==null) return null;
		Map<IFormattingOptionDefinition, Object> convertedOptions = new HashMap<IFormattingOptionDefinition, Object>();
		convertedOptions.put(DdTypeCode.FOD_presentationMode, pm);
		return convertedOptions;
	} 	     			
  
    /**
     * Returns null here, because parseComposed builds containers through the two-argument
     * overload.
     */
    Object getContainerValue(Object [] values)  {  
		return null;
	 }
	
	abstract Object getContainerValue(BigDecimal contentValue,ICctContainer unitCodeValue) throws ParseException;
	
	/**
	 * Returns the simple type that formats and checks content for a unit key. The key may be null
	 * (from parseComposed or formatComponent) or empty (from checkValid).
	 */
	abstract ISimpleType getUnitType(String unitKey) throws Exception;
}
