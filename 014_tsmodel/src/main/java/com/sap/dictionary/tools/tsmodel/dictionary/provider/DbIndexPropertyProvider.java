/*
 * Supplies read-only properties for DbIndex elements of the Dictionaries domain. Applicability is
 * decided by domain and subdomain alone, the listed properties are $name and $metaclass, and
 * getPropertyValue answers them, reading the name from the index resolved through the inherited
 * mDataSourceManager. Every request to set or add a property is refused or ignored.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Property;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.PropertyEnumeration;
import com.tssap.selena.model.extension.PropertySetProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

public class DbIndexPropertyProvider extends BasePropertyProvider
    implements PropertySetProvider
  {

  /**
   * PropertySetProvider methods
   */

   public boolean isPropertyProviderApplicable(Element element, String domain)
   {
     UniqueName uname = element.getUniqueName();
     if(!uname.getDomain().equals("Dictionaries"))
       return false;
     if(!uname.getSubDomain().equals("DbIndex"))
       return false;
     return true;
   }

   public PropertyEnumeration properties(Element element)
   {

    ArrayList list = new ArrayList();

    // Only these two names are listed, matching the two cases getPropertyValue handles.
    list.add(getProperty(element, "$name"));
    list.add(getProperty(element, "$metaclass"));
    return EnumerationConverter.toPropertyEnumeration(Collections.enumeration(list));
  }
  public boolean canSetPropertyValue(Element element,String propName,String value)
  {
    return false;
  }
  public boolean canAddProperty(Element element,String propName,String value){
    return false;
  }



  // ------------------------------- get + set -----------------------------------------
   public String getPropertyValue(Element element, String propName)
  { // getPropertyValue

    // Answered before any lookup, so $metaclass yields DDDbIndex even when the index cannot be
    // resolved.
    if (propName.equals("$metaclass"))
      return "DDDbIndex";

    // The lookup turns '#' in the unique name's name back into ':' to form a metamodel key; an
    // empty name or an invalid key leaves currentIndex null.
    DtDbIndex currentIndex = null;
    currentIndex = (DtDbIndex)
        super.mDataSourceManager.getDevelopmentObject(element.getUniqueName());

    // A missing index makes $name fall through to null, the same result as an unknown property
    // name.
    if (propName.equals("$name") && currentIndex != null) {
      return currentIndex.getName();
    }

    // unknown property
    return null;

  } // getPropertyValue


  public void setPropertyValue(Element element,
                                   String propName, String value)
  { // setPropertyValue


  } // setPropertyValue

  public Property addProperty(Element element,
                                  String name, String value)
  { // addProperty

    return null;

  } // addProperty


}
