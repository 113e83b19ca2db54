package com.sap.dictionary.runtime.container;

import java.io.ByteArrayInputStream;

/**
 * Java implementation of type BinaryObject
 */
public class CctBinaryObject extends DdCctContainer
    implements ICctContainer

  {

    /**
     * The array is held by reference, not copied. Later changes made by the caller to that array
     * show through getContent.
     */
    byte[] binary = null;
    CctCode mimeCode = null;
    CctCode charSetCode = null;
    String format   = null;
    String filename = null;
    String uri = null;


    /** 
     * Consolidates creation-relevant data for required sub-structures.
     */
    public static final String   DDIC_BUILT_IN_TYPE          = "BinaryObject";
    public static final String   CCTS_TYPE                   = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_MIME_CODE              = "mimeCode";
    public static final String   CCTS_CHAR_SET_CODE          = "characterSetCode";
    public static final String   CCTS_FORMAT                 = "format";
    public static final String   CCTS_FILENAME               = "fileName";
    public static final String   CCTS_URI                    = "uri";
    /** Name of the container */
    public static final String   CONTAINER_NAME             = "CctBinaryObject";


     /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "mimeCode", "characterSetCode", "format", "fileName", "uri"});


    /**
     * Any of the six parts may be null. Only the content is turned into something else when read,
     * namely a stream.
     */
    public CctBinaryObject (byte[] binary, CctCode mimeCode, CctCode charSetCode, String format, String filename, String uri) {
      super(DDIC_BUILT_IN_TYPE);
      this.binary = binary;
      this.mimeCode = mimeCode;
      this.charSetCode = charSetCode;
      this.format = format;
      this.filename = filename;
      this.uri = uri;
    }


    /**
     * Enables access to all content components of this Business Core Type. The Business Core
     * Type provides access for further modelling information. It is recommended to use the
     * metadata access of this BCT to identify and to access the content components of this
     * container.
     *
     * @return a <code>java.util.Iterator</code> to iterate across the content components.
     */
    public java.util.Iterator iterator() {

        // These names are the same, in the same order, as NAME_ARRAY. Keep both lists in step.
        return new NameIterator(new String[]{"content", "mimeCode", "characterSetCode", "format", "fileName", "uri"});

    }


    /**
     * Provides access to the content component definition.
     *
     * @return a <code>NameArray</code> object.
     */
    public NameArray nameArray() {
      return NAME_ARRAY;
    }


    /**
     * Enables access to the components, including datatypes.
     * @return an <code>object</code> representation of the component content
     * if the component does not exist, a <code>DdCctRuntimeException</code>
     * is thrown.
     * @see #iterator iterator
     */
    public Object getComponentValue(String name) {
        // Each call returns a fresh stream, so every reader starts at position 0 and reading one
        // stream does not consume another. A null array gives null, not an empty stream.
        if (name.equalsIgnoreCase("content")) {
            if (binary != null)
                return new ByteArrayInputStream(binary);
            else
                return null;
        }

        if (name.equalsIgnoreCase("mimeCode"))
            return mimeCode;

        if (name.equalsIgnoreCase("characterSetCode"))
            return charSetCode;

        if (name.equalsIgnoreCase("format"))
            return format;

        if (name.equalsIgnoreCase("fileName"))
            return filename;

        if (name.equalsIgnoreCase("uri"))
            return uri;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, "BinaryObject"});

    }


    /**
     * Provides access to the primary structure component.
     *
     * @return a <code>java.io.ByteArrayInputStream</code> of the primary structure component.
     */
    public ByteArrayInputStream getContent() {
      // This follows the same rule as the "content" branch of getComponentValue. Null stays null;
      // otherwise a new stream is positioned at the start of the stored array.
      if (binary == null)
          return null;
      else
          return new ByteArrayInputStream(binary);
    }


    /**
     * Provides access to the secondary structure component,
     * mime code
     *
     * @return the secondary structure component.
     */
    public CctCode getMimeCode() {
      return mimeCode;
    }


    /**
     * Provides access to the secondary structure component,
     * character set code.
     *
     * @return a secondary structure component
     */
    public CctCode getCharSetCode() {
      return charSetCode;
    }


  /**
   * Provides access to the secondary structure component,
   * the format of the binary obj.
   *
   * @return the structure component.
   */
    public String getFormat() {
      return format;
    }


   /**
    * Provides access to the secondary structure component,
    * the filename of the binary obj.
    *
    * @return the structure component
    */
    public String getFilename() {
      return filename;
    }


   /**
    * Provides access to the secondary structure component,
    * the uri of the binary obj.
    *
    * @return the structure component
    */
    public String getUri() {
      return uri;
    }


    /**
     * The check is against byte[].class even though getContent hands out streams, so callers pass
     * raw bytes here. The five metadata parts are reused as they are.
     */
    public Object cloneWithModifiedContent(Object newContent) {
      this.checkContent(newContent, byte[].class);
      return new CctBinaryObject((byte[])newContent, mimeCode, charSetCode, format, filename, uri);
    }


}
