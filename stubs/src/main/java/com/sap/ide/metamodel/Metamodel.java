/*
 * Stand-in for the design-time metamodel: the development objects of a dictionary, read from plain
 * XML source files, one object per file. The file extension tells the kind of object (see
 * DtDictionaryMDOEnum), the file name its name and the folder below the source folder its package.
 * Objects of archives (zip or jar files with the same layout) added with addArchive are external.
 * A file is read when its object is first asked for and kept from then on. The translations of an
 * object stand in S2X (xlf) files under the i18n folders, named after its file with "_" and any
 * suffix ("com/x/MyType.dtsimpletype_de.xlf"): the resnames of their units are the text keys
 * ("fieldLabel", "enumerationValue.A.description"), their source language is the translation's.
 */
package com.sap.ide.metamodel;

import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.sap.ide.metamodel.impl.XmlDbTable;
import com.sap.ide.metamodel.impl.XmlDbView;
import com.sap.ide.metamodel.impl.XmlGeneralStructure;
import com.sap.ide.metamodel.impl.XmlLogicalDictionary;
import com.sap.ide.metamodel.impl.XmlMdo;
import com.sap.ide.metamodel.impl.XmlSimpleType;
import com.sap.ide.mmservices.generation.dc.DCBuildMDOLocator;
import com.sap.s2x.S2XDocument;
import com.sap.s2x.etc.TranslationUnit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Metamodel {

  private static final DtDictionaryMDOEnum[] KINDS = {DtDictionaryMDOEnum.DTSIMPLETYPE,
      DtDictionaryMDOEnum.DTGENERALSTRUCTURE, DtDictionaryMDOEnum.DTDBTABLE, DtDictionaryMDOEnum.DTDBVIEW,
      DtDictionaryMDOEnum.DTLOGICALDICTIONARY};

  /** A source file or archive entry of one object. */
  private static final class Source {
    MDOEnum kind;
    String packageName, name, path, archive, relativePath;
    byte[] data;
  }

  private final String mName;
  private final String mLanguage;
  private final Map<DevelopmentObjectKey, Source> mSources = new TreeMap<DevelopmentObjectKey, Source>(
      (a, b) -> a.toString().compareTo(b.toString()));
  private final Map<String, File> mTranslations;
  private final Map<DevelopmentObjectKey, MainDevelopmentObject> mObjects = new HashMap<DevelopmentObjectKey, MainDevelopmentObject>();
  private DtDictionaryRoot mRoot;

  public Metamodel(String name, DCBuildMDOLocator locator, String language) {
    mName = name;
    mLanguage = language;
    mTranslations = locator.getTranslationFiles();
    for (Map.Entry<String, File> file : locator.getSourceFiles().entrySet()) {
      add(file.getKey(), file.getValue().getPath(), null, null);
    }
  }

  public String getName() {
    return mName;
  }

  /** The project (master) language of the texts. */
  public String getLanguage() {
    return mLanguage;
  }

  /** The root of the dictionary; the only root class there is. */
  public Object createRoot(Class<?> rootClass) {
    if (mRoot == null) {
      mRoot = new DtDictionaryRoot(this);
    }
    return mRoot;
  }

  /** The objects are read from their files and never changed in memory, so nothing is unsaved. */
  public boolean isModified() {
    return false;
  }

  /** Objects are always kept once read. */
  public void enableDevelopmentObjectCache() {
  }

  /** Adds the objects of a zip or jar archive as external objects; objects of the sources win. */
  public void addArchive(String path) throws LoadException {
    try (ZipFile zip = new ZipFile(path)) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
        ZipEntry entry = e.nextElement();
        if (!entry.isDirectory()) {
          try (InputStream in = zip.getInputStream(entry)) {
            add(entry.getName(), path + "!/" + entry.getName(), path, in.readAllBytes());
          }
        }
      }
    } catch (IOException e) {
      throw new LoadException("Could not read archive " + path, e);
    }
  }

  public void shutDown() {
    mSources.clear();
    mObjects.clear();
    mRoot = null;
  }

  /** The object of the key, read on first use; null when there is none. */
  public DevelopmentObject getObjectFromKey(DevelopmentObjectKey key) throws LoadException {
    MainDevelopmentObject mdo = mObjects.get(key);
    Source source = mSources.get(key);
    if (mdo == null && source != null) {
      Element root;
      try (InputStream in = source.data != null ? new ByteArrayInputStream(source.data) : new FileInputStream(source.path)) {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      } catch (Exception e) {
        throw new LoadException("Could not load " + source.path + ": " + e.getMessage(), e);
      }
      XmlMdo.Header h = new XmlMdo.Header(this, source.kind, source.packageName, source.name, key, source.path, source.archive);
      if (source.kind == DtDictionaryMDOEnum.DTSIMPLETYPE) {
        mdo = new XmlSimpleType(h, root);
      } else if (source.kind == DtDictionaryMDOEnum.DTGENERALSTRUCTURE) {
        mdo = new XmlGeneralStructure(h, root);
      } else if (source.kind == DtDictionaryMDOEnum.DTDBTABLE) {
        mdo = new XmlDbTable(h, root);
      } else if (source.kind == DtDictionaryMDOEnum.DTDBVIEW) {
        mdo = new XmlDbView(h, root);
      } else {
        mdo = new XmlLogicalDictionary(h, root);
      }
      addTranslations(mdo, source.relativePath);
      mObjects.put(key, mdo);
    }
    return mdo;
  }

  private void addTranslations(MainDevelopmentObject mdo, String relativePath) throws LoadException {
    for (Map.Entry<String, File> file : mTranslations.entrySet()) {
      if (file.getKey().startsWith(relativePath + '_') && file.getKey().endsWith(".xlf")) {
        try {
          S2XDocument translation = new S2XDocument(file.getValue());
          for (TranslationUnit text : translation.getTexts()) {
            mdo.getTextPool().putText(translation.getSourceLanguage(), text.getResname(), text.getSource());
          }
        } catch (Exception e) {
          throw new LoadException("Could not load " + file.getValue() + ": " + e.getMessage(), e);
        }
        mdo.getTextPool().addS2XFileName(file.getKey());
      }
    }
  }

  /** All objects of a kind, by qualified name. */
  public MainDevelopmentObject[] getObjects(MDOEnum kind) throws LoadException {
    List<MainDevelopmentObject> objects = new ArrayList<MainDevelopmentObject>();
    for (DevelopmentObjectKey key : new ArrayList<DevelopmentObjectKey>(mSources.keySet())) {
      if (key.getMDOType() == kind) {
        objects.add((MainDevelopmentObject) getObjectFromKey(key));
      }
    }
    return objects.toArray(new MainDevelopmentObject[0]);
  }

  /** The key of an object; tables and views are named without their package. */
  public static DevelopmentObjectKey createKey(MDOEnum kind, String packageName, String name) {
    boolean packaged = kind != DtDictionaryMDOEnum.DTDBTABLE && kind != DtDictionaryMDOEnum.DTDBVIEW;
    return new DevelopmentObjectKey(kind, packaged && packageName.length() > 0 ? packageName + '.' + name : name);
  }

  private void add(String relativePath, String path, String archive, byte[] data) {
    int slash = relativePath.lastIndexOf('/');
    int dot = relativePath.lastIndexOf('.');
    for (MDOEnum kind : KINDS) {
      if (dot > slash && relativePath.substring(dot + 1).equals(kind.getFileExtension())) {
        Source s = new Source();
        s.kind = kind;
        s.packageName = slash < 0 ? "" : relativePath.substring(0, slash).replace('/', '.');
        s.name = relativePath.substring(slash + 1, dot);
        s.path = path;
        s.archive = archive;
        s.data = data;
        s.relativePath = relativePath;
        mSources.putIfAbsent(createKey(kind, s.packageName, s.name), s);
      }
    }
  }
}
