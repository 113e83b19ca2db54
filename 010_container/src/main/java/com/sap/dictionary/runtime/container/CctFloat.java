package com.sap.dictionary.runtime.container;

/**
 * Java implementation of type Float
 */
public class CctFloat extends com.sap.dictionary.runtime.container.DdCctContainer
    implements com.sap.dictionary.runtime.container.ICctContainer  {


  private Float floatObject = null;

  /** 
   * Consolidates creation-relevant data for required sub-structures.
   */

  public static final String   DDIC_BUILT_IN_TYPE         = "float";
  public static final String   CCTS_TYPE                  = "Float";
  /** Name of the container */
  public static final String   CONTAINER_NAME             = "CctFloat";


  /** Fast retrieval of container information for required sub-structures. */
  public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content"});


  /**
   * Null is accepted, in which case getContent returns null.
   */
  public CctFloat(final Float floatObject) {
    super(CCTS_TYPE);
    this.floatObject = floatObject;
  }


  /**
   * The primitive value is boxed, so the content is never null on this path.
   */
  public CctFloat(final float floatValue) {
    super(CCTS_TYPE);
    this.floatObject = new Float(floatValue);
  }

    public java.util.Iterator iterator() {

        return new NameIterator(new String[]{"content"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }
  

    /**
     * Matching is case-insensitive, and any other name throws. A null name throws a
     * NullPointerException instead.
     */
    public Object getComponentValue (String name) {

        if (name.equalsIgnoreCase("content"))
            return floatObject;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, CCTS_TYPE});
    }


    /**
     * Provides access to the primary structure component content.
     *
     * @return the content of the primary structure component.
     */
    public Float getContent () {
      return floatObject;
    }


    public Object cloneWithModifiedContent(Object newContent) {
      checkContent(newContent, Float.class);
      return new CctFloat((Float)newContent);
    }
}
