/*
 * Collects a target structure name and package for copying a dictionary structure and, on finish,
 * validates them before writing them into the clipboard object. The constructor takes the project
 * name from the dictionary root's metamodel. addPages builds the single page, which shows the
 * source and edits the target. performFinish reads the page's fields, checks the package
 * reservation through PackageNameService, then rejects a structure name that already exists in
 * that package, and only then stores the new name and package. Returning false at any step keeps
 * the wizard open.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.ui.messages.MessagePool;
import com.sap.ide.metamodel.core.repository.PackageNameService;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;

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
 * Wizard for copy action
 */
public class CopyStructureWizard extends Wizard implements INewWizard {

	private CopyStructureWizardPage mCopyStructureWizardPage;
	private DataSourceManager mDataSourceManager = null;
	private String mProjectName = null;
	/**
	 * Also the source the page displays; when null, performFinish can never return true.
	 */
	private ClipboardObject mClipboardObject = null;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	public CopyStructureWizard(DataSourceManager dataSourceManager,  ClipboardObject clipboardObject) {
		this.mDataSourceManager = dataSourceManager;
		this.mClipboardObject = clipboardObject;
		// Assumes the dictionary root is a MetamodelObject; the metamodel name is what the page
		// uses for package search.
		mProjectName = ((MetamodelObject)dataSourceManager.getDictionaryRoot()).getMetamodel().getName();
	}

	public void addPages() {
		mCopyStructureWizardPage = new CopyStructureWizardPage("Copy Structure", mProjectName, mClipboardObject);
		addPage(this.mCopyStructureWizardPage);
	}

	/**
	 * Checks the target package and structure and stores them in the clipboard object
	 * 
	 * @return successful or not
	 */
	public boolean performFinish() {
    String structureName = mCopyStructureWizardPage.getStructureName();
    final String packageName = mCopyStructureWizardPage.getPackageName();
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
        mDataSourceManager.getProjectName());
    // The reservation is checked against the workspace project whose name the data source manager
    // reports.
    int ret = PackageNameService.canReservePackageName(packageName, project);
    // An already reserved package is a hard stop, reported on the page rather than in a dialog.
    if (ret == PackageNameService.ICouldNotReservePackageName) {
      mCopyStructureWizardPage.setErrorMessage("Package name is already reserved. Choose a different package name.");
      return false;
    }
    else if (ret != PackageNameService.IOk) {
      // Any other non-OK code becomes the title of a question dialog, so the user can decide to go
      // on without a verified package.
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
      
      // Answering no keeps the wizard open; answering yes continues to the structure existence
      // check.
      if (!MessageDialog.openQuestion(
              Display.getDefault().getActiveShell(), 
              message, 
              "Could not check package name. Do you want to continue?"))
        return false;
    }
    
    if (mDataSourceManager.getDictionaryRoot().
    		hasStructure(packageName, structureName)) {      	
    	
    	 // Slot 0 is the page's CHECK_STRUCTURE entry, so this shows as a structure error and
    	 // marks the page incomplete.
    	 mCopyStructureWizardPage.updateStatus(MessagePool.getMessage("Structure & already exists in package &", structureName,packageName), 0);        
       return false;
    }
    else {
      // Without a clipboard object nothing can be stored, so control falls through to return
      // false.
      if (mClipboardObject != null) {
        mClipboardObject.setNewName(structureName);
        mClipboardObject.setNewPackage(packageName);
        return true;
      }
    }
    return false;    
	}
	
}
