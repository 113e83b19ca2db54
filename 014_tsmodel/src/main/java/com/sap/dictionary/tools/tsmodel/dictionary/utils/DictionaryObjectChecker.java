/*
 * Checks names typed for dictionary objects (tables, database views, indexes, packages, simple
 * types, structures) and returns a user-facing error message, or null when the name is accepted.
 * Each check tests its rules in a fixed order and returns at the first one that fails: empty name,
 * then (for copies) sameness with the old name, then existence in the project's dictionary, then
 * the syntax rules of a designtime checker, naming service or the workspace. The table, view and
 * index checks build their text by cutting the checker's message map, in string form, at the word
 * "Error". updateStatus shows such a message on a wizard page and can mark the page incomplete.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.utils;

import com.sap.dictionary.designtime.DtDbTableChecker;
import com.sap.dictionary.designtime.DtIndexChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.ui.messages.MessagePool;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.exception.IllegalNamingException;
import com.sap.ide.metamodel.general.exception.LoadException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Library of often used checks for names of dictionary/datatype objects
 */
public abstract class DictionaryObjectChecker {

    private char mAction;

    /**
     * Action codes passed as the action argument: ACTION_CREATE picks the wording for an empty
     * name, and only ACTION_COPY triggers the comparison with the old name; any other char gets
     * the copy wording for an empty name.
     */
    public static final char ACTION_CREATE = 'A';
    public static final char ACTION_COPY = 'C';
    /**
     * Package names refused by checkPackageName even when they are valid Java package names; the
     * comparison is exact and case-sensitive.
     */
    private static final String PACKAGE_DDIC = "com.sap.dictionary";
    private static final String PACKAGE_WEB_DYNPRO = "com.sap.ide.webdynpro.uielementdefinitions";

    /**
     * static helper for checks
     */
    public static String checkTableName(String newTableName, String oldTableName, char action,
            DataSourceManager dataSourceManager) {

        String message = null;

        DtDbTableChecker dtDbTableChecker = new DtDbTableChecker();
        // stringIsEmpty treats null and whitespace-only text as empty, so "   " is reported here
        // and never reaches the name checker.
        if (DictionaryUtil.stringIsEmpty(newTableName)) {
            if (action == ACTION_CREATE)
                message = "Specify the table name";
            else
                message = "Specify the name of the new table";
            return message;

        }
        // The comparison ignores case, so copying table "ZTAB" to "ztab" is refused.
        if (action == ACTION_COPY)
            if (newTableName.equalsIgnoreCase(oldTableName)) {
                message = "The name of the new table has to be different from that of the old one";
                return message;
            }

        // The dictionary lookup runs before the syntax rules, so an existing name is reported as
        // existing, not as malformed.
        if (dataSourceManager.getDictionaryRoot().hasTable("", newTableName)) {
            message = MessagePool.getMessage("Table & already exists", newTableName);
            return message;
        }

        boolean checkOk = true;

        checkOk = dtDbTableChecker.nameIsOk(newTableName);

        if (!checkOk) {
            // getMessages is read from the same checker instance that ran nameIsOk.
            HashMap hMessages = dtDbTableChecker.getMessages();
            // normally the hashmap has only one value set with an error message
            if (hMessages.containsValue("Error")) {
                // HashMap.toString gives "{key=value, ...}"; the text is cut from after "{" up to
                // the character before the first "Error", dropping the "=" that precedes it.
                // Example: "{Name too long=Error}" has "Error" at index 15, so substring(1, 14)
                // gives "Name too long" and the result is "Table name: Name too long".
                message = hMessages.toString();
                // cut off the parentheses and write message prefix
                int index = message.indexOf("Error");

                if (index >= 0) {
                    // With several entries, everything up to the first "Error" is kept, so the
                    // text can include more than one entry.
                    message = message.substring(1, index - 1);
                    message = "Table name: ".concat(message);
                } else
                    message = MessagePool.getMessage("Table name & is invalid", newTableName);

                return message;

            }
        }
        // null means the name passed every check; callers read null as "no error".
        return null;
    }

    /**
     * static helper for checks
     */
    public static String checkViewName(String newTableName, String oldTableName, char action, DataSourceManager dataSourceManager) {

        String message = null;

        // View names are checked with the table checker, so they follow the same syntax rules as
        // table names.
        DtDbTableChecker dtDbTableChecker = new DtDbTableChecker();
        if (DictionaryUtil.stringIsEmpty(newTableName)) {
            if (action == ACTION_CREATE)
                message = "Specify the database view name";
            else
                message = "Specify the name of the new database view";
            return message;

        }
        if (action == ACTION_COPY)
            if (newTableName.equalsIgnoreCase(oldTableName)) {
                message = "The name of the new database view has to be different from that of the old one";
                return message;
            }

        // The name is looked up among the dictionary's views.
        if (dataSourceManager.getDictionaryRoot().hasView("", newTableName)) {
            message = MessagePool.getMessage("Database view & already exists", newTableName);
            return message;
        }

        boolean checkOk = true;

        checkOk = dtDbTableChecker.nameIsOk(newTableName);

        if (!checkOk) {
            HashMap hMessages = dtDbTableChecker.getMessages();
            // normally the hashmap has only one value set with an error message
            if (hMessages.containsValue("Error")) { //$NON-NLS-1$
                message = hMessages.toString();
                // cut off the parentheses and write message prefix
                int index = message.indexOf("Error"); //$NON-NLS-1$

                if (index >= 0) {
                    message = message.substring(1, index - 1);
                    message = "Database view name: ".concat(message); //$NON-NLS-1$
                } else
                    message = MessagePool.getMessage("Database view name & is invalid", newTableName);

                return message;

            }
        }
        return null;
    }

    /**
     * static helper for checks
     */
    public static String checkIndexName(String newIndexName, String oldIndexName, char action) {

        String message = null;
        // Unlike the table and view checks, no dictionary lookup is done here;
        // checkProjectHasIndex looks for existing index names across a project's tables.
        DtIndexChecker dtIndexChecker = new DtIndexChecker();
        if (DictionaryUtil.stringIsEmpty(newIndexName)) {
            if (action == ACTION_CREATE)
                message = "Specify the name of the index";
            else
                message = MessagePool.getMessage("Copy index &: &", oldIndexName, "Specify the name of the new index");
            return message;

        }
        if (action == ACTION_COPY)
            if (newIndexName.equalsIgnoreCase(oldIndexName)) {
                // MessagePool fills the "&" placeholders in order: the old index name, then the
                // reason.
                message = MessagePool.getMessage("Copy index &: &", oldIndexName,
                        "The name of the new index has to be different from that of the old one");
                return message;
            }

        boolean checkOk = true;
        checkOk = dtIndexChecker.nameIsOk(newIndexName);

        if (!checkOk) {
            HashMap hMessages = dtIndexChecker.getMessages();
            // normally the hashmap has only one value set with an error message
            if (hMessages.containsValue("Error")) { //$NON-NLS-1$
                message = hMessages.toString();
                // cut off the parentheses and write message prefix
                int index = message.indexOf("Error"); //$NON-NLS-1$
                if (index >= 0) {
                    message = message.substring(1, index - 1);
                    // Same cut as in checkTableName; the first "&" gets the new index name and the
                    // second gets the cut text.
                    message = MessagePool.getMessage("Index &: &", newIndexName, message);
                } else
                    message = MessagePool.getMessage("Index name & is invalid", newIndexName);
                return message;
            }
        }
        return null;
    }

    /**
     * static helper for checks
     */
    public static String checkPackageName(String packageName) {

        if (DictionaryUtil.stringIsEmpty(packageName))
            return "Specify a package name";

        // Any space is refused here, including a leading or trailing one, since stringIsEmpty only
        // trims to test for emptiness.
        if (packageName.indexOf(" ") != -1) { //$NON-NLS-1$
            return "Package names must not contain any spaces";
        }

        try {
            // The naming service signals a bad name by throwing; its message is returned to the
            // caller as it stands.
            Metamodel.getNamingService().checkMainDevelopmentObjectPackage(packageName);
        } catch (IllegalNamingException e) {
            return e.getMessage();
        }

        IStatus validatedStatus = JavaConventions.validatePackageName(packageName);

        // Any severity other than OK refuses the name, so a warning from JavaConventions counts as
        // an error too.
        if (validatedStatus.getSeverity() != IStatus.OK)
            return validatedStatus.getMessage();
        else {
            // The reserved names are only tested once the name is otherwise valid.
            if (packageName.equals(PACKAGE_DDIC)) {
                return MessagePool.getMessage("The package & is reserved for built-in types. Use a different package", PACKAGE_DDIC);
            } else if (packageName.equals(PACKAGE_WEB_DYNPRO)) {
                return MessagePool.getMessage("The package & is reserved for predefined types. Use a different package",
                        PACKAGE_WEB_DYNPRO);
            }
        }
        return null;
    }

    /**
     * static helper for checks
     */
    public static String checkSimpleTypeName(String simpleType) {

        if (DictionaryUtil.stringIsEmpty(simpleType)) {
            return "Specify the name of the simple type";
        } else {
            char c = simpleType.charAt(0);
            // A leading digit or underscore is refused with a first-character message; other bad
            // first characters are caught by the loop.
            if (Character.isDigit(c) || simpleType.charAt(0) == '_') {
                return "The first character of the simple type name may only be one of the characters a..z, A..Z";
            } else {

                for (int i = 0; i < simpleType.length(); i++) {
                    c = simpleType.charAt(i);
                    // Letters are ASCII only, but Character.isDigit also accepts non-ASCII digits.
                    // Example: "my-type" passes the first-character test and fails at '-'.
                    if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || (c == '_') || Character.isDigit(c)) {
                    } else
                        return "The simple type name may only consist of the characters a..z, A..Z, 0..9 and _";
                }
            }
        }

        // The name is finally checked as a workspace file name; a non-OK status returns the
        // platform's message.
        IStatus validatedStatus = ResourcesPlugin.getWorkspace().validateName(simpleType, IResource.FILE);
        if (validatedStatus.getSeverity() == IStatus.OK) {
            return null;
        } else {
            return validatedStatus.getMessage();
        }

    }

    /**
     * static helper for checks
     */
    public static String checkStructureName(String structure) {

        if (DictionaryUtil.stringIsEmpty(structure)) {
            return "Specify the name of the structure";
        } else {
            char c = structure.charAt(0);
            // Same rules as checkSimpleTypeName, with structure wording.
            if (Character.isDigit(c) || structure.charAt(0) == '_') {
                return "The first character of the structure name may only be one of the characters a..z, A..Z";
            } else {

                for (int i = 0; i < structure.length(); i++) {
                    c = structure.charAt(i);
                    if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || (c == '_') || Character.isDigit(c)) {
                    } else
                        return "The structure name may only consist of the characters a..z, A..Z, 0..9 and _";
                }
            }
        }

        // Same workspace file-name check as for simple types.
        IStatus validatedStatus = ResourcesPlugin.getWorkspace().validateName(structure, IResource.FILE);
        if (validatedStatus.getSeverity() == IStatus.OK) {
            return null;
        } else {
            return validatedStatus.getMessage();
        }

    }

    /**
     * checks whether one of the indexes in the set already exists in this project
     * @param indexes - Set of index names
     * @param projectName
     * @return an error message, or null if none of the indexes exists
     */
    public static String checkProjectHasIndex(String projectName, HashSet indexes) {
        DtDbTable[] dtDbTables;
        DataSourceManager sManager;

        try {
            // A LoadException is traced and treated as "no conflict", so the method returns null
            // and the caller's input is not blocked.
            sManager = DataSourceManager.getDataSourceManager(projectName);
            dtDbTables = sManager.getDictionaryRoot().getTables();
            // A project without tables cannot have a clashing index.
            if ((dtDbTables == null) || ((dtDbTables != null) && ((dtDbTables).length == 0))) {
                return null;
            }
        } catch (LoadException e) {
            TsmodelDictionaryPlugin.tracer.error("get ddic tables", e); //$NON-NLS-1$
            return null;
        }

        String indexName = null;

        // Each non-empty name is tested against every table, and the first hit returns a message
        // naming both the index and its table; blank names are skipped.
        Iterator iter = indexes.iterator();
        while (iter.hasNext()) {
            indexName = (String)iter.next();
            if (!DictionaryUtil.stringIsEmpty(indexName)) {
                for (int j = 0; j < dtDbTables.length; j++) {
                    if (dtDbTables[j].hasDbIndex(indexName))
                        return MessagePool.getMessage("Index & already exists for table &", indexName, ((MetamodelObject)dtDbTables[j])
                                .getName());
                }
            }
        }

        return null;
    }

    /**
     * Util to set the status of a wizard page. The wizard's OK button gets disabled automatically whenever the page is
     * not complete or the message is not null. 
     *  
     * @param message status message to be set 
     * @param wizardPage wizard page
     * @param setPageStatus indicates whether the completion state of the page should be set accordingly (true to set)
     */
    private static void updateStatus(final String message, WizardPage wizardPage, boolean setPageStatus) {
        // A null message clears the page's error text.
        wizardPage.setErrorMessage(message);
        if (setPageStatus) {
            // With setPageStatus true, the page is complete exactly when there is no message.
            wizardPage.setPageComplete((message == null));
        }
    }

}
