package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.ModelAccess;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.ParentProvider;

/**
 * This class provides a fixed node 'Database Views' beneath the local
 * 'Dictionary' node of the DDIC project.
 */
public class DbViewsNodeProvider
	extends StructureNodeProviderBase
	implements ParentProvider {
	/**
	 * Creates a new NodeProvider for the DB Views structure node.
	 */
	public DbViewsNodeProvider() {
		super("DbViews", "Dictionaries", "Dictionary", "DDDictionary");
	}
	
	
	public boolean isChildrenProviderApplicable(Entity parent) {
		UniqueName uniqueName = ((Element) parent).getUniqueName();
		
		// Only the local dictionary gets a Database Views node. A dictionary node with any other
		// location never gets one, even if its domain and subdomain match.
		if (!uniqueName.getLocation().equals("Local Dictionary"))
			return false;
		
		return uniqueName.getDomain().equals(super.mParentDomain) &&
			   uniqueName.getSubDomain().equals(super.mParentSubDomain);		
	}
	
	
	/**
	 * Rebuilds the parent Dictionary name from the child's location, used for both name arguments.
	 * This matches how DictionaryNodeProvider.children builds the local dictionary node.
	 */
	public UniqueName getParentUniqueName(Element child) {
		String locationName = child.getUniqueName().getLocation();
		
		UniqueName parentUniqueName = 
			ModelAccess.createUniqueName("Dictionaries", "Dictionary", locationName, locationName, null);
		
		return parentUniqueName;		
	}
	
}
