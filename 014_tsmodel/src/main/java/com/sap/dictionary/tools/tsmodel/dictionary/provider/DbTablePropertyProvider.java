package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

/**
 * Read-only property set for database table entities: only name and metaclass, with no editing or
 * adding.
 */
public class DbTablePropertyProvider extends BasePropertyProvider implements PropertySetProvider 
{
  //-----------------
  //--- PropertyProvider methods: provide database table properties
  //-----------------
  /**
   * Determines if this provider is applicable for the given element.
   * @param element
   * @return true, if the element is a database table.
   */
  public boolean isPropertyProviderApplicable(Element element, String metatype)
  {
		UniqueName uname = element.getUniqueName();
		// Matches the singular "DbTable" subdomain used for table children, not the DbTables
		// folder.
		return 
			uname.getDomain().equals("Dictionaries") &&
			uname.getSubDomain().equals("DbTable");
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
	  // $metaclass is answered without loading the table. "DDDbTable" is also the shape type
	  // accepted for creation.
	  if (property_id.equals("$metaclass"))
		  return "DDDbTable";

	  // The table is looked up only for ids other than $metaclass.
	  DtDbTable lDbTable = (DtDbTable)mDataSourceManager.getDevelopmentObject(element.getUniqueName());

	  if (property_id.equals("$name") && lDbTable != null)
		  return lDbTable.getName();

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
  	// Always false; no property of a table can be changed here.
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
