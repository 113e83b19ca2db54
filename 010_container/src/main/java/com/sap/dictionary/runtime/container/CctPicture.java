/*
 * Picture container that adds only its own type name constants; everything else is inherited from
 * CctBinaryObject.
 */
package com.sap.dictionary.runtime.container;

/**
 * A binary representation of graphical information
 */
public class CctPicture extends CctBinaryObject {

	public static final String DDIC_BUILT_IN_TYPE = "Picture";
	public static final String CCTS_TYPE = "Picture";

	public static final String CONTAINER_NAME = "CctPicture";

	public CctPicture(byte[] binary, CctCode mimeCode,	CctCode charSetCode,	String format, String filename, String uri) 
	{
		// All six arguments go unchanged, in the same order, to the CctBinaryObject constructor.
		super(binary, mimeCode, charSetCode, format, filename, uri);
	}
}
