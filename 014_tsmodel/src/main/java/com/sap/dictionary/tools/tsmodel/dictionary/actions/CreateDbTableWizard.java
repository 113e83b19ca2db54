package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.nameserver.NameServerUtil;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.ui.messages.MessagePool;
import com.sap.ide.metamodel.general.MetamodelObject;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard class for creating database tables and views
 */
public class CreateDbTableWizard extends Wizard implements INewWizard {
	
	public static final String DEFAULT_PACKAGE = ""; //$NON-NLS-1$
	public static final String PAGE = "c_dbtable"; //$NON-NLS-1$
	
	public String mName = null;
	
	public DataSourceManager mDataSourceManager = null;

	public WizardPage mPage;

	private String mProjectName = null;
	
	private boolean mIsTable = true;
  

	/**
	 * CreateDbTableWizard constructor: base wizard for table and views
	 */
	public CreateDbTableWizard(DataSourceManager dataSourceManager, boolean isTable) {
		this.mIsTable = isTable;
		this.mProjectName = ((MetamodelObject)dataSourceManager.getDictionaryRoot()).getMetamodel().getName();
		// The page is added in the constructor, so getPage(PAGE) works straight away. PAGE is the
		// lookup key.
		this.addPage(new CreateDbTableWizardPage(PAGE, mProjectName, dataSourceManager, mIsTable));
		mPage = (WizardPage)this.getPage(PAGE);
		this.mDataSourceManager = dataSourceManager;
	}

	/**
	 * method for wizard completion
	 * 
	 * @return successful or not
	 */
	public boolean performFinish() {
		// propName not valid any more after page is closed so store value in mName
		((CreateDbTableWizardPage)this.getPage(PAGE)).setPageComplete(false);
		// The page is marked incomplete before its text is read.
		mName = (((CreateDbTableWizardPage)this.getPage(PAGE)).propName.getText());
    
        // A table is checked against the tables, a view against the views.
        if (mIsTable ? mDataSourceManager.getDictionaryRoot().hasTable("", mName)
                : mDataSourceManager.getDictionaryRoot().hasView("", mName)) {
        	if (this.mIsTable) {
        		mPage.setErrorMessage(MessagePool.getMessage("Table & already exists", mName));
        	}
        	else {
        		mPage.setErrorMessage(MessagePool.getMessage("Database view & already exists", mName));        		
        	}
			return false;
		}
		
		// The name-server checks run only after the local existence check passes. Either failing
		// keeps the wizard open.
		if (NameServerUtil.isNameReservedOnWizard("SAP_DBObjectName",mProjectName, mName, false))
			return false;	
		
		if (!NameServerUtil.isPrefixValidOnWizard("SAP_DBObjectName",mProjectName, mName,(WizardPage)this.getPage(PAGE), true)) // try to connect to NS
			return false;

		return true;    
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The title depends on mIsTable, which the constructor set before init is called.
		if (this.mIsTable) {
			this.setWindowTitle("New Database Table"); //$NON-NLS-1$
		}
		else {
			this.setWindowTitle("New Database View"); //$NON-NLS-1$			
		}
	}
	
}
