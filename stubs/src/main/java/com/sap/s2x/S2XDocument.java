/*
 * Stand-in for the XLIFF library (com.sap.s2x): an S2X text document of one language, stored as
 * and read from an XLIFF 1.2 file through the JDK's XML parser and transformer:
 *   <xliff version="1.2" xmlns="urn:oasis:names:tc:xliff:document:1.2">
 *     <file original="X.xlf" source-language="de" datatype="s2x" ...><body>
 *       <trans-unit id="key" resname="name" restype="label" maxwidth="255" ...>
 *         <source>text</source></trans-unit> ...
 *     </body></file></xliff>
 * The texts are those of its source language; their keys (ids) are shared by the master file and
 * its translations.
 */
package com.sap.s2x;

import com.sap.s2x.etc.TranslationUnit;
import com.sap.s2x.validation.ValidationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class S2XDocument {

  private static final String XLIFF_NAMESPACE = "urn:oasis:names:tc:xliff:document:1.2";

  /** With validation, addText refuses a text longer than its maxwidth. */
  private final boolean validating;
  /** With code page validation, addText refuses a text that the document's encoding can't hold. */
  private boolean codepageValidation;
  /** The attributes of the <file> element. */
  private final Map<String, String> fileAttributes = new LinkedHashMap<String, String>();
  private final Vector<TranslationUnit> texts = new Vector<TranslationUnit>();

  public S2XDocument(boolean validating) {
    this.validating = validating;
  }

  public S2XDocument(File file) throws IOException, SAXException, ParserConfigurationException,
      ValidationException {
    this(false);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setErrorHandler(new DefaultHandler()); // fatal errors are thrown, not printed
    Element root = builder.parse(file).getDocumentElement();
    NodeList files = root.getElementsByTagNameNS("*", "file");
    if (!"xliff".equals(root.getLocalName()) || files.getLength() == 0) {
      throw new ValidationException("Not an XLIFF document with a <file> element: " + file);
    }
    NamedNodeMap attributes = files.item(0).getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      fileAttributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    NodeList units = root.getElementsByTagNameNS("*", "trans-unit");
    for (int i = 0; i < units.getLength(); i++) {
      texts.add(TranslationUnit.fromElement((Element) units.item(i)));
    }
  }

  public void setCodepageValidation(boolean codepageValidation) {
    this.codepageValidation = codepageValidation;
  }

  public void setDatatype(String datatype) {
    fileAttributes.put("datatype", datatype);
  }

  public void setState(String state) {
    fileAttributes.put("state", state);
  }

  public String getSourceLanguage() {
    return fileAttributes.get("source-language");
  }

  public void setSourceLanguage(String sourceLanguage) {
    fileAttributes.put("source-language", sourceLanguage);
  }

  public void setOriginalLocale(String originalLocale) {
    fileAttributes.put("original-locale", originalLocale);
  }

  public Vector<TranslationUnit> getTexts() {
    return texts;
  }

  /** Adds a text; it needs a resname, and its key must be new in this document. */
  public void addText(TranslationUnit text) throws ValidationException {
    String resname = text.getResname();
    if (resname == null || resname.length() == 0) {
      throw new ValidationException("Text without resname: " + text.getSource());
    }
    for (TranslationUnit other : texts) {
      if (other.getId().equals(text.getId())) {
        throw new ValidationException("Duplicate text key " + text.getId());
      }
    }
    String source = text.getSource() == null ? "" : text.getSource();
    if (validating && text.getMaxwidth() != null && source.length() > Integer.parseInt(text.getMaxwidth())) {
      throw new ValidationException("Text " + resname + " is longer than its maxwidth " + text.getMaxwidth());
    }
    if (codepageValidation && !StandardCharsets.UTF_8.newEncoder().canEncode(source)) {
      throw new ValidationException("Text " + resname + " has characters outside the code page UTF-8");
    }
    texts.add(text);
  }

  /** Key (the text itself, an S2XKey) to resname of every text, in document order. */
  public Map<S2XKey, String> getKey2ResnameMapping() {
    Map<S2XKey, String> mapping = new LinkedHashMap<S2XKey, String>();
    for (TranslationUnit text : texts) {
      mapping.put(text, text.getResname());
    }
    return mapping;
  }

  /**
   * Gives each text the resname that the master mapping (from getKey2ResnameMapping of the master
   * document) holds for its key, and returns the master keys that no text of this document has.
   */
  public Set<S2XKey> fixResnamesWithMasterMap(Map masterMapping) {
    Map<String, TranslationUnit> textsById = new HashMap<String, TranslationUnit>();
    for (TranslationUnit text : texts) {
      textsById.put(text.getId(), text);
    }
    Set<S2XKey> missingKeys = new LinkedHashSet<S2XKey>();
    for (Object entry : masterMapping.entrySet()) {
      S2XKey key = (S2XKey) ((Map.Entry) entry).getKey();
      TranslationUnit text = textsById.get(key.getId());
      if (text == null) {
        missingKeys.add(key);
      } else {
        text.setResname((String) ((Map.Entry) entry).getValue());
      }
    }
    return missingKeys;
  }

  /** Writes the document as an XLIFF file (UTF-8), the form the File constructor reads. */
  public void storeRSX(File file) throws IOException, ParserConfigurationException, TransformerException {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = document.createElementNS(XLIFF_NAMESPACE, "xliff");
    root.setAttribute("version", "1.2");
    document.appendChild(root);
    Element fileElement = document.createElementNS(XLIFF_NAMESPACE, "file");
    fileElement.setAttribute("original", file.getName());
    for (Map.Entry<String, String> attribute : fileAttributes.entrySet()) {
      if (attribute.getValue() != null) {
        fileElement.setAttribute(attribute.getKey(), attribute.getValue());
      }
    }
    root.appendChild(fileElement);
    Element body = document.createElementNS(XLIFF_NAMESPACE, "body");
    fileElement.appendChild(body);
    for (TranslationUnit text : texts) {
      body.appendChild(text.toElement(document));
    }
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    try (OutputStream out = new FileOutputStream(file)) {
      transformer.transform(new DOMSource(document), new StreamResult(out));
    }
  }
}
