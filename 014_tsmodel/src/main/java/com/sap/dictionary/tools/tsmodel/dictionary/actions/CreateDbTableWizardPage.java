package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;
import com.sap.dictionary.tools.tsmodel.preference.NSPreferencePage;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for CreateDbTableWizard
 * 
 * Page for entering name of database table or view
 */
public class CreateDbTableWizardPage extends WizardPage {

  // widgets that need to be adjusted outside of this class
	public Text propName;
	private Button browsePackageButton;

  private String mProjectName;
  private DataSourceManager mDataSourceManager;
  
  private boolean mIsTable = true;
	
	/**
	 * 
	 * CreateDbTableWizardPage constructor
	 * 
	 * @param pageName name of the wizard page
	 */
	protected CreateDbTableWizardPage(String pageName, String projectName, DataSourceManager dataSourceManager, boolean isTable) {
		super(pageName);
	    
		this.mIsTable = isTable;
		
		// The title and description are chosen once from isTable.
		if (isTable) {
			// set the title
			this.setTitle("New Database Table"); //$NON-NLS-1$
		
			// set the description
			this.setDescription("Enter the name of the new database table"); //$NON-NLS-1$			
		}
		else {
			// set the title
			this.setTitle("New Database View"); //$NON-NLS-1$
		
			// set the description
			this.setDescription("Enter the name of the new database view"); //$NON-NLS-1$						
		}
		this.mProjectName = projectName;
		this.mDataSourceManager = dataSourceManager;
	}
		
	/**
	 * 
	 * CreateDbTableWizardPage constructor
	 * 
	 * @param pageName name of the wizard page
	 * @param title title of the wizard page
	 * @param titleImage the title image of the wizard page
	 */
	protected CreateDbTableWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		// This constructor leaves the project name and data source manager null and keeps mIsTable
		// true.
		super(pageName, title, titleImage);
	}

	/**
	 * method createControl of IDialogPage
	 * 
	 * @param parent composite parent of this page
	 */
	public void createControl(Composite parent) {

		// create the top level composite for the page
		Composite root = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Two columns: the label and the name field.
		gridLayout.numColumns = 2;
		root.setLayout(gridLayout);
		root.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
				
		setControl(root);
  
		// add the name entry fields		
		Label nameLabel = new Label(root, SWT.NONE);
		if (mIsTable) {
			nameLabel.setText("Table name:"); //$NON-NLS-1$			
		}
		else {
			nameLabel.setText("Database view name:"); //$NON-NLS-1$			
		}		
		
  
		propName = new Text(root, SWT.SINGLE | SWT.BORDER);  	
  
		GridData gd2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// one line of text, so no need to grab excess vertical space, but ...
		gd2.grabExcessHorizontalSpace = true;
		// ... grab all of the excess horizontal space
		propName.setLayoutData(gd2);

		IPreferenceStore store = TsmodelDictionaryPlugin.getDefault().getPreferenceStore();    

		// The field is prefilled from the preference store and selected so typing replaces it. The
		// listeners are added afterwards, so the prefill triggers no validation.
		propName.setText(store.getString(NSPreferencePage.nskey));
		propName.selectAll();                

		// the page stays incomplete until a valid name is entered
		this.setPageComplete(false);  
		
		// Upper-casing on focus loss calls setText, which fires the modify listener. The text is
		// therefore checked again after conversion.
		propName.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			super.focusLost(e);
				propName.setText(propName.getText().toUpperCase());
				checkInput();
		}
		});
		propName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// checkEmpty marks any non-empty text complete, and checkInput then overrides that
				// with the validator's result. Reversing the order would let a non-empty but
				// invalid name enable Finish.
				checkEmpty();
				checkInput();
			}
		});                                                       

	}
	
	/**
	 * 
	 * Utility methods to test the new input
	 */
	final void checkInput() {
		String errMess = null;
  
		// On failure, isValidIdentifier has already set the error message.
		if (this.isValidIdentifier(this.propName.getText())) {
			this.setPageComplete(true);
			this.setErrorMessage(null);
		}
		else {
			this.setPageComplete(false);					
		}
	}
  
  
	private void checkEmpty() {
		String tableName = propName.getText();

		if (DictionaryUtil.stringIsEmpty(tableName)) {
			if (mIsTable) {
				this.setErrorMessage("Specify the table name");
			}
			else {
				this.setErrorMessage("Specify the database view name");				
			}
			this.setPageComplete(false);
		}
		else {
			this.setErrorMessage(null);
			this.setPageComplete(true);
		}	  
	}


	/**
	 * Method to test if the input is a valid database table or view name
	 * 
	 * @param s string to test
	 * @return whether string is a valid table or view name
	 */
	public final boolean isValidIdentifier(String s) {
		// Besides returning the result, this sets the page error message when the name is invalid.
		// An empty checker message means valid.
		if (this.mIsTable) {
			String message = DictionaryObjectChecker.checkTableName(s, null, 'A', this.mDataSourceManager);
			if (DictionaryUtil.stringIsEmpty(message)) {
				return true;
			}
			else {
				this.setErrorMessage(message);
				return false;
			}
		}
		else {
			String message = DictionaryObjectChecker.checkViewName(s, null, 'A', this.mDataSourceManager);
			if (DictionaryUtil.stringIsEmpty(message)) {
				return true;
			}
			else {
				this.setErrorMessage(message);
				return false;
			}
		}
	}
  
  
}
