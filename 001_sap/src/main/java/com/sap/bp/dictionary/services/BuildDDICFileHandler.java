/*
 * Points the base DDIC file handler at a given content root, while addFiles refuses every call by
 * throwing UnsupportedOperationException, whatever list or merge mode is passed.
 */
package com.sap.bp.dictionary.services;

import com.sap.dictionary.services.content.ADDICFileHandler;
import com.sap.dictionary.services.content.IDDICFileHandler;
import com.sap.dictionary.services.content.IFileBean;

import java.util.List;

/**
 * IDDICFileHandler implementation based on ADDICFileHandler.
 * 
 */
public class BuildDDICFileHandler extends ADDICFileHandler implements
		IDDICFileHandler {

	public BuildDDICFileHandler(String dcRootDir) {
		super(dcRootDir);
	}

	public int addFiles(List<IFileBean> files, int mergeMode) {
		throw new UnsupportedOperationException();
	}
}
