package com.sap.dictionary.runtime;

/**
 * Text service whose texts can be replaced, e.g. in a cloned type.
 */
public interface IModifiableTextService
{
    void setFieldLabel(String label);

    void setColumnLabel(String label);

    void setQuickInfo(String quickInfo);

    void setDescription(String description);
}
