package com.sap.dictionary.tools.tsmodel.preference;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */

public class NSPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private IPreferenceStore myPrefStore;
	private Text prefix;
	public static String nskey = "nameserver_prefix";
	
	public NSPreferencePage() {
		super();
	}
	

	/**
	 * see@ IWorkbenchPreferencePage
	 */
	
	public void init(IWorkbench workbench) {
		// The workbench calls init before createContents, which reads myPrefStore at once.
		myPrefStore = TsmodelDictionaryPlugin.getDefault()
				.getPreferenceStore();

	}

	
	/**
	 * see@ PreferencPage
	 */
	protected Control createContents(Composite parent) {
		Composite root = new Composite(parent, SWT.NULL);
		
		//Create layout and add all components
		GridLayout layout = new GridLayout();
		// Two columns put the label and the text field on one row.
		layout.numColumns=2;
		root.setLayout(layout);
		
		// Create a label for the nameserver_prefix
		Label groupLabel = new Label(root,SWT.NULL);
		groupLabel.setText("Prefix");
		// Create a text box for the prefix
		prefix = new Text(root,SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		prefix.setLayoutData(gridData);
		// Without a stored value, getString returns the store's default, which is an empty string
		// unless a default was registered.
		prefix.setText(myPrefStore.getString(nskey));

		return root;
	}

	private void initControl(){
	}

	protected void performApply() {
		// Apply stores the value exactly as OK does.
		this.performOk();
	}

	public boolean performCancel() {
		// Cancel all changes
		return super.performCancel();
	}

	protected void performDefaults() {
		// Only the field changes here. The store keeps its old value until Apply or OK.
		super.performDefaults();
		// Reset the control to the default prefix
		prefix.setText("TMP_");
	}

	/**
	 * The text is stored as typed, even when empty. Returning true always lets the dialog close.
	 */
	public boolean performOk() {
		// Store the preference
			myPrefStore.setValue(NSPreferencePage.nskey, prefix.getText());
			return true;

	}

}
