package com.sap.dbcontent.translation.util;

import com.sap.s2x.S2XDocument;
import com.sap.s2x.S2XKey;
import com.sap.s2x.etc.TranslationUnit;
import com.sap.s2x.validation.ValidationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains some constants and functions useful in processing of
 * "dbc" and "xlf" files
 * 
 */
public class DBCUtil {
	// Following constants give the names of entities on the XML Tree of
	// "dbc" files

	/**
	 * all selections
	 */
	public static final String XMLElement_selections = "selections";
	/**
	 * a single table
	 */
	public static final String XMLElement_table = "table";
	/**
	 * a single record in a table
	 */
	public static final String XMLElement_row = "entry";
	/**
	 * the value of a field
	 */
	public static final String XMLAttribute_value = "value";
	/**
	 * a single field in a record
	 */
	public static final String XMLElement_field = "field";
	/**
	 * the name of a field, table, selection...
	 */
	public static final String XMLAttribute_name = "name";
	/**
	 * separator of all parts of resourcename
	 */
	private static final String SeparatorElement = "/";
	/**
	 * dedicated file extension of  r/3 translation file
	 */
	public static final String XLF_EXT = "xlf";
	/**
	 * dedicated file extension of dbcontent
	 */
	public static final String DBC_EXT = "dbc";
	/**
	 * Maximum length of a generated GUID column value
	 */
	public static final int GUID_COLUMN_LENGTH = 36;

	/**
	 * the logger to be used for writing log messages
	 */
	private static Task logger = null;

	/**
	 * The logger is static and shared by every caller. It must be set before createDBContentFile
	 * or decomposeResourceName run.
	 */
	public static void setLogger(Task logger) {
		DBCUtil.logger = logger;
	}

	/**
	 * Create a new dbc file which contains the translation of the original xlf
	 * file
	 * 
	 * @param targetDir
	 *            where to safe new dbc file
	 * @param xlfFile
	 *            original xlf file
	 * @param key2ResnameMapping
	 *            the current master key-resname mapping
	 * @return new dbc file
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws TransformerConfigurationException
	 * @throws ValidationException
	 * @throws TransformerException
	 */
	public static File createDBContentFile(File targetDir, File xlfFile,
			Map key2ResnameMapping) throws SAXException, IOException,
			ParserConfigurationException, TransformerConfigurationException,
			ValidationException, TransformerException {
		if (logger == null) {
			throw new IllegalStateException(
					"The task logger is not set! Use DBCUtil.setLogger() method to set it");
		}
		// Remove the file extension "xlf", and add ".dbc"
		String xlfFileName = xlfFile.getName();
		// Drops the last three characters on the assumption that they are "xlf" and keeps the dot:
		// "T1_de.xlf" gives "T1_de." and then "T1_de.dbc".
		String dbcFileName = xlfFileName.substring(0, xlfFileName.length()
				- XLF_EXT.length());
		dbcFileName += DBC_EXT;
		File dbcFile = new File(targetDir, dbcFileName);
		// The template is parsed afresh on every call, so each output starts from the unmodified
		// template.
		InputStream templateIS = DBCUtil.class
				.getResourceAsStream("dbcontent_template.dbc");
		DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		Document dbContent = documentBuilder.parse(templateIS);
		S2XDocument xlfDocument = new S2XDocument(xlfFile);
		// Fix/repair resnames for the ones that are changed or missing
		Set<S2XKey> missingKeys = xlfDocument.fixResnamesWithMasterMap(key2ResnameMapping);
		for (Iterator<S2XKey> iter = missingKeys.iterator(); iter.hasNext();) {
			S2XKey s2xKey = iter.next();
			logger.log(MessageFormat.format("Missing key {0} for file {1}",
					s2xKey.getId(), xlfFile.getName()), Project.MSG_WARN);
		}
		mergeDBContent(dbContent, xlfDocument);
		// Save the result
		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();
		// Writes the whole DOM to dbcFile and replaces any existing file of that name.
		transformer.transform(new DOMSource(dbContent), new StreamResult(
				dbcFile));

		return dbcFile;
	}

	/**
	 * Supplement data from xlf docuemnt to the dbc document
	 * 
	 * @param dbContent
	 *            the dbcontent document to be supplied
	 * @param xlfDocument
	 *            the translated xlf document
	 */
	public static void mergeDBContent(Document dbContent,
			S2XDocument xlfDocument) {
		if (dbContent == null) {
			throw new RuntimeException("Missing DBContent Document");
		}
		if (xlfDocument == null) {
			throw new RuntimeException("Missing XLF Document");
		}
		try {
			String sourceLanguage = xlfDocument.getSourceLanguage();
			// Units are applied in document order. Several units with the same foreign key and
			// language fill different attribute fields of the same row.
			Vector<TranslationUnit> translationUnits = xlfDocument.getTexts();
			int count = translationUnits.size();
			for (int index = 0; index < count; index++) {
				TranslationUnit translationUnit = translationUnits
						.get(index);
				String resourceName = translationUnit.getResname();
				String source = translationUnit.getSource();
				// Decompose the resource name element
				String[] values = decomposeResourceName(resourceName);
				// The resname needs at least six "/"-separated parts: table/GUID column/foreign
				// key column/foreign key value/language column/attribute column. For example
				// "T/G/F/4711/L/TEXT". Parts beyond six are ignored. split drops trailing empty
				// strings, so "T/G/F/4711/L/" gives five parts and is rejected.
				if (values.length < 6) {
					throw new IllegalArgumentException(
							"The resource name attribute doesn't have the correct format!");
				}
				String tableName = values[0];
				String GUIDColumn = values[1];
				String foreignKeyColumn = values[2];
				String foreignKeyValue = values[3];
				String languageColumn = values[4];
				String attributeColumn = values[5];
				if (tableName == null || foreignKeyColumn == null
						|| foreignKeyValue == null || languageColumn == null || attributeColumn == null) {
					continue;
				}
				// Locate the interested table
				Element elTable = findTableElement(dbContent, tableName);
				if (elTable == null) {
					elTable = createTableElement(dbContent, tableName);
				}
				// Try to locate the interested row.
				// The row is uniquely identified by two fields
				// The foreign Key and the target language
				boolean rowExists = false;
				// Rows are searched at any depth below the table. A row matches only if both its
				// foreign key value and its language equal this unit's values. The language
				// compared is the xlf source language.
				NodeList rows = elTable
						.getElementsByTagName(XMLElement_row);
				int rowIndex = 0;
				int rowCount = rows.getLength();
				while (rowIndex < rowCount) {
					Element elRow = (Element) rows.item(rowIndex);
					// Locate the required "field" element (see foreignKeyColumn and languageColumn from above)
					Element elFieldForeignKey = findFieldElement(elRow,
							foreignKeyColumn);
					Element elFieldLanguage = findFieldElement(elRow,
							languageColumn);
					// Compare the field values with the ones obtained from the
					// .xlf document
					String rowForeignKeyValue = elFieldForeignKey != null ? elFieldForeignKey
							.getAttribute(XMLAttribute_value)
							: null;
					String rowLanguage = elFieldLanguage != null ? elFieldLanguage
							.getAttribute(XMLAttribute_value)
							: null;
					if (rowForeignKeyValue != null
							&& rowForeignKeyValue.equals(foreignKeyValue)
							&& rowLanguage != null
							&& rowLanguage.equals(sourceLanguage)) {
						// Row found!
						// We have to change the attribute	(see attributeColumn from above) now.
						Element elFieldAttribute = findFieldElement(elRow,
								attributeColumn);
						// A missing attribute field is appended as the last child of the matched
						// row.
						if (elFieldAttribute == null) {
							// The respective attribute field doesn't exists,
							// generate it!
							elFieldAttribute = dbContent
									.createElement(XMLElement_field);
							elRow.appendChild(elFieldAttribute);
						}
						elFieldAttribute.setAttribute(XMLAttribute_name,
								attributeColumn);
						elFieldAttribute.setAttribute(XMLAttribute_value,
								source);
						rowExists = true;
						break;
					}
					rowIndex++;
				}
				if (rowExists == false) {
					// The row does not exists
					// Generate it from scratch!
					Element elRow = dbContent.createElement(XMLElement_row);
					elTable.appendChild(elRow);
					if(GUIDColumn!=null && GUIDColumn.length()>0){
						// Removes every "_" and every "-". For example, "en_US" plus a
						// 36-character GUID with four hyphens gives 4 + 32 = 36 characters,
						// exactly GUID_COLUMN_LENGTH.
						String primaryKey=sourceLanguage.replace("_", "")+foreignKeyValue.replace("-", "");
						// Checked only when assertions are enabled. Otherwise a longer key is
						// written unchanged.
						assert primaryKey.length()<=GUID_COLUMN_LENGTH;
						// Primary Key (optional column)
						Element elFieldGUID = dbContent
								.createElement(XMLElement_field);
						elRow.appendChild(elFieldGUID);
						elFieldGUID.setAttribute(XMLAttribute_name,
								GUIDColumn);
						elFieldGUID.setAttribute(XMLAttribute_value,
								primaryKey);
					}		
					// Foreign Key
					Element elFieldForeignKey = dbContent
							.createElement(XMLElement_field);
					elRow.appendChild(elFieldForeignKey);
					elFieldForeignKey.setAttribute(XMLAttribute_name,
							foreignKeyColumn);
					elFieldForeignKey.setAttribute(XMLAttribute_value,
							foreignKeyValue);
					// Language
					Element elFieldLanguage = dbContent
							.createElement(XMLElement_field);
					elRow.appendChild(elFieldLanguage);
					elFieldLanguage.setAttribute(XMLAttribute_name,
							languageColumn);
					elFieldLanguage.setAttribute(XMLAttribute_value,
							sourceLanguage);
					// Atribute
					Element elFieldAttribute = dbContent
					.createElement(XMLElement_field);
					elRow.appendChild(elFieldAttribute);
					elFieldAttribute.setAttribute(XMLAttribute_name,
							attributeColumn);
					elFieldAttribute.setAttribute(XMLAttribute_value,
							source);
				}
			}
		} catch (Exception e) {
			// Every failure, including the bad resname format, reaches the caller as a
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The root element must be "selections", otherwise this throws. The first table at any depth
	 * with a matching name wins. Returns null if there is none.
	 */
	private static Element findTableElement(Document dbContent, String tableName) {
		Element elSelections = dbContent.getDocumentElement();
		if (!XMLElement_selections.equals(elSelections.getNodeName())) {
			throw new RuntimeException("Invalid XML Element: "
					+ elSelections.getNodeName());
		}
		NodeList tables = elSelections.getElementsByTagName(XMLElement_table);
		int tableCount = tables.getLength();
		for (int tableIndex = 0; tableIndex < tableCount; tableIndex++) {
			Element elTable = (Element) tables.item(tableIndex);
			if (tableName.equals(elTable.getAttribute(XMLAttribute_name))) {
				return elTable;
			}
		}

		return null;
	}

	/**
	 * The new table becomes the last child of the root, so later lookups in findTableElement find
	 * it.
	 */
	private static Element createTableElement(Document dbContent,
			String tableName) {
		Element elSelections = dbContent.getDocumentElement();
		if (!XMLElement_selections.equals(elSelections.getNodeName())) {
			throw new RuntimeException("Invalid XML Element: "
					+ elSelections.getNodeName());
		}
		Element createdElement = dbContent
				.createElement(XMLElement_table);
		elSelections.appendChild(createdElement);
		createdElement.setAttribute(XMLAttribute_name, tableName);

		return createdElement;
	}

	/**
	 * Fields are searched among all descendants of the row. The first one with a matching name
	 * wins.
	 */
	private static Element findFieldElement(Element elRow, String fieldName) {
		NodeList fields = elRow.getElementsByTagName(XMLElement_field);
		int fieldCount = fields.getLength();
		for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
			Element elField = (Element) fields.item(fieldIndex);
			if (fieldName.equals(elField.getAttribute(XMLAttribute_name))) {
				return elField;
			}
		}
		return null;
	}

	private static String[] decomposeResourceName(String resourceName) {
		// An empty resname is rejected the same way as null.
		if (resourceName == null || resourceName.length() == 0) {
			logger.log("Argument resourceName is null", Project.MSG_ERR);
			throw new RuntimeException("Argument resourceName is null");
		}
		return resourceName.split(SeparatorElement);
	}

}
