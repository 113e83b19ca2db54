/*
 * Provides the DataTypes structure node in the Dictionaries domain and resolves the parent of any
 * child to a Dictionary node for the same project.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.ModelAccess;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

public class DataTypesNodeProvider
  extends StructureNodeProviderBase
  implements ParentProvider{


  public DataTypesNodeProvider()
  {
    super("DataTypes","Dictionaries", "Dictionary","DDDataTypes");
  }

  // ParentProvider part
  public UniqueName getParentUniqueName(Element child)
  {
    // The child's location is reused as both location and name of the parent unique name, in
    // subdomain Dictionary, with a null metaclass.
    String projectName = child.getUniqueName().getLocation();
    return ModelAccess.createUniqueName("Dictionaries", "Dictionary",projectName, projectName, null);
  }
}
