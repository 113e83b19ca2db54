/*
 * Stand-in for the design-time metamodel: one class for the parts of a source file that only hold
 * values (facets, texts, hints, settings, index fields, database-specific settings, ...). The
 * database-specific settings are the text of their element (XML in a CDATA section).
 */
package com.sap.ide.metamodel.impl;

import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtBaseTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6IndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTypeInfo;
import com.sap.ide.metamodel.dictionary.datatype.DtEnumerationValue;
import com.sap.ide.metamodel.dictionary.datatype.DtExternalRepresentation;
import com.sap.ide.metamodel.dictionary.datatype.DtHint;
import com.sap.ide.metamodel.dictionary.datatype.DtInclusiveField;
import com.sap.ide.metamodel.dictionary.datatype.DtIndexField;
import com.sap.ide.metamodel.dictionary.datatype.DtMssIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtMssKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtMssqlTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtNoCreateCondition;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbIndexProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSchemaType;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalInfo;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalSettings;
import com.sap.ide.metamodel.dictionary.datatype.DtTextObject;

import org.w3c.dom.Element;

public class XmlPart extends XmlElement implements DtSchemaType, DtEnumerationValue, DtExternalRepresentation,
    DtDbProperty, DtDbTypeInfo, DtTextObject, DtHint, DtTechnicalInfo, DtTechnicalSettings, DtBaseTable,
    DtIndexField, DtInclusiveField, DtNoCreateCondition, DtDb2TableProperty, DtDb4TableProperty, DtDb6TableProperty,
    DtOracleTableProperty, DtMssqlTableProperty, DtSapDbTableProperty, DtDb2KeyProperty, DtDb4KeyProperty,
    DtDb6KeyProperty, DtOracleKeyProperty, DtMssKeyProperty, DtSapDbKeyProperty, DtDb2IndexProperty,
    DtDb4IndexProperty, DtDb6IndexProperty, DtOracleIndexProperty, DtMssIndexProperty, DtSapDbIndexProperty {

  XmlPart(Element element, XmlElement parent) {
    super(element, parent);
  }

  private String translation(String name, String language) {
    return mMdo.getTextPool().getText(language, XmlMdo.textKey(mElement, name));
  }

  public String getText() {
    return mElement.getTextContent().trim();
  }

  // schema type
  public int getLength() { return number("length"); }
  public int getMinLength() { return number("minLength"); }
  public int getMaxLength() { return number("maxLength"); }
  public int getTotalDigits() { return number("totalDigits"); }
  public int getFractionDigits() { return number("fractionDigits"); }
  public String getMinInclusive() { return text("minInclusive"); }
  public String getMaxInclusive() { return text("maxInclusive"); }
  public String getMinExclusive() { return text("minExclusive"); }
  public String getMaxExclusive() { return text("maxExclusive"); }
  public String getPattern() { return text("pattern"); }
  public DtEnumerationValue[] getEnumerationValues() { return parts("enumerationValue"); }
  public int getEnumerationValueCount() { return getEnumerationValues().length; }

  // enumeration value, texts
  public String getValue() { return text("value"); }
  public String getDescription() { return text("description"); }
  public String getDescription(String language) { return translation("description", language); }
  public String getFieldLabel() { return text("fieldLabel"); }
  public String getFieldLabel(String language) { return translation("fieldLabel", language); }
  public String getColumnLabel() { return text("columnLabel"); }
  public String getColumnLabel(String language) { return translation("columnLabel", language); }
  public String getQuickInfo() { return text("quickInfo"); }
  public String getQuickInfo(String language) { return translation("quickInfo", language); }
  public boolean getDescriptionInherited() { return flag("descriptionInherited"); }
  public boolean getFieldLabelInherited() { return flag("fieldLabelInherited"); }
  public boolean getColumnLabelInherited() { return flag("columnLabelInherited"); }
  public boolean getQuickInfoInherited() { return flag("quickInfoInherited"); }
  public String getLocale() { return text("locale"); }

  // external representation
  public int getMaxExternalLength() { return number("maxExternalLength"); }
  public BooleanEnum getUppercase() { return booleanEnum("uppercase"); }
  public BooleanEnum getReadOnly() { return booleanEnum("readOnly"); }
  public BooleanEnum getTranslateFlag() { return booleanEnum("translateFlag"); }
  public String getFormat() { return text("format"); }
  public String getDefaultValue() { return text("defaultValue"); }

  // database property, type info per database
  public String getJdbcTypeName() { return text("jdbcTypeName"); }
  public String getDbDefault() { return text("dbDefault"); }
  public BooleanEnum getNotNull() { return booleanEnum("notNull"); }
  public String getDatabaseTypeName() { return text("databaseTypeName"); }

  public DtDbTypeInfo[] getTypeInfos() {
    XmlPart[] infos = parts("typeInfo");
    return infos.length == 0 ? null : infos;
  }

  /** The "database" property, else the name (of a no-create condition). */
  public DatabaseEnum getDatabase() {
    String name = text("database") != null ? text("database") : getName();
    for (DatabaseEnum db : DatabaseEnum.getValues()) {
      if (db.toString().equalsIgnoreCase(name)) {
        return db;
      }
    }
    return null;
  }

  // hint, technical info and settings
  public String getSoftwareLanguage() { return text("softwareLanguage"); }
  public String getLanguageDataType() { return text("languageDataType"); }
  public boolean getWithClass() { return flag("withClass"); }
  public int getNumberOfRecords() { return number("numberOfRecords"); }
  public boolean getIsBuffered() { return flag("isBuffered"); }
  public int getGenKeyCount() { return number("genKeyCount"); }

  // inclusive field of a view, no-create condition
  public String getNewName() { return text("newName") != null ? text("newName") : getName(); }
  public boolean getDeleteIfExisting() { return flag("deleteIfExisting"); }
}
