/*
 * Describes a note as a composite of string content with two invisible codes, a language code and
 * a markup language code, mapped to CctNote containers. It takes the same path as the name type:
 * constructorPart registers the three components in row order, parseComposed checks the class of
 * the previous value and delegates, and the container methods build new notes or derive them from
 * a previous one.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctNote;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Map;

public class DdTypeNote extends DdTypeWithLanguageCode {

	public DdTypeNote(
			String dataElementName,
			ISimpleType 		 contentType, 
			IScalarType     languageCodeType,
			IScalarType   markupLanguageCodeType,
			ITextServices textServices, 
			ISimpleValueServices svServices) throws DdException 
	{
		super(dataElementName, contentType, "CctNote");
		//
		Object[][] typeInfo = 
				new Object[][]{ {contentType    	   , String.class ,  "content", "string", VISIBLE},
	        	                {languageCodeType      , CctCode.class,  "languageCode", "Code", INVISIBLE},
					        	{markupLanguageCodeType, CctCode.class,  "markupLanguageCode", "Code", INVISIBLE}
	        	              };
	    // Rows give component type, value class, component name, type name and visibility; their
	    // order sets the indices that getContainerValue reads.
	    constructorPart(dataElementName, "Note", CctNote.class, typeInfo, textServices, svServices);			  
	}

	Object parseComposed(final Object old, final Map<String, String> composedTexts,
            final Map<String, Map<IFormattingOptionDefinition, Object>> formattingOptions, final String schemaName)
			throws ParseException {
		if ( old != null ) {
			if ( old.getClass() != CctNote.class ) {
				// The previous value must be exactly a CctNote; any other class, subclasses
				// included, is a parse error before any text is read.
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctNote.class.getName()});
			}
		}
		if ( composedTexts == null ) {
			return old;
		}
		return super.parseComposed(old, composedTexts, formattingOptions, schemaName);
	}

	@Override
	Object getContainerValue(Object[] elementaryValues) {
		// Null only when all three parts are null; content alone, e.g. "text", still yields a note
		// whose codes are null.
		if ( elementaryValues[0] == null && elementaryValues[1] == null && elementaryValues[2] == null ) {
			return null;
		}
		return new CctNote((String) elementaryValues[0], (CctCode) elementaryValues[1], (CctCode) elementaryValues[2]);
	}

	@Override
	public Class getAssociatedClass() {
		return CctNote.class;
	}

	@Override
	Object returnWithModifiedContent(final ICctContainer old, final String content) throws ParseException {
		if ( old == null ) {
			// With no previous note only the parsed content is given to the two-argument
			// constructor; otherwise the parsed content goes to the existing container's
			// cloneWithModifiedContent.
			return new CctNote(((ISimpleType)getContentComponent().getType()).parseString(content),null);
		}
		return (CctNote)old.cloneWithModifiedContent(((ISimpleType)getContentComponent().getType()).parseString(content));
	}

	@Override
	Object returnNewContainer(
		        final String content, 
		        final ICctContainer languageCodeContainer,
		        final ICctContainer markupLanguageCodeContainer) throws ParseException 
	{
		// Each code container is checked on its own and must be exactly CctCode; a null one passes
		// and is stored as null in the note.
		if ( languageCodeContainer != null ) {
			if ( languageCodeContainer.getClass() != CctCode.class ) { 
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctCode.class.getName()});
			}
		}
		if ( markupLanguageCodeContainer != null ) {
			if ( markupLanguageCodeContainer.getClass() != CctCode.class ) { 
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctCode.class.getName()});
			}
		}
		return new CctNote(content, (CctCode) languageCodeContainer, (CctCode) markupLanguageCodeContainer);
	}
}
