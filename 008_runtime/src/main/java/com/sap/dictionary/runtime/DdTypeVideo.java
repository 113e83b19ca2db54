/*
 * Core component type for binary video content that carries five further invisible components: a
 * mime code, a character set code, and the format, file name and URI strings. The constructor
 * fixes their row order in the type info, and getContainerValue relies on that order when it casts
 * values[0] to values[5] into a CctVideo. The type always reports itself as read only.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctVideo;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
 * Representation of binary content with meta informations
 */
public class DdTypeVideo extends DdCoreComponentType implements Serializable {   		
  		
 	public DdTypeVideo (String       name,         ISimpleType content,
	 				     IScalarType  mimeCode,
					     IScalarType  characterSetCode,
					     ISimpleType  format,
					     ISimpleType  fileName,
					     ISimpleType  uri,
					     ITextServices textServices, 
					     ISimpleValueServices      valueServices) throws DdException  {
	
 		
		super(name,content,"CctVideo");
			
	    // Only the content row is VISIBLE. The row order here sets the indexes that
	    // getContainerValue reads.
	    Object [][] typeInfo = { //content
                                 {content,byte[].class,"content","binary",VISIBLE},
 	 				              
 	 							 //mimeCode
								{mimeCode, CctCode.class, "mimeCode", "Code", INVISIBLE},
			   		          
 	 							 //characterSetCode
								{characterSetCode, CctCode.class, "characterSetCode", "Code", INVISIBLE},
			   	  		          
                                 //format
								 {format, String.class, "format", "string", INVISIBLE},
			   				   		              
                                 //fileName
								 {fileName, String.class, "fileName", "string", INVISIBLE},
			   				   		    
								 //uri
								 {uri, String.class, "uri", "string", INVISIBLE}
			 
                               };
       
		// has to be called by all subclasses of DdCoreComponentType! 
		// extract of component information, register, ...
		constructorPart(name, "Video", CctVideo.class, typeInfo, textServices, valueServices);
     }
 
     /**
      * Values arrive in type info row order. The result is null only when every entry is null, so
      * a video with, for example, only a file name still yields a container with null content.
      */
     Object getContainerValue(Object[] values)  {
    	
    	// check whether all remaining components are null  
 		boolean componentsAreNull = true;  
 		
 		for (int i=0;i<values.length;i++) { 
 		  if (values[i]!=null) {
 		    componentsAreNull = false;
 		    break;
 	      }
 		}  		
 		if (componentsAreNull) return null;
    	
        return new CctVideo((byte[])values[0],
 			                    (CctCode)values[1],
 			                    (CctCode)values[2],
                                (String)values[3],
                                (String)values[4],
                                (String)values[5]);
     }
 	 
 	public Class getAssociatedClass() {                                  
 		return CctVideo.class;
 	}
 	 
 		// set "readonly"
 		public boolean getReadOnly() {            					
	      // Returns true for every instance of this type, whatever its components hold.
	      return true;
        }
  	  }
