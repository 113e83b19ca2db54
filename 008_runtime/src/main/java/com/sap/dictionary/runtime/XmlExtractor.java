package com.sap.dictionary.runtime;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into an XmlMap whose only key is the root element's name. An element with
 * attributes or child elements becomes a nested XmlMap holding its attributes (as Strings) and
 * children; an element with text only becomes its text; an empty element is left out. The n-th
 * repetition of a child name is stored under name + n (name, name1, name2, ...).
 */
public class XmlExtractor implements DdConstants
{
    public XmlMap map(InputSource source) throws DdException
    {
        final XmlMap root = new XmlMap();
        final Deque<XmlMap> maps = new ArrayDeque<XmlMap>();
        final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        maps.push(root);
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(source, new DefaultHandler()
            {
                public void startElement(String uri, String localName, String qName, Attributes atts)
                {
                    XmlMap element = new XmlMap();
                    for (int i = 0; i < atts.getLength(); i++)
                        element.put(atts.getQName(i), atts.getValue(i));
                    maps.push(element);
                    texts.push(new StringBuilder());
                }

                public void characters(char[] ch, int start, int length)
                {
                    texts.peek().append(ch, start, length);
                }

                public void endElement(String uri, String localName, String qName)
                {
                    XmlMap element = maps.pop();
                    String text = texts.pop().toString();
                    Object value = !element.isEmpty() ? element : text.trim().length() > 0 ? text : null;
                    if (value == null)
                        return;
                    XmlMap parent = maps.peek();
                    String key = qName;
                    for (int i = 1; parent.containsKey(key); i++)
                        key = qName + i;
                    parent.put(key, value);
                }
            });
        }
        catch (Exception ex)
        {
            throw new DdException(ExType.XML_ERROR, ex, XML_PARSE_ERROR, new Object[] { ex.getMessage() });
        }
        return root;
    }
}
