package com.sap.dictionary.runtime;

import java.util.Iterator;

/**
 * A structure type: scalar fields in position order, reachable by name or position.
 */
public interface IStructure extends IDataType
{
    IField getField(String name);

    IField getField(int position);

    /** iterates over the fields in position order */
    Iterator fieldIterator();

    IDataProvider getProvider();
}
