package com.sap.bp.dictionary.services;

import com.sap.dictionary.services.content.IDDICFileHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a wrapper/helper which controls how different DDIC Content files are processed. 
 */
public class DDICService {
	private static Map<String, IDDICFileHandler> fileHandlerMap = null;

	/**
	 * The map is created on first use and lives as long as the class, so cached handlers are never
	 * removed.
	 */
	protected static Map<String, IDDICFileHandler> getFileHandlerMap() {
		if (fileHandlerMap == null) {
			fileHandlerMap = new HashMap<String, IDDICFileHandler>();
		}
		return fileHandlerMap;
	}

	/**
	 * Factory method, which will create a @IDDICFileHandler implementation,
	 * used to modify the DDIC content files.
	 * 
	 * @param ddicDCRoot
	 *            The root directory, containing DDIC content.
	 * @return Implementation of IDDICFileHandler, which will enable the DDIC
	 *         content.
	 */
	public static IDDICFileHandler createDDICFileHandler(String ddicDCRoot) {
		// A repeated root string returns the same handler. Keys compare by exact text, so two
		// spellings of one directory get separate handlers.
		if (getFileHandlerMap().containsKey(ddicDCRoot)) {
			return getFileHandlerMap().get(ddicDCRoot);
		}
		IDDICFileHandler handle = new BuildDDICFileHandler(ddicDCRoot);
		getFileHandlerMap().put(ddicDCRoot, handle);
		return handle;
	}
}
