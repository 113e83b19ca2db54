/*
 * Stand-in for the design-time metamodel: a main development object, read from its source file.
 * Its texts (elements description, fieldLabel, columnLabel, quickInfo of "texts" and of
 * "enumerationValue") go into its text pool: without "lang" in the master language, with
 * lang="xx" as translation.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOEnum;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.sap.ide.metamodel.general.exception.ValidationException;
import com.sap.ide.metamodel.general.i18n.TextPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class XmlMdo extends XmlElement implements MainDevelopmentObject {

  private static final List<String> TEXTS = Arrays.asList("description", "fieldLabel", "columnLabel", "quickInfo");

  /** Where an object comes from. */
  public static final class Header {
    final Metamodel metamodel;
    final MDOEnum kind;
    final String packageName, name, path, archive;
    final DevelopmentObjectKey key;

    public Header(Metamodel metamodel, MDOEnum kind, String packageName, String name, DevelopmentObjectKey key,
        String path, String archive) {
      this.metamodel = metamodel;
      this.kind = kind;
      this.packageName = packageName;
      this.name = name;
      this.key = key;
      this.path = path;
      this.archive = archive;
    }
  }

  private final Header mHeader;
  private final TextPool mTextPool;
  private boolean mDeleted;

  protected XmlMdo(Header header, Element root) {
    super(root, null);
    mMdo = this;
    mHeader = header;
    mTextPool = new TextPool(header.metamodel.getLanguage());
    NodeList all = root.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element) all.item(i);
      Element owner = (Element) e.getParentNode();
      if (TEXTS.contains(e.getNodeName())
          && (owner.getNodeName().equals("texts") || owner.getNodeName().equals("enumerationValue"))) {
        mTextPool.putText(e.hasAttribute("lang") ? e.getAttribute("lang") : null, textKey(owner, e.getNodeName()),
            e.getTextContent().trim());
      }
    }
  }

  /** Key of a text in the text pool: "fieldLabel", or "enumerationValue.A.description". */
  static String textKey(Element owner, String name) {
    return owner.getNodeName().equals("enumerationValue") ? "enumerationValue." + value(owner, "value") + '.' + name : name;
  }

  @Override
  public String getName() {
    return mHeader.name;
  }

  public String getPackage() {
    return mHeader.packageName;
  }

  @Override
  public DevelopmentObjectKey getKey() {
    return mHeader.key;
  }

  public String getQualifiedName() {
    return mHeader.key.getQualifiedName();
  }

  public boolean isExternal() {
    return mHeader.archive != null;
  }

  public String getArchivePath() {
    return mHeader.archive;
  }

  public String getAbsolutePath() {
    return mHeader.path;
  }

  public MDOEnum getDevelopmentObjectEnum() {
    return mHeader.kind;
  }

  public Metamodel getMetamodel() {
    return mHeader.metamodel;
  }

  public TextPool getTextPool() {
    return mTextPool;
  }

  @Override
  public DevelopmentObject getParent() {
    return null;
  }

  public boolean getToDeploy() {
    return flag("toDeploy");
  }

  /** The root element of the source. */
  public Element getSource() {
    return mElement;
  }

  public boolean isDeleted() {
    return mDeleted;
  }

  @Override
  public void delete() throws DeleteException {
    if (isReadOnly()) {
      throw new DeleteException(getName() + " is read-only");
    }
    mDeleted = true;
    getMetamodel().delete(this);
  }

  public void setDescription(String description) {
    set("description", description);
  }

  /** The logical dictionary named by "logicalDictionary"; null for the local dictionary. */
  public DtLogicalDictionary getLogicalDictionary() {
    return (DtLogicalDictionary) find(DtDictionaryMDOEnum.DTLOGICALDICTIONARY, text("logicalDictionary"));
  }

  @Override
  public String toString() {
    return mHeader.key.toString();
  }

  /** Every reference must resolve; the problems found are listed in the exception. */
  @Override
  public void validate() throws ValidationException {
    List<String> problems = new ArrayList<String>();
    collectProblems(problems);
    if (!problems.isEmpty()) {
      throw new ValidationException(String.join("; ", problems));
    }
  }

  protected abstract void collectProblems(List<String> problems);

  /** An object of a kind by qualified name; a name without package is looked for in this package
   *  (tables and views by name alone). null if there is none or it cannot be read. */
  MainDevelopmentObject find(MDOEnum kind, String name) {
    if (name == null) {
      return null;
    }
    int dot = name.lastIndexOf('.');
    String pkg = dot < 0 ? getPackage() : name.substring(0, dot);
    try {
      return (MainDevelopmentObject) getMetamodel().load(
          Metamodel.createKey(kind, pkg, name.substring(dot + 1)));
    } catch (LoadException e) {
      return null;
    }
  }

  /** A structure an include names: a structure, else a table, else a view. */
  MainDevelopmentObject findStructure(String name) {
    MainDevelopmentObject s = find(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, name);
    if (s == null) {
      s = find(DtDictionaryMDOEnum.DTDBTABLE, name);
    }
    return s != null ? s : find(DtDictionaryMDOEnum.DTDBVIEW, name);
  }

  static void check(List<String> problems, Object found, String declared, String what) {
    if (found == null && declared != null) {
      problems.add(what + " " + declared + " does not exist");
    }
  }
}
