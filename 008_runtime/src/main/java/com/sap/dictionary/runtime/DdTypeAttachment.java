package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctAttachment;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/**
  * A type representing an attachment. It manages the attachment information.
  */
public class DdTypeAttachment extends DdCoreComponentType implements DdConstants, Serializable {

	IComponent supplCId = null;
	IComponent supplCFilename = null;
	ISimpleType supplTId = null;
	ISimpleType supplTFilename = null;
	

	/**
	 * Constructs a new type for representation of an Attachment.
	 * @param typeName  technical type name that gives the generated Java type 
	 * its name, used in layout "Compatibility"
	 * @param atypeCont  simple type for the content, String.
	 * @param atypeId  simple type for identification, String
	 * @param atypeName  simple type for Filename, String
	 * @param textServices  textual services instance providing all textual features as internalization
	 * @param simpleValueSevices  services for getting default values
	 * @throws DdException
	 */
	public DdTypeAttachment(
		String typeName,
		ISimpleType atypeCont,
		ISimpleType atypeId,
		ISimpleType atypeName,
		ITextServices textServices, 
		ISimpleValueServices simpleValueSevices) throws DdException { 
		super(typeName, atypeCont, "CctAttachment");

		// Only the content is visible; id and fileName are hidden. The row order fixes the index
		// of each value in getContainerValue.
		Object[][] infos =
				{ // content 
					{ atypeCont, String.class, "content", "string", VISIBLE },
					// components
					{ atypeId, String.class, "id", "string", INVISIBLE },
					{ atypeName, String.class, "fileName", "string", INVISIBLE } };

		constructorPart(typeName, "Attachment", CctAttachment.class, infos, textServices, simpleValueSevices);
  	}

	
	
	/* 
	 * @see com.sap.dictionary.runtime.DdComplexType#getContainerValue(java.lang.Object[])
	 */
	Object getContainerValue(Object[] values) {
		// check: only null values?
		boolean areNull = true;
		// If every value is null, the result is null rather than an empty container.
		for (int i=0; i<values.length; i++)
			if (values[i] !=null) {
				areNull = false;
				break;
			}
		// Indexes follow the constructor rows: 0 content, 1 id, 2 fileName. Each value must be a
		// String or null.
		if (areNull)
			return null;
		else
			return new CctAttachment((String)(values[0]), (String)(values[1]), (String)(values[2]));
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.ITypeContainerMap#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
		return CctAttachment.class;
	}
	
	
} // DdTypeAttachment
