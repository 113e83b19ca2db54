/*
 * Graphic container that adds only its own type name constants; everything else is inherited from
 * CctBinaryObject.
 */
package com.sap.dictionary.runtime.container;

/**
 * A binary representation of a graphic
 */
public class CctGraphic extends CctBinaryObject {

	public static final String DDIC_BUILT_IN_TYPE = "Graphic";
	public static final String CCTS_TYPE = "Graphic";

	public static final String CONTAINER_NAME = "CctGraphic";

	public CctGraphic(byte[] binary, CctCode mimeCode, CctCode charSetCode, String format, String filename, String uri) {
		// All six arguments go unchanged to the CctBinaryObject constructor.
		super(binary, mimeCode, charSetCode, format, filename, uri);
	}
}
