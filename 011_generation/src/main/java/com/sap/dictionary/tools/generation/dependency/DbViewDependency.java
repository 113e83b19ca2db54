package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.datatype.DtDbView;

/**
 * Data specific properties of a db view required for code generation.
 */
public class DbViewDependency {

	private DtDbView mDbView = null;

	public DbViewDependency(final String targetPath, final DtDbView dbView){
		super();
		this.setDbView(dbView);
	}

	private void setDbView(final DtDbView dbView){
		mDbView = dbView;
	}

	public DtDbView getDbView(){
		return mDbView;
	}

	/**
	 * Reads the deploy flag from the wrapped view on every call, so the view given to the
	 * constructor must not be null.
	 */
	public final boolean isDbViewToDeploy(){
		return this.getDbView().getToDeploy();
	}
}
