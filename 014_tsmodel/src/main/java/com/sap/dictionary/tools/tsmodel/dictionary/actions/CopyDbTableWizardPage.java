/*
 * Builds the single wizard page used to copy a dictionary table or view: a read-only source name,
 * an editable target name and, for tables only, a "Copy indexes" checkbox that reveals a
 * two-column table pairing existing index names with new ones. The constructor keeps only the
 * index children of the clipboard object, and createControl builds the widgets before initialize
 * fills them. Validation results live in mMessages: slot 0 holds the target-name result and slot
 * row+1 holds each index row's result. updateStatus turns the first non-empty slot into the page
 * error and completion state. New index names are typed into a TextCellEditor that a TableEditor
 * positions over the second column.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.nameserver.NameServerUtil;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;
import com.sap.dictionary.tools.tsmodel.preference.NSPreferencePage;
import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page which allows to copy a database table or view.
 *
 */
public class CopyDbTableWizardPage extends WizardPage
{

  private ClipboardObject mClipboardObject;
  private String mProjectName;
  private DataSourceManager mDataSourceManager;

  private Text mOldTableName;
  /**
   * Read directly by the wizard as well as through getNewTableName.
   */
  Text mNewTableName;
  /**
   * Stays null when the page is for a view, because createTableSection creates it only for tables.
   */
  protected Button mCopyIndexes;
  private Table mIndexes;
  private Group mIndexesGroup;
  private TableEditor mTableEditor;
  private TextCellEditor mTextCellEditor;
  /**
   * Set before the warning dialog opens, so the "could not connect" warning appears at most once
   * per page instance.
   */
  private boolean nameServerChecked = false;
  /**
   * Index 0 (CHECK_TABLE) holds the table-name result; index i+1 holds the result for row i of
   * mIndexes, so index messages never overwrite the table-name message.
   */
  private String mMessages[];
  private static final int CHECK_TABLE = 0;
  /**
   * Holds only the children of type DTDBINDEX, in their original child order.
   */
  private ClipboardObject[] mClipboardIndexes;
  /**
   * Column positions in mIndexes, shared with the wizard so it reads the same cells it writes.
   */
  protected static final int COLUMN_OLD_INDEX = 0;
  protected static final int COLUMN_NEW_INDEX = 1;
  private boolean mIsTable = true;

  /**
   * Creates wizard object with project name.
   * @param projectName project name
   */
  public CopyDbTableWizardPage(
    String pageName, 
    String projectName, 
    DataSourceManager dataSourceManager, 
    ClipboardObject clipboardObject, 
    boolean isTable)
  {

    super(pageName);
    setTitle(pageName);
    if(isTable)
      setDescription("Enter the name of the new table");
    else
      setDescription("Enter the name of the new view");
    
    mProjectName = projectName;
    mDataSourceManager = dataSourceManager;
    mClipboardObject = clipboardObject;
    
    // Children may also contain non-index objects; only index entries are kept for the index
    // table.
    ClipboardObject[] children = clipboardObject.getChildren();
    
    Vector<ClipboardObject> indexes = new Vector<ClipboardObject>();
    for(int i = 0; i < children.length; i++)
    {
      if(children[i].getType() == DtDictionaryDevelopmentObjectEnum.DTDBINDEX)
      {
        indexes.addElement(children[i]);
      }
    }
    mClipboardIndexes = new ClipboardObject[indexes.size()];
    indexes.toArray(mClipboardIndexes);

    // One slot per index plus one for the table name; fillTable can only produce this many rows or
    // fewer, since duplicate names collapse into one row.
    mMessages = new String[mClipboardIndexes.length + 1]; 
    mIsTable = isTable;
  }

  /**
   * @see IDialogPage#createControl(Composite)
   */
  public void createControl(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    
    GridLayout gridLayout = new GridLayout();
    
    gridLayout.numColumns = 2;
    composite.setLayout(gridLayout);
    
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    composite.setLayoutData(gridData);

    createTableSection(composite);
    createIndexesSection(composite);
    // Must run after both sections are built, because it writes into their widgets.
    initialize();

    setControl(composite);
    
    mNewTableName.setFocus();
  }

  private void initialize()
  {
    // Shows the name the clipboard object currently carries as the source name.
    mOldTableName.setText(mClipboardObject.getNewName());
    
    // disable copy button if there are no indexes
    if(!mIsTable)
    {
      // do nothing for views
    }
    else if(mClipboardIndexes.length == 0)
      mCopyIndexes.setEnabled(false);
    
    // The index table stays hidden until the checkbox is ticked.
    setIndexesVisible(false);
    
    // Starts complete even though the target name is only prefilled; the name is validated when
    // its field loses focus.
    setPageComplete(true);
  }
  
  final void setIndexesVisible(boolean isVisible)
  {
    mIndexes.setVisible(isVisible);
    mIndexesGroup.setVisible(isVisible);
  }

  private String getOldTableName()
  {
    return mOldTableName.getText();
  }
  
  protected String getNewTableName()
  {
    return mNewTableName.getText();
  }
  
  /**
   * Checks the passed in table name and returns an error message if the name is not valid.
   * @param tableName table name
   * @return error message or null 
   */
  final String checkTableName(String tableName)
  {
    // The dictionary checks run first; only a name that passes them is sent to the name server, so
    // a formal error is reported without contacting the server.
    String message = DictionaryObjectChecker.checkTableName(tableName, getOldTableName(), 'C', mDataSourceManager);
    if(!DictionaryUtil.stringIsEmpty(message))
    {
        return message;
    }
    
    return checkNameServerReservation(tableName);

  }

  /**
   * Checks the passed in index name and returns an error message if the name is not valid.
   * @param newIndexName new index name
   * @param oldIndexName old index name
   * @return error message or null 
   */
  private String checkIndexName(String newIndexName, String oldIndexName)
  {
    // index name is optional
    if(DictionaryUtil.stringIsEmpty(newIndexName))
      return null;

    String message = DictionaryObjectChecker.checkIndexName(newIndexName,oldIndexName,'C');
    if(!DictionaryUtil.stringIsEmpty(message))
    {
      return message;
    }
    
    return checkNameServerReservation(newIndexName);
  }

  /**
   * Returns null when the name is acceptable or the server is unreachable, and the marker "Dummy"
   * when the server reports the name reserved or its prefix invalid; updateStatus then blocks
   * completion without showing "Dummy" as text.
   */
  private String checkNameServerReservation(String objectName)
  {
    if(NameServerUtil.isNameServerAvailable(mProjectName))
    {
      String dbnamenamespace = "SAP_DBObjectName";
     if(NameServerUtil.isNameReservedOnWizard(dbnamenamespace,mProjectName,objectName,true) )
        return "Dummy";
      if(!NameServerUtil.isPrefixValidOnWizard(dbnamenamespace,mProjectName,objectName,this,true))
        return "Dummy";
    }
    else
    {
      // warn if nameserver could not be connected
      if(!nameServerChecked)
      {
        nameServerChecked = true;
        MessageDialog.openWarning(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Name Reservation",
          "Could not connect to name server\nThe name reservation of the dictionary objects can't be checked");
      }
    }
    
    return null;
  }
  

  /**
   * @param composite
   */
  private void createTableSection(Composite composite)
  {
    Label label = new Label(composite, SWT.NONE);
    if(mIsTable)
      label.setText("From table:");
    else
      label.setText("From view:");
    
    mOldTableName = new Text(composite, SWT.BORDER | SWT.SINGLE);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    mOldTableName.setLayoutData(gridData);
    mOldTableName.setEditable(false);

    label = new Label(composite, SWT.NONE);
    if(mIsTable)
      label.setText("To table:");
    else
      label.setText("To view:");
    
    mNewTableName = new Text(composite, SWT.BORDER | SWT.SINGLE);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    mNewTableName.setLayoutData(gridData);
    
    IPreferenceStore store = TsmodelDictionaryPlugin.getDefault().getPreferenceStore();
    // Prefills the target name with the string stored under this preference key, so the user types
    // after it.
    mNewTableName.setText(store.getString(NSPreferencePage.nskey));

    // set cursor to end of string
    int index;
    String prefix = mNewTableName.getText();
    if(DictionaryUtil.stringIsEmpty(prefix))
      index = 0;
    else 
      index = prefix.length();
    // Puts the caret after the prefill; for a prefill of "Z" the index is 1, and for an empty one
    // it is 0.
    mNewTableName.setSelection(index);
    
    mNewTableName.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // Each keystroke clears the table-name slot, so the page becomes complete again unless an
        // index slot still holds an error; the full check runs only on focus loss.
        updateStatus(null, CHECK_TABLE);
      }
    });

    mNewTableName.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
      super.focusLost(e);
      String tableName = mNewTableName.getText();
      // The name is uppercased before checking, so "ztab" is written back and checked as "ZTAB".
      tableName = tableName.toUpperCase();
      mNewTableName.setText(tableName);
      updateStatus(checkTableName(tableName),CHECK_TABLE);
      }//focusLost
      
    });

    if(mIsTable)
    {
      mCopyIndexes = new Button(composite, SWT.CHECK);
      mCopyIndexes.setText("Copy indexes");
      mCopyIndexes.setSelection(false);
      // Ticking shows the index table and then disables the box, so the choice cannot be undone
      // and the listener runs once.
      mCopyIndexes.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          super.widgetSelected(e);
          setIndexesVisible(true);
          mCopyIndexes.setEnabled(false);
        } // widgetSelected
      });

      // An empty label fills the second grid column so the next widget starts on a new row.
      label = new Label(composite, SWT.NONE);
      label.setText("");
    }
    
  
  }

  /**
   * @param composite
   */
  private void createIndexesSection(Composite composite)
  {
    mIndexesGroup = new Group(composite, SWT.NONE);
    mIndexesGroup.setText("Indexes to be copied");
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    mIndexesGroup.setLayout(gridLayout);
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    gridData.horizontalSpan = 3;
    mIndexesGroup.setLayoutData(gridData);
    
    mIndexes =
      new Table(
        mIndexesGroup,
        SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.heightHint = 150;
    gridData.widthHint = 50;
    mIndexes.setLayoutData(gridData);

    mIndexes.setHeaderVisible(true);
    mIndexes.setLinesVisible(true);

    // Create column for the old index name
    TableColumn column_old_index = new TableColumn(mIndexes, SWT.NONE);
    column_old_index.setText("Old Index Name");
    column_old_index.setWidth(180);

    // Create column for the new index name
    TableColumn column_new_index = new TableColumn(mIndexes, SWT.NONE);
    column_new_index.setText("New Index Name");
    column_new_index.setWidth(180);

    //
    // Create the table editor
    //
    mTableEditor = new TableEditor(mIndexes);

    //    For selecting and editing cells.

    mIndexes.addListener(SWT.MouseDown, new Listener() {
        public void handleEvent(Event event) 
        {
          Point point = new Point(event.x, event.y);
					TableItem tableItem = mIndexes.getItem(point);
					if (tableItem == null) 
						return;
					int columns = mIndexes.getColumnCount();
					for(int i = 0; i < columns; i++)
					{
					  Rectangle rectangle = tableItem.getBounds(i); 
					  if(rectangle.contains(point) && i == 1)
						  handleSelect(event);
					}
        }
      });

    mIndexes.addSelectionListener(new SelectionAdapter ()
    {
      public void widgetSelected (SelectionEvent e)
      {
      super.widgetSelected(e);
      }  
    }
      );
    
    fillTable();
  }

  private void fillTable()
  {
    TableItem tableItem = null;
    {
    // A TreeMap both sorts the names and drops duplicates; its values are unused. Indexes named B,
    // A, A produce the rows A and B.
    TreeMap<String,Object> tIndexes = new TreeMap<String,Object>();
    Set<String> sIndexes;
    Iterator<String> iter;
    
    for(int i = 0; i<mClipboardIndexes.length; i++)
      tIndexes.put(mClipboardIndexes[i].getNewName(),null);
  
    sIndexes = tIndexes.keySet();
    
    iter = sIndexes.iterator();
    while(iter.hasNext())
    {
      tableItem = new TableItem(mIndexes,SWT.NONE);
      // Only the old name is filled, so each row starts with an empty new name, which means "do
      // not copy" until the user types one.
      tableItem.setText(COLUMN_OLD_INDEX, iter.next());
      tableItem.setChecked(true);
    }
      
    }
  }
  
  protected Table getIndexes()
  {
    return mIndexes;
  }
  
  /**
   * Update all error messages table before setting error message.
   */
  final void updateStatus(String message, int aIndex)
  {

    // Stores the result in its slot first. If it is empty, the first non-empty slot in the other
    // positions is shown instead: with slot 0 holding an error and row 2 just cleared, the slot 0
    // error is shown and the page stays incomplete.
    mMessages[aIndex] = message;
    if(DictionaryUtil.stringIsEmpty(message))
    {
      for(int i = 0; i < mMessages.length; i++)
      {
        if(i == aIndex)
          continue;
        if (DictionaryUtil.stringIsEmpty(mMessages[i]))
          continue;
        else
        {
          // are some more messages...take the first
          message = mMessages[i];
          break;
        }
      }
    }
    

    if(DictionaryUtil.stringIsEmpty(message))
    {
      setErrorMessage(null);
      setPageComplete(true);
    }
    else
    {
      // The "Dummy" marker from checkNameServerReservation keeps the page incomplete without
      // replacing the current error text.
      if (! message.equals("Dummy")) 
        setErrorMessage(message);
      setPageComplete(false);
    }

  }

  private void handleSelect(Event e)
  {

    // Finishes any open edit first, so its value is validated and written to its row before a new
    // row is edited.
    if(mTextCellEditor != null)
    {
      deactivateCellEditor();
    }

    // Get the current selection
    TableItem tableItem = mIndexes.getItem(new Point(e.x, e.y));
    if(tableItem == null)
      return; // no row at the click position

    mIndexes.setSelection(new TableItem[] { tableItem });
    activateCellEditor(tableItem);
  }
  
  
  final void deactivateCellEditor()
  {
    // Deactivate the editor...
    if(mTextCellEditor == null)
      return;

    // get Object from result for table editor
    String indexName = (String)(mTextCellEditor.getValue());
    if(indexName == null)
      indexName = ""; // empty names are allowed
    
    // Index names are uppercased the same way as table names.
    indexName = indexName.toUpperCase();

    // get selectionItem out of table editor
    TableItem selectedItem = mTableEditor.getItem();
    String oldIndexName = selectedItem.getText(COLUMN_OLD_INDEX);

    // The row index is shifted by one to reach its slot: row 0 reports into slot 1, keeping slot 0
    // for the table name.
    updateStatus(checkIndexName(indexName,oldIndexName), (mIndexes.indexOf(selectedItem) + 1));

    if(mTextCellEditor != null)
    {
      mTextCellEditor.dispose();
    }

    // The value is written even when validation failed, so the invalid name stays visible while
    // its slot keeps the error.
    selectedItem.setText(COLUMN_NEW_INDEX, indexName);

    // deallocate control
    mTextCellEditor = null;
  }
  
  private void activateCellEditor(TableItem tableItem)
  {

    mIndexes.showSelection();

    // Create the new editor Control
    String indexName = tableItem.getText(COLUMN_NEW_INDEX);
    if(indexName == null)
      indexName = "";

    // Escape cancels the edit through the cancel listener; Return deactivates the control and
    // commits the value through deactivateCellEditor.
    mTextCellEditor =
      new TextCellEditor(mIndexes)
      {
        protected void keyReleaseOccured(KeyEvent keyEvent)
        {
          if(keyEvent.character == '\u001B')
          {
            // Escape key
            fireCancelEditor();
          }
          else if(keyEvent.character == '\r')
          {
            // Return key
            deactivate();            
            deactivateCellEditor();
          }
        }
      };

    if(mTextCellEditor == null)
      return;

    mTextCellEditor.setValue(indexName);

    // get Object from result for table editor (should be equal to current)
    String oldValue = (String)(mTextCellEditor.getValue());
    if(oldValue == null)
      oldValue = "";

    // Start editing
    mTextCellEditor.activate();

    // get Control from CellEditor
    Control control = mTextCellEditor.getControl();
    // Without a control there is nothing to place in the cell, so the editor is dropped and the
    // page is left unchanged.
    if(control == null)
    {
      // deallocate control
      mTextCellEditor.deactivate();
      mTextCellEditor = null;
      return;
    }

    // set Layoutdata from cell editor to table editor
    CellEditor.LayoutData layout = mTextCellEditor.getLayoutData();
    // Copies the cell editor's layout hints so the text field fills the new-name cell.
    mTableEditor.horizontalAlignment = layout.horizontalAlignment;
    mTableEditor.grabHorizontal = layout.grabHorizontal;
    mTableEditor.minimumWidth = layout.minimumWidth;
    // Set the editor
    mTableEditor.setEditor(control, tableItem, COLUMN_NEW_INDEX);

    // Set the focus
    mTextCellEditor.setFocus();

    // the page stays incomplete while the index name is being edited
    setPageComplete(false);


    // Applying the value commits and validates it; cancelling discards the typed text and
    // re-applies the row's stored message, so the page completion cleared on activation is
    // recomputed.
    mTextCellEditor.addListener(new ICellEditorListener()
    {

      public void applyEditorValue()
      {
        deactivateCellEditor();
      } //applyEditorValue

      public void cancelEditor()
      {
        mTextCellEditor.deactivate();
        // The slot is computed before the editor fields are cleared, while the table editor still
        // points at the edited row.
        int slot = mIndexes.indexOf(mTableEditor.getItem()) + 1;
        mTextCellEditor.dispose();
        mTextCellEditor = null;
        updateStatus(mMessages[slot], slot);
      }
      
      /* (non-Javadoc)
       * @see org.eclipse.jface.viewers.ICellEditorListener#editorValueChanged(boolean, boolean)
       */
      public void editorValueChanged(boolean oldValidState, boolean newValidState)
      {
      } //editorValueChanged

   }
   );
  }
}
