/*
 * Stand-in for the generation framework's IDE plug-in: the base of a generating plug-in's preference
 * page. It shows the output folder infix, whether compiled templates are used and the JARM level;
 * the subclass reads and stores them (initializeValues, storeValues, initializeDefaults).
 */
package com.sap.ide.generationfwk.eclipse.configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class GenerationPreferencePageBase extends PreferencePage implements IWorkbenchPreferencePage {

  private Text mOutputPathInfix;
  private Button mCompiledTemplates;
  private Spinner mJarmLevel;

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    new Label(composite, SWT.NONE).setText("Output folder infix:");
    mOutputPathInfix = new Text(composite, SWT.BORDER);
    mOutputPathInfix.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    mCompiledTemplates = new Button(composite, SWT.CHECK);
    mCompiledTemplates.setText("Use compiled templates");
    mCompiledTemplates.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    new Label(composite, SWT.NONE).setText("JARM level:");
    mJarmLevel = new Spinner(composite, SWT.BORDER);
    mJarmLevel.setValues(0, 0, 4, 0, 1, 1);
    initializeValues();
    return composite;
  }

  protected abstract void initializeValues();

  protected abstract void storeValues();

  protected void initializeDefaults() {
  }

  @Override
  protected void performDefaults() {
    initializeDefaults();
    super.performDefaults();
  }

  @Override
  public boolean performOk() {
    storeValues();
    return true;
  }

  protected void setGenerationOutputPathInfix(String infix) {
    mOutputPathInfix.setText(infix);
  }

  protected String getGenerationOutputPathInfix() {
    return mOutputPathInfix.getText().trim();
  }

  protected void isCompiledTemplates(boolean compiled) {
    mCompiledTemplates.setSelection(compiled);
  }

  protected boolean isCompiledTemplates() {
    return mCompiledTemplates.getSelection();
  }

  protected void setJarmLevel(int level) {
    mJarmLevel.setSelection(level);
  }

  protected int getJarmLevel() {
    return mJarmLevel.getSelection();
  }

  /** Source entries of the project's .classpath with the path oldPath get the path newPath. */
  protected void actualizeProjectSourceVariables(IProject project, String oldPath, String newPath) {
    IFile classpath = project.getFile(".classpath");
    if (oldPath.equals(newPath) || !classpath.exists()) {
      return;
    }
    try {
      Document document;
      try (InputStream in = classpath.getContents()) {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      }
      boolean changed = false;
      NodeList entries = document.getElementsByTagName("classpathentry");
      for (int i = 0; i < entries.getLength(); i++) {
        Element entry = (Element) entries.item(i);
        if ("src".equals(entry.getAttribute("kind")) && oldPath.equals(entry.getAttribute("path"))) {
          entry.setAttribute("path", newPath);
          changed = true;
        }
      }
      if (changed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        classpath.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, null);
      }
    } catch (Exception e) {
      setErrorMessage("The class path of " + project.getName() + " could not be changed: " + e.getMessage());
    }
  }
}
