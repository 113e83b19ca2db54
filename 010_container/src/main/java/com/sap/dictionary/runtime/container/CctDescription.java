package com.sap.dictionary.runtime.container;

/**
 * Contains the real content (<ch.dict:Description/content>) of a description.
 * However, the logical default position is the description component
 * under the top-level type "CCT/ch.dict:Description".
 */

public class CctDescription extends com.sap.dictionary.runtime.container.DdCctContainer

    implements com.sap.dictionary.runtime.container.ICctContainer  {

    

    /**
     * This is the text itself. The two codes accompany it and are returned unchanged.
     */
    String description = null; 
    CctCode languageCode = null;  
    CctCode markupLanguageCode = null;  


    /** 
     * Consolidates creation-relevant data for required sub-structures.
     */

    public static final String   DDIC_BUILT_IN_TYPE         = "Description";
    public static final String   CCTS_TYPE                  = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_LANGUAGE_CODE         = "languageCode";
    public static final String   CCTS_MARKUP_LANGUAGE_CODE  = "markupLanguageCode";
    /** Name of the container */
    public static final String   CONTAINER_NAME             = "CctDescription";


    /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "languageCode", "markupLanguageCode"});



    /**
     * This constructor leaves markupLanguageCode null; use the three-argument form to set it.
     */
    public CctDescription(String description, CctCode languageCode) {
          super(CCTS_TYPE);
          this.description = description;
          this.languageCode = languageCode;
    }

  public CctDescription(String description, CctCode languageCode, CctCode markupLanguageCode) {
      super(CCTS_TYPE);
      this.description = description;
      this.languageCode = languageCode;
      this.markupLanguageCode = markupLanguageCode;
    }

    /**
     * These names are the same, in the same order, as NAME_ARRAY. Keep both lists in step.
     */
    public java.util.Iterator iterator() {

        return new NameIterator(new String[]{"content", "languageCode", "markupLanguageCode"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }

  
    /**
     * Names match case-insensitively. A null name throws a NullPointerException at the first
     * comparison.
     */
    public Object getComponentValue (String name) {

        if (name.equalsIgnoreCase("content"))
            return description;

        if (name.equalsIgnoreCase(CCTS_LANGUAGE_CODE))
            return languageCode;

        if (name.equalsIgnoreCase(CCTS_MARKUP_LANGUAGE_CODE))
            return markupLanguageCode;

      throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, DDIC_BUILT_IN_TYPE});
    }


  /**
   * Provides access to the first unstructured values,
   * returned as a plain string
   *
   * @return a <code>String</code> with the encoded value/string
   * of the description
   */
    public String getContent () {
        return description;
    }

  /**
   * Provides access to the code for the language.
   *
   * @return a <code>CctCode</code> object
   * with the language code
   */
    public CctCode getLanguageCode() {
        return languageCode;
    }

  /**
   * Provides access to the code for the markup.
   *
   * @return a <code>CctCode</code> object
   * with the markup language code
   */
  public CctCode getMarkupLanguageCode() {
        return markupLanguageCode;
    }

    /**
     * Both code objects are shared with the copy, not duplicated.
     */
    public Object cloneWithModifiedContent(Object newContent) {
      this.checkContent(newContent, String.class);
      return new CctDescription((String) newContent, languageCode, markupLanguageCode);
    }

}
