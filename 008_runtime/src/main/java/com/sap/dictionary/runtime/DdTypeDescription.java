package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctDescription;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Map;

/**
 * Domain for columns (containing content) with the data type DESCRIPTION.
 */
public class DdTypeDescription extends DdTypeWithLanguageCode {

  public DdTypeDescription(String tableName, ISimpleType contentType, IScalarType languageCodeType,
                              IScalarType markupLanguageCodeType, ITextServices textServices,
                              ISimpleValueServices svService) throws DdException {

    super(tableName,  contentType, "CctDescription");

    // Each row gives type, value class, component name, type name and visibility; only content is
    // visible. getContainerValue casts obj[0] to String and obj[1], obj[2] to CctCode, which
    // matches this row order.
    Object[][] componentData =
                {{contentType, String.class, "content", "string", VISIBLE},
                 {languageCodeType, CctCode.class, "languageCode", "Code", INVISIBLE},
                 {markupLanguageCodeType, CctCode.class, "markupLanguageCode", "Code", INVISIBLE}};

    super.constructorPart(tableName, "Description", CctDescription.class, componentData, textServices, svService);

  } // DdTypeDescription


  /**
   * Constructs a <code>CctDescription</code> container from the given components, if at least one non-null.
   * The initial values from the <code>oldValue</code> will be overwritten by the parameters.
   * @param oldValue   container previously stored in the field for which parsing was requested
   * @param textMap    a <code>Map</code> with the texts that has to be parsed to build a value for this column
   *                   (could be null if we have a corresponding key); the following keys are needed:
   *                   "content","languageCode", "markupLanguageCode"
   * @param options    initializes the formatting options (could be <code>null</code> if there are no formatting options)
   * @param key        key that could exist to retrieve a corresponding entry from the textMap
   * @return the constructed <code>CctDescription</code> container
   * @throws ParseException if the parsing process fails
   */
  Object parseComposed
                    (Object oldValue, java.util.Map<String,String> textMap,
                     java.util.Map<String, java.util.Map<IFormattingOptionDefinition, Object>> options, String key)
                throws ParseException {

    // The class is compared exactly, so a subclass of CctDescription is rejected as well.
    if (oldValue != null && oldValue.getClass() != CctDescription.class) {
        throw
            new DdParseException
                    (ExType.PARSE_ERROR,  WRONG_CONTAINER_CLASS, new Object[]{CctDescription.class.getName()});
    }

    // Without a map, oldValue is returned even when it is null.
    if (textMap == null) { //no Map to parse
        return oldValue; //here the oldValue should be returned without any treatment
    }

    return super.parseComposed(oldValue, textMap, options, key);

  }

  /* (non-Javadoc)
   * @see com.sap.dictionary.runtime.DdTypeWithLanguageCode#getContainerValue(java.lang.Object[])
   */

  Object getContainerValue(Object[] obj) {

    boolean allComponentsAreNull = true;

    for (int i = 0; i < obj.length; i++) {
        if (obj[i] != null) {
            allComponentsAreNull = false;
            break;
        }
    }
    // An empty array, or one holding only nulls, yields null rather than an empty container.
    if (allComponentsAreNull) {
        return null;
    } else {
        // A component of the wrong type here throws ClassCastException.
        return new CctDescription((String)obj[0], (CctCode)obj[1], (CctCode)obj[2]);
    }
  }

  public Class getAssociatedClass() {
    return CctDescription.class;
  }


  // only the content component carries text
  boolean componentContainsText(String componentName) {
      // Only content carries text; the two language codes are treated as non-text components.
      if ("content".equals(componentName)) {
          return true;
      } else {
          return false;
      }
  }

  /**
   * Returns a container of DESCRIPTION data type or <code>null</code>, if there are no components.
   * Replaces the old DESCRIPTION with a new text and returns a container, or creates a new
   * one if the old was null.
   * @param oldValue   container previously stored in this field; could be null
   * @param newText    the new value of DESCRIPTION
   * @return the (new) container or <code>null</code>, if the container has no components
   * @throws ParseException  if the parsing process fails
   */

  Object returnWithModifiedContent(ICctContainer oldValue, String newText) throws ParseException {

      if (oldValue == null) {
          // The new text is parsed through the content component's type, so its ParseException
          // propagates before any container is built.
          return new CctDescription(((ISimpleType)getContentComponent().getType()).parseString(newText), null);
      } else {
          // The cast requires the copy returned by the old container to be a CctDescription.
          return (CctDescription) oldValue.cloneWithModifiedContent(((ISimpleType)getContentComponent().getType()).parseString(newText));
      }
  }

  Object returnNewContainer(String content, ICctContainer languageCode, ICctContainer markupLanguageCode) throws ParseException {

    // Null codes are allowed; a non-null code must be exactly CctCode, not a subclass.
    if (languageCode != null && languageCode.getClass() != CctCode.class) {
        throw
            new DdParseException
                 (ExType.PARSE_ERROR,  WRONG_CONTAINER_CLASS,
                  new Object[]{CctCode.class.getName()});

    }
    if (markupLanguageCode != null && markupLanguageCode.getClass() != CctCode.class) {
        throw
            new DdParseException
                 (ExType.PARSE_ERROR,  WRONG_CONTAINER_CLASS,
                  new Object[]{CctCode.class.getName()});
    }

    return new CctDescription(content, (CctCode)languageCode, (CctCode)markupLanguageCode);
  }

} // class DdTypeDescription
