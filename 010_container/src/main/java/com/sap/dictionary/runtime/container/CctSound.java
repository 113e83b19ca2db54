/*
 * Sound container that adds only its own type name constants; everything else is inherited from
 * CctBinaryObject.
 */
package com.sap.dictionary.runtime.container;

/**
 * A binary representation of sound information
 */
public class CctSound extends CctBinaryObject{

	public static final String DDIC_BUILT_IN_TYPE = "Sound";
	public static final String CCTS_TYPE = "Sound";

	public static final String CONTAINER_NAME = "CctSound";

	public CctSound(byte[] binary, CctCode mimeCode, CctCode charSetCode, String format, String filename, String uri) {
		// All six arguments go unchanged, in the same order, to the CctBinaryObject constructor.
		super(binary, mimeCode, charSetCode, format, filename, uri);
	}
}
