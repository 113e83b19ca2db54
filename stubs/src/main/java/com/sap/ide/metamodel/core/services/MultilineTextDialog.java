/*
 * Stand-in for the IDE's metamodel plug-in: a dialog that shows a label with an icon above a long,
 * read-only text. The icon types are those of JFace's MessageDialog: 0 none, 1 error,
 * 2 information, 3 question.
 */
package com.sap.ide.metamodel.core.services;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Builds a two-column grid: the icon, only when the type is 1 to 3, beside the wrapped label, then
 * the scrollable text across both columns at about 500 by 200 pixels, with a single OK button.
 */
public class MultilineTextDialog extends Dialog {

  private static final int[] ICONS = {SWT.NONE, SWT.ICON_ERROR, SWT.ICON_INFORMATION, SWT.ICON_QUESTION};

  private final String mTitle;
  private final String mText;
  private final String mLabel;
  private final int mIconType;

  public MultilineTextDialog(String title, String text, String label, int iconType) {
    super((Shell) null);
    mTitle = title;
    mText = text;
    mLabel = label;
    mIconType = iconType;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(mTitle);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);
    area.setLayout(new GridLayout(2, false));
    Image icon = mIconType > 0 && mIconType < ICONS.length ? parent.getDisplay().getSystemImage(ICONS[mIconType]) : null;
    Label image = new Label(area, SWT.NONE);
    image.setImage(icon);
    Label label = new Label(area, SWT.WRAP);
    label.setText(mLabel == null ? "" : mLabel);
    label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    text.setText(mText == null ? "" : mText);
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    data.widthHint = 500;
    data.heightHint = 200;
    text.setLayoutData(data);
    return area;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  }
}
