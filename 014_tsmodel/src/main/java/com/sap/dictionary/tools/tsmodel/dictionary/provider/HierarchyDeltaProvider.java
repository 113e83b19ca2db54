/*
 * Collects change notifications from a project's DataSourceManager into a delta tree that is
 * fetched through getModelChanges. Registration creates an empty root and installs this object as
 * listener. Each update adds one node per changed object, and totalUpdate marks the whole root
 * changed. Unregistration removes the listener before the base class clears the shared fields.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelDeltaNode;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.extension.DeltaTreeProvider;
import com.tssap.selena.model.util.delta.DefaultModelDeltaNode;
import com.tssap.selena.model.util.delta.ModelDeltaNodeKind;
import com.tssap.selena.model.util.delta.RootModelDeltaNode;

public class HierarchyDeltaProvider 
	extends GenericModelAware
	implements DeltaTreeProvider {
    
    /**
	 * The root node of the ModelDeltaNode hierarchy which contains the dirty
	 * objects.
	 */
	private RootModelDeltaNode mRootUpdateNode;

    public ModelDeltaNode getModelChanges() {
    	// The collected root is handed out and replaced by a fresh empty one, so each root is
    	// returned by exactly one call.
    	ModelDeltaNode updateNode = mRootUpdateNode;
    	mRootUpdateNode = new RootModelDeltaNode (mModel);
		return updateNode;
    }
    
    public void registered(Model model) {
    	// super.registered must run first because it sets mModel and mDataSourceManager, which are
    	// used below.
    	super.registered(model);
        mRootUpdateNode = new RootModelDeltaNode (mModel);
        if (mDataSourceManager != null)
        	mDataSourceManager.setListener(this);
    }
    
    public void unregistered(Model model) {
        if (mDataSourceManager != null)
        	mDataSourceManager.removeListener(this);
        super.unregistered(model);
    }
    
	public void totalUpdate() {
		System.out.println("Structure Changed");
		((DefaultModelDeltaNode)mRootUpdateNode).makeTotallyChanged();
	}
	
	
	public void update (UniqueName objectUIN, ModelDeltaNodeKind kindOfUpdate) {
		mRootUpdateNode.addDeltaNode(new DefaultModelDeltaNode (mModel,
	    		objectUIN, kindOfUpdate));
	}
	
	public Model  getModel() {
		return mModel;
	}
}
