package com.sap.dictionary.runtime;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Shell for IUnitService.
 * 
 * This shell holds a reference to a DdFieldShell.
 */
public class DdUnitServiceShell implements IUnitService, DdConstants, Serializable {
	
	/** The underlying IUnitService. This value is set to null while serializing. */
	private transient IUnitService innerService = null;
	
	/**
	 * Passed to getUnitService on each rebuild, so the new service keeps the same normalizing
	 * mode.
	 */
	private boolean normalizingForced = false;
	
	/** The DdFieldShell. */
	private DdFieldShell fieldShell = null;

	/**
	 * Constructs a new DdUnitServiceShell.
	 * 
	 * @param innerService the underlying IUnitService
	 * @param normalizingForced forced-normalizing state
	 * @param fieldShell the referenced DdFieldShell
	 */
	DdUnitServiceShell(IUnitService innerService, boolean normalizingForced, DdFieldShell fieldShell) {
		this.innerService = innerService;
		this.normalizingForced = normalizingForced;
		this.fieldShell = fieldShell;
	}
	
	/**
	 * Returns the underlying IUnitService.
	 * 
	 * @return inner IUnitService
	 * @throws DdException in case of erroneous structure or table definitions
	 */
	public IUnitService getInnerService() throws DdException {
		refresh();
		return innerService;
	}

	/**
	 * Recreates the underlying IUnitService if the underlying structure is older
	 * than the dictionary. This method is called by all public service methods.
	 * 
	 * @throws DdException in case of erroneous structure or table definitions
	 * @see com.sap.dictionary.runtime.DdStructureShell#refresh()
	 */
	public void refresh() throws DdException {
		// refresh the settings of the underlying unit service
		DdStructureShell structure = (DdStructureShell) fieldShell.getStructure();
		// The service is recreated only when the structure is older than the dictionary.
		if(structure.getVersion() < structure.getDictionary().getVersion()) {
			// refresh-mechanism of the DD, recreate the service
			innerService = fieldShell.getUnitService(normalizingForced);
		}			
	}
	
	/**
	 * Delegation method of service method format(String unitKey, Object dataObject).
	 * 
	 * @param unitKey key used for formatting
	 * @param dataObject the container to be formatted
	 * @return locale dependent representation of content in dataObject
	 * @throws DdException in case of erroneous structure or table definitions
	 */
	public String format(String unitKey, Object dataObject) throws DdException {
		// Each delegation goes through getInnerService, so refresh runs before the call.
		return getInnerService().format(unitKey, dataObject);	
	}
	
	/**
	 * Delegation method of service method parse(String unitKey, String text).
	 * 
	 * @param unitKey key used for parsing
	 * @param text the text to be parsed
	 * @return the container-object after the parsing-process
	 * @throws ParseException in case of problems during parsing <code>text</code>
	 */
	public Object parse(String unitKey, String text) throws ParseException {
		IUnitService us;
		try {
			// This method declares only ParseException, so a DdException from refresh cannot be
			// rethrown here.
			us = getInnerService();
		} catch (DdException e) {
			throw DdRuntimeException.createInstance(e, e.getExType());
		}
		return us.parse(unitKey, text);
	}

	/**
	 * Delegation method of service method toString(String unitKey, Object obj)
	 * 
	 * @param unitKey key used for conversion
	 * @param obj the container to be converted
	 * @return locale independent representation of content in <code>obj</code> 
	 * @throws DdException in case of erroneous structure or table definitions
	 */
	public String toString(String unitKey, Object obj) throws DdException {
		return getInnerService().toString(unitKey, obj);
	}
	
	/**
	 * Delegation method of service method valueOf(String unitKey, String text)
	 * 
	 * @param unitKey key used for conversion
	 * @param text the text to be converted
	 * @return container-object after the conversion-process
	 * @throws ParseException in case of problems during converting <code>text</code>
	 */
	public Object valueOf(String unitKey, String text) throws ParseException {
		IUnitService us;
		try {
			us = getInnerService();
		} catch (DdException e) {
			throw DdRuntimeException.createInstance(e, e.getExType());
		}
		return us.valueOf(unitKey, text);			
	}
}
