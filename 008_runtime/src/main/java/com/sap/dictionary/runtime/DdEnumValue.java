package com.sap.dictionary.runtime;

import java.io.Serializable;

/**
 * One enumeration value of a simple type as written in its metadata: the value (key) and its
 * description.
 */
public class DdEnumValue implements Serializable
{
    private final String key;
    private final String text;

    public DdEnumValue(String key, String text)
    {
        this.key = key;
        this.text = text;
    }

    public Object getKey()
    {
        return key;
    }

    public String getText()
    {
        return text;
    }

    public String toString()
    {
        return key + "=" + text;
    }
}
