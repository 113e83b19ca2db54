package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

/**
 * Read-only property set for database view entities: only name and metaclass.
 */
public class DbViewPropertyProvider extends BasePropertyProvider implements PropertySetProvider 
{
  //-----------------
  //--- PropertyProvider methods: provide database view properties
  //-----------------
  /**
   * Determines if this provider is applicable for the given element.
   * @param element
   * @return true, if the element is a database view.
   */
  public boolean isPropertyProviderApplicable(Element element, String metatype)
  {
		UniqueName uname = element.getUniqueName();
		// Matches the singular "DbView" subdomain used for view children, not the DbViews folder.
		return 
			uname.getDomain().equals("Dictionaries") &&
			uname.getSubDomain().equals("DbView");
  }
  /**
   * Returns all properties of the given element.
   * @param element
   * @return list of properties.
   */
  public PropertyEnumeration properties(Element element)
  {
    java.util.List<Property> result_list = new java.util.ArrayList<Property>();
    // Exactly two properties are exposed, in this order: $name, then $metaclass.
    result_list.add(getProperty(element, "$name"));
    result_list.add(getProperty(element, "$metaclass"));
    return EnumerationConverter.toPropertyEnumeration(java.util.Collections.enumeration(result_list));
  }
  /**
   * Returns the value of the property of the element identified by the given property id.
   * @param element
   * @param property_id
   * @return found property value
   */
  public String getPropertyValue(Element element, String property_id)
  {
	  // $metaclass is answered without loading the view. "DDDbView" is also the shape type
	  // accepted for creation.
	  if (property_id.equals("$metaclass"))
		  return "DDDbView";

	  // The view is looked up only for ids other than $metaclass.
	  DtDbView dbView = (DtDbView)mDataSourceManager.getDevelopmentObject(element.getUniqueName());

	  if (property_id.equals("$name") && dbView != null)
		  return dbView.getName();

	  // Any property id other than $name and $metaclass yields null.
	  return null;
  }
  /**
   * Determines if PropertyProvider can set the value of the property identified by the 
   * given property id depending on the element data.
   * @param element
   * @return true, if property value can be set; otherwise false.
   */
  public boolean canSetPropertyValue(Element element, String property_id, String new_value)
  {
  	// Always false; no property of a view can be changed here.
  	return false;
  }
  /**
   * Determines if PropertyProvider can add a property depending on the element data.
   * @param element
   * @return true, if property can be added; otherwise false.
   */
  public boolean canAddProperty(Element element, String property_id, String value)
  {
  	// Always false; no properties can be added here.
  	return false;
  }
  /**
   * Property values cannot be set; does nothing.
   * @param element
   * @param new_value
   */
  public void setPropertyValue(Element element, String property_id, String new_value)
  {
  }
  /**
   * Properties cannot be added; always returns null.
   * @param element
   * @return Property object
   */
  public Property addProperty(Element element, String property_id, String value)
  {
    // Always null, matching canAddProperty returning false.
    return null;
  }
}
