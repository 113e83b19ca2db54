/*
 * Stand-in for the design-time metamodel: an element of a dictionary source file. A property is
 * read from the attribute of its name or else from the first child element of its name (one
 * without a "lang" attribute); a list from the child elements of its name. A property is set as
 * an attribute.
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.MDOAccessProblem;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.ide.metamodel.general.event.MetamodelEvent;
import com.sap.ide.metamodel.general.exception.CreateException;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.exception.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlElement implements DevelopmentObject {

  protected final Element mElement;
  protected final XmlElement mParent;
  protected XmlMdo mMdo;
  protected int mPosition;

  protected XmlElement(Element element, XmlElement parent) {
    mElement = element;
    mParent = parent;
    mMdo = parent == null ? null : parent.mMdo;
  }

  static String value(Element element, String name) {
    if (element.hasAttribute(name)) {
      return element.getAttribute(name);
    }
    for (Element child : children(element, name)) {
      if (!child.hasAttribute("lang")) {
        return child.getTextContent().trim();
      }
    }
    return null;
  }

  static List<Element> children(Element element, String name) {
    List<Element> list = new ArrayList<Element>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
        list.add((Element) n);
      }
    }
    return list;
  }

  protected String text(String name) {
    return value(mElement, name);
  }

  protected int number(String name) {
    String text = text(name);
    return text == null || text.length() == 0 ? 0 : Integer.parseInt(text);
  }

  protected boolean flag(String name) {
    return Boolean.parseBoolean(text(name));
  }

  protected BooleanEnum booleanEnum(String name) {
    String text = text(name);
    return text == null ? null : BooleanEnum.valueOf(text);
  }

  /** The part of the first child element of the name, null if there is none. */
  protected XmlPart part(String name) {
    XmlPart[] parts = parts(name);
    return parts.length == 0 ? null : parts[0];
  }

  /** The parts of the child elements of the name, positions from 0. */
  protected XmlPart[] parts(String name) {
    List<Element> list = children(mElement, name);
    XmlPart[] parts = new XmlPart[list.size()];
    for (int i = 0; i < parts.length; i++) {
      parts[i] = new XmlPart(list.get(i), this);
      parts[i].mPosition = i;
    }
    return parts;
  }

  public DevelopmentObjectKey getKey() {
    return mMdo.getKey();
  }

  /** The "name" property, or the text of an element that holds nothing else. */
  public String getName() {
    String name = text("name");
    if (name == null && children(mElement, null).isEmpty()) {
      name = mElement.getTextContent().trim();
    }
    return name;
  }

  public int getPosition() {
    return mPosition;
  }

  public MainDevelopmentObject getMDO() {
    return mMdo;
  }

  public DevelopmentObject getParent() {
    return mParent;
  }

  public Class<?> getMetaClass() {
    return getClass().getInterfaces()[0];
  }

  public void validate() throws ValidationException {
  }

  public Metamodel getMetamodel() {
    return mMdo.getMetamodel();
  }

  public boolean originatesInArchive() {
    return mMdo.isExternal();
  }

  public boolean isReadOnly() {
    return mMdo.isExternal();
  }

  public MDOAccessProblem[] checkForDelete() {
    File file = new File(mMdo.getAbsolutePath());
    return file.exists() && !file.canWrite() ? new MDOAccessProblem[] {new MDOAccessProblem(
        MDOAccessProblem.REASON_ACCESS_CONFLICT)} : new MDOAccessProblem[0];
  }

  public void delete() throws DeleteException {
    if (isReadOnly()) {
      throw new DeleteException(getName() + " is read-only");
    }
    mElement.getParentNode().removeChild(mElement);
    mMdo.getMetamodel().changed(mMdo, MetamodelEvent.OBJECT_DELETED, this);
  }

  protected void set(String name, String value) {
    mElement.setAttribute(name, value);
    mMdo.getMetamodel().changed(mMdo, MetamodelEvent.PROPERTY_CHANGED, this);
  }

  /** Adds the part of the name (an empty element); there must be none yet. */
  protected XmlPart createPart(String name) throws CreateException {
    if (part(name) != null) {
      throw new CreateException(name + " of " + getName() + " already exists");
    }
    mElement.appendChild(mElement.getOwnerDocument().createElement(name));
    mMdo.getMetamodel().changed(mMdo, MetamodelEvent.OBJECT_CREATED, part(name));
    return part(name);
  }
}
