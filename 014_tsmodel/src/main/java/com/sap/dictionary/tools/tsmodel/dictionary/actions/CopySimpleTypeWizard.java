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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to copy a simple type
 * 
  */
public class CopySimpleTypeWizard extends Wizard implements INewWizard {

	private CopySimpleTypeWizardPage mCopySimpleTypeWizardPage;

	// The reference to the data source manager
	private DataSourceManager mDataSourceManager = null;

	// The name of the project the copy dialog belongs to
	private String mProjectName = null;
	
	private ClipboardObject mClipboardObject = null;

	/**
	 * Constructor for CopySimpleTypeWizard
	 * @param dataSourceManager data source manager
	 * @param clipboardObject   the copied simple type
	 */
	public CopySimpleTypeWizard(DataSourceManager dataSourceManager, ClipboardObject clipboardObject)
	{
		mDataSourceManager = dataSourceManager;
		mClipboardObject = clipboardObject;
		// The cast requires the dictionary root to be a MetamodelObject; otherwise a
		// ClassCastException is thrown here.
		mProjectName = ((MetamodelObject) dataSourceManager.getDictionaryRoot()).getMetamodel().getName();
	}

	/**
	 * Add pages to the wizard
	 */
	public void addPages() {
		mCopySimpleTypeWizardPage = new CopySimpleTypeWizardPage("Copy Simple Type", mProjectName, mClipboardObject);
		addPage(mCopySimpleTypeWizardPage);
	}

	
	/**
	 * Perform the final steps, ie. store the new name and package of the copy
	 * @return the status of the copy operation
	 */
	public boolean performFinish() 
	{
		// Get the new name of the simple type
		String newName = mCopySimpleTypeWizardPage.getSimpleTypeName();
		// Get the new package of the simple type
		String newPackage = mCopySimpleTypeWizardPage.getPackageName();

      // get project of data source manager  
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(mDataSourceManager.getProjectName());
      // The reservation check runs before the existence check, so a package reserved elsewhere
      // stops the wizard even for a new name.
      int solveMode = PackageNameService.canReservePackageName(newPackage, project);
      
      if (solveMode == PackageNameService.ICouldNotReservePackageName)
      {
        // Returning false keeps the wizard open with this error on the page.
        this.mCopySimpleTypeWizardPage.setErrorMessage
            ("Package name is already reserved. Choose a different package name.");
        return false;
      }
      else if  (solveMode != PackageNameService.IOk)
      {
        String message = null;
        if (solveMode == PackageNameService.ICommunicationException)
          message = "Communication error";
        else if (solveMode == PackageNameService.ICoreException)
          message = "Core Exception";
        else if (solveMode == PackageNameService.ICouldNotLogon)
          message = "Could not logon";
        else if (solveMode == PackageNameService.IProjectNotUnderSourceControl)
          message = "Project is not under source control";
        else if (solveMode == PackageNameService.IVfsException)
          message = "Vfs error";
        
        // Any other non-OK result lets the user decide. Declining keeps the wizard open, while
        // accepting continues without a confirmed reservation.
        if (!MessageDialog.openQuestion(
            Display.getDefault().getActiveShell(), 
            message,
            "Could not check package name. Do you want to continue?"))
          return false;
      }

		// test if a simple type already exists for this name-package pair
		if (mDataSourceManager.getDictionaryRoot().hasSimpleType(newPackage, newName))
		{
			// The error goes into the CHECK_SIMPLE slot (0), which the next edit of the name field
			// overwrites.
			mCopySimpleTypeWizardPage.updateStatus(MessagePool.getMessage("Simple type & already exists in package &", newName, newPackage), 0);
			return false;
		}
		else
		{
			// Set the name and package of the copy
			if(mClipboardObject != null)
			{
				mClipboardObject.setNewName(newName);
				mClipboardObject.setNewPackage(newPackage);
				// Only this path returns true and lets the wizard close; the new name and package
				// are stored on the clipboard object.
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * Initializes the wizard
	 * @param workbench the workbench
	 * @param selection the current selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// not used
	}

}
