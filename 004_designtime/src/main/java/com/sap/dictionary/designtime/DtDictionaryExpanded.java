package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;

import java.util.ArrayList;

/**
 * Expanded representation of a logical dictionary.
 */
public class DtDictionaryExpanded {

    // the name of the dictionary
    String name = "";

    // the logical system name
    String logicalSystemName = "";

    // the name of the provider factory
    String providerFactoryName = "";

    /**
     * Creates a new DtDictionaryExpanded object.
     *
     * @param ddic the parsed logical dictionary
     */
    public DtDictionaryExpanded(DtLogicalDictionary ddic) {
        logicalSystemName = ddic.getLogicalSystemName();
        name = ddic.getName();
        providerFactoryName = ddic.getProviderFactoryName();
    }

    /**
     * Creates a new DtDictionaryExpanded object.
     *
     * @param ddic the parsed dictionary
     * @param withCheck ignored
     */
    public DtDictionaryExpanded(DtLogicalDictionary ddic, boolean withCheck) {
        // withCheck has no effect; a logical dictionary is never checked.
        this(ddic);
    }

    public String getName() {
        return name;
    }

    public String getLogicalSystemName() {
        return logicalSystemName;
    }

    public String getProviderFactoryName() {
        return providerFactoryName;
    }

    /**
     * Always returns true.
     *
     * @return boolean
     */
    public boolean isExpanded() {
        return true;
    }

    /**
     * These three getters each return a new empty list, so anything added to it is lost.
     */
    public ArrayList getInfoMessages() {
        return new ArrayList();
    }

    public ArrayList getWarningMessages() {
        return new ArrayList();
    }

    public ArrayList getErrorMessages() {
        return new ArrayList();
    }

    /**
     * @return java.lang.String
     */
    @Override
    public String toString() {
        // The provider factory name is not part of this text.
        return "LogicalDictionary\n" +
               "Name             :" + name + "\n" + "LogicalSystemName: " + logicalSystemName;
    }

}
