package com.sap.dictionary.runtime;

/**
 * Creates the data provider of a logical system; named in a dictionary's .gdictionary file and
 * loaded by ProviderFactoryController.
 */
public interface IProviderFactory
{
    /** the provider of the logical system, or null if this factory does not know it */
    IDataProvider getProvider(String logicalSystemName) throws DdException;
}
