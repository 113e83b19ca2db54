/*
 * Collects a name and package for a new simple type and validates them on finish. The constructor
 * takes the project name from the dictionary root's metamodel and an initial name from the data
 * source manager, and builds one page. performFinish copies the page's name and package into mName
 * and mCont, then checks the package reservation through PackageNameService. After that it rejects
 * a simple type that already exists in that package. Returning false keeps the wizard open.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.ide.metamodel.core.repository.PackageNameService;
import com.sap.ide.metamodel.general.MetamodelObject;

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
 * Wizard class for creating simple type
 */
public class CreateSimpletypeWizard extends Wizard implements INewWizard {
	
	public static final String DEFAULT_PACKAGE = ""; //$NON-NLS-1$
  // the name of the page
	public static final String PAGE = "c_simpletype"; //$NON-NLS-1$
	
	/**
	 * Holds the page's name text after finish; reset to null when the package check stops the
	 * wizard.
	 */
	public String mName = null;
	/**
	 * Holds the page's package text after finish, cleared together with mName on package-check
	 * failures.
	 */
	public String mCont = null;
  
  // dataSourcemanager needed for getting the repository models	
	public DataSourceManager mDataSourceManager = null;

	public WizardPage mPage;

	/**
	 * Create a new CreateSimpletypeWizard
	 */
	public CreateSimpletypeWizard(DataSourceManager dataSourceManager) {
		String projectName = ((MetamodelObject)dataSourceManager.getDictionaryRoot()).getMetamodel().getName();
		// The page is built with the simple type name reported by the data source manager.
		this.addPage(new CreateSimpletypeWizardPage(PAGE, projectName, dataSourceManager.getSimpleTypeName()));
		// Looked up by the PAGE name just registered; used below for error messages.
		mPage = (WizardPage)this.getPage(PAGE);
		this.mDataSourceManager = dataSourceManager;
	}

	/**
	 * Wizardfinish method
	 * 
	 * @return successful or not
	 */
	public boolean performFinish() {
        // propName not valid any more after page is closed so store value in mName
        mName = (((CreateSimpletypeWizardPage)this.getPage(PAGE)).propName.getText());
        mCont = (((CreateSimpletypeWizardPage)this.getPage(PAGE)).propPackage.getText());
            

        // The reservation check runs against the workspace project named by the data source
        // manager.
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
                mDataSourceManager.getProjectName());
        String packageName = mCont;
        int ret = PackageNameService.canReservePackageName(packageName, project);
        // A reserved package ends the finish with an error on the page.
        if (ret == PackageNameService.ICouldNotReservePackageName) {
          mPage.setErrorMessage("Package name is already reserved. Choose a different package name.");
          this.mName = null;
          this.mCont = null;
          return false;
        }
        else if (ret != PackageNameService.IOk) {
          // Other non-OK codes become the title of a dialog asking whether to continue without a
          // verified package.
          String message = null;
          if (ret == PackageNameService.ICommunicationException)
            message = "Communication error";
          else if (ret == PackageNameService.ICoreException)
            message = "Core Exception";
          else if (ret == PackageNameService.ICouldNotLogon)
            message = "Could not logon";
          else if (ret == PackageNameService.IProjectNotUnderSourceControl)
            message = "Project is not under source control";
          else if (ret == PackageNameService.IVfsException)
            message = "Vfs error";
          
          // Declining clears both stored values and keeps the wizard open; confirming falls
          // through to the existence check.
          if (!MessageDialog.openQuestion(
                  Display.getDefault().getActiveShell(), 
                  message, 
                  "Could not check package name. Do you want to continue?")) {
            this.mName = null;
            this.mCont = null;
            return false;
          }
        }

        // Checked against the chosen package, so the same name in another package passes. On this
        // path mName and mCont keep their values.
        if (mDataSourceManager.getDictionaryRoot().
        		hasSimpleType(mCont, mName)) {
            mPage.setErrorMessage("Simple Type already exists");
			return false;
		}
                       
		return true;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The wizard window gets a fixed title, independent of the page title.
		this.setWindowTitle("New Simple Type"); //$NON-NLS-1$
	}
}
