/*
 * Binds a model to the DataSourceManager of its project while the model is registered, for
 * subclasses that read mModel and mDataSourceManager.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.extension.ModelAware;

public class GenericModelAware implements ModelAware {
    Model mModel;
    String mProjectName;
    DataSourceManager mDataSourceManager; 
    public GenericModelAware () {
    }
    
    
    public void registered(Model model) {
        mModel = model;    
        // The project name comes from the model's unique name and is kept so that unregistered can
        // remove the same manager.
        mProjectName = ((Element) model).getUniqueName().getName();
        mDataSourceManager 
        	= DataSourceManager.getDataSourceManager(mProjectName);
    }
    
    public void unregistered(Model model) {
        // Unregistering before any registration, with null, or with a different model leaves the
        // state untouched; a different model is also reported as an internal error.
        if (mModel == null || model == null) {
            return;
        }
        if (model != mModel) {
        	TsmodelDictionaryPlugin.internalError(this.getClass(), "unregisterd", "model != mModel", null, false);
        	return;
        }
        
        DataSourceManager.removeDataSourceManager(mProjectName);
        
        mModel = null;
        mProjectName = null;
        mDataSourceManager = null;        
    }
    
    
}
