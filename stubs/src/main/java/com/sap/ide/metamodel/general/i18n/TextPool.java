/*
 * Stand-in for the design-time metamodel: the texts of a main development object per language.
 * The texts of the master (project) language stand in the source file without a "lang"
 * attribute; the translations are kept here, keyed by language and text key, with the names of
 * the S2X (xlf) files they were read from.
 */
package com.sap.ide.metamodel.general.i18n;

import com.sap.ide.metamodel.general.SeverityEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class TextPool {

  private final String mMasterLanguage;
  private final Map<String, String> mMasterTexts = new TreeMap<String, String>();
  private final Map<String, Map<String, String>> mTranslations = new TreeMap<String, Map<String, String>>();
  private final List<String> mS2XFileNames = new ArrayList<String>();

  public TextPool(String masterLanguage) {
    mMasterLanguage = masterLanguage;
  }

  public String getMasterLanguage() {
    return mMasterLanguage;
  }

  /** Puts a text; language null or the master language puts the master text. */
  public void putText(String language, String key, String text) {
    if (language == null || language.equals(mMasterLanguage)) {
      mMasterTexts.put(key, text);
    } else {
      mTranslations.computeIfAbsent(language, l -> new TreeMap<String, String>()).put(key, text);
    }
  }

  /** The text in a language, the master text for the master language, else null. */
  public String getText(String language, String key) {
    if (language == null || language.equals(mMasterLanguage)) {
      return mMasterTexts.get(key);
    }
    Map<String, String> texts = mTranslations.get(language);
    return texts == null ? null : texts.get(key);
  }

  /** The languages with texts: those of the translations and the master language. */
  public String[] getAvailableLanguages() {
    TreeSet<String> languages = new TreeSet<String>(mTranslations.keySet());
    if (!mMasterTexts.isEmpty()) {
      languages.add(mMasterLanguage);
    }
    return languages.toArray(new String[0]);
  }

  public void addS2XFileName(String fileName) {
    mS2XFileNames.add(fileName);
  }

  /** The S2X files the translations were read from, relative to their i18n folder. */
  public List<String> getS2XFileNames() {
    return mS2XFileNames;
  }

  public boolean isEmpty() {
    return mMasterTexts.isEmpty() && mTranslations.isEmpty();
  }

  /** A translation of a text that has no master text is reported as a warning. */
  public I18NTextProblem[] validateTexts(String originalLanguage) {
    List<I18NTextProblem> problems = new ArrayList<I18NTextProblem>();
    for (Map.Entry<String, Map<String, String>> language : mTranslations.entrySet()) {
      for (String key : language.getValue().keySet()) {
        if (!mMasterTexts.containsKey(key)) {
          problems.add(new I18NTextProblem(SeverityEnum.WARNING,
              "Text " + key + " in language " + language.getKey() + " has no text in " + mMasterLanguage));
        }
      }
    }
    return problems.toArray(new I18NTextProblem[0]);
  }
}
