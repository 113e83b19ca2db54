package com.sap.dictionary.tools.tsmodel.dictionary.actions;

import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page that shows the source table read-only and takes the new table name, which is
 * upper-cased when the field loses focus.
 */
public class CopyDbTableWizardPage2 extends WizardPage
{

	private static final String PAGE_DESCR = "Enter the name of the new table";

	private Text mSourceTableName;

	Text mTargetTableName;

	private String mTableName;
	
	/**
		* Constructor
		* @param pageName name of the page
		* @param tableName name of the source table
		*/
	public CopyDbTableWizardPage2(String pageName, String tableName)
	{
		super(pageName);
		this.setTitle(pageName);
		this.setDescription(PAGE_DESCR);

		mTableName = tableName;
	}
	/**
		* Perform the configuration of the dialog content
		*/
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		container.setLayoutData(gd);

		// from row
		Label label = new Label(container, SWT.NULL);
		label.setText("from table");
		mSourceTableName = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
		mSourceTableName.setLayoutData(gd);
		mSourceTableName.setEditable(false); // user must not change from-text

		// To row
		label = new Label(container, SWT.NULL);
		label.setText("to table");
		mTargetTableName = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
		mTargetTableName.setLayoutData(gd);
		mTargetTableName.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Any edit clears the error line and marks the page complete, because a null
				// message counts as no error.
				updateStatus(null);
			}
		});
		mTargetTableName.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent arg0)
			{
				super.focusLost(arg0);
				// Runs on every focus loss, even when the text has not changed.
				String tableName = mTargetTableName.getText();
				tableName = tableName.toUpperCase();
				// setText fires the modify listener, so the status is reset again before
				// checkTableName runs.
				mTargetTableName.setText(tableName);
				checkTableName(tableName);
			}
		});

		initialize();
		setControl(container);
		mTargetTableName.setFocus();
		// The whole text is selected so that typing replaces it.
		mTargetTableName.selectAll();
	}

	/**
		* Initializes the text fields and the page message
		*/
	private void initialize()
	{
		String tableName = mTableName;
		mTargetTableName.setText(tableName);
		mSourceTableName.setText(tableName);

		// warn the user about the effect on the database
		this.setMessage("Changing the column name will delete the content\nof this column in the database");
	}

	/**
	 * Getter for the target table name.
		* @return String
	*/
	protected String getTargetTableName()
	{
		return mTargetTableName.getText();
	}

	/**
		* Getter for the source table name.
		* @return String
		*/
	protected String getSourceTableName()
	{
		return mSourceTableName.getText();
	}

	/**
		* Check of the entered table name; currently performs no validation
	*/
	final void checkTableName(String dbTableName)
	{
		Vector messages = null;
	}

	/**
		* Updates the status line and the ok button according to the given message.
		* @param message message to be shown in the status line.
		*/
	private void updateStatus(String message)
	{
		// Only a null message enables completion; any non-null message, even an empty one, keeps
		// the page incomplete.
		setErrorMessage(message);
		setPageComplete(message == null);
	}
}
