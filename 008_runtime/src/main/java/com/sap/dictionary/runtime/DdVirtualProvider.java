/*
 * Supplies data types from a name translator instead of stored definitions. For a given name it
 * first checks the per-locale cache, then asks the translator for a simple type and then for a
 * structure. In each case it builds the XmlMap description the type's factory expects and caches
 * the result. Simple types built here always use the string built-in type, and structures get one
 * column entry per field row. Names the translator knows as neither yield null.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.IClassLoaderHandle;

import java.util.Locale;

public class DdVirtualProvider extends DdJavaProvider implements IConstants, DdConstants { 

	INameTranslator translator = null;

	DdVirtualProvider(INameTranslator translator, IClassLoaderHandle classLoaderHandle) {
		super(classLoaderHandle);
		this.translator = translator; 
	}

	public IDataType getDataType(String dataTypeName, Locale locale) throws DdException {
		
		String backendName = null;
		
		XmlMap typeMap = null;
		XmlMap innerMap = null;
		
		IDataType dataType = null;
		
		// first check cache, if it has already read in
		dataType = getFromCache(dataTypeName, locale);
		if (dataType != null) return dataType;

		// first look, if this is a simple type
		backendName = translator.getBackendNameForSimpleType(dataTypeName);
		// The simple type lookup comes first, so a name the translator knows as both is returned
		// as a simple type.
		if (backendName != null) {			
			innerMap = new XmlMap(); 
			innerMap.put("name", dataTypeName);
			innerMap.put("backendName", backendName);
			innerMap.put("builtInType", "string");
			
			typeMap = new XmlMap();                        
			typeMap.put("SimpleType", innerMap);		
			
			dataType = DdSimpleType.makeNew (this, locale, typeMap);
			putIntoCache(locale, dataType);
			return dataType;
		}

		// second, look if it is a virtual structure
		backendName = translator.getBackendNameForStructure(dataTypeName);
		if (backendName != null) {
			innerMap = new XmlMap();
			innerMap.put("name",dataTypeName);
			innerMap.put("backendName", backendName);
			
			// Each row holds the field name, backend field name, type name and backend type name,
			// in that order.
			String [][] columnsInfo = translator.getFieldAndTypeNamesForStructure(dataTypeName);
			
			// A structure without column info is still created, just without a columns entry.
			if (columnsInfo != null) {
				
				XmlMap fieldMap = null;
				XmlMap fieldsMap = new XmlMap();
				
				// Keys run 'column', 'column1', 'column2', so each map key is unique, while
				// positions count from 1. Three fields get positions 1 to 3 under those three
				// keys.
				for (int i = 0; i < columnsInfo.length; i++) {
					fieldMap = new XmlMap();
					fieldMap.put("name", columnsInfo[i][0]);
					fieldMap.put("backendName", columnsInfo[i][1]);
					fieldMap.put("typeName", columnsInfo[i][2]);
					fieldMap.put("backendTypeName", columnsInfo[i][3]);							
					fieldMap.put("position", new Integer(i+1).toString());
					if(i == 0)
					    fieldsMap.put("column", fieldMap);
					else
					    fieldsMap.put("column" + i, fieldMap);
				}
				
				innerMap.put("columns", fieldsMap);
			}
			
			typeMap = new XmlMap();
			typeMap.put("Structure", innerMap);		
			
			dataType = new DdStructure(this, locale, typeMap);
			
			putIntoCache(locale, dataType);
			return dataType;
			
		}
		
		return null;
	}

	/**
	 * provideInfo is ignored, and the lookup is the same as the two-argument form.
	 */
	public IDataType getDataType(String name, Locale locale, Object provideInfo) throws DdException {
		return getDataType(name, locale);
	}

	public boolean needsTranslator() {
		return false;
	}

}
