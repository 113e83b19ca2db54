/*
 * Pairs one content file with the list of its translation files.
 */
package com.sap.dictionary.services.content;

import java.io.File;
import java.util.List;

public interface ITranslationUnit {
	public File getContentFile();

	public void setContentFile(File f);

	public List<File> getTranslatedFiles();

	public void setTranslatedFiles(List<File> files);
}
