package com.sap.dictionary.tools.tsmodel.dictionary.actions;

/**
 * Action class to instantiate a metamodel object.
 */ 
public class CreateStructureAction extends CreationAction
{
   /**
	* Sets the correct metaclass name.
	*/
	public CreateStructureAction () 
	{
		// "DDStructure" is the metaclass name passed to the container's child-creation calls.
		super("DDStructure");
	}
}
