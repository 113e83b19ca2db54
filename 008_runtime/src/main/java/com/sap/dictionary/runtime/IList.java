package com.sap.dictionary.runtime;

/**
 * A list (table) type of a backend; dictionaries hand it out as the provider returns it.
 */
public interface IList extends IDataType
{
}
