/*
 * Contract for adding file beans in one of three integer modes and for listing content files with
 * their translations.
 */
package com.sap.dictionary.services.content;

import java.util.List;

public interface IDDICFileHandler {
	static final int SKIP = 0;
	static final int OVERWRITE = 1;
	static final int PROMPT = 2;

	public int addFiles(List<IFileBean> fileBeans, int mode);

	public List<ITranslationUnit> getAllContentFiles();

}
