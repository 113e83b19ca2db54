package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctSound;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
 * Core component type for sound data: binary content with mime code, character set code,
 * format, file name and uri.
 */
public class DdTypeSound extends DdCoreComponentType implements Serializable {

	public DdTypeSound (
		String name,
		ISimpleType content,
		IScalarType			supplMimeCode,
		IScalarType			supplCharSetCode,
		ISimpleType			supplFormat,
		ISimpleType			supplFilename,
		ISimpleType			supplUri,
		ITextServices textServices,
		ISimpleValueServices valueServices) throws DdException {

		super(name,content,"CctSound");
		
		// Row order fixes the indexes getContainerValue reads: content 0, mimeCode 1,
		// characterSetCode 2, format 3, fileName 4, uri 5.
		Object[][] typeInfo = new Object[][] {
			new Object[] {content,											byte[].class,		"content",				"binary",		VISIBLE},
			new Object[] {supplMimeCode,	            					CctCode.class,		"mimeCode",	            "Code",  		INVISIBLE},
			new Object[] {supplCharSetCode,					            CctCode.class,		"characterSetCode",		"Code",			INVISIBLE},
			new Object[] {supplFormat,										String.class,		"format",				"string",		INVISIBLE},
			new Object[] {supplFilename,									String.class,		"fileName",				"string",		INVISIBLE},
			new Object[] {supplUri,											String.class,		"uri",					"string",		INVISIBLE},
		};
		constructorPart(name, "Sound", CctSound.class, typeInfo, textServices, valueServices);
	}

	/**
	 * Returns null only when every component is null. A single non-null component yields a
	 * CctSound with the rest null.
	 */
	Object getContainerValue(Object [] values){
		boolean componentsAreNull = true;
		for (int i=0;i<values.length;i++) {
			if (values[i]!=null) {
				componentsAreNull=false;
				break;
			}
		}
		if (componentsAreNull) {
			return null;
		}
		
		return new CctSound(
			(byte[])  values[0],
			(CctCode) values[1],
			(CctCode) values[2],
			(String)  values[3],
			(String)  values[4],
			(String)  values[5]);
	}

	/**
	 * Returns the class <code>CctSound</code> which is used as 
	 * attribute class for this type. 
	 *
	 * @return Container class of type.
	 */
	public Class getAssociatedClass() { return CctSound.class; }
	
    /**
     * Each simple type can be modifiable or read only.
     */
    public boolean getReadOnly() {
        // Every instance reports itself as read only.
        return true;
    }
    
}
