/*
 * Wizard page that collects a name and a package for a new simple type, and keeps the page's
 * completion state and error message in step with what is typed. The constructor splits an
 * optional qualified name into starting values. createControl builds a three-column form,
 * validates once, then attaches listeners, so every later edit or Browse choice re-runs
 * checkInput. The name is judged first by isValidIdentifier, and the package is checked only once
 * the name passes.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateSimpletypeWizardPage extends WizardPage
{
	private static final String PAGE_TITLE = "New Simple Type";
	private static final String PAGE_DESCRIPTION = "Enter the name and package for the new simple type"; 
	
	/**
	 * Public so code outside the page can read the entered name and package.
	 */
	public Text propName;
	public Text propPackage;
	private Button browsePackageButton;
	/**
	 * Handed to the package search so Browse looks in this project; the title-image constructor
	 * leaves it null.
	 */
	private String mProjectName;
	
	// values for setting name and package of new simple type (from constructor)
	private String newStName = ""; 
	private String newStPackage = "";
	
   /**
	 * Creates the page; a qualified newName is split into package and name.
	 * @param projectName  
	 */
	protected CreateSimpletypeWizardPage (String name, String projectName, String newName){
		super(name);
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
		mProjectName = projectName;
		// The last dot splits the name: "a.b.Foo" gives package "a.b" and name "Foo", while "Foo"
		// gives only a name and an empty package.
		if (newName.indexOf(".") >= 0) {
			newStPackage = (newName.substring(0, newName.lastIndexOf(".")));
			newStName = (newName.substring(newName.lastIndexOf(".")+1, newName.length()));
		} else {
			newStName = newName;
			newStPackage = "";
		}
	}

	/**
	 * Creates the page with a title and title image.
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	protected CreateSimpletypeWizardPage (
			String pageName,
			String title,
			ImageDescriptor titleImage){
				super (pageName, title, titleImage);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl (Composite parent){
		
	    // create the composite to hold the wizard widgets
		Composite parentComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Each row has three cells: a label and a text field, then an empty filler label on the
		// name row and the Browse button on the package row.
		layout.numColumns = 3;
		parentComposite.setLayout(layout);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		parentComposite.setLayoutData(gridData);
		setControl(parentComposite);
				
		new Label(parentComposite, SWT.NONE).setText("Simple Type name:");
		propName = new Text(parentComposite, SWT.SINGLE |SWT.BORDER);
		propName.setText(newStName);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		propName.setLayoutData(gridData);

		new Label(parentComposite, SWT.NONE).setText("");

		new Label(parentComposite, SWT.NONE).setText("Simple Type package:");
		propPackage = new Text(parentComposite, SWT.SINGLE |SWT.BORDER);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		propPackage.setLayoutData(gridData);
		propPackage.setText("");

		// A non-empty package from the constructor is prefilled; setting text here runs no
		// checkInput because the listeners are attached further down.
		if (newStPackage.length()>0) {
			propPackage.setText(newStPackage);
		}
				
		browsePackageButton = new Button(parentComposite, SWT.PUSH);
		browsePackageButton.setText("Browse...");
		
		// The page starts incomplete, and the prefilled values are then validated once, since the
		// listeners below only react to later edits.
		setPageComplete(false);
		checkInput(); 

		propName.addModifyListener(
		    new ModifyListener () { 
		    	public void modifyText(ModifyEvent e) {
		    	    checkInput ();
		    	}
		    }
		);

		propPackage.addModifyListener(
			new ModifyListener () { 
				public void modifyText(ModifyEvent e) {
					checkInput ();
				}
			}
		);

		browsePackageButton.addSelectionListener(
			 new SelectionListener () { 
				 public void widgetDefaultSelected(SelectionEvent e) {
				 }	
				public void widgetSelected(SelectionEvent e) {
					searchPackage(); 
				}
			 }
		 );

	}
	
	/**
	 * Validates name and package and updates the page completion state
	 * and error message.
	 */
	 private void checkInput ()
	 {
		 String errMess = null;
		 
		 // If the name fails, the page stays incomplete and keeps whatever message
		 // isValidIdentifier set, or none for an empty name; only a valid name lets the package
		 // result decide both completion and message.
		 if (isValidIdentifier(propName.getText())){
			 errMess = DictionaryObjectChecker.checkPackageName(propPackage.getText());
			
			 if (errMess == null) {
				 setPageComplete(true);
				 setErrorMessage(null);
			 }
			 else {
				 setPageComplete(false);
				 setErrorMessage(errMess);
			 }
		 }
		 else {
			 setPageComplete(false);
		 }
	 }
	 
	/**
	 * Checks the simple type name; sets the error message if it is invalid.
	 */
	public final boolean isValidIdentifier (String toCheck)
	{
		// Null or empty input is rejected without setting a message, so an empty name just keeps
		// the page incomplete.
		if (toCheck==null || toCheck.length()<=0)
			return false;
		else {
			// A null result from the checker means the name is acceptable; any other result
			// becomes the page's error message.
			String message = DictionaryObjectChecker.checkSimpleTypeName(toCheck);
			if (message==null) return true;
			else {
				setErrorMessage(message);
				return false;
			}
		}
	}
	/** 
	 * search for Packages 
	 */ 
	private void searchPackage () 
	{
   		String pName = DictionaryUtil.searchPackage(this, mProjectName);
   		// Only a non-empty result replaces the package text, so an empty result leaves the current
   		// entry; the new text fires the modify listener and so re-runs checkInput.
   		if(!DictionaryUtil.stringIsEmpty(pName)) propPackage.setText(pName);
	}
	
}
