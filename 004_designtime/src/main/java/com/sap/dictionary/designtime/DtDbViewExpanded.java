/*
 * Expands a parsed database view into named columns, a list of base table names and header values,
 * checking it on the way if asked. Each constructor creates a DtDbViewChecker and registers it
 * before calling expand, because column expansion reports its errors through that checker. expand
 * copies the header, optionally runs the name and field pre-checks, and builds the columns from
 * fields imported from base tables and fields declared on the view. It then fills in base table
 * names and runs the full check with the checker pointed at this object.
 */
package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtBaseTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtImportFromOtherStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtInclusiveField;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Expanded representation of a database view.
 */
public class DtDbViewExpanded extends DtStructureExpanded implements MsgConstants {

    /** Holds value of property prefix. */
    protected String prefix = "";

    /** Holds value of property author. */
    protected String author = "";

    /** Holds value of property creationDate. */
    protected String creationDate = "";

    /** Holds value of property language. */
    protected String language = "";

    /** Holds value of property description. */
    protected String description = "";

    /** Create statement. */
    protected String createStatement = "";

    /** Is updatable? */
    protected boolean isUpdatable = false;

    /** Is grouped? */
    protected boolean isGrouped = false;

    protected DtDbView dtDbView = null;

    /** the columns */
    protected HashMap gColumns = new HashMap();

    /** the columns as ArrayList */
    protected ArrayList gColumnsAsList = new ArrayList();

    protected TreeMap sortedFields = null;

    private String predefinedAction = "";

    private String deploymentStatus = "";

    private ArrayList gDatabaseInfo = new ArrayList();

    /**
     * Base table names in first-seen order without duplicates. Imports fill it in expandColumns;
     * the view's declared base tables are used only when no import gave a name.
     */
    private ArrayList baseTableNames = new ArrayList();

    /** The helper class for all checks. */
    private DtDbViewChecker checker = null;

    /**
     * Read by expand instead of its parameter, so each constructor sets it before expanding.
     */
    private boolean withCheck;

    /**
     * Creates a new DtDbViewExpanded object.
     *
     * @param dtDbView DtDbView
     */
    public DtDbViewExpanded(DtDbView dtDbView) {
        this.dtDbView = dtDbView;
        // The checker must exist before expand, since expandColumns and the pre-checks call it.
        checker = new DtDbViewChecker(dtDbView);
        setChecker(checker);
        withCheck = true;
        expand(dtDbView, true);
    }

    /**
     * Creates a new DtDbViewExpanded object.
     *
     * @param dtDbView The View, parsed via DatatypeParser
     * @param withCheck true: the view is checked during expansion
     */
    public DtDbViewExpanded(DtDbView dtDbView, boolean withCheck) {
        this.dtDbView = dtDbView;
        checker = new DtDbViewChecker(dtDbView);
        setChecker(checker);
        this.withCheck = withCheck;
        expand(dtDbView, withCheck);
    }

    /**
     * Copies the header from the parsed view. The create statement is stored XML-escaped, so "a<b"
     * is kept as "a&lt;b".
     */
    protected void expandHeader(DtDbView dtDbView) {
        name = dtDbView.getName();
        description = dtDbView.getDescription();
        isUpdatable = dtDbView.getIsUpdateable();
        isGrouped = dtDbView.getIsGrouped();
        createStatement = DtHelper.escapeXML(dtDbView.getCreateStatement());

        if (createStatement == null) {
            createStatement = "";
        }
    }

    /**
     * Returns false at the first imported field missing from its base table, after putting an
     * error message. Columns added before that point stay in gColumns.
     */
    protected boolean expandColumns(DtDbView dtView) {
        DtStructureElement[] structureElements = dtView.getStructureElements();
        DtStructure baseTable;
        for (int i = 0; i < structureElements.length; i++) {
            if (structureElements[i] instanceof DtImportFromOtherStructure) {
                DtImportFromOtherStructure importFromOtherStructure = (DtImportFromOtherStructure) structureElements[i];
                baseTable = importFromOtherStructure.getUsedStructure();

                if (baseTable != null) {
                    // contains keeps each name once, in the order its first import appears.
                    if (!baseTableNames.contains(baseTable.getName()))
                      baseTableNames.add(baseTable.getName());

                    // The base table is expanded here, and each requested field is looked up by
                    // its name in that table.
                    DtStructureExpanded baseTableExpanded = new DtStructureExpanded(baseTable);
                    HashMap tableColumns = baseTableExpanded.getColumns();
                    DtInclusiveField[] fields = importFromOtherStructure.getInclusiveFields();
                    DtColumnExpanded nextColumn = null;
                    for (int j = 0; j < fields.length; j++) {
                        nextColumn = (DtColumnExpanded) tableColumns.get(fields[j].getName());
                        // If the same base field is imported twice, the lookup returns the object
                        // already stored and renamed. For example, A imported as X and then as Y
                        // finds the object already stored under X. A fresh expansion supplies a
                        // separate column object for Y, so renaming it leaves X unchanged.
                        if (nextColumn != null && gColumns.containsValue(nextColumn)) {
                            // the column is already used under another view name, so take a separate copy
                            nextColumn = (DtColumnExpanded) new DtStructureExpanded(baseTable).getColumns().get(fields[j].getName());
                        }
                        if (nextColumn == null) {
                            // A DROP predefined action on the base table means the table itself is
                            // reported missing. Otherwise only the field is reported as not in the
                            // base table.
                            String predefinedAction = ((DtDbTable)baseTable).getPredefinedAction();
                            if ((predefinedAction != null) && predefinedAction.equalsIgnoreCase("DROP")) {
                                checker.putMessage(MsgHandler.get(BASETABLE_DOES_NOT_EXIST, new Object[] { baseTable.getName(), dtView.getName() }, LOCALE), "Error");
                            }
                            else {
                                checker.putMessage(MsgHandler.get(VIEW_COLUMN_NOT_IN_BASETABLE, new Object[] { fields[j].getName(), baseTable.getName() }, LOCALE), "Error");
                            }
                            return false;
                        }

                        // adapt the base table column to the view and put it into the list
                        nextColumn.setPosition(fields[j].getPosition());
                        nextColumn.setTabname(baseTable.getName());
                        nextColumn.setName(fields[j].getNewName());
                        // Columns are keyed by the name they have in the view, so a later column
                        // with the same new name replaces the earlier one.
                        gColumns.put(fields[j].getNewName(), nextColumn);
                    }
                }
            }
            else if (structureElements[i] instanceof DtField) {
                DtField column = (DtField)structureElements[i];
                // Fields declared on the view keep their own name and position.
                gColumns.put(column.getName(),new DtViewColumnExpanded(column, column.getPosition()));
            }
        }
        return true;
    }

    protected void expandBaseTables(DtDbView dtView) {
        // Declared base tables are used only if no import supplied a name.
        if (baseTableNames.isEmpty()) {
            DtBaseTable[] names = dtView.getBasetables();
            for (int i = 0; i < names.length; i++) {
                if (!baseTableNames.contains(names[i].getName()))
                    baseTableNames.add(names[i].getName());
            }
        }
    }

    /**
     * Expands header, columns and base tables of the view, checking it if requested.
     */
    protected boolean expand(DtDbView dtDbView, boolean withcheck) {
        // Stays true when checks are off, so the result then depends only on column expansion.
        boolean beforeExpand = true;

        expandHeader(dtDbView);

        if (withCheck) {
            boolean nameIsOk = checker.nameIsOk();
            boolean fieldsExist = checker.fieldsExist();

            beforeExpand = nameIsOk && fieldsExist;

            // On a failed pre-check no columns are built and no base table names are gathered.
            if (!beforeExpand) {
                expanded = false;
                return expanded;
            }
        }

        expanded = expandColumns(dtDbView);

        // When expansion fails, baseTableNames holds only the imports processed before the
        // failure.
        if (!expanded)
            return false;

        expandBaseTables(dtDbView);

        // The full check runs only after columns and base tables are in place, since isViewOk
        // inspects this object.
        if (withCheck)
            expanded = beforeExpand & isViewOk();

        return expanded;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getCreationDate() {
        return creationDate;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getCreateStatement() {
        return createStatement;
    }

    public String getPredefinedAction() {
        return predefinedAction;
    }

    public String getDeploymentStatus() {
        return deploymentStatus;
    }

    /**
     * Returns the map itself, so changes made by a caller show up in this object.
     */
    @Override
    public HashMap getColumns() {
        return gColumns;
    }

    public ArrayList getBaseTableNames() {
        return baseTableNames;
    }

    /**
     * Always returns an empty string. The stored statement is read through getCreateStatement.
     */
    public String getStatement() {
        return "";
    }

    public boolean getIsUpdatable() {
        return isUpdatable;
    }

    public boolean getIsGrouped() {
        return isGrouped;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /** Returns a String representation of the view */
    @Override
    public String toString() {
        Iterator iter = null;
        String s = null;

        // Starts with the name, then lists the base table names one per line.
        s = "View: " + name + "\n" + "\n" + "BaseTableNames:" + "\n";

        for (int i = 0; i < baseTableNames.size(); i++) {
            s += baseTableNames.get(i) + "\n";
        }

        s += "\n" + "Fields:";
        // Columns follow in HashMap iteration order, which need not match their positions.
        iter = gColumns.keySet().iterator();

        while (iter.hasNext()) {
            s += "\n" + (DtStructureColumnExpanded) gColumns.get(iter.next());
        }

        return s;
    }

    public boolean isViewOk() {
        // Must run first so that the checks see this expanded object's columns, not only the
        // parsed view.
        checker.setExpStructure(this);

        boolean nameIsOk = checker.nameIsOk();
        boolean fieldsExist = checker.fieldsExist();
        boolean noDuplicateFields = checker.noDuplicateFields();
        boolean isStatementOk = checker.createStatementIsOk();

        // Each check runs as its own statement, so every one can put its messages even after an
        // earlier one fails.
        boolean isOk = nameIsOk & fieldsExist & noDuplicateFields & isStatementOk;

        return isOk;
    }
}
