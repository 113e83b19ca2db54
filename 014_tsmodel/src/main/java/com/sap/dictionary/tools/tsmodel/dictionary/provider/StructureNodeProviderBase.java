/*
 * A configurable provider for a fixed folder node in the dictionary tree. It is applicable under
 * parents whose domain and subdomain equal mParentDomain and mParentSubDomain, and for such a
 * parent it returns exactly one child: the node with subdomain mSubDomain at the parent's
 * location. Creation and deletion are switched off, and exists accepts a name by its subdomain
 * alone.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;
import com.tssap.selena.model.extension.ChildrenProvider;
import com.tssap.selena.model.extension.EntityExistenceProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

public class StructureNodeProviderBase
	implements EntityExistenceProvider, ChildrenProvider
{
	protected String mSubDomain;
	protected String mParentDomain;
	protected String mParentSubDomain;
	protected String mMetaClass;
	protected boolean mPropagateParentName;

	/**
	 * Stores the node's own subdomain, the parent's domain and subdomain, and the metaclass;
	 * mPropagateParentName is not set here and stays false.
	 */
	public StructureNodeProviderBase(String subDomain, String parentDomain, String parentSubDomain, String metaClass) {
		mSubDomain = subDomain;
		mParentDomain = parentDomain;
		mParentSubDomain = parentSubDomain;
		mMetaClass = metaClass;
	}
	
	public boolean
	canCreateUniqueName(Entity parent, String shapeType, Entity template) {
		return false;
	}
	
    public UniqueName
    createUniqueName(Entity parent, String shapeType, Entity template) {
    	return null;
    }

    public boolean
    exists(UniqueName uniqueName) {
    	// Checks only the subdomain, so a name with subdomain mSubDomain counts as existing in any
    	// domain and at any location.
    	return uniqueName.getSubDomain().equals(mSubDomain);
    }

    public boolean
    isDeleteProviderApplicable(Element element)
    {
        if (element instanceof Entity) {
            return exists(element.getUniqueName());
        }
        else {
            return false;
        }
    }

    public boolean
    canDelete(Element element)
    {
        return false;
    }

    public void
    delete(Element element)
    {
	}

	public boolean isDeleted(Element element) {
		return false;
	}

    public boolean
    isChildrenProviderApplicable(Entity parent)
    {
		UniqueName parentUniqueName = parent.getUniqueName();

		return parentUniqueName.getDomain().equals(mParentDomain) && parentUniqueName.getSubDomain().equals(mParentSubDomain);
    }

    public UniqueNameEnumeration
    children(Entity parent)
    {
		ArrayList uniquenames = new ArrayList();
		// For example, StructuresNodeProvider turns a Dictionaries/DataTypes parent at some
		// location into one "Structures" node at that same location.
		UniqueName uniqueName = DataSourceManager.createUniqueNameForStructureNode(mSubDomain, parent.getUniqueName().getLocation());
		uniquenames.add(uniqueName);
	
		return EnumerationConverter.toUniqueNameEnumeration(Collections.enumeration(uniquenames));
    }
}
