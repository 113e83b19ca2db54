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
 * Wizard page for the copy simple type action
 * 
 * 
 */

public class CopySimpleTypeWizardPage extends WizardPage {
	
	private ClipboardObject mClipboardObject;
	private String mProjectName;
	// validation messages, one per checked field
	private String[] mMessages;

	// simple types name and package controls  
	private Text mOldSimpleType;
	private Text mOldPackage;
	private Text mNewSimpleType;
	private Text mNewPackage;

	// browse button
	private Button mBrowse;

	// indices for message array
	protected static final int CHECK_SIMPLE = 0;
	protected static final int CHECK_PACKAGE = 1;

	/**
	 * Constructor
	 * @param pageName name of the page
	 * @param projectName name of the project the simple type to be copied belongs to   
	 * @param clipboardObject the copied simple type
	 */
	public CopySimpleTypeWizardPage(String pageName, String projectName, ClipboardObject clipboardObject)
	{
		super(pageName);
		setTitle(pageName);
		setDescription("Enter the name of the new simple type");

		mProjectName = projectName;
		mClipboardObject = clipboardObject;

		// create array for messages
		mMessages = new String[2];
	}

	/**
	 * Creates the controls of the page
	 */
	public void createControl(Composite parent)
	{
		// create root composite
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// The three columns hold the label, the text field and the browse button. Every row must
		// fill all three cells, hence the empty filler labels.
		layout.numColumns = 3;
		container.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		container.setLayoutData(gd);

		// from row
		Label label = new Label(container, SWT.NULL);
		label.setText("From simple type:");
		mOldSimpleType = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		mOldSimpleType.setLayoutData(gd);
		mOldSimpleType.setEditable(false);

		label = new Label(container, SWT.NULL);
		label.setText(""); // no browse button in this row => insert empty label to fill the grid cell
        
		// from package row
		label = new Label(container, SWT.NULL);
		label.setText("From package:");
		mOldPackage = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		mOldPackage.setLayoutData(gd);
		mOldPackage.setEditable(false);

		label = new Label(container, SWT.NULL);
		label.setText(""); // no browse button in this row => insert empty label to fill the grid cell

		// To row
		label = new Label(container, SWT.NULL);
		label.setText("To simple type:");
		mNewSimpleType = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		mNewSimpleType.setLayoutData(gd);

		label = new Label(container, SWT.NULL);
		label.setText(""); // no browse button in this row => insert empty label to fill the grid cell

		// To package row
		label = new Label(container, SWT.NULL);
		label.setText("To package:");
		mNewPackage = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		mNewPackage.setLayoutData(gd);

		// add modify listener to ensure name validity in pre-checks
		mNewSimpleType.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// The edited field is checked last, so when both fields fail, the error for the
				// field being typed in is the one left on the status line.
				checkPackageName();
				checkSimpleTypeName();
			}
		});
		mNewPackage.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// The order is reversed from the name listener for the same reason: the package
				// error shows last while the package is edited.
				checkSimpleTypeName();
				checkPackageName();
			}
		});

		//Add browse button to select the target package
		mBrowse = new Button(container, SWT.PUSH);
        // The button is created after the listeners but still lands in the third cell of the
        // to-package row, because grid cells fill in creation order.
        mBrowse.setText("Browse...");
		mBrowse.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				searchPackage();
			}
		});

		initialize();
		setControl(container);
		mNewSimpleType.setFocus();
		// This overrides the completion set by initialize, so the user must edit a field before
		// finishing.
		this.setPageComplete(false);
	}

	/**
	 * Initialize the form in the wizard page
	 */
	private void initialize()
	{
		// Without a clipboard object the source fields stay empty and the page stays incomplete.
		if(mClipboardObject != null)
		{
			mOldSimpleType.setText(mClipboardObject.getNewName());
			mOldPackage.setText(mClipboardObject.getNewPackage());

			// Initially set the status of the wizard to complete
			setPageComplete(true);
		}
		else
		{
			setPageComplete(false);
		}
	}

	/**
	 * Search for the repository package
	 * The resulting package is set as target package in the wizard page.
	 * If no package is set or canceled search dialog the package is unchanged.
	 */
	final void searchPackage()
	{
		String newPackage = DictionaryUtil.searchPackage(this, mProjectName);
		// Only a non-empty result is written; writing it fires the modify listener and so checks
		// both fields.
		if(!DictionaryUtil.stringIsEmpty(newPackage))
			mNewPackage.setText(newPackage);
	}

	/**
	 * Tests if the simple type name is a valid string
	 */
	private void checkSimpleTypeName()
	{
		String message = DictionaryObjectChecker.checkSimpleTypeName(mNewSimpleType.getText());
		updateStatus(message, CHECK_SIMPLE);
	}

	/**
	 * Tests if the package name is a valid string
	 */
	private void checkPackageName()
	{
		String message = DictionaryObjectChecker.checkPackageName(mNewPackage.getText());
		updateStatus(message, CHECK_PACKAGE);
	}

	/**
	 * Getter for the new simple type name
	 * @return String
	 */
	protected String getSimpleTypeName()
	{
		return mNewSimpleType.getText();
	}

	/**
	 * Getter for the package name
	 * @return String
	 */
	protected String getPackageName()
	{
		return mNewPackage.getText();
	}

	/**
	 * Updates the status line and the ok button according to the given message.
	 * @param message message to be shown in the status line.
	 */
	protected void updateStatus(String message, int row)
	{
		// The row must be CHECK_SIMPLE or CHECK_PACKAGE; any other index throws
		// ArrayIndexOutOfBoundsException.
		mMessages[row] = message;

		if (DictionaryUtil.stringIsEmpty(message))
		{
			// no error message for this row, but maybe for another one => look for
			// another message and use one in such a case
			for (int i = 0; i < mMessages.length; i++)
			{
				// For example, when the name becomes valid while the package still fails, the
				// package message is shown and the page stays incomplete.
				if (i != row && !DictionaryUtil.stringIsEmpty(mMessages[i]))
				{
					message = mMessages[i];
					break;
				}
			}
		}

		if (DictionaryUtil.stringIsEmpty(message))
		{
			setErrorMessage(null);
			setPageComplete(true);
		}
		else
		{
			setErrorMessage(message);
			setPageComplete(false);
		}
	}
}
