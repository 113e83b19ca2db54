/*
 * Writes the texts of dictionary simple types into one S2X translation document. generate picks
 * the source language from the parameters and creates the document held in mS2XDocument. It then
 * has addText add one translation unit for each non-empty text of each type, and finally stores
 * the document in the output file. addText needs the document that generate creates first.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.ide.generationfwk.logging.ILogging;
import com.sap.ide.generationfwk.logging.ILoggingConsumer;
import com.sap.ide.generationfwk.util.StringUtil;
import com.sap.ide.metamodel.general.i18n.LanguageStateEnum;
import com.sap.ide.metamodel.general.i18n.TextStateEnum;
import com.sap.s2x.S2XDocument;
import com.sap.s2x.etc.TranslationUnit;
import com.sap.s2x.validation.ValidationException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SimpleTypeS2XGenerator implements ILoggingConsumer
{
	private ILogging mLogging;
	/**
	 * Replaced by a new document on each generate call and null until then, so addText can only
	 * work while generate runs.
	 */
	private S2XDocument mS2XDocument = null;

	private static final String RESTYPE_LABEL = "label";
	private static final String RESTYPE_TECH_TEXT = "technicaltextlong";
	private static final String RESTYPE_QUICK_INFO = "quickInfo";
	private static final String RESTYPE_HEADING = "tableColumnHeading";
	private static final String RESTYPE_LIST_BOX = "listbox";

	private static final String KEY_FIELD_LABEL = "~FieldLabel";
	private static final String KEY_DESCRIPTION = "~Description";
	private static final String KEY_QUICK_INFO = "~QuickInfo";
	private static final String KEY_COLUMN_LABEL = "~ColumnLabel";
	private static final String KEY_ENUM = "~Enum~";

	/**
	 * These two values are written as strings into every translation unit by addText.
	 */
	private static final String TEXT_DEFAULT_LENGTH = "-1";
	private static final String TEXT_MAX_WIDTH = "255";

	/**
	 * Expects aParams to hold a DtSimpleTypeExpanded array under "simpleTypes" and a String under
	 * "projectLanguage". Every failure is rethrown as a RuntimeException that names the output
	 * file or the type.
	 */
	public void generate(Map aParams, String aOutputFile)
	{
		DtSimpleTypeExpanded[] types = (DtSimpleTypeExpanded[]) aParams.get("simpleTypes");

		// language precedence: parameter "language", then "projectLanguage"
		String language = "";
		// Without a language parameter the empty string stays, which selects the project language
		// below; the same language string is passed to every text getter.
		if (aParams.containsKey("language"))
		{
			language = (String) aParams.get("language");
		}
		String projectLanguage = (String) aParams.get("projectLanguage");

		try
		{
			// Any failure while creating or configuring the document stops generation before any
			// type is looked at.
			this.mS2XDocument = new S2XDocument(false);
			this.mS2XDocument.setCodepageValidation(false);
			this.mS2XDocument.setDatatype("s2x");
			this.mS2XDocument.setState(LanguageStateEnum.FINISHED.toString());
			if ("".equals(language))
			{
				this.mS2XDocument.setSourceLanguage(projectLanguage);
				this.mS2XDocument.setOriginalLocale(projectLanguage);
			}
			else
			{
				this.mS2XDocument.setSourceLanguage(language);
				this.mS2XDocument.setOriginalLocale(language);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Could not instantiate S2XDocument for file " + aOutputFile, e);
		}

		for (int i = 0; i < types.length; i++)
		{
			// Each unit's resname is the type name plus a suffix, e.g. type "Foo" yields
			// "Foo~FieldLabel", and enum key "A" yields "Foo~Enum~A", as in the bundle. A type with
			// enumeration texts only has them in its bundle too.
			if (types[i].getTextsExist() || types[i].getEnumerationExists())
			{
				try
				{
					addText(types[i].getName().concat(KEY_FIELD_LABEL), types[i].getFieldLabelRaw(language), RESTYPE_LABEL);
					addText(types[i].getName().concat(KEY_COLUMN_LABEL), types[i].getColumnLabelRaw(language), RESTYPE_HEADING);
					addText(types[i].getName().concat(KEY_QUICK_INFO), types[i].getQuickInfoRaw(language), RESTYPE_QUICK_INFO);
					addText(types[i].getName().concat(KEY_DESCRIPTION), types[i].getDescriptionRaw(language), RESTYPE_TECH_TEXT);

					if (types[i].getEnumerationExists())
					{
						// A TreeMap yields its keys in ascending order, so enum units come out
						// sorted by key: keys "B" and "A" give "~Enum~A" before "~Enum~B".
						TreeMap enumValues = types[i].getEnumerationValuesRaw(language);
						Iterator it = enumValues.keySet().iterator();
						while (it.hasNext())
						{
							String key = (String) it.next();
							String value = (String) enumValues.get(key);

							addText(types[i].getName().concat(KEY_ENUM).concat(key), value, RESTYPE_LIST_BOX);
						}
					}
				}
				catch (Exception e)
				{
					// The first failing type ends the whole run, so no later types are added and
					// no file is written.
					throw new RuntimeException("Exception during adding texts for simple type " + types[i].getName(), e);
				}
			}
		}
		try
		{
			File outFile = new File(aOutputFile);
			File dir = outFile.getParentFile();
			// getParentFile is null for a bare file name; the file then goes to the current
			// directory and there is no directory to create.
			if (dir != null && !dir.exists())
			{
				dir.mkdirs();
			}
			this.mS2XDocument.storeRSX(outFile);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Could not store S2X document" + aOutputFile, e);
		}
	}

	public void setLogging(ILogging aLogging)
	{
		this.mLogging = aLogging;
	}

	/**
	 * Null or empty values are skipped, so a type produces only the units whose texts are filled.
	 * The name is XML-escaped for the resname while the value is set as given; a
	 * ValidationException from the document is rethrown with the raw name and value.
	 */
	private void addText(String kind, String value, String category)
	{
		if (value != null && value.length() != 0)
		{
			TranslationUnit unit = new TranslationUnit();
			unit.setResname(StringUtil.escapeForXML(kind));
			unit.setRestype(category);
			unit.setSource(value);
			unit.setDefaultlength(TEXT_DEFAULT_LENGTH);
			unit.setMaxwidth(TEXT_MAX_WIDTH);
			unit.setStatus(TextStateEnum.RELEASED.toString());
			unit.setTranslate("yes");
			try
			{
				this.mS2XDocument.addText(unit);
			}
			catch (ValidationException e)
			{
				throw new RuntimeException("Could not validate text: " + kind + " " + value, e);
			}
		}
	}
}
