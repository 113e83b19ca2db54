/*
 * Stand-in for the design-time metamodel: the development objects of a dictionary, read from plain
 * XML source files, one object per file. The file extension tells the kind of object (see
 * DtDictionaryMDOEnum), the file name its name and the folder below the source folder its package.
 * Objects of archives (zip or jar files with the same layout) added with addArchive are external.
 * A file is read when its object is first asked for and kept from then on. The translations of an
 * object stand in S2X (xlf) files under the i18n folders, named after its file with "_" and any
 * suffix ("com/x/MyType.dtsimpletype_de.xlf"): the resnames of their units are the text keys
 * ("fieldLabel", "enumerationValue.A.description"), their source language is the translation's.
 * Objects are created in the first source folder; new, changed and deleted objects are written back
 * (or their files deleted) by save(). Observers are told of each creation, deletion and change
 * (MetamodelEvent).
 */
package com.sap.ide.metamodel;

import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.DevelopmentObjectObserver;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.event.MetamodelEvent;
import com.sap.ide.metamodel.general.exception.CreateException;
import com.sap.ide.metamodel.general.exception.IllegalNamingException;
import com.sap.ide.metamodel.general.exception.InvalidKeyException;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class Metamodel {

  private static final DtDictionaryMDOEnum[] KINDS = {DtDictionaryMDOEnum.DTSIMPLETYPE,
      DtDictionaryMDOEnum.DTGENERALSTRUCTURE, DtDictionaryMDOEnum.DTDBTABLE, DtDictionaryMDOEnum.DTDBVIEW,
      DtDictionaryMDOEnum.DTLOGICALDICTIONARY};
  /** The element names of the source files, by kind. */
  private static final String[] TAGS = {"simpleType", "structure", "dbtable", "dbview", "logicalDictionary"};

  /** The naming rules of the metamodel. */
  public static final class NamingService {

    /** A package of development objects: segments of lower-case letters, digits and '_'. */
    public void checkMainDevelopmentObjectPackage(String packageName) throws IllegalNamingException {
      if (!packageName.matches("[a-z0-9_]+(\\.[a-z0-9_]+)*")) {
        throw new IllegalNamingException("Package " + packageName
            + " may only consist of segments of the characters a..z, 0..9 and _");
      }
    }
  }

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
  private final String mSourcePath;
  private final Set<XmlMdo> mChanged = new LinkedHashSet<XmlMdo>();
  private final List<XmlMdo> mDeleted = new ArrayList<XmlMdo>();
  private final List<DevelopmentObjectObserver> mObservers = new ArrayList<DevelopmentObjectObserver>();

  public Metamodel(String name, DCBuildMDOLocator locator, String language) {
    mName = name;
    mLanguage = language;
    mSourcePath = locator.getSourcePaths().length > 0 ? locator.getSourcePaths()[0] : null;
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

  public static NamingService getNamingService() {
    return new NamingService();
  }

  /** The key written as by its toString ("DbTable NAME"). */
  public DevelopmentObjectKey createDevelopmentObjectKeyFromString(String key) throws InvalidKeyException {
    int space = key.indexOf(' ');
    for (MDOEnum kind : new MDOEnum[] {KINDS[0], KINDS[1], KINDS[2], KINDS[3], KINDS[4],
        DtDictionaryDevelopmentObjectEnum.DTDBINDEX}) {
      if (space > 0 && kind.toString().equals(key.substring(0, space))) {
        return new DevelopmentObjectKey(kind, key.substring(space + 1));
      }
    }
    throw new InvalidKeyException("No key of a development object: " + key);
  }

  public void attachObserver(DevelopmentObjectObserver observer) {
    mObservers.add(observer);
  }

  public void detachObserver(DevelopmentObjectObserver observer) {
    mObservers.remove(observer);
  }

  /** Notes the change of an object of the main development object and tells the observers. */
  public void changed(XmlMdo mdo, int eventId, DevelopmentObject object) {
    if (eventId != MetamodelEvent.OBJECT_DELETED || object != mdo) {
      mChanged.add(mdo);
    }
    for (DevelopmentObjectObserver observer : new ArrayList<DevelopmentObjectObserver>(mObservers)) {
      observer.update(new MetamodelEvent(eventId, object));
    }
  }

  /** Creates an object in the first source folder; it is written by save(). */
  public MainDevelopmentObject create(MDOEnum kind, String packageName, String name) throws CreateException {
    DevelopmentObjectKey key = createKey(kind, packageName, name);
    if (name == null || name.length() == 0 || mSourcePath == null) {
      throw new CreateException("Cannot create " + kind + " \"" + name + "\" without name or source folder");
    }
    if (mSources.containsKey(key)) {
      throw new CreateException(key + " already exists");
    }
    int i = Arrays.asList(KINDS).indexOf(kind);
    Source s = new Source();
    s.kind = kind;
    s.packageName = packageName;
    s.name = name;
    s.path = new File(new File(mSourcePath, packageName.replace('.', File.separatorChar)),
        name + '.' + kind.getFileExtension()).getPath();
    org.w3c.dom.Document document;
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (Exception e) {
      throw new CreateException(e.getMessage());
    }
    document.appendChild(document.createElement(TAGS[i]));
    mSources.put(key, s);
    XmlMdo mdo = getObjectFromDocument(key, s, document.getDocumentElement());
    changed(mdo, MetamodelEvent.OBJECT_CREATED, mdo);
    return mdo;
  }

  /** Removes a deleted object; its source file is deleted by save(). */
  public void delete(XmlMdo mdo) {
    mSources.remove(mdo.getKey());
    mObjects.remove(mdo.getKey());
    mChanged.remove(mdo);
    if (!mdo.isExternal()) {
      mDeleted.add(mdo);
    }
    changed(mdo, MetamodelEvent.OBJECT_DELETED, mdo);
  }

  /** Whether there are changes that save() has not written yet. */
  public boolean isModified() {
    return !mChanged.isEmpty() || !mDeleted.isEmpty();
  }

  /** The new and changed objects that save() writes next. */
  public MainDevelopmentObject[] getChangedObjects() {
    return mChanged.toArray(new MainDevelopmentObject[0]);
  }

  /** The deleted objects whose files save() deletes next. */
  public MainDevelopmentObject[] getDeletedObjects() {
    return mDeleted.toArray(new MainDevelopmentObject[0]);
  }

  /** Writes the sources of the new and changed objects and deletes the files of deleted ones. */
  public void save() throws IOException {
    for (XmlMdo mdo : mDeleted) {
      new File(mdo.getAbsolutePath()).delete();
    }
    mDeleted.clear();
    for (XmlMdo mdo : new ArrayList<XmlMdo>(mChanged)) {
      File file = new File(mdo.getAbsolutePath());
      file.getParentFile().mkdirs();
      try {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(mdo.getSource().getOwnerDocument()), new StreamResult(file));
      } catch (Exception e) {
        throw new IOException("Could not write " + file + ": " + e.getMessage(), e);
      }
      mChanged.remove(mdo);
    }
  }

  public void shutDown() {
    mSources.clear();
    mObjects.clear();
    mRoot = null;
  }

  /** The object of the key (also an index, "TABLE.INDEX"); null when there is none or it cannot be read. */
  public DevelopmentObject getObjectFromKey(DevelopmentObjectKey key) {
    try {
      return load(key);
    } catch (LoadException e) {
      return null;
    }
  }

  /** The object of the key, read on first use; null when there is none. */
  public DevelopmentObject load(DevelopmentObjectKey key) throws LoadException {
    if (key.getMDOType() == DtDictionaryDevelopmentObjectEnum.DTDBINDEX) {
      String name = key.getQualifiedName();
      XmlDbTable table = (XmlDbTable) load(createKey(DtDictionaryMDOEnum.DTDBTABLE, "", name.substring(0, name.indexOf('.'))));
      return table == null ? null : table.getDbIndex(name.substring(name.indexOf('.') + 1));
    }
    MainDevelopmentObject mdo = mObjects.get(key);
    Source source = mSources.get(key);
    if (mdo == null && source != null) {
      Element root;
      try (InputStream in = source.data != null ? new ByteArrayInputStream(source.data) : new FileInputStream(source.path)) {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      } catch (Exception e) {
        throw new LoadException("Could not load " + source.path + ": " + e.getMessage(), e);
      }
      mdo = getObjectFromDocument(key, source, root);
      addTranslations(mdo, source.relativePath);
    }
    return mdo;
  }

  private XmlMdo getObjectFromDocument(DevelopmentObjectKey key, Source source, Element root) {
    XmlMdo mdo;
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
    mObjects.put(key, mdo);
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
        objects.add((MainDevelopmentObject) load(key));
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
