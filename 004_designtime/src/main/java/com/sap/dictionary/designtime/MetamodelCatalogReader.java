/*
 * Answers SQL catalog questions from the design-time dictionary model instead of a live database.
 * getTable looks up a dictionary table under an empty schema name and wraps it in a
 * MetamodelTable. That table wraps each field in a new MetamodelColumn on demand. Each column
 * keeps references to its table and structure, so key and type questions are answered from the
 * model. Views and database tables are told apart by instanceof checks, and properties that do not
 * apply fall back to fixed defaults. Dictionary load failures reach callers as SQLException.
 */
package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtBaseTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.sap.sql.catalog.CatalogReader;
import com.sap.sql.catalog.Column;
import com.sap.sql.catalog.ColumnIterator;
import com.sap.sql.catalog.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class MetamodelCatalogReader implements CatalogReader {

    /**
     * Dictionary model that every lookup reads from; it is set once by the constructor.
     */
    DtDictionaryRoot mDictionaryRoot;

    public MetamodelCatalogReader(DtDictionaryRoot dictionaryRoot) {
        mDictionaryRoot = dictionaryRoot;
    }

    /**
     * Queries the dictionary with an empty schema name, so the answer depends only on the table
     * name.
     */
    public boolean existsTable(String tablename) throws SQLException {

        if (mDictionaryRoot.hasTable("", tablename))
            return true;
        return false;
    }

    /**
     * The schema argument is not used; this answers exactly like the single-argument overload.
     */
    public boolean existsTable(String schemaname, String tablename) throws SQLException {

        if (mDictionaryRoot.hasTable("", tablename))
            return true;
        return false;
    }

    /**
     * Returns null when the dictionary has no such table; a LoadException is rethrown as
     * SQLException carrying only its message, so callers see just the exception type the interface
     * declares.
     */
    public Table getTable(String name) throws SQLException {

        try {
            DtDbTable dtDbTable = mDictionaryRoot.getTable("", name);
            if (dtDbTable == null)
                return null;
            return new MetamodelTable(dtDbTable);
        } catch (LoadException le) {
            throw new SQLException(le.getMessage());
        }
    }

    /**
     * Delegates on the table name alone, so every schema name gives the same result.
     */
    public Table getTable(String schemaname, String tablename) throws SQLException {
        return getTable(tablename);
    }

    public boolean isLogicalCatalogReader() {
        return true;
    }

    /**
     * Table view over one dictionary structure; view-specific and table-specific properties are
     * chosen by instanceof checks on the wrapped structure.
     */
    private class MetamodelTable implements Table {

        private DtStructure mDtDbTable;

        public MetamodelTable(DtStructure dtDbTable) {
            mDtDbTable = dtDbTable;
        }

        /**
         * For a view, collects the base-table names in a HashSet, so a base table listed twice
         * appears once; for any other structure it returns null rather than an empty set.
         */
        public Set getReferencedTableNames() {

            if (mDtDbTable instanceof DtDbView) {
                DtDbView dtDbView = (DtDbView)mDtDbTable;
                DtBaseTable[] baseTables = dtDbView.getBasetables();
                HashSet refs = new HashSet();
                for (int i = 0; i < baseTables.length; i++) {
                    refs.add(baseTables[i].getName());
                }
                return refs;
            }
            return null;
        }

        /**
         * Only views can report updatable; tables and other structures always give false.
         */
        public boolean isUpdatable() {
            if (mDtDbTable instanceof DtDbView) {
                DtDbView dtDbView = (DtDbView)mDtDbTable;
                return dtDbView.getIsUpdateable();
            }
            return false;
        }

        public boolean isView() {
            if (mDtDbTable instanceof DtDbView) {
                return true;
            }
            return false;
        }

        public boolean isGroupedView() {
            if (mDtDbTable instanceof DtDbView) {
                DtDbView dtDbView = (DtDbView)mDtDbTable;
                return dtDbView.getIsGrouped();
            }
            return false;
        }

        /**
         * The generated key count comes from the technical settings of either a table or a view;
         * any other structure yields 0.
         */
        public int getBufferKeyCnt() {
            if (mDtDbTable instanceof DtDbTable) {
                return ((DtDbTable)mDtDbTable).getTechnicalSettings().getGenKeyCount();
            } else if (mDtDbTable instanceof DtDbView) {
                return ((DtDbView)mDtDbTable).getTechnicalSettings().getGenKeyCount();
            } else {
                return 0;
            }
        }

        public Column getClientColumn() {
            return null;
        }

        /**
         * Positions are 1-based, so position 1 reads structure element 0; positions past the
         * element count give null, and every element reached is expected to be a DtField.
         */
        public Column getColumn(int position) {

            if (position - 1 < mDtDbTable.getStructureElementCount()) {
                DtField dtField = (DtField)mDtDbTable.getStructureElement(position - 1);
                if (dtField == null)
                    return null;
                return new MetamodelColumn(this, mDtDbTable, dtField);
            } else
                return null;
        }

        /**
         * Looks the field up by name; an unknown name gives null.
         */
        public Column getColumn(String fieldname) {
            DtField dtField = (DtField)mDtDbTable.getStructureElement(fieldname);
            if (dtField == null)
                return null;
            return new MetamodelColumn(this, mDtDbTable, dtField);
        }

        public int getColumnCnt() {
            return mDtDbTable.getStructureElementCount();
        }

        /**
         * The iterator captures the element count and array when it is created; next() wraps the
         * element at pos and then advances without checking bounds, so callers must test hasNext
         * first.
         */
        public ColumnIterator getColumns() {

            // Captured so the anonymous iterator can hand the enclosing table to each column it
            // builds.
            final Table table = this;

            ColumnIterator ci = new ColumnIterator() {

                int pos = 0;
                int columnCount = mDtDbTable.getStructureElementCount();
                DtStructureElement[] elements = mDtDbTable.getStructureElements();

                public boolean hasNext() {
                    if (pos < columnCount) {
                        return true;
                    } else {
                        return false;
                    }
                }

                public Column next() {
                    Column col = new MetamodelColumn(table, mDtDbTable, (DtField)elements[pos]);
                    pos = pos + 1;
                    return col;
                }
            };

            return ci;
        }

        public String getName() {
            return mDtDbTable.getName();
        }

        /**
         * Only a database table that has a primary key reports a non-zero count; for example, a
         * key of two fields gives 2.
         */
        public int getPrimaryKeyCnt() {

            if (mDtDbTable instanceof DtDbTable) {
                if (((DtDbTable)mDtDbTable).hasPrimaryKey())
                    return ((DtDbTable)mDtDbTable).getPrimaryKey().getKeyElementCount();
                else
                    return 0;
            } else
                return 0;
        }

        /**
         * Key positions are 1-based, and positions outside 1 to the key length give null. When the
         * structure is not a table or has no primary key, it falls back to the ordinary field at
         * that 1-based position.
         */
        public Column getPrimaryKeyColumn(int position) {
            if (mDtDbTable instanceof DtDbTable && ((DtDbTable)mDtDbTable).hasPrimaryKey()) {
                DtStructureElement[] keyElements = ((DtDbTable)mDtDbTable).getPrimaryKey().getKeyElements();
                if (position < 1 || position > keyElements.length)
                    return null;
                return new MetamodelColumn(this, mDtDbTable, (DtField)keyElements[position - 1]);
            }
            return new MetamodelColumn(this, mDtDbTable, (DtField)mDtDbTable.getStructureElement(position - 1));
        }

        public String getSchemaName() {
            return null;
        }

        public int getTableType() {
            return 1;
        }

        public boolean isClientDependent() {
            return mDtDbTable.getMultiClientEnabled();
        }

    }

    /**
     * Column view over one dictionary field; it keeps its owning Table and structure so that key
     * membership and key position can be asked of the structure's primary key.
     */
    private class MetamodelColumn implements Column {

        DtField mDtField;
        DtStructure mDtDbTable;
        Table mTable;

        public MetamodelColumn(Table dtParent, DtStructure dtDbTable, DtField dtField) {
            mDtField = dtField;
            mTable = dtParent;
            mDtDbTable = dtDbTable;
        }

        public int getDecimals() {
            return mDtField.getFractionDigits();
        }

        public Object getDefault() {
            return null;
        }

        /**
         * Maps the exact, case-sensitive type name from getTypeName to a java.sql.Types code, for
         * example VARCHAR gives 12 and DECIMAL gives 3. Any name not listed yields 1111, the value
         * of Types.OTHER.
         */
        public int getJdbcType() {
            // getTypeName must not return null here, since equals is called on its result.
            String dataType = getTypeName();
            if (dataType.equals("BLOB"))
                return 2004;
            if (dataType.equals("BINARY"))
                return -2;
            if (dataType.equals("LONGVARBINARY"))
                return -4;
            if (dataType.equals("DATE"))
                return 91;
            if (dataType.equals("DECIMAL"))
                return 3;
            if (dataType.equals("DOUBLE"))
                return 8;
            if (dataType.equals("REAL"))
                return 7;
            if (dataType.equals("INTEGER"))
                return 4;
            if (dataType.equals("BIGINT"))
                return -5;
            if (dataType.equals("SMALLINT"))
                return 5;
            if (dataType.equals("CLOB"))
                return 2005;
            if (dataType.equals("VARCHAR"))
                return 12;
            if (dataType.equals("LONGVARCHAR"))
                return -1;
            if (dataType.equals("TIME"))
                return 92;
            if (dataType.equals("TIMESTAMP"))
                return 93;
            return 1111;
        }

        public String getName() {
            return mDtField.getName();
        }

        public int getPosition() {
            return mDtField.getPosition();
        }

        /**
         * Returns the field's position within the primary key as the key reports it, or 0 when the
         * structure is not a table or has no key.
         */
        public int getPrimaryKeyPosition() {
            if (mDtDbTable instanceof DtDbTable) {
                if (((DtDbTable)mDtDbTable).hasPrimaryKey())
                    return ((DtDbTable)mDtDbTable).getPrimaryKey().getKeyElementPosition(mDtField);
                else
                    return 0;
            } else
                return 0;
        }

        /**
         * A field with total digits uses that precision as its size; for example, 15 total digits
         * gives 15 whatever the length. Otherwise the field length is used.
         */
        public long getSize() {

            if (mDtField.getTotalDigits() > 0)
                return mDtField.getTotalDigits();
            else
                return mDtField.getLength();

        }

        public Table getTable() {
            return mTable;
        }

        /**
         * A field with no built-in type name (null or empty) takes its JDBC type name from its
         * referenced simple type, expanded through DtSimpleTypeExpanded; otherwise the field's own
         * JDBC type name is returned.
         */
        public String getTypeName() {

            if (mDtField.getBuiltInType() == null || mDtField.getBuiltInType().length() == 0) {
                // special handling for referenced ddic domains
                DtSimpleType st = mDtField.getReferencedType();
                DtSimpleTypeExpanded stEx = new DtSimpleTypeExpanded(st);
                return stEx.getJdbcTypeName();
            }
            return mDtField.getJdbcTypeName();
        }

        public boolean isNullable() {
            // Converts the not-null flag through its string form, so only a value whose toString
            // equals "true" ignoring case makes the column non-nullable; anything else counts as
            // nullable.
            return !new Boolean(mDtField.getNotNull().toString()).booleanValue();
        }

        public boolean isPrimaryKey() {
            if (mDtDbTable instanceof DtDbTable) {
                if (((DtDbTable)mDtDbTable).hasPrimaryKey())
                    return ((DtDbTable)mDtDbTable).getPrimaryKey().hasKeyElement(mDtField);
                else
                    return false;
            } else
                return false;
        }

        /**
         * Formats the table name, field name and JDBC type name, separated by commas.
         */
        public String toString() {
            return mTable.getName() + "," + mDtField.getName() + ", " + mDtField.getJdbcTypeName();
        }
    }

}
