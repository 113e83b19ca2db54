package com.sap.dictionary.runtime.container;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the components(Strings) in a container
 */
public class NameIterator implements Iterator {

	private int position = 0;
	
	/**
	 * Held by reference, not copied; changes made by the caller to the array show through.
	 */
	private String[] names = null;
	
	NameIterator(String[] names){
		this.names = names;
		position = 0;
	}
	
	/**
     * Checks if the iterator has any more elements
     * @return boolean indicating the status of iterator
     */
	public boolean hasNext() {
		if (position < names.length)
			return true;
		else 
			return false;
	}
	
	/**
     * Returns the next component name
     * @return object of String with Container components
     */
	public Object next() {
		// Past the end this throws NoSuchElementException, as Iterator requires.
		if (!hasNext()) throw new NoSuchElementException();
		
		Object obj = names[position];
		position++;
		return obj;		
	}
	
	/**
     * Removing is not supported
     * @throws UnsupportedOperationException always
     */
	public void remove() {
		// Names are read-only, so removal is never supported.
		throw new UnsupportedOperationException();
	}
	
}
// end of class NameIterator
