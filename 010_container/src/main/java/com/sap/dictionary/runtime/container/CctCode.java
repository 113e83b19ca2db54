package com.sap.dictionary.runtime.container;

/**
 * Java implementation of type code
 */

public class CctCode extends com.sap.dictionary.runtime.container.DdCctContainer

    implements com.sap.dictionary.runtime.container.ICctContainer
   {

    String code = null;  
    String listID = null;  
    String listVersionID = null;  
    String listAgencyID = null;  
    String listAgencySchemeID = null;  
    /**
     * Unlike the other list fields, this one is itself a CctCode, so codes can nest inside codes.
     */
    CctCode listAgencySchemeAgencyID = null;  


    /** 
     * Consolidates creation-relevant data for required sub-structures.
     */
    public static final String   DDIC_BUILT_IN_TYPE         = "Code";
    public static final String   CCTS_TYPE                  = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_LIST_ID               = "listID";
    public static final String   CCTS_LIST_VERSION_ID       = "listVersionID";
    public static final String   CCTS_LIST_AGENCY_ID        = "listAgencyID";
    public static final String   CCTS_LIST_AGENCY_SCHEME_ID = "listAgencySchemeID";
    public static final String   CCTS_LIST_AGENCY_SCHEME_AGENCY_ID = "listAgencySchemeAgencyID";
    /** Name of the container */
    public static final String   CONTAINER_NAME             = "CctCode";
    

    /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "listID", "listVersionID", "listAgencyID", "listAgencySchemeID",
    "listAgencySchemeAgencyID"});


    /**
     * Shorthand for a bare code; all five list fields stay null.
     */
    public CctCode(String code) {
        this(code, null, null, null, null, null);
    }

    public CctCode(String code, String listID, String listVersionID, String listAgencyID, String listAgencySchemeID, CctCode listAgencySchemeAgencyID) {
        super(CCTS_TYPE);
        this.code = code;
        this.listID = listID;
        this.listVersionID = listVersionID;
        this.listAgencyID = listAgencyID;
        this.listAgencySchemeID = listAgencySchemeID;
        this.listAgencySchemeAgencyID = listAgencySchemeAgencyID;
    }


    public java.util.Iterator iterator() {

        // These names are the same, in the same order, as NAME_ARRAY. Keep both lists in step.
        return new NameIterator(new String[]{"content", "listID", "listVersionID",
   "listAgencyID", "listAgencySchemeID", "listAgencySchemeAgencyID"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }

  
    public Object getComponentValue (String name) {

        // The constant is the receiver here, so a null name skips every branch and reaches the
        // exception instead of causing a NullPointerException. Matching is case-insensitive.
        if ("content".equalsIgnoreCase(name))
            return code;

        if (CctCode.CCTS_LIST_ID.equalsIgnoreCase(name))
            return listID;

        if (CctCode.CCTS_LIST_VERSION_ID.equalsIgnoreCase(name))
            return listVersionID;

        if (CctCode.CCTS_LIST_AGENCY_ID.equalsIgnoreCase(name))
            return listAgencyID;

        if (CctCode.CCTS_LIST_AGENCY_SCHEME_ID.equalsIgnoreCase(name))
            return listAgencySchemeID;


        if (CctCode.CCTS_LIST_AGENCY_SCHEME_AGENCY_ID.equalsIgnoreCase(name))
            return listAgencySchemeAgencyID;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, DDIC_BUILT_IN_TYPE});
    }


    public String getContent () {
        return code;
    }

    /**
     * Provides access to the secondary structure component;
     *
     * @return a string with the List ID value
     */
    public String getListId() {
        return listID;
    }

   /**
    * Provides access to the secondary structure component;
    *
    * @return a <code>String</code> with the List Version ID value
    */
    public String getListVersionId() {
        return listVersionID;
    }

  /**
   * Provides access to the secondary structure component.
   *
   * @return a <code>String</code> with the List Agency ID value
   */
    public String getListAgencyId () {
        return listAgencyID;
    }

  /**
   * Provides access to the secondary structure component.
   *
   * @return a <code>String</code> with the List Agency Scheme ID value
   */
    public String getListAgencySchemeId () {
        return listAgencySchemeID;
    }

  /**
   * Provides access to the secondary structure component.
   *
   * @return a <code>CctCode</code> with the List Agency Scheme Agency ID value
   */
    public CctCode getListAgencySchemeAgencyId () {
        return listAgencySchemeAgencyID;
    }

    /**
     * There is no checkContent call here. A non-String fails with ClassCastException, and null is
     * accepted as content. All list fields, including the nested CctCode object, are shared with
     * the new instance.
     */
    public Object cloneWithModifiedContent(Object newContent) {
        return new CctCode((String)newContent, listID, listVersionID, listAgencyID, listAgencySchemeID, listAgencySchemeAgencyID);
    }

}
