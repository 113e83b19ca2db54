/*
 * Creation action that passes the fixed string "DDDbView"...
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

public class CreateDbTableAction extends CreationAction {
    
    public CreateDbTableAction() {
        super("DDDbTable");
    }
}
