/*
 * Abstract base for property providers of dictionary objects. Subclasses supply the applicability
 * check, the full property enumeration and the string value of a named property. Everything else
 * here is built on getPropertyValue: getProperty wraps a non-null value in a PropertyAdapter, the
 * two-argument properties turns that into an enumeration of zero or one entries, and
 * hasPropertyValue compares against it. Every property is reported as readable.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertyGetProvider;
import com.tssap.selena.model.util.EmptyEnumeration;
import com.tssap.selena.model.util.PropertyAdapter;
import com.tssap.selena.model.util.SingleEnumeration;

/**
 * Abstract base class for property provider of development objects of dictionary.
 * <p>
 * This class implements everything except for those methods that deal with
 * properties:
 * <ul>
 *   <li>isPropertyProviderApplicable()</li>
 *   <li>properties(Element element)</li>
 *   <li>getPropertyValue(Element element, String propertyName)</li>
 * </ul>
 */

abstract public class BasePropertyProvider extends GenericModelAware implements PropertyGetProvider {

	public abstract boolean isPropertyProviderApplicable(Element element, String propertySetName);
	
	abstract public PropertyEnumeration properties(Element element);

	public abstract String getPropertyValue(Element e, String propertyName);

	public boolean isPropertyReadable(Element e, String propertySetName) {
		return true;
	}

	/**
	 * A null value from getPropertyValue means the property is absent, so no adapter is created.
	 */
	public Property getProperty(Element element, String propertyName) {
		String propertyValue = getPropertyValue(element, propertyName);
		if (propertyValue != null) {
			return new PropertyAdapter(propertyName, propertyValue, element);
		} else {
			return null;
		}
	}

	/**
	 * Always false, whatever element or name is given, even when getProperty would find a value.
	 */
	public boolean hasProperty(Element puid, String propertySetName) {
		return false;
	}

	/**
	 * The result holds one property when getProperty finds a value and is empty when it does not.
	 */
	public PropertyEnumeration properties(Element element, String propertyName) {
		Property property = getProperty(element, propertyName);
		if (property != null) {
			return SingleEnumeration.createPropertyEnumeration(property);
		} else {
			return EmptyEnumeration.getPropertyEnumeration();
		}
	}

	public boolean hasPropertyValue(Element e, String propertyName, String value) {
		// A null value never matches. For example, a property that getPropertyValue reports as
		// null still gives false for value null.
		return value != null && value.equals(getPropertyValue(e, propertyName));
	}
}
