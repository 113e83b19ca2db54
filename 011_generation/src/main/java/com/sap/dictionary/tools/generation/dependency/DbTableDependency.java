package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;

/**
 * Data specific properties of a db table required for code generation.
 */
public class DbTableDependency {

	private DtDbTable mDbTable = null;

	public DbTableDependency(final String targetPath, final DtDbTable dbTable){
		super();
		this.setDbTable(dbTable);
	}

	private void setDbTable(final DtDbTable dbTable){
		mDbTable = dbTable;
	}

	public DtDbTable getDbTable(){
		return mDbTable;
	}

	/**
	 * Reads the deploy flag from the wrapped table on every call, so the table given to the
	 * constructor must not be null.
	 */
	public final boolean isDbTableToDeploy(){
		return this.getDbTable().getToDeploy();
	}
}
