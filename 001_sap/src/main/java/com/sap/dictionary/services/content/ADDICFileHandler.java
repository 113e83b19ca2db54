/*
 * Collects every file ending in ".dbc" anywhere under projectRoot/src/content and pairs each one
 * with its translation files: files in the same directory or below it, named after the content
 * file's base name plus "_", lowercase letters and ".xlf". Each pair becomes a TranslationUnit,
 * and content files without any translation are left out. Subclasses supply addFiles.
 */
package com.sap.dictionary.services.content;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class ADDICFileHandler implements IDDICFileHandler {
	protected String projectRoot;
	protected String LANG_FILES_EXT = ".xlf";
	/**
	 * Built from LANG_FILES_EXT when the field is initialised; with the quoted base name in front,
	 * "orders.dbc" matches "orders_de.xlf" but not "orders_DE.xlf".
	 */
	protected String LANGUAGE_FILES_REGEX = "_[a-z]+" + LANG_FILES_EXT;
	protected String CONTENT_FILES_EXT = ".dbc";

	public ADDICFileHandler(String projectRoot) {
		this.projectRoot = projectRoot;
	}

	@Override
	public List<ITranslationUnit> getAllContentFiles() {
		List<ITranslationUnit> units = new ArrayList<ITranslationUnit>();
		// A missing root, like a missing content directory below, gives null rather than an empty
		// list, so callers must check for null.
		if (projectRoot == null) {
			return null;
		}
		/* Matches all files that end with .dbc */
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File fname) {
				if (fname.getName().endsWith(CONTENT_FILES_EXT)) {
					return true;
				}
				return false;
			}
		};
		/* Check if the root path contains src/content directory. Continue if so. */
		File contentDir = new File(this.projectRoot + File.separator + "src" + File.separator + "content");
		if (!contentDir.exists()) {
			return null;
		}
		List<File> allfiles = new ArrayList<File>();
		getAllFiles(contentDir, allfiles, filter);
		for (File file : allfiles) {
			List<File> langFiles = getAllContentTranslationFiles(file);
			// Content files with no matching translation files produce no unit.
			if (langFiles.size() == 0) {
				continue;
			}
			TranslationUnit tu = new TranslationUnit();
			tu.setContentFile(file);
			tu.setTranslatedFiles(langFiles);
			units.add(tu);
		}
		return units;
	}

	/**
	 * Depth-first: adds the filter's matches in dir, then recurses into each subdirectory. dir
	 * must be a directory that listFiles can read.
	 */
	private static void getAllFiles(File dir, List<File> allfiles, FileFilter filter) {
		File[] all = dir.listFiles(filter);
		for (int i = 0; i < all.length; i++) {
			allfiles.add(all[i]);
		}
		File[] alldirs = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File fname) {
				if (fname.isDirectory()) {
					return true;
				}
				return false;
			}
		});
		for (int i = 0; i < alldirs.length; i++) {
			getAllFiles(alldirs[i], allfiles, filter);
		}
	}

	private List<File> getAllContentTranslationFiles(final File contentFile) {
		String contentFileName = contentFile.getName();
		// Takes the text before the first ".dbc", e.g. "orders.dbc" gives "orders".
		contentFileName = contentFileName.substring(0, contentFileName.indexOf(CONTENT_FILES_EXT));
		// Pattern.quote keeps dots in the base name literal, and matches() must cover the whole
		// file name.
		final String reg = Pattern.quote(contentFileName) + LANGUAGE_FILES_REGEX;
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File fname) {
				if (fname.getName().matches(reg)) {
					return true;
				}
				return false;
			}
		};
		List<File> allfiles = new ArrayList<File>();
		// Searches the content file's directory and all its subdirectories.
		getAllFiles(contentFile.getParentFile(), allfiles, filter);
		return allfiles;
	}

}
