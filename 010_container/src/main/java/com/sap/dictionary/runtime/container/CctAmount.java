package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;

/**
 * Java implementation of type Amount
 */
public class CctAmount extends com.sap.dictionary.runtime.container.DdCctContainer

    implements ICctUnitBased 
 {

    BigDecimal decimal = null;  
    CctCode currencyCode = null;  


    /** 
     * Consolidates creation-relevant data for required sub-structures.
     */
    public static final String   DDIC_BUILT_IN_TYPE         = "Amount";
    public static final String   CCTS_TYPE                  = DDIC_BUILT_IN_TYPE;
    public static final String   CCTS_CURRENCY_CODE         = "currencyCode";   
    /** Name of the container */
    public static final String   CONTAINER_NAME            = "CctAmount";



    /** Fast retrieval of container information for required sub-structures. */
    public static final NameArray NAME_ARRAY  = new NameArray(new String[]{"content", "currencyCode"});


    /**
     * Both parts are stored exactly as given. Either may be null, and getContent or
     * getCurrencyCode then returns null.
     */
    public CctAmount (BigDecimal decimal, CctCode currencyCode) {
        super(DDIC_BUILT_IN_TYPE);
        this.decimal = decimal;
        this.currencyCode = currencyCode;
    }


    /**
     * Each call builds a new iterator over the same names, in the same order, as NAME_ARRAY, so
     * the two lists must be changed together.
     */
    public java.util.Iterator iterator() {

        return new NameIterator(new String[]{"content", "currencyCode"});

    }


    public NameArray nameArray() {
        return NAME_ARRAY;
    }
    
    public Object getComponentValue (String name) {
        if (name.equalsIgnoreCase("content"))
            return decimal;

        // Matching is case-insensitive, so lowercasing the constant changes nothing and
        // "CURRENCYCODE" also matches. A null name fails at the first comparison with a
        // NullPointerException.
        if (name.equalsIgnoreCase(CCTS_CURRENCY_CODE.toLowerCase()))
            return currencyCode;

        throw new DdCctRuntimeException(DdCctConstants.UNKNOWN_COMPONENT_NAME, new Object[]{name, "Amount"});
    }

  /**
     * Provides access to the primary structure component.
     *
     * @return the content of the primary structure component.
     */
    public java.math.BigDecimal getContent () {
    return decimal;
    }

   /**
    * Provides access to the secondary structure component.
    *
    * @return the secondary structure component.
    */
    public CctCode getCurrencyCode () {
    return currencyCode;
    }

   /**
    * @see ICctUnitBased#getUnitCode()
    */
    public CctCode getUnitCode() {
    return getCurrencyCode();
    }

    /**
     * The new instance reuses the same currency code object; only the amount is replaced.
     */
    public Object cloneWithModifiedContent(Object newContent) {
      this.checkContent(newContent, java.math.BigDecimal.class);
      return new CctAmount((java.math.BigDecimal)newContent, currencyCode);
    }

    public CctAmount cloneWithModifiedCurrencyCode(CctCode newCurrencyCode) {
      return new CctAmount(decimal, newCurrencyCode);
    }

}
