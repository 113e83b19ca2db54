/*
 * Pairs a model unique name with a delta node kind, both set once in the constructor; the
 * constructor and getters are package-private, so only this package creates or reads it.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.util.delta.ModelDeltaNodeKind;

public class UpdateDescription {
	private UniqueName mUniqueName;
	private ModelDeltaNodeKind mModelDeltaNodeKind;
	
	UpdateDescription(UniqueName uniqueName, ModelDeltaNodeKind modelDeltaNodeKind) {
		mUniqueName = uniqueName;
		mModelDeltaNodeKind = modelDeltaNodeKind;
	}
	
	UniqueName getUniqueName() {
		return mUniqueName;
	}
	
	ModelDeltaNodeKind getModelDeltaNodeKind() {
		return mModelDeltaNodeKind;
	}
}
