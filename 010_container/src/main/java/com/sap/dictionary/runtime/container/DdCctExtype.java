package com.sap.dictionary.runtime.container;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Represents the classifications of Dictionary(Dd) runtime exceptions.
 * Following types are available: <br>
 * <code>
 * IO_FAILURE - IOException
 * 
 * XML_ERROR - Failure while processing XML object
 * 
 * FORMAT_ERROR - error while formatting values
 * 
 * PARSE_ERROR - error while parsing values
 * 
 * METHOD_ERROR - error while calling methods
 * 
 * CHECK_ERROR - check exception
 * 
 * CAST_ERROR - exception while casting a value
 * 
 * CLASS_NOT_FOUND - mainly used for java reflection related errors
 * 
 * TYPE_NOT_FOUND - DDIC type could not be found
 * 
 * SERVICE_NOT_AVAILABLE -
 * 
 * OTHER - error which don't belong to any of the error classifications above
 * </code>
 */
public class DdCctExtype implements Serializable {
	
	String name = " ";
	
	 /**
	  * The constructor is private, so code outside this class cannot construct new instances.
	  */
	 private DdCctExtype(String name) {
		 this.name = name;
	 }
	 
	 
	 /** classification for IOException */
	 public static final DdCctExtype IO_FAILURE = new DdCctExtype("IO_FAILURE");
	 
	 /** Failure while processing XML object */
	 public static final DdCctExtype XML_ERROR = new DdCctExtype("XML_ERROR");
	 
	 /** error while formatting values */
	 public static final DdCctExtype FORMAT_ERROR = new DdCctExtype("FORMAT_ERROR");
	 
	 /** error while parsing values */
	 public static final DdCctExtype PARSE_ERROR = new DdCctExtype("PARSE_ERROR");
	 
	 /** error while calling methods */
	 public static final DdCctExtype METHOD_ERROR = new DdCctExtype("METHOD_MISSING");
	 
	 /** check exception */
	 public static final DdCctExtype CHECK_ERROR = new DdCctExtype("CHECK_ERROR");
	 
	 /** exception while casting a value */
	 public static final DdCctExtype CAST_ERROR = new DdCctExtype("CAST_ERROR");

	 /** mainly used for java reflection related errors */
	 public static final DdCctExtype CLASS_NOT_FOUND = new DdCctExtype("CLASS_NOT_FOUND");
	 
	 /** DDIC type could not be found */
	 public static final DdCctExtype TYPE_NOT_FOUND = new DdCctExtype("TYPE_NOT_FOUND");
	 
	 /** DDIC service is not available */
	 public static final DdCctExtype SERVICE_NOT_AVAILABLE = new DdCctExtype("SERVICE_NOT_AVAILABLE");
	 
	 /** error type of which don't belong to any of the error classifications above */
	 public static final DdCctExtype OTHER = new DdCctExtype("OTHER");
	 
	 /**
     * Returns the exception type for the name of one of the constants of this class
     * (for e.g. CAST_ERROR). 
     * If the name cannot be mapped to an exception type; the return value is null. 
     * @param name the name of the exception type constant
     * @return DdCctExtype - classification of exception type
     */
	 public static DdCctExtype getInstance(String name) {
		 DdCctExtype exType = null;
		 if (name == null) return null;
		 // Null, empty and whitespace-only names give null.
		 if (name.trim().equalsIgnoreCase("")) return null;
		 
		 try {
			 // getField finds only public fields and is case-sensitive. So "CAST_ERROR" resolves
			 // but "cast_error" and "name" give null. The name must be the field name, not the
			 // label: "METHOD_ERROR" works, "METHOD_MISSING" does not.
			 Class cl = Class.forName("com.sap.dictionary.runtime.container.DdCctExtype");
			 try {
				Field field = cl.getField(name);
				 // The field is static, so the argument passed to get is ignored.
				 exType = (DdCctExtype)field.get(cl);
			} catch (Exception ex) {
				// Lookup failures are printed to standard output and give null; nothing is thrown.
				System.out.println("Exception caught in class ExType: " + ex.getMessage());
			}
		} catch (Exception ex) {
			System.out.println("Exception caught in class ExType: " + ex.getMessage());
		}
		 return exType;			
	 }
	
	/**
	 * Returns the label passed to the constructor, which for METHOD_ERROR is "METHOD_MISSING".
	 */
	public String toString(){
		return name;
	}
}
// end of DdCctExtype
