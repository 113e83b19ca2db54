/*
 * Property provider for the DataTypes structure node, set up entirely through its base-class
 * constructor.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.provider;

public class DataTypesPropertyProvider
  extends StructurePropertyProviderBase
{

	public DataTypesPropertyProvider()
  {
		super("DataTypes", "DDDataTypes", "Data Types");
  }



}
