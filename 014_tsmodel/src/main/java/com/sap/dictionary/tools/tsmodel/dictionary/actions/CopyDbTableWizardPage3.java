package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.nameserver.NameServerUtil;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.tssap.util.ui.lfsupport.LiteWidgetFactory;
import com.tssap.util.ui.pane.IGridLayoutPane;
import com.tssap.util.ui.pane.PaneFactory;
import com.tssap.util.ui.viewer.table.ISapTableViewer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page to enter the names of the copied tables.
 *
 */
public class CopyDbTableWizardPage3 extends WizardPage
{

    // model handler
	 private TableCopyTableModel mTableCopyTableModel = null;

    //	  SAP table viewer to display the source and target table names
    private ISapTableViewer mSapTableViewer;

    //	  table source 
    private ClipboardObject mClipboardObject;

    // project name and data source manager used to access the data
    private String mProjectName;
    private DataSourceManager mDataSourceManager;

    // has name server already been checked and failed (used in order to show only one
    // message dialog in case name server is not connected)
    private boolean nameServerChecked = false;

    // messages to be displayed (this array is used because more than one problem can occur
    // at the same time)
    private String[] mMessages;

    private static final String PAGE_DESCR = "Enter the names of the new tables";

    // column constants
    private static final int COLUMN_POSITION_OLD_NAME = 0;
    private static final int COLUMN_POSITION_NEW_NAME = 1;

    private static final String ERROR = "Error";

    // dummy message marking the page incomplete without showing an error text
    private static final String MESSAGE_DUMMY = "Dummy";

    /**
     * Constructor for the copy table wizard page.
     * @param pageName    page-name
     * @param projectName the name of the project of the tables
     * @param dataSourceManager    data source manager used to access the data
     * @param clipboardObject      the copied objects
     */
    public CopyDbTableWizardPage3(String pageName, String projectName, DataSourceManager dataSourceManager, ClipboardObject clipboardObject)
    {
        super(pageName);

        // initialize the wizard page
        this.setTitle(pageName);
        this.setDescription(PAGE_DESCR);

        // remember project name and data source manager
        mProjectName = projectName;
        mDataSourceManager = dataSourceManager;
		  mClipboardObject = clipboardObject;

        // create array for messages
        int numberOfRows = mClipboardObject.getChildren().length + 1;
        // One slot for each clipboard child plus one, indexed by table row; for example, 3
        // children give 4 slots. A row index at or beyond this length throws
        // ArrayIndexOutOfBoundsException in updateStatus.
        mMessages = new String[numberOfRows];
    }

    /**
     * Method invoked automatically to create controls
     */
    public void createControl(Composite parent)
    {
        Composite root = new Composite(parent, SWT.NULL);
        FillLayout fillLayout = new FillLayout();
        root.setLayout(fillLayout);
        setControl(root);

        // create a pane in the root composite to be able to create SapTableViewer
        IGridLayoutPane pane = PaneFactory.createGridLayoutPane(root, 1, new LiteWidgetFactory());

        // create table model used to create the appropriate TableViewer for the
        // wizard (SapTableViewer is able to create TableViewer automatically if
        // TableModel is set in the TableModelFactory)
        mTableCopyTableModel = new TableCopyTableModel(this);

        // define columns for copy table dialog
			mTableCopyTableModel.addColumn(new String("From Table"));
			mTableCopyTableModel.addColumn(new String("To Table"));

        // Completion is set before any row has been checked, so errors can only appear after a
        // cell edit.
        initialize();

        // create table and put it into the above created pane
        mSapTableViewer = pane.addSapTableViewer(mTableCopyTableModel, pane.createGridLayoutData(4, 4, true, true, 1, 1));

        // now special table model listener to be informed about content changes
        mTableCopyTableModel.addTableModelListener(new TableCopyTableModelListener());
    }

    /**
     * Marks the page as complete initially
     */
    private void initialize()
    {
			// No name has been validated yet, so the page starts complete.
			this.setPageComplete(true);
    }

    /**
     * Tests if the table name is a valid string
     */
    private String checkTableName(String tableName, int row)
    {
        //Get original table name
        String oldTableName = (String) mTableCopyTableModel.getValueAt(row, COLUMN_POSITION_OLD_NAME);
        char mode = 'C';
        // The checker receives the unchanged name from the old-name column of the same row,
        // alongside the entered name.
        String message = DictionaryObjectChecker.checkTableName(tableName, oldTableName, mode, mDataSourceManager);

        // if no error was found use name server to test
        if (!DictionaryUtil.stringIsEmpty(message))
            return message;
        // The name server is asked only when the local check returns an empty message, so a local
        // error always takes precedence.
        return checkNameServerReservation(tableName);
    }

    /**
     * Tests if the index name is a valid string
     */
    private String checkIndexName(String indexName, String tableName, int row)
    {
        DtDbTable dbTable = null;
        try
        {
            dbTable = mDataSourceManager.getDictionaryRoot().getTable("", tableName);
        }
        catch (LoadException e)
        {
            TsmodelDictionaryPlugin.tracer.error(
                "get table " + tableName, e);
        }

        if (dbTable == null)
        {
            MessageDialog.openError(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                "Copy Index",
                "The database table could not be determined for index " + indexName);
            return null;
        }

        // Get original index name
        String oldIndexName = (String) mTableCopyTableModel.getValueAt(row, COLUMN_POSITION_OLD_NAME);
        char mode = 'C';
        String message = DictionaryObjectChecker.checkIndexName(indexName, oldIndexName, mode);

        // if no error was found use name server to test
        if (!DictionaryUtil.stringIsEmpty(message))
            return message;
        return checkNameServerReservation(indexName);
    }

    /**
     * This method checks the name reservation
     */
    private String checkNameServerReservation(String namespace)
    {
        // When the name server cannot be reached, every name passes (null is returned) and only a
        // warning is shown.
        if (NameServerUtil.isNameServerAvailable(mProjectName))
        {
            // a reserved name or an invalid prefix marks the page incomplete
            if (NameServerUtil.isNameReservedOnWizard(
                "SAP_DBObjectName",
                mProjectName,
                namespace,
                true))
                return MESSAGE_DUMMY;
            else if (!NameServerUtil.isPrefixValidOnWizard(
                "SAP_DBObjectName",
                mProjectName,
                namespace,
                this,
                true))
                return MESSAGE_DUMMY;
        }
        else
        {
            if (!nameServerChecked)
            {
                // The flag is set before the dialog opens, so the warning appears at most once per
                // page instance, however many names are checked.
                nameServerChecked = true;
                MessageDialog.openWarning(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                    "Name Reservation",
                    "Could not connect to name server" + "The name reservation of the dictionary objects can't be checked");
            }
        }
        return null;
    }

    /**
     * Updates the status line and the ok button according to the given message.
     * @param message message to be shown in the status line.
     */
    private void updateStatus(String message, int row)
    {
        // Each row keeps its own message, so fixing one row does not hide an error in another row.
        mMessages[row] = message;

        if (DictionaryUtil.stringIsEmpty(message))
        {
            // no error message for this row, but maybe for another one => look for
            // another message and use one in such a case
            for (int i = 0; i < mMessages.length; i++)
            {
                // The first other row with a non-empty message wins. For example, when row 1
                // becomes valid while row 3 still fails, row 3's message is shown and the page
                // stays incomplete.
                if (i != row && !DictionaryUtil.stringIsEmpty(mMessages[i]))
                {
                    message = mMessages[i];
                    break;
                }
            }
        }

        if (DictionaryUtil.stringIsEmpty(message))
        {
            setErrorMessage(null);
            setPageComplete(true);
        }
        else
        {
            // The dummy marker blocks completion but leaves the current error text unchanged.
            if (!message.equals(MESSAGE_DUMMY))
                setErrorMessage(message);
            setPageComplete(false);
        }
    }

    // table model used to display the copy of a table 
	 private static class TableCopyTableModel extends DefaultTableModel
	 {
		  private final CopyDbTableWizardPage3 wizardPage;

		  public TableCopyTableModel(CopyDbTableWizardPage3 wizardPage)
		  {
				this.wizardPage = wizardPage;
		  }

		  public boolean isCellEditable(int row, int column)
		  {
				// Only the new-name column can be edited, so user edits reach the listener with
				// column COLUMN_POSITION_NEW_NAME.
				if (column == COLUMN_POSITION_OLD_NAME)
					 return false;
				else
					 return true;
		  }

	 }

    // table model listener used to recognize content changes
	 public class TableCopyTableModelListener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
				// Inserts and deletes are ignored; only cell updates are checked.
				if (e.getType() != TableModelEvent.UPDATE)
					 return;

				if (e.getColumn() != COLUMN_POSITION_NEW_NAME)
					 return;

				// only the new-name column is editable, if another column causes an update then
				// the new name must not be checked!!
            if (e.getType() != TableModelEvent.UPDATE)
                return;

            // the selection index is not passed by the event => use method of table
				int selectionIndex = mSapTableViewer.getTable().getSelectionIndex();
            // When no row is selected (-1), the edit is not checked and the page status stays as
            // it was.
            if (selectionIndex < 0)
                return;

	         String newName = (String) mTableCopyTableModel.getValueAt(selectionIndex, COLUMN_POSITION_NEW_NAME);
				// The name is read back from the model at the selected row, not taken from the
				// event.
				updateStatus(checkTableName(newName, selectionIndex), selectionIndex);
        }
    }

}
