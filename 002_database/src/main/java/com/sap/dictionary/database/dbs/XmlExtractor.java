/*
 * Parses an XML document with SAX into nested XmlMap objects. Each start tag pushes a map of its
 * attributes and an empty text buffer, and character data goes to the innermost buffer. Each end
 * tag pops both and stores the element in its parent, or in the result map for the root.
 */
package com.sap.dictionary.database.dbs;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into an {@link XmlMap} whose single key is the root element.
 */
public class XmlExtractor implements DbsConstants {

  private static final Location loc = Location.getLocation(XmlExtractor.class);
  private static final Category cat = Category.getCategory("/Jddic/Database");

  public XmlExtractor() {
  }

  /**
   * Maps the document. A document that cannot be read is logged and gives an empty map.
   */
  public XmlMap map(InputSource source) {
    final XmlMap result = new XmlMap();
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(source, new DefaultHandler() {
        private final ArrayList<XmlMap> maps = new ArrayList<XmlMap>();
        private final ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
          XmlMap map = new XmlMap();
          for (int i = 0; i < attributes.getLength(); i++)
            map.put(attributes.getQName(i), attributes.getValue(i));
          maps.add(map);
          texts.add(new StringBuilder());
        }

        public void characters(char[] ch, int start, int length) {
          texts.get(texts.size() - 1).append(ch, start, length);
        }

        public void endElement(String uri, String localName, String qName) {
          XmlMap map = maps.remove(maps.size() - 1);
          String text = texts.remove(texts.size() - 1).toString();
          Object value = map;
          // An element with neither attributes nor children becomes its untrimmed text, possibly
          // empty; otherwise nonblank text is stored trimmed under the element's own name.
          if (map.isEmpty())
            value = text;
          else if (text.trim().length() > 0)
            map.put(qName, text.trim());
          XmlMap parent = maps.isEmpty() ? result : maps.get(maps.size() - 1);
          String key = qName;
          // Repeated keys get a numeric suffix: three column children are stored as column,
          // column1 and column2.
          for (int i = 1; parent.containsKey(key); i++)
            key = qName + i;
          parent.put(key, value);
        }
      });
    } catch (Exception ex) {
      cat.error(loc, RTXML_ANALYSE_ERR, new Object[] {ex.getMessage()});
      // A parse error can come after some elements were already stored, so the map is cleared to
      // give an empty result.
      result.clear();
    }
    return result;
  }
}
