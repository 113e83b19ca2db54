/*
 * Holds a range partitioning together with its subpartitioning, the pair that the factory selects
 * for a catalog table partitioned by range and subpartitioned by hash.
 */
package com.sap.dictionary.database.ora;

public class DbOraCompositePartitioning extends DbOraPartitioning {

    private DbOraRangePartitioning  rangePartitioning = null;
    private DbOraSubPartitioning   subPartitioning   = null;

    public DbOraCompositePartitioning(
        DbOraRangePartitioning  rangePartitioning,
        DbOraSubPartitioning    subPartitioning) {

        this.rangePartitioning = rangePartitioning;
        this.subPartitioning   = subPartitioning;
    }

    public DbOraRangePartitioning getRangePartitioning() {
        return rangePartitioning;
    }

    public DbOraSubPartitioning getSubPartitioning() {
        return subPartitioning;
    }
}
