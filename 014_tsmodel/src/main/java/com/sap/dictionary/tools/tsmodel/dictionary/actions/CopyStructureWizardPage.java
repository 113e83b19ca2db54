/*
 * Builds the copy wizard's single page: read-only source structure and package taken from the
 * clipboard object, editable target structure and package fields, and a Browse button that fills
 * the package field. Each edit to either target field reruns both name checks. Each check writes
 * its result into its own slot of a two-entry message array. updateStatus shows the first
 * non-empty message and sets page completeness from whether any message remains. The wizard reads
 * the target through the getters and reports its own errors through updateStatus.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizardpage for Copy wizard
 */
public class CopyStructureWizardPage extends WizardPage {
  
  private ClipboardObject mClipboardObject;
  private String mProjectName;
  /**
   * One message per check, indexed by CHECK_STRUCTURE and CHECK_PACKAGE; an empty entry means that
   * check passed.
   */
  private String[] mMessages;
  
  // controls 
	private Text mOldStructure;
  private Text mOldPackage;
  private Text mNewStructure;
  private Text mNewPackage;
	private Button mBrowse;
	
  protected static final int CHECK_STRUCTURE = 0;
  protected static final int CHECK_PACKAGE = 1;

	public CopyStructureWizardPage(String pageName, String projectName, ClipboardObject clipboardObject) {
        
		super(pageName);
		
		// set the title
		this.setTitle(pageName);
		
		// set the description
		this.setDescription("Enter the name of the new structure");
		
    this.mProjectName = projectName;
    this.mClipboardObject = clipboardObject;
    
    // Sized to match the two check indexes, 0 and 1.
    mMessages = new String[2];
    
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {   	
    
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Each row is label, text field and a third cell: an empty filler label, or the Browse
		// button on the last row.
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);
	
		GridData gridData =  new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		composite.setLayoutData(gridData);
		
    /* from structure */
    Label label = new Label(composite, SWT.NONE);
    label.setText("From structure:");
		mOldStructure = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    mOldStructure.setLayoutData(gridData);
    mOldStructure.setEditable(false);
    
    label = new Label(composite, SWT.NONE);
    label.setText("");

    /* from package */
    label = new Label(composite, SWT.NONE);
    label.setText("From package:");
		mOldPackage = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    mOldPackage.setLayoutData(gridData);
    mOldPackage.setEditable(false);
    
    label = new Label(composite, SWT.NONE);
    label.setText("");
    
    /* new structure */
    label = new Label(composite, SWT.NONE);
    label.setText("To structure:");
		mNewStructure = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    mNewStructure.setLayoutData(gridData);
    
    label = new Label(composite, SWT.NONE);
    label.setText("");
    
    /* package */
    label = new Label(composite, SWT.NONE);
    label.setText("To package:");
		mNewPackage = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    mNewPackage.setLayoutData(gridData);
    
		// Package is checked first and structure last, so updateStatus ends on the structure slot
		// and a structure error takes precedence while typing here.
		mNewStructure.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
        checkPackageName();
        checkStructureName();
			}
		});
    
		// The order is reversed from the structure listener, so the package message takes
		// precedence while typing in this field.
		mNewPackage.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
        // TODO: remove this awkward coding
        checkStructureName();
        checkPackageName();
			}
		});

    mBrowse = new Button(composite, SWT.PUSH);
    mBrowse.setText("Browse...");
    
    mBrowse.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        searchPackage();
      }
    });
    
    // Must run after the text fields exist, since it writes into them.
    initialize();
    
		// very important - don't forget to set the control
		this.setControl(composite);
		this.mNewStructure.setFocus();
		// This overrides the completeness set by initialize, so the page starts incomplete until
		// an edit passes both checks.
		this.setPageComplete(false);		
	}
	
	private void initialize() {
    if (this.mClipboardObject != null) {
      // Shows the clipboard object's current new name and package as the copy source;
      // performFinish later overwrites these values with the target.
      mOldStructure.setText(mClipboardObject.getNewName());
      mOldPackage.setText(mClipboardObject.getNewPackage());
      this.setPageComplete(true);
    }
    else
      this.setPageComplete(false);
	}
  
	final void searchPackage() {
    // An empty result leaves the field untouched. Setting the text fires the modify listener and
    // so reruns both checks.
    String packageName = DictionaryUtil.searchPackage(this, mProjectName);
    if (!DictionaryUtil.stringIsEmpty(packageName))
      mNewPackage.setText(packageName);		
	}  
	
  private void checkStructureName() {
    String message = DictionaryObjectChecker.checkStructureName(mNewStructure.getText());
    updateStatus(message, CHECK_STRUCTURE);
  }
    
  private void checkPackageName() {
    String message = DictionaryObjectChecker.checkPackageName(mNewPackage.getText());
    updateStatus(message, CHECK_PACKAGE);
  }
    
  protected String getStructureName() {
    return mNewStructure.getText();
  } 
  
  protected String getPackageName() {
    return mNewPackage.getText();
  }  
	
  /**
   * The given slot is updated first. An empty message then falls back to any other slot's
   * non-empty message. Example: the structure slot holds an error and a package edit passes; the
   * package slot is cleared, the loop finds the structure error, and the page stays incomplete.
   */
  protected void updateStatus(String message, int position) {
    
    mMessages[position] = message;
    
    if (DictionaryUtil.stringIsEmpty(message)) {
      // check if another message exists
      for (int i = 0; i < mMessages.length; i++)
        if (i != position && !DictionaryUtil.stringIsEmpty(mMessages[i])) {
          message = mMessages[i];
          break;
        }
    }
                       
    // Only when no slot holds a message is the error cleared and the page allowed to finish.
    if (DictionaryUtil.stringIsEmpty(message)) {
      setErrorMessage(null);
      this.setPageComplete(true);
    }
    else {
      setErrorMessage(message);
      this.setPageComplete(false);
    }
  }
}
