/*
 * Wizard for a new structure. One CreateStructureWizardPage gathers the name and package, and
 * performFinish accepts them only if the package name passes the reservation check in
 * PackageNameService and the dictionary root has no structure with that name in that package.
 * Accepted values stay in mName and mCont for the caller, and a rejection keeps the wizard open
 * with an error on the page.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.ide.metamodel.core.repository.PackageNameService;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard class that prompts for additional information for a new structure.
 */
public class CreateStructureWizard  extends Wizard implements INewWizard
{
	public static final String PAGE = "c_structure";
	public static final String DEFAULT_PACKAGE = "";

	/**
	 * Set by performFinish and cleared to null when the package check rejects or the user
	 * declines, but kept when the structure already exists.
	 */
	public String mName = null;
	public String mCont = null;
	public DataSourceManager mDataSourceManager = null;

	public WizardPage mPage;

	/**
	 * Constructs a wizard without name and package information. 
	 */
	public CreateStructureWizard(DataSourceManager dataSourceManager){
		
		String projectName = dataSourceManager.getDictionaryRoot().getMetamodel().getName();
  
		// The page gets an empty newName, so both fields start blank.
		addPage (new CreateStructureWizardPage (PAGE, projectName, DEFAULT_PACKAGE));
		mPage = (WizardPage)getPage(PAGE);

		mDataSourceManager = dataSourceManager;
	}
	/**
	 * Reads the wizard parameters and checks them.
	 * @see IWizard#performFinish()
	 * @return  true if the information entered is fine, otherwise false
	 */
	public boolean performFinish ()
	{
		mName = ((CreateStructureWizardPage)getPage(PAGE)).propName.getText();
		mCont = ((CreateStructureWizardPage)getPage(PAGE)).propPackage.getText();
		
		// If uniqueness check fails tell user why.
		IProject project = 
			ResourcesPlugin.getWorkspace().getRoot().getProject(mDataSourceManager.getProjectName());
		
		String packageName = mCont;
		// Checked against the workspace project named by the data source manager; a reserved name
		// is a hard stop, while other non-OK results let the user decide.
		int ret = PackageNameService.canReservePackageName(packageName, project);
		if( ret == PackageNameService.ICouldNotReservePackageName ){
			mPage.setErrorMessage("Package name is already reserved. Choose a different package name.");
			mName = null;
			mCont = null;
			return false;
		}else if( ret != PackageNameService.IOk ){
		
			String message = null;
			// Each known failure code picks the dialog title; the user may override it and go on
			// to the existence check.
			if( ret == PackageNameService.ICommunicationException) message = "Communication error"; 
		    else if( ret == PackageNameService.ICoreException)      message = "Core Exception";
		    else if( ret == PackageNameService.ICouldNotLogon)      message = "Could not logon";
			else if( ret == PackageNameService.IProjectNotUnderSourceControl ) message = "Project is not under source control";
			else if( ret == PackageNameService.IVfsException) message = "Vfs error";
		
			if(!MessageDialog.openQuestion(Display.getDefault().getActiveShell(), 
											message,
		        							"Could not check package name. Do you want to continue?")){
				
				mName = null;
				mCont = null;
				return false;
			
			}
		
		}
		
		// Reached only when the package check passed or was overridden; a duplicate keeps the
		// wizard open with an error.
		if (mDataSourceManager.getDictionaryRoot().hasStructure(mCont, mName)) {
			mPage.setErrorMessage("Structure already exists");
			return false;
		}

		return true;
	}
	/**
	 * Initializes the wizard.
	 */
	public void init (IWorkbench workbench, IStructuredSelection selection){
		setWindowTitle("New Structure");
	}
    
}
