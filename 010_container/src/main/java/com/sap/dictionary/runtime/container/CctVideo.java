package com.sap.dictionary.runtime.container;

/**
 * Represents a container for CctVideo data type in the DbDictionary.<br>
 * Delegates to CctBinaryObject
 */
public class CctVideo extends CctBinaryObject {
	

	/** 
	 * Code of built-in DDIC data type mapped to this container
	 */
	public final static String DDIC_BUILT_IN_TYPE = "Video"; 
	
	/**
	 * Code of CCTS predefined data type mapped to this container
	 */
	public final static String CCTS_TYPE = "Video";

	public final static String CONTAINER_NAME = "CctVideo";

	  /**
     * Creates CctVideo
     * @param binary the byte[] array of binary data
     * @param mimeCode the mime type of the binary data
     * @param charSetCode the mime charset of the binary data
     * @param format the format of the binary data
     * @param filename the download filename of the binary data
     * @param uri the URI for referencing the binary data, which is not in it's possession
     */
	public CctVideo(byte[] binary, CctCode mimeCode, CctCode charSetCode, String format,
			  String filename, String uri){
	
			 // Passes all six values unchanged to CctBinaryObject. This class adds only its own
			 // type constants.
			 super(binary, mimeCode, charSetCode, format, filename, uri); 
	}
		

	
}
