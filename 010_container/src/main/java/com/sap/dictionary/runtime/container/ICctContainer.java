package com.sap.dictionary.runtime.container;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Interface for container representing CCTs predefined data types. <br>
 * These containers facilitate mapping of DDIC predefined data type instances to Java Objects.
 */
public interface ICctContainer extends Serializable {
	
	/** Used as the component name in a container that holds the main value of an element */
	public final static String CONTENT = "content";
	
	/**
     * Returns the value of a component of the container.
     * @param componentName the name of the component
     */
	Object getComponentValue(String componentName);
	
	/**
     * Creates and returns an Iterator which iterates over the component names of the container.
     * @see java.util.Iterator
     */
	Iterator iterator(); 

	/**
     * Returns the (DDIC) type of the container,
     * the name of the dictionary type which is represented by this container.
     */
	String getType();
	
	/**
     * Returns a clone of this container with modified content; content can be null.
     */
	Object cloneWithModifiedContent(Object content);
}
// end of ICctContainer
