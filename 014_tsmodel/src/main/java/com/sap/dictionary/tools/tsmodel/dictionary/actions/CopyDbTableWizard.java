package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;
import com.sap.dictionary.tools.ui.messages.MessagePool;
import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;

import java.util.HashSet;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard that renames a copied table or view and its index children before the copy is applied.
 * All state comes in through the constructor; init does nothing.
 */
public class CopyDbTableWizard extends Wizard implements INewWizard
{
  private CopyDbTableWizardPage mCopyDbTableWizardPage;
  private DataSourceManager mDataSourceManager = null;
  private String mProjectName = null;
  private ClipboardObject mClipboardObject = null;
  private boolean mIsTable = true;

  /**
   * Constructor for CopyDbTableWizard.
   */
  public CopyDbTableWizard(DataSourceManager dataSourceManager, ClipboardObject clipboardObject, boolean isTable)
  {
    mDataSourceManager = dataSourceManager;
    mClipboardObject = clipboardObject;
    // The project name comes from the metamodel of the dictionary root. The cast assumes the root
    // is a MetamodelObject.
    mProjectName = ((MetamodelObject)dataSourceManager.getDictionaryRoot()).getMetamodel().getName();
    mIsTable = isTable;
  }

  public void addPages()
  {
  // Create a new instance of the wizard page. 
    String title = "";
    if(mIsTable)
      title = "Copy Table";
    else
      title = "Copy View";
    mCopyDbTableWizardPage =
      new CopyDbTableWizardPage(
        title,
        mProjectName,
        mDataSourceManager,
        mClipboardObject, 
        mIsTable);
    addPage(mCopyDbTableWizardPage);
  }

  /**
   * The new table name is set before any early return, so it applies even when there are no
   * indexes to handle. Returning false keeps the wizard open.
   */
  public boolean performFinish()
  {
    // Finish wizard: do modifications to copied objects and return true
    
    // get arrays of children in copied table
    ClipboardObject[] children = mClipboardObject.getChildren();
    String newIndexName = null;
    
    // set table name
    mClipboardObject.setNewName(mCopyDbTableWizardPage.getNewTableName());
    
    if(children.length == 0)
    {
      // no children i.e. table has no indexes
      return true;
    }
    // there exists at least one child
    
    Table indexes = mCopyDbTableWizardPage.getIndexes();
    if(indexes == null)
      return true;
    
    if(indexes.getItems().length == 0)
      return true;
    
    // check whether the copy indexes button is selected
    if(mCopyDbTableWizardPage.mCopyIndexes.getSelection())
    {
      // check whether table contains indexes which shall be copied
      // false means there are no indexes as specified by the user which shall be copied
      boolean nameIsSpecified = false;  
      for(int i = 0; i < indexes.getItemCount(); i++)
      {
        // Column 1 is COLUMN_NEW_INDEX.
        String indexName = indexes.getItem(i).getText(1);
        if(!DictionaryUtil.stringIsEmpty(indexName))
        {
          nameIsSpecified = true;
          break;
        }
      }
      
      if(!nameIsSpecified)
      {
        // Answering No keeps the wizard open so the user can still enter index names.
        if(!(MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Copy Indexes",
          "There are no indexes specified to be copied. Do you want to continue?")))
          return false;
      }
    }
    
    // check 'indexes to be created/copied' table for duplicates...
    String message = checkIndexes(indexes);
    // A duplicate name, or a name that already exists in the project, blocks finishing. The
    // message is shown on the page.
    if(!DictionaryUtil.stringIsEmpty(message))
    {
      mCopyDbTableWizardPage.setErrorMessage(message);
      return false;
    }
    // ... if everything is ok now we can work with the new index names
    
   
    TableItem[] tableItems = indexes.getItems();
    // Only index children are touched. An index with no matching row, or with a blank new name, is
    // marked excluded rather than copied.
    for(int i = 0; i<children.length; i++)
    {
      if(children[i].getType() == DtDictionaryDevelopmentObjectEnum.DTDBINDEX)
      {
        // get new index name from table from new index name column
        
        newIndexName = "";
        for(int j = 0; j<tableItems.length; j++)
        {
          // Rows are matched by the old-name column, which fillTable filled from each child's
          // getNewName. The comparison ignores case.
          if(tableItems[j].getText(CopyDbTableWizardPage.COLUMN_OLD_INDEX).equalsIgnoreCase(children[i].getNewName()))
          {
            newIndexName = tableItems[j].getText(CopyDbTableWizardPage.COLUMN_NEW_INDEX);
            break;
          } // if
        } // for j
        
        // do not copy index if no new index name is given
        if(!DictionaryUtil.stringIsEmpty(newIndexName))
        {
          // copy index with new index name
          children[i].setNewName(newIndexName);
        } // if
        else
        {
          // ignore copying index
          children[i].setExcluded(true);
        }
        
      } // if DTDBINDEX
    } // for i
    
    return true;
  } // performFinished

  /**
   * Returns the first duplicate error, or else the result of the project check. Empty cells are
   * skipped, and duplicates are found ignoring case: "ZIDX" and "zidx" clash.
   */
  private String checkIndexes(Table indexes)
  {
    /**
     *  check table which contains new index names:
     *  1. check whether index name occurs more than once in table
     *  2. check project whether index name occurs in project  
     **/
    
    // 1st step: check indexes for duplicates inside the indexes table
    
    String indexName1;
    for(int i = 0; i < indexes.getItemCount(); i++)
    {
      // jump over all empty index names fields
      indexName1 = indexes.getItem(i).getText(CopyDbTableWizardPage.COLUMN_NEW_INDEX);
      if(!DictionaryUtil.stringIsEmpty(indexName1))
      {
        // Starting at i + 1 compares each pair only once.
        for(int j = i + 1; j < indexes.getItemCount(); j++)
        {
          // jump over all empty index names fields
          String indexName2 = indexes.getItem(j).getText(CopyDbTableWizardPage.COLUMN_NEW_INDEX);
          if(DictionaryUtil.stringIsEmpty(indexName2))
            continue;
          
          if(indexName2.equalsIgnoreCase(indexName1))
            return MessagePool.getMessage("Index name & occurs more than once",indexName1);
          //if
        }//for j
      }// if
    }//for i
    
    // 2nd step: check all indexes for existence in project
    HashSet<String> hIndexes = new HashSet<String>();
    // Only non-empty names are collected. The set can be empty when no new names were entered.
    for(int i = 0; i<indexes.getItemCount(); i++)
    {
      indexName1 = indexes.getItem(i).getText(CopyDbTableWizardPage.COLUMN_NEW_INDEX);
      if(DictionaryUtil.stringIsEmpty(indexName1))
        continue;
      
      hIndexes.add(indexName1);
    } // for i
    
    
    return DictionaryObjectChecker.checkProjectHasIndex(mProjectName, hIndexes);
  }

  
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
  }
  

}
