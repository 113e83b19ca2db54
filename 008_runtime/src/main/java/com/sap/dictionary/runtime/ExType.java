/*
 * A fixed set of exception kinds as shared constant instances, each carrying a name that toString
 * returns. The private constructor keeps this class from creating other instances. getInstance
 * maps a name to a constant by reflecting on the public static field of that name.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ExType implements Serializable {
	String name = " ";

	private ExType( String name ){
		super();	
		this.name = name;
	}
	
	public static final ExType IO_FAILURE = new ExType( "IO_FAILURE");
	public static final ExType XML_ERROR = new ExType( "XML_ERROR");
	public static final ExType FORMAT_ERROR = new ExType( "FORMAT_ERROR");
	public static final ExType PARSE_ERROR = new ExType( "PARSE_ERROR");
	public static final ExType METHOD_ERROR = new ExType( "METHOD_MISSING");
	public static final ExType CHECK_ERROR = new ExType( "CHECK_ERROR");
	public static final ExType CAST_ERROR = new ExType( "CAST_ERROR");
	public static final ExType CLASS_NOT_FOUND = new ExType( "CLASS_NOT_FOUND");
	public static final ExType TYPE_NOT_FOUND = new ExType( "TYPE_NOT_FOUND");
	public static final ExType SERVICE_NOT_AVAILABLE =new ExType( "SERVICE_NOT_AVAILABLE");
	public static final ExType OTHER = new ExType( "OTHER");
	
	
	/**
	 * Returns null for null, blank or unknown names. The lookup uses the field name, not the
	 * stored name, so "METHOD_ERROR" finds the constant printing "METHOD_MISSING", while
	 * "METHOD_MISSING" gives null.
	 */
	public static ExType getInstance(String name) {
		
		ExType et = null;
		if (name==null){
			return null;
		}
		if (name.trim().equalsIgnoreCase("")) {
			return null;
		}
		try {
			Class cl = ExType.class;	 
			try {
				Field f = cl.getField(name);
				et = (ExType) f.get(cl);
			} catch (Exception e){
				System.out.println ("Exception caught in class ExType: "+e.getMessage());
			}
		} catch (Exception e) {	
			System.out.println ("Exception caught in class ExType: "+e.getMessage());
		} 
		return et;
	}
	
	public String toString() {
		return name;
	}

}
