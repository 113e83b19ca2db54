/*
 * Ant task that turns translated xlf files into dbc files in a target directory. It takes the
 * handler that DDICService caches for the content root and asks it for all translation units. If
 * there are none, or no unit has any translated files, it logs a message and returns. Otherwise,
 * for each unit it loads the unit's master xlf file, found next to the dbc content file, to get a
 * key-to-resname map. It then hands each translated file, together with that map, to DBCUtil,
 * which writes the new dbc file. Any failure stops the build with a BuildException.
 */
package com.sap.dbcontent.translation.dbcfiles;

import com.sap.bp.dictionary.services.DDICService;
import com.sap.dbcontent.translation.util.DBCUtil;
import com.sap.dictionary.services.content.IDDICFileHandler;
import com.sap.dictionary.services.content.ITranslationUnit;
import com.sap.s2x.S2XDocument;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * This is Ant task which creates translated "dbc" files from translated "xlf" files
 * 
 */
public class CreateTranslatedDBCFiles extends Task {

	/**
	 * Holds the output directory path, set through the targetDir attribute; execute passes it
	 * straight to new File.
	 */
	private String targetDirPath;

	/**
	 * Holds the root directory of the DDIC content; DDICService also uses it as the cache key, so
	 * the same root always yields the same handler.
	 */
	private String dcRootDir;

	public CreateTranslatedDBCFiles() {
	}

	public String getTargetDir() {
		return targetDirPath;
	}

	public void setTargetDir(String targetDir) {
		this.targetDirPath = targetDir;
	}

	public String getDcRootDir() {
		return dcRootDir;
	}

	public void setDcRootDir(String dcRootDir) {
		this.dcRootDir = dcRootDir;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.tools.ant.Task#execute()
	 */
	@Override
	public void execute() throws BuildException {
		File targetDir = new File(this.targetDirPath);
		IDDICFileHandler ddicHandler = DDICService
				.createDDICFileHandler(this.dcRootDir);
		List<ITranslationUnit> allContentFiles = ddicHandler
				.getAllContentFiles();
		// A null list and a zero file count both end the task quietly with an info message instead
		// of failing the build.
		if (allContentFiles == null) {
			log("No translation files found", Project.MSG_INFO);
			return; // Nothing to do
		}
		int translationFilesCount = calcTranslationFilesCount(allContentFiles);
		if (translationFilesCount == 0) {
			log("No translation files found", Project.MSG_INFO);
			return; // Nothing to do
		} else {
			log(translationFilesCount + " translation files found",
					Project.MSG_INFO);
		}

		// Start processing translated .xlf files
		DBCUtil.setLogger(this);
		// DBCUtil.setLogger must run before this loop, because createDBContentFile throws
		// IllegalStateException when no logger is set.
		for (Iterator<ITranslationUnit> iterator = allContentFiles.iterator(); iterator
				.hasNext();) {
			ITranslationUnit translationUnit = iterator.next();
			List<File> translatedFiles = translationUnit.getTranslatedFiles();
			// Load master .xlf file (all keys and their respective names)
			// Obtain a mapping key -> resname
			S2XDocument masterXLF = null;
			File masterDBCFile = null;
			try {
				masterDBCFile = translationUnit.getContentFile();
				StringBuilder fileName = new StringBuilder(masterDBCFile.getAbsolutePath());
				// lastIndexOf picks the last "dbc" in the path, e.g. /x/dbc/T.dbc becomes
				// /x/dbc/T.xlf. If "dbc" does not occur at all, the index is -1 and replace
				// throws, which ends up wrapped in a BuildException.
				int dbcIdx = fileName.lastIndexOf(DBCUtil.DBC_EXT);
				fileName.replace(dbcIdx, fileName.length(), DBCUtil.XLF_EXT);
				File masterXLFfile = new File(fileName.toString());
				if (!masterXLFfile.exists()) {
					// This exception is caught just below and wrapped again in another
					// BuildException.
					throw new BuildException(MessageFormat.format("Master XLF file with name {0} does not exists!", fileName.toString()));
				}
				masterXLF = new S2XDocument(masterXLFfile);
			}
			catch(Exception e) {
				throw new BuildException(e);
			}
			// One master mapping is shared by every translated file of this unit.
			Map key2ResnameMapping = masterXLF.getKey2ResnameMapping();
			for (Iterator<File> xlfIterator = translatedFiles.iterator(); xlfIterator.hasNext();) {
				File xlfFile = xlfIterator.next();
				try {
					File dbcFile = DBCUtil.createDBContentFile(targetDir, xlfFile, key2ResnameMapping);
					log("The following translated .dbc file created: "
							+ dbcFile.getAbsolutePath(), Project.MSG_INFO);
				} catch (Exception e) {
					// The first failing file aborts the whole task; dbc files already written stay
					// on disk.
					throw new BuildException(e);
				}
			}
		}
	}

	/**
	 * Adds up the translated files over all units, e.g. units with 2 and 3 files give 5; the
	 * result only decides whether to proceed and what to log.
	 */
	private int calcTranslationFilesCount(
			List<ITranslationUnit> allContentFiles) {
		int count = 0;
		for (Iterator<ITranslationUnit> iterator = allContentFiles.iterator(); iterator
				.hasNext();) {
			ITranslationUnit translationUnit = iterator.next();

			List<File> translatedFiles = translationUnit.getTranslatedFiles();
			count += translatedFiles.size();
		}

		return count;
	}
}
