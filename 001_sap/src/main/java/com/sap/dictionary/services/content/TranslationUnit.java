/*
 * Plain holder for a content file and its translation files. The list setter keeps the caller's
 * list itself, so later changes made through either reference are shared.
 */
package com.sap.dictionary.services.content;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslationUnit implements ITranslationUnit {
	private File contentFile;
	private List<File> translatedFiles;

	@Override
	public File getContentFile() {
		return contentFile;
	}

	@Override
	public void setContentFile(File contentFile) {
		this.contentFile = contentFile;
	}

	@Override
	public List<File> getTranslatedFiles() {
		return translatedFiles;
	}

	@Override
	public void setTranslatedFiles(List<File> translatedFiles) {
		this.translatedFiles = translatedFiles;
	}

	/**
	 * Appends one file and creates the list on first use. After the list setter has run, this adds
	 * to the caller's list.
	 */
	public void setTranslatedFiles(File translatedFile) {
		if (this.translatedFiles == null)
			this.translatedFiles = new ArrayList<File>();
		this.translatedFiles.add(translatedFile);
	}

}
