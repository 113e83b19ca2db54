package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.ModelAccess;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

/**
 * Project tree folder for the database tables of the local dictionary.
 */

public class DbTablesNodeProvider extends StructureNodeProviderBase implements ParentProvider
{
	/**
	 * Folder node that groups the database tables of a dictionary.
	 */
	public DbTablesNodeProvider()
	{
		// The folder sits under the "Dictionaries"/"Dictionary" node, which is the parent that
		// getParentUniqueName builds below.
		super("DbTables", "Dictionaries", "Dictionary", "DDDictionary");
	}
  //-----------------
  //--- ChildrenProvider methods: get the database tables folder
  //-----------------
  /**
   * Determines if all children can be provided for the parent object with the given parameter values.
   * @param parent
   * @return true if children for given parent object can be provided
   */
  public boolean isChildrenProviderApplicable(Entity parent)
  {
		// only the local dictionary is applicable
		UniqueName puname = ((Element)parent).getUniqueName();
		// Only the location "Local Dictionary" gets a DbTables folder. Every other location is
		// rejected before the domain check.
		if (!puname.getLocation().equals("Local Dictionary")) return false;
		return 
			puname.getDomain().equals(mParentDomain) &&
			puname.getSubDomain().equals(mParentSubDomain);
  }


  
  //-----------------
  //--- ParentProvider methods: get Parent
  //-----------------
  /**
   * Returns the unique name of the parent for the given element.
   * @param element
   * @return found parent unique name
   */
  public UniqueName getParentUniqueName(Element element)
  {
  	String location = element.getUniqueName().getLocation();
  	// The dictionary node is named by its location, so the location is passed as both the name and
  	// the location.
  	return ModelAccess.createUniqueName("Dictionaries", "Dictionary", location, location, null);
  }
}
