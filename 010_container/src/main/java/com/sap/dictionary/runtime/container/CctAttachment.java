package com.sap.dictionary.runtime.container;

/**
 * Binary content contained in an XMLAttachment object
 * Component-wise structured type 
 */
public class CctAttachment extends com.sap.dictionary.runtime.container.DdCctContainer

    implements com.sap.dictionary.runtime.container.ICctContainer, DdCctConstants
  {

    /**
     * The content is kept as a String, not as bytes, which is why cloneWithModifiedContent checks
     * against String.class.
     */
    String attachment = null;  
    String id = null;  
    String filename = null;  


    /** 
     * Consolidates creation-relevant data for required sub-structures.
     */
    public static final String   DDIC_BUILT_IN_TYPE         = "Attachment";
    public static final String   CCTS_TYPE                  = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_ID                    = "id";
    public static final String   CCTS_FILENAME              = "fileName";
    /** Name of the container */
    public static final String   CONTAINER_NAME             = "CctAttachment";


    /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "id", "fileName"});


    /**
     * CCTS_TYPE equals DDIC_BUILT_IN_TYPE here, so both name the type "Attachment".
     */
    public CctAttachment(String attachment, String id, String filename) {
        super(CCTS_TYPE);
        this.attachment = attachment;
        this.id = id;
        this.filename = filename;
    }


    public java.util.Iterator iterator() {

        return new NameIterator(new String[]{"content", "id", "fileName"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }
  
  
    /**
     * Names match case-insensitively, so "FILENAME" returns filename. UNKNOWN_COMPONENT_NAME can
     * be used unqualified because this class implements DdCctConstants.
     */
    public Object getComponentValue (String name) {
        if (name.equalsIgnoreCase("content"))
            return attachment;

        if (name.equalsIgnoreCase("id"))
            return id;

        if (name.equalsIgnoreCase("fileName"))
            return filename;

        throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[]{name, DDIC_BUILT_IN_TYPE});

    }

   /**
    * Provides access to the primary structure component.
    *
    * @return the content of the primary structure component.
    */
    public String getContent() {
      return attachment;
    }

   /**
    * Provides access to the id container
    *
    * @return the id container.
    */
    public String getId() {
      return id;
      }

   /**
    * Provides access to the filename container.
    *
    * @return the filename container.
    */
    public String getFilename() {
      return filename;
    }


    /**
     * id and filename are carried over unchanged into the new instance.
     */
    public Object cloneWithModifiedContent(Object newContent) {
      this.checkContent(newContent, String.class);
      return new CctAttachment((String)newContent, id, filename);
    }

}
