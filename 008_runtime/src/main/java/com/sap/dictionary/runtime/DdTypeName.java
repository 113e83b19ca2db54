/*
 * Describes a name as a composite of a string content and an invisible language code, mapped to
 * CctName containers. The constructor registers both components through constructorPart, and the
 * other methods turn parsed parts into containers: parseComposed checks the class of the previous
 * value before delegating, getContainerValue and returnNewContainer assemble a new name, and
 * returnWithModifiedContent replaces only the content.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctName;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Map;

public class DdTypeName extends DdTypeWithLanguageCode {

	IComponent  supplC = null;
	DdTypeCode  supplT = null;

	public DdTypeName(
			String dataElementName,
			ISimpleType 	contentType, 
			IScalarType     supplementaryType, 
			ITextServices textServices, 
			ISimpleValueServices svServices) throws DdException
	{
		super(dataElementName, contentType, "CctName");
		//
		Object[][] typeInfo = 
				new Object[][]{ {contentType 		  , String.class ,  "content", "string", VISIBLE},
	              		  		{supplementaryType, CctCode.class,  "languageCode", "Code", INVISIBLE}
	              		  	  };
		constructorPart(dataElementName, "Name", CctName.class, typeInfo, textServices, svServices);
	}

	Object parseComposed(final Object old, final Map<String, String> composedTexts,
	             final Map<String, Map<IFormattingOptionDefinition, Object>> formattingOptions, final String schemaName)
				 throws ParseException {
		if ( old != null ) {
			if ( old.getClass() != CctName.class ) {
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctName.class.getName()});
			}
		}
		// Without composed texts there is nothing to parse, so the previous value is returned
		// unchanged, null included.
		if ( composedTexts == null ) {
			return old;
		}
		return super.parseComposed(old, composedTexts, formattingOptions, schemaName);
	}

	// builds the container from the elementary values, null if all of them are null
	Object getContainerValue(Object[] elementaryValues) {
		// Index 0 holds the content and index 1 the language code, matching the row order of
		// typeInfo in the constructor.
		if ( elementaryValues[0] == null && elementaryValues[1] == null ) {
			return null;
		}
		return new CctName((String) elementaryValues[0], (CctCode) elementaryValues[1]);
	}

	public Class getAssociatedClass() {
		return CctName.class;
	}

	Object returnWithModifiedContent(final ICctContainer old, final String content) throws ParseException {
		if ( old == null ) {
			// The content string goes through the content type's parseString; with no previous
			// name the language code stays null, otherwise the parsed content is handed to the
			// existing container's cloneWithModifiedContent.
			return new CctName(((ISimpleType)getContentComponent().getType()).parseString(content),null);
		}
		return (CctName)old.cloneWithModifiedContent(((ISimpleType)getContentComponent().getType()).parseString(content));
	}

	Object returnNewContainer(
		        final String content, 
		        final ICctContainer languageCodeContainer,
		        final ICctContainer dummy) throws ParseException 
	{
		// A name carries only a language code, so the third container is not used; the language
		// container must be exactly CctCode, and null passes unchanged.
		if ( languageCodeContainer != null ) {
			if ( languageCodeContainer.getClass() != CctCode.class ) { 
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctCode.class.getName()});
			}
		}
		return new CctName(content, (CctCode) languageCodeContainer);
	}
}
