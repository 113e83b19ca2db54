/*
 * Wraps a duration as an uninterpreted String under the single component "content". The
 * constructor and valueOf store the text as given, with no parsing or validation.
 * cloneWithModifiedContent passes String.class to checkContent and then builds a fresh instance
 * around the new text.
 */
package com.sap.dictionary.runtime.container;

import java.util.Iterator;

public class CctDuration extends com.sap.dictionary.runtime.container.DdCctContainer
    implements com.sap.dictionary.runtime.container.ICctContainer {


    String duration;

    public static final String                 DDIC_BUILT_IN_TYPE      = "string";
    public static final String                 CCTS_TYPE               = "Duration";
    /**
     * These names are not in NAME_ARRAY, so getComponentValue("number") or
     * getComponentValue("unitDescription") throws the unknown-component exception.
     */
    public static final String                 CCTS_NUMBER             = "number";
    public static final String                 CCTS_UNIT_DESCRIPTION   = "unitDescription";
    public static final String                 CONTAINER_NAME          = "CctDuration";
    public static final NameArray              NAME_ARRAY              = new NameArray(
        new String [] { "content" });


    public CctDuration(String duration) {
        super(CCTS_TYPE);
        this.duration = duration;
    }
    
    

    public Iterator iterator() {
        return new NameIterator(new String [] { "content" });
    }
    
    
    
    public NameArray nameArray() {
        return NAME_ARRAY;
    }



    /**
     * Only "content" is accepted, in any letter case; the stored string is returned even when
     * null.
     */
    public Object getComponentValue(String name) {

      if (name.equalsIgnoreCase("content"))
          return duration;
      else
          throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, CCTS_TYPE});
    }

    public String getContent() {
        return duration;
    }

    public Object cloneWithModifiedContent(Object newContent) {
        checkContent(newContent, String.class);
        return new CctDuration((String)newContent);
    }
    
    /**
     * The text is kept verbatim, so valueOf("PT1H") has content "PT1H" and valueOf(null) has null
     * content.
     */
    public static CctDuration valueOf(String text) {
      
        return new CctDuration(text);
    }

}
