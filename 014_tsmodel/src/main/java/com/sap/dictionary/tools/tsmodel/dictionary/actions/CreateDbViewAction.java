/*
 * Creation action that passes the fixed string "DDDbView" to CreationAction.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

public class CreateDbViewAction extends CreationAction {
    
    public CreateDbViewAction() {
        super("DDDbView");
    }

}
