package com.sap.dictionary.runtime;

/**
 * A data provider whose whole type cache can be dropped.
 */
public interface IDataProviderWithClearCache extends IDataProvider
{
    /** drops all cached types; true if done */
    boolean invalidateCache();
}
