package com.sap.dictionary.runtime.container;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Class which represents CctValue in DbDictionary
 */
public class CctValue extends DdCctContainer implements ICctContainer {
	
	/** 
	 * Code of built-in DDIC data type mapped to this container
	 */
	public final static String DDIC_BUILT_IN_TYPE = "decimal"; 
	
	/**
	 * Code of CCTS predefined data type mapped to this container
	 */
	public final static String CCTS_TYPE = "Value";
	
	public static final NameArray NAME_ARRAY = new NameArray(new String[] {CONTENT});
		
	public final static String CONTAINER_NAME = "CctValue";
	
	/**
	 * May be null. Equality in DdCctContainer ignores scale, so 2.5 and 2.50 make equal
	 * containers.
	 */
	private BigDecimal decimal = null;
	
    /**
     * Creates CctValue from a BigDecimal value
     * @param decimal the BigDecimal value
     */
	public CctValue(BigDecimal decimal) {
		super(CCTS_TYPE);
		this.decimal = decimal;			
	}

		
	/** 
     * Returns an Iterator instance to iterate over the names of the CctValue.
     * @see java.util.Iterator 
     */
	public Iterator iterator() {
		return new NameIterator(new String[] {CONTENT});		
	}

	
	/**
	 * Returns the array of the CctValue component names.
     * @see NameArray
     */
	public NameArray nameArray() {
		return NAME_ARRAY;
	}
	
 
    /**
     * Returns the value of a component of the CctValue.
     * @param componentName the name of the component
     */
	public Object getComponentValue(String componentName){
		// A null name throws NullPointerException; an unknown name throws DdCctRuntimeException.
		if (componentName.equalsIgnoreCase(CONTENT)) return decimal;
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[]{componentName, CCTS_TYPE});
	}

   /**
     * Returns the BigDecimal value for representation CctValue* in the DbDictionary.
     * @return the BigDecimal value of container
     * @see CctValue
     */
	public BigDecimal getContent(){
		return decimal;
	}
	
	/**
	 * checkContent wants exactly BigDecimal, so subclasses are rejected. Null is accepted and
	 * gives a container with null content.
	 */
	public Object cloneWithModifiedContent(Object content) {
		checkContent(content, BigDecimal.class);
		
		return new CctValue( (BigDecimal) content);
	}
}
