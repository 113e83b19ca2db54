package com.sap.dictionary.tools.tsmodel.dictionary.actions;

/**
 * The action class for simple type creation action
 */
public class CreateSimpleTypeAction extends CreationAction {
	
	/**
	 * Create simple type action
	 */
    public CreateSimpleTypeAction() {
        // This fixed identifier is handed to CreationAction.
        super("DDSimpleType");
    }
}
