/*
 * Looks up a project's metamodel and its dictionary root through the MetamodelManager registered
 * under the project name, returning null when no manager exists.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.utils;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.Root;

public class MetamodelServices {

    public static Metamodel getMetamodel(String projectName) {

        MetamodelManager mmManager = MetamodelManager.getMetamodelManager(projectName);
        if (mmManager == null)
            return null;
        return mmManager.getMetamodel();

    }

    public static DtDictionaryRoot getDictionaryRoot(String projectName) {

        MetamodelManager mmManager = MetamodelManager.getMetamodelManager(projectName);
        if (mmManager == null)
            return null;
        Metamodel mm = mmManager.getMetamodel();
        // The dictionary root is taken from the project's metamodel.
        DtDictionaryRoot dictionaryRoot = DictionaryRootManager.getDictionaryRoot(mm);

        // A missing root is printed to standard output and returned as null, so callers must
        // handle null both for a missing manager and for a missing root.
        if (dictionaryRoot == null) {
            System.out.println("Internal error: Dictionary: createRoot failed");
            return null;
        }

        ((Root)dictionaryRoot).enableEventing();

        // Eventing is switched on for the root on every call, before it is returned.
        return dictionaryRoot;

    }

}
