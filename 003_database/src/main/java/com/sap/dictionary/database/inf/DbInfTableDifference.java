package com.sap.dictionary.database.inf;

import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;

/**
 * Description: This class represents the difference between two tables.
 */

public class DbInfTableDifference extends DbTableDifference {

	/**
	 * Adds nothing; all comparison comes from DbTableDifference.
	 */
	public DbInfTableDifference(DbTable origin, DbTable target) {
		super(origin, target);
	}
}
