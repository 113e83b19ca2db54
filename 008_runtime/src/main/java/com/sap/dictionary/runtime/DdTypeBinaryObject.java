package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctBinaryObject;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
  * Type Group representing a Binary Object. It manages the binary content and its describing information.
  */
public class DdTypeBinaryObject extends DdCoreComponentType implements DdConstants, Serializable {

 	/**
 	* Constructs a new type for representation of a Binary Object.
 	* @param typeName  technical type name that gives the generated Java type 
 	* its name, used in layout "Compatibility"
	* @param atypeContent simple type for the content, byte[]
	* @param atypeMimeCode simple type with scalar type for the MIME Code
	* @param atypeCharCode simple type with scalar type for the Character Set Code
	* @param atypeFormat  simple type for Format, String
	* @param atypeFilename  simple type for Filename, String
	* @param atypeUri  simple type for Uri, String (as scalar type)
	* @param textServices  textual services instance providing all textual features as internalization
  	* @param simpleValueSevices  services for getting default values
 	*/
	public DdTypeBinaryObject(
		String typeName,
		
		ISimpleType atypeContent,
		
		IScalarType atypeMimeCode,
		IScalarType atypeCharCode,
		ISimpleType atypeFormat,
		ISimpleType atypeFilename,
		ISimpleType atypeUri,
		ITextServices textServices, 
		ISimpleValueServices simpleValueSevices) throws DdException { 
		super(typeName, atypeContent, "CctBinaryObject");

		// Only the content is visible. The row order fixes the indexes cast in getContainerValue:
		// content, mimeCode, characterSetCode, format, fileName, uri.
		Object[][] infos =
				{ // content 
					{ atypeContent, byte[].class, "content", "binary", VISIBLE },
					// components
					{ atypeMimeCode, CctCode.class, "mimeCode", "Code", INVISIBLE },
					{ atypeCharCode, CctCode.class, "characterSetCode", "Code", INVISIBLE },
					{ atypeFormat, String.class, "format", "string", INVISIBLE },
					{ atypeFilename, String.class, "fileName", "string", INVISIBLE },
					{ atypeUri, String.class, "uri", "string", INVISIBLE } };

		constructorPart(typeName, "BinaryObject", CctBinaryObject.class, infos, textServices, simpleValueSevices);
  	}

	
	
	/* 
	 * @see com.sap.dictionary.runtime.DdComplexType#getContainerValue(java.lang.Object[])
	 */
	Object getContainerValue(Object[] values) {
		// check: only null values?
		boolean areNull = true;
		// If every value is null, the result is null rather than an empty container.
		for (int i=0; i<values.length; i++)
			if (values[i] !=null) {
				areNull = false;
				break;
			}
		if (areNull)
			return null;
		else
			return new CctBinaryObject(
						(byte[])(values[0]),
						(CctCode)(values[1]),
						(CctCode)(values[2]),
						(String)(values[3]),
						(String)(values[4]),
						(String)(values[5]));
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeContainerMap#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return CctBinaryObject.class;
	}
	
	
	/**
	 * Always read-only, whatever the component types.
	 */
	public boolean getReadOnly() {
		return true;
	}
	
	
} // DdTypeBinaryObject
