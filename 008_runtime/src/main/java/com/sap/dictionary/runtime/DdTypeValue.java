/*
 * Core component type for a plain decimal held in a CctValue container. Its type info has a single
 * row for the content, and getContainerValue wraps that content in a CctValue.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctValue;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *  Container for content
 */
public class DdTypeValue extends DdCoreComponentType implements Serializable     {    	    		   
 	  
        public DdTypeValue(String name, ISimpleType content, ITextServices textServices, ISimpleValueServices valueServices) throws DdException  {
  		
  		super(name,content,"CctValue");
  		
  	    // Each row lists a component's simple type, Java class, component name, a type name string
  	    // and its visibility flag.
  	    Object [][] typeInfo = { 		
  		 //content
  		 {content,BigDecimal.class,"content","decimal",VISIBLE},
  		};
  			
  	    // has to be called by all subclasses of DdCoreComponentType! 
  		// extract of component information, register
  		constructorPart(name, "Value", CctValue.class, typeInfo, textServices, valueServices);
  	}
  
   	 	  	  	     
     Object getContainerValue(Object[] values)  {
    	
      // A null content yields null rather than an empty CctValue.
      if (values[0]==null) return null;
    	
  	  return new CctValue((BigDecimal)values[0]);
  	}
  	 	    
  	public Class getAssociatedClass() {
  		return CctValue.class;
  	} 
  		  		 	
}
