package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctText;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Map;

/**
 * Represents an object of a SAP data type with the same name.
 * Values composed of type <code>DdTypeText</code> represent text together with a
 * <b>language code</b> and a <b>markup language code</b>.
 */
public class DdTypeText extends DdTypeWithLanguageCode   {

    /**
     * Three components in the order content, language code, markup language code; the order of
     * typeInfo fixes the indices used by getContainerValue.
     */
    public DdTypeText(String name, ISimpleType content, IScalarType languageCode, IScalarType markupLanguageCode, 
                    ITextServices textServices, ISimpleValueServices valueServices)
        throws DdException {
        super(name, content, "CctText");
        Object[][] typeInfo = new Object[][] {
            {content, String.class, "content", "string", VISIBLE },
            {languageCode, CctCode.class, "languageCode", "Code", INVISIBLE},
            {markupLanguageCode, CctCode.class, "markupLanguageCode", "Code", INVISIBLE} };
        constructorPart(name, "Text", CctText.class, typeInfo, textServices, valueServices);
    }

    /* 
     * Parsing <code>oldValue / textMap / options</code> into an object 
     * of the value class of this type. 
     * The <code>oldValue</code> must be null or a <code>CctText</code>.
     */
    @Override
    Object parseComposed(Object oldValue, Map<String, String> textMap,
            Map<String, Map<IFormattingOptionDefinition, Object>> options,
            String prefix) throws ParseException {
        // The class must match exactly, so a subclass of CctText is rejected with
        // WRONG_CONTAINER_CLASS.
        if (oldValue != null && oldValue.getClass() != CctText.class) {
            throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS,new Object[]{CctText.class.getName()});
        }
        // With no text map the old value comes back unchanged, including null.
        if (textMap == null) { // no text given
            return oldValue; 
        } else {
            return super.parseComposed(oldValue, textMap, options, prefix);
        }
    }

    /* 
     * Gets the class of JAVA objects represented by this CoreComponentType.
     * @see com.sap.dictionary.runtime.DdTypeComposed#getAssociatedClass()
     */
    public Class getAssociatedClass() {
        return CctText.class;
    }

    /* 
     * A simplified parser which takes <code>newContentText</code> as new value of content.
     * The other properties are not changed.
     * The <code>oldContainer</code> might be <code>null</code>.
     */
    Object returnWithModifiedContent(ICctContainer oldContainer, String newContentText) throws ParseException {
        Object result = null;
        if ( oldContainer == null) {
            // Without an old container the content is parsed by the content type and the new
            // CctText gets no language code.
            result = new CctText( ( (ISimpleType) this.getContentComponent().getType()).parseString(newContentText),null);
        } else {
            // The container keeps its other properties and only the parsed content is replaced.
            result = (CctText) oldContainer.cloneWithModifiedContent( ( (ISimpleType) this.getContentComponent().getType()).parseString(newContentText));
        }
        return result;
    }

    /* 
     * Creates a new container of the value JAVA class from the content text and
     * the language code containers, which must be null or of class <code>CctCode</code>.
     */
    Object returnNewContainer(String contentText, ICctContainer languageCode, ICctContainer markupLanguageCode) throws ParseException {
        // Both codes must be null or exactly CctCode; a subclass is rejected just as a different
        // class is.
        if(languageCode != null && languageCode.getClass() != CctCode.class)
            throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS,new Object[]{CctCode.class.getName()});
        if(markupLanguageCode != null && markupLanguageCode.getClass() != CctCode.class)
            throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS,new Object[]{CctCode.class.getName()});
        return new CctText(contentText, (CctCode)languageCode, (CctCode)markupLanguageCode);
    }

    /* 
     * Takes a set of container objects of the respective containter classes as parameter,
     * represented by the <code>componentContainers</code>. 
     * The <code>componentContainers</code> not null.
     * Returns null if all components are null.
     * @see com.sap.dictionary.runtime.DdTypeComposed#getContainerValue(java.lang.Object[])
     */
    Object getContainerValue(Object[] componentContainers){
        // Index 0 is the content and 1 and 2 are the codes, as in typeInfo; the array needs at
        // least three entries.
        if (componentContainers[0] == null && componentContainers[1] == null
                && componentContainers[2] == null ) {
            return null;
        } else {            
            // A single non-null component is enough to get a container; the others stay null.
            return new CctText(
                    (java.lang.String)componentContainers[0],
                    (com.sap.dictionary.runtime.container.CctCode)componentContainers[1],
                    (com.sap.dictionary.runtime.container.CctCode)componentContainers[2]);
        }
    }

}
