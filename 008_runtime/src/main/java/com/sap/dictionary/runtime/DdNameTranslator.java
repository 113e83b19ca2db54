/*
 * Translates type and field names between a frontend form and a backend-internal form produced by
 * NamingService. Construction fills four maps in pairs, so each entry also has its reverse. The
 * entries come either from the data type a provider returns for a name, or from a given name and
 * backend name when no type is found. Each lookup method checks its map first and falls back to a
 * NamingService conversion, so names that were never registered still translate. Only frontend
 * type names built by that fallback get the package prefix.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.NamingService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class DdNameTranslator {

	/**
	 * Keyed by backend-internal name; when a key repeats, the later put replaces the earlier
	 * value.
	 */
	private HashMap<String, String> typeNameToFrontend = new HashMap<String, String>();

	private HashMap<String, String> typeNameToBackendInternal = new HashMap<String, String>();

	private HashMap<String, String> fieldNameToFrontend = new HashMap<String, String>();

	private HashMap<String, String> fieldNameToBackendInternal = new HashMap<String, String>();

	/**
	 * Stays empty unless the package constructor sets it; it is added only in the fallback of
	 * typeNameToFrontend.
	 */
	private String packagePrefix = "";

	public DdNameTranslator(String name, Locale locale, IDataProvider frontendProvider) throws DdException {	
		this(name, null, locale, frontendProvider);    
	}

	public DdNameTranslator(String name, String backendName) throws DdException {
		this(name, backendName, null, null);
	}
	
	/**
	 * When a provider finds a type for name, that type decides the mappings and the backendName
	 * argument is discarded. Only when no type is found, or there is no provider, is backendName
	 * paired with name. TYPE_NOT_FOUND means no type; any other DdException propagates out of the
	 * constructor.
	 */
	public DdNameTranslator(String name, String backendName, Locale locale, IDataProvider frontendProvider) throws DdException {

		DdDataType dataType = null;

		String frontendName = null;
		String backendInternalName = null;

		if (frontendProvider != null) {
			try {
				dataType = (DdDataType) frontendProvider.getDataType(name, locale);
			} catch (DdException ex) {
				if (ex.getExType() != ExType.TYPE_NOT_FOUND) {
					throw ex;
				}
			}			
		}

		if (dataType != null) {
			backendName = null;
			// A structure maps its own name with Structure rules, then each field name with Field
			// rules and, where it can be resolved, the field's type name with Type rules.
			if (dataType instanceof IStructure) {
				DdStructure struc = (DdStructure) dataType;

				backendName = struc.getBackendName();
				frontendName = struc.getName();	    	            			    
				if (backendName != null) {				    				    	
					backendInternalName = NamingService.Structure.getABAPNameFromBackendName(backendName);		
					typeNameToBackendInternal.put(frontendName, backendInternalName);
					typeNameToFrontend.put(backendInternalName, frontendName);		
				}			

				Iterator iter = struc.fieldIterator();
				DdField field = null;
				while (iter.hasNext()) {
					field = (DdField)iter.next();
					backendName = field.getBackendName();
					frontendName = field.getName();

					if (backendName != null) {
						backendInternalName = NamingService.Field.getABAPNameFromBackendName(backendName);
						fieldNameToBackendInternal.put(frontendName, backendInternalName);
						fieldNameToFrontend.put(backendInternalName, frontendName);    					
					}
					// dataType is reused for the field's type; a field with no type name or a
					// missing type keeps its field mapping but adds no type mapping.
					try {
						if (field.getNameOfType() != null) {
							dataType = (DdDataType) frontendProvider.getDataType(field.getNameOfType(), locale);
						} else {
							continue;
						}		
					} catch (DdException ex) {
						if (ex.getExType() != ExType.TYPE_NOT_FOUND) {
							throw ex;
						} else {
							continue;
						}
					}
					backendName = dataType.getBackendName();
					frontendName = dataType.getName();
					if (backendName != null) {				    	
						backendInternalName = NamingService.Type.getABAPNameFromBackendName(backendName);	    	    
						typeNameToBackendInternal.put(frontendName, backendInternalName);
						typeNameToFrontend.put(backendInternalName, frontendName);
					}	    					    			
				}					    
			} else if (dataType instanceof ISimpleType) {
				backendName = dataType.getBackendName();
				frontendName = dataType.getName();	    	            			    
				if (backendName != null) {				    	
					// Simple types use the Structure rules, as the structure name above does, not
					// the Type rules used for field types.
					backendInternalName = NamingService.Structure.getABAPNameFromBackendName(backendName);		
					typeNameToBackendInternal.put(frontendName, backendInternalName);
					typeNameToFrontend.put(backendInternalName, frontendName);		
				}
			}    
		} else {			    
			// Both must be non-null; otherwise nothing is stored and every lookup relies on the
			// NamingService fallbacks.
			if (backendName != null && name != null) {
				frontendName = name;
				backendInternalName = NamingService.Structure.getABAPNameFromBackendName(backendName);
				typeNameToBackendInternal.put(frontendName, backendInternalName);
				typeNameToFrontend.put(backendInternalName, frontendName);		                        		
			}
		}									
	}


	public DdNameTranslator(String packageName) {

		// For "com.example" the prefix becomes "com.example."; null, empty or blank names leave it
		// empty.
		if (!StringUtil.isEmptyAfterTrim(packageName)) {
			this.packagePrefix = packageName + ".";			
		}		
	}

	// creates a instance with no informations (no package prefix!)
	public static DdNameTranslator getDummyInstance() throws DdException {
		return new DdNameTranslator(null, null, null);
	}

	public String fieldNameToFrontend(String backendInternalName) {
		String frontendName = fieldNameToFrontend.get(backendInternalName);
		if (frontendName != null) {
			return frontendName;
		}
		return NamingService.Field.getBackendNameFromABAPName(backendInternalName);
	}

	public String fieldNameToBackendInternal(String frontendName) {
		String backendInternalName = fieldNameToBackendInternal.get(frontendName);
		if (backendInternalName != null) {
			return backendInternalName;
		}
		return NamingService.Field.getABAPNameFromBackendName(frontendName);
	}

	public String typeNameToFrontend(String backendInternalName) {
		String frontendName = typeNameToFrontend.get(backendInternalName);
		if (frontendName != null) {
			return frontendName;
		}
		// An unregistered name is converted with Type rules and then prefixed, so prefix "p." and
		// converted name "T" give "p.T". A null conversion stays null rather than becoming the
		// bare prefix.
		String backendName = NamingService.Type.getBackendNameFromABAPName(backendInternalName);
		return backendName == null ? null : packagePrefix + backendName;
	}

	public String typeNameToBackendInternal(String frontendName) {
		String backendInternalName = typeNameToBackendInternal.get(frontendName);
		if (backendInternalName != null) {
			return backendInternalName;
		}
		return NamingService.Type.getABAPNameFromBackendName(frontendName);	        		
	}

	/**
	 * Converts directly, without the maps or the package prefix; fieldNameToBackend does the same
	 * for fields.
	 */
	public String typeNameToBackend(String backendInternalName) {
		return NamingService.Type.getBackendNameFromABAPName(backendInternalName);
	}	

	public String fieldNameToBackend(String backendInternalName) {
		return NamingService.Field.getBackendNameFromABAPName(backendInternalName);
	}		
	
}
