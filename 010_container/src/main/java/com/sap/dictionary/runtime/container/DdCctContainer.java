package com.sap.dictionary.runtime.container;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Base class of all CCTS predefined data type containers. <br>
 * These containers facilitate mapping of DDIC and CCTS predefined data type instances to Java Objects.
 */
public abstract class DdCctContainer implements ICctContainer, DdCctConstants {
	
	/** Name of the CCTS predefined data type, mapped to this container */
	private String cctsType = null;
		
    /**
     * Constructor of DdCctContainer
     */
	DdCctContainer() {		
	}
	
	/**
	 * cctsType is returned by getType and passed as the first argument of the CAST_ERROR message
	 * in checkContent.
	 */
	DdCctContainer(String cctsType){
		this.cctsType = cctsType;		
	}

	
	/**
     * Returns the value of a component of the container.
     * @param componentName the name of the component
     */
	public Object getComponentValue(String componentName){
		return null;
	}
	
	/**
     * Creates and returns an Iterator which iterates over the component names of the container.
     * @see java.util.Iterator
     */
	public Iterator iterator() {
		return null;
	} 
	
	/**
     * Returns the array of component names
     * @see NameArray
     */
	public abstract NameArray nameArray();
	
	/** Returns a NameArray that contains the names of the components that
	 * are excluded from the hash code and equals operation; returns null
	 * if all components are included. */
	public NameArray exclusiveNameArray() {
		// Null means every component of nameArray takes part in equals and hashCode.
		return null;
	}
	
	/**
     * Returns the (DDIC) type of the container.
     */
	public String getType(){
		return cctsType;
	}
	
	/**
     * Returns a clone of this container with modified content; content can be null.
     */
	public Object cloneWithModifiedContent(Object content){
		return null;
	}
	
	/**
	*  Returns transient property representation of all components of a container 
	*   delimited by space
	*  property=>111 property2=>xxx property3=>mmm .... 
	**/
	public String toString1(){
		// Format is "name=>value" with names in nameArray order. Nested containers show their own
		// toString without braces.
		String name=null;
		String res =""; 
		NameArray na = nameArray();
		int na_size = na.size();
	   	for(int i=0;i<na_size;i++){
		   		if (!"".equals(res)) {res += " ";}
				name = na.get(i);
		   		res += name + "=>" + getComponentValue(name);
		}
		return res;
	}
	
	/**
	*  Returns transient property representation of all components of a container 
	*   delimited by space
	*  property=111 property2={compositecontainer=aaa} property3=mmm .... 
	**/
	public String toString2(){
		// Like toString1, but a nested container value is wrapped in braces, e.g. "content=x
		// code={A}".
		String name = null;
		String res = ""; 
		NameArray na = nameArray();
		int na_size = na.size();
		Object cmpvalue = null;
	   	for(int i = 0; i < na_size; i++) {
	   			if (!"".equals(res)) {
	   				res += " ";
	   			}
				name = na.get(i);
				cmpvalue = getComponentValue(name);
				if (cmpvalue instanceof ICctContainer) {			
			   		res += name + "={" + cmpvalue + "}";
			    }
				else {
					res += name + "=" + cmpvalue;
				}			   		
		}
		return res;
	}
	
	/**
	*  Returns transient property representation of all components of a container 
	*   delimited by space
	*  111 xxx 222 mmm .... 
	**/
	public String toString(){
		// Values only, in nameArray order. Null components print as "null", so CctText("Hi", null)
		// gives "Hi null null".
		String name = null;
		String res = ""; 
		NameArray na = nameArray();
		int na_size = na.size();
		Object cmpvalue = null;
	   	for(int i = 0; i < na_size; i++) {
   			if (!"".equals(res)) {
   				res += " ";
   			}
			name = na.get(i);
			cmpvalue = getComponentValue(name);
			if (cmpvalue instanceof ICctContainer) {			
		   		res += "{" + cmpvalue + "}";
		    }
			else {
				res += cmpvalue;
			}			   		
		}
		return res;
	}
	
	/**
	* Returns true if this container equals other containers, including
	* containers nested in components; two containers are the same if the their classes are the same,
	* and if respectively same component names hold equal values.<br>
	* Please note that BigDecimal component values are additionally considered to be equal if
	* their values are equal regardless how precise they are set. I.e. 1.0 and 1.00000 are equal.  
	*/ 
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		
		if( ! (other instanceof ICctContainer))
		{
			return false;
		}
		
		// Exact class match, so a CctVideo never equals a CctBinaryObject, even with equal
		// components.
		if( this.getClass() != other.getClass()) {
			// other container class types don't match
			return false;
		}
		
		ICctContainer othercnr = (ICctContainer)other;
		NameArray compnames = nameArray();
		NameArray exclCompnames = exclusiveNameArray();
		String compname = null;
		
		Object comp = null;
		Object othercomp = null;
		int compnames_size = compnames.size();
		for( int i =0; i < compnames_size; i++) {
			compname = compnames.get(i);
			if (exclCompnames == null || ! exclCompnames.contains(compname)) {
				//don't consider excluded component in equals
				comp = comparable(getComponentValue(compname));
				othercomp = comparable(othercnr.getComponentValue(compname));
				// Reference equality also covers the case where both values are null.
				if( comp != othercomp) {
					if( ( comp != null) && ( othercomp != null)) {
						if( ! comp.equals(othercomp)) {
							// BigDecimal.equals counts scale, so 1.0 and 1.00 differ until
							// trailing zeros are stripped. Only exact BigDecimal values get this
							// treatment, not subclasses.
							if((comp.getClass() == BigDecimal.class) &&
									(othercomp.getClass() == BigDecimal.class)){
									//compare the values of
									//decimal components regardless of scale
									BigDecimal deccomp1 = ((BigDecimal)comp).stripTrailingZeros();
									BigDecimal deccomp2 = ((BigDecimal)othercomp).stripTrailingZeros(); 
									if(deccomp1.equals(deccomp2)) {
										//equal decimal values :-)
										continue;
									}
								}
							return false;
						}
					}
					else { 
						//one of the components is null,
						//but the other instance is set -> containers differ
						return false;
					}
				} 
			   //else components have same value		
			}
		}
		return true;
	}

	/**
	 * Cached hash code; 0 means not computed yet.
	 */
	private int hash; 

	/**
	* Returns the hash code of this container; components that are excluded
	* from equals are not included in the hash code calculation.<br>
	* BigDecimal component values are stripped of trailing zeros before
	* their hash code is taken.
	*/
	public int hashCode() {
		int hashCode = hash;
		if (hashCode != 0) {
			return hashCode;
		}
		NameArray compnames = nameArray();
		NameArray exclCompnames = exclusiveNameArray();
		final int prime = 31;
		// Example: one component "a" gives 31 * 7 + 97 = 314.
		hashCode = 7;
		Object comp = null;
		int compnames_size = compnames.size();
		String compname = null;
		for (int i =0; i < compnames_size; i++) {
			compname = compnames.get(i);
			if (exclCompnames == null || ! exclCompnames.contains(compname)) {
				//don't consider excluded component in hash code calculation
				comp = comparable(getComponentValue(compname));
				if (comp != null && comp.getClass() == BigDecimal.class) {
					// Stripped so that 1.0 and 1.00 hash alike, in line with equals.
					comp = ((BigDecimal)comp).stripTrailingZeros();
				}
				hashCode = prime * hashCode 
						+ ((null == comp) ? 0
						: comp.hashCode());				
			}
		}
		hash = hashCode;
		return hashCode;
	}
	
	/**
	 * Binary content is read as a fresh stream on each call; its bytes are compared instead.
	 */
	private static Object comparable(Object comp) {
		if (comp instanceof ByteArrayInputStream) {
			return ByteBuffer.wrap(((ByteArrayInputStream)comp).readAllBytes());
		}
		return comp;
	}

	/**
	 * Null content always passes. Otherwise the class must match exactly; subclasses throw
	 * CAST_ERROR with the type, the actual class and the expected class.
	 */
	void checkContent(Object content, Class cl) throws DdCctRuntimeException{
		if (content == null) return;
		
		if (content != null && content.getClass() != cl){
			throw new DdCctRuntimeException(DdCctExtype.CAST_ERROR, CONTENT_WRONG_TYPE,
				new Object[]{cctsType, content.getClass().getName(), cl.getName()});
		}
	}	
}
// end of DdCctContainer
