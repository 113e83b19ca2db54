/*
 * Checks the refusals and edge paths the jobs rest on: Cancel after a refused Finish, the
 * duplicate check of the view wizard, the name server's prefix and reservation checks, the rules
 * for the names of copied indexes, in-cell editing of those names, and the second copy-table page.
 * It opens a fresh SampleProject and its DataSourceManager for each test and drives the dialogs
 * with the helpers of TsmodelJobsTest. Tests that use the name server set
 * NameServerUtil.NAME_SERVER_URL to a NameServerStandin server as a system property and clear it
 * in finally, so that no later test reaches that server.
 */
package com.sap.dictionary.tools.tsmodel;

import static com.sap.dictionary.tools.tsmodel.TsmodelJobsTest.enter;
import static com.sap.dictionary.tools.tsmodel.TsmodelJobsTest.field;
import static com.sap.dictionary.tools.tsmodel.TsmodelJobsTest.press;
import static com.sap.dictionary.tools.tsmodel.TsmodelJobsTest.runWizard;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dictionary.tools.nameserver.NameServerUtil;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CopyDbTableWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CopyDbTableWizardPage2;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CreateDbTableWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.dictionary.tools.tsmodel.dictionary.utils.DictionaryObjectChecker;
import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.nameserver.NameServerStandin;

/** The rules and error paths the jobs of the model-tree plug-in rest on. */
class TsmodelRulesTest {

  SampleProject project;
  DataSourceManager dsm;

  @BeforeEach
  void open() throws Exception {
    project = new SampleProject();
    // Looked up after the project exists, by its name; the wizards below are built on it.
    dsm = DataSourceManager.getDataSourceManager(project.name);
  }

  @AfterEach
  void close() throws Exception {
    project.close();
  }

  @Test
  void cancelAfterARefusedFinishCreatesNoSimpleType() throws Exception {
    String[] shown = new String[2];
    // An array slot, because the watcher's flag is created inside the lambda but must be stopped
    // after create() returns.
    AtomicBoolean[] waitForMore = new AtomicBoolean[1];
    TsmodelJobsTest.create("com.sap.dictionary.tools.tsmodel.createSimpleType",
        project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes"), page -> {
          enter(page, "OrderId", "com.example.types");
          // OrderId already exists, so Finish is refused and the page keeps its error message.
          press(page, IDialogConstants.FINISH_ID);
          shown[0] = page.getErrorMessage();
          // Watches for any further dialog after Cancel; if one opens, its title is recorded and
          // the dialog closed so the test cannot hang on it.
          waitForMore[0] = TsmodelHost.onNextDialog(w -> {
            shown[1] = w.getShell().getText();
            w.close();
          });
          press(page, IDialogConstants.CANCEL_ID);
        });
    // Stops the watcher, which would otherwise keep rescheduling itself every 20 ms into later
    // tests.
    waitForMore[0].set(false);
    assertEquals("Simple Type already exists", shown[0]);
    assertNull(shown[1], "no dialog after Cancel");
    assertFalse(project.metamodel.isModified());
  }

  @Test
  void viewWizardRefusesTheNameOfAnExistingView() {
    String[] message = new String[1];
    // With false, the wizard checks the name against views, as the "Database view" message shows.
    int closed = runWizard(new CreateDbTableWizard(dsm, false), page -> {
      enter(page, "TMP_OPEN_ORDERS", null);
      press(page, IDialogConstants.FINISH_ID);
      message[0] = page.getErrorMessage();
      press(page, IDialogConstants.CANCEL_ID);
    });
    // CANCEL, because the refused Finish left the dialog open and only Cancel closed it.
    assertEquals(Window.CANCEL, closed);
    assertEquals("Database view TMP_OPEN_ORDERS already exists", message[0]);
  }

  @Test
  void nameServerRefusesReservedNamesAndPrefixesOfOtherProjects() throws Exception {
    try (NameServerStandin server = new NameServerStandin()) {
      // TMP_ is reserved for this project, ZZ_ for another project, and TMP_LOCKED is reserved as
      // a name.
      server.reservePrefix("TMP_", project.name);
      server.reservePrefix("ZZ_", "OtherProject");
      server.reserveName("TMP_LOCKED");
      // Set before the wizard is built and run, so its checks query this server.
      System.setProperty(NameServerUtil.NAME_SERVER_URL, server.getUrl());
      String[] messages = new String[2];
      CreateDbTableWizard wizard = new CreateDbTableWizard(dsm, true);
      int closed = runWizard(wizard, page -> {
        enter(page, "ZZ_ITEMS", null);
        press(page, IDialogConstants.FINISH_ID);
        messages[0] = page.getErrorMessage();
        enter(page, "TMP_LOCKED", null);
        press(page, IDialogConstants.FINISH_ID);
        // TMP_LOCKED is refused as well; a container that is still set shows that the dialog
        // stayed open after Finish.
        messages[1] = page.getWizard().getContainer() == null ? "closed" : "open";
        enter(page, "TMP_ITEMS", null);
        press(page, IDialogConstants.FINISH_ID);
      });
      assertEquals("The prefix of ZZ_ITEMS is not reserved for project " + project.name + " in the name server", messages[0]);
      assertEquals("open", messages[1]);
      assertEquals(Window.OK, closed);
      // mName holds the name the last Finish accepted.
      assertEquals("TMP_ITEMS", wizard.mName);
    } finally {
      System.clearProperty(NameServerUtil.NAME_SERVER_URL);
    }
  }

  @Test
  void copiedIndexesNeedNewValidNamesTheProjectDoesNotHave() throws Exception {
    ClipboardObject index = new ClipboardObject(DtDictionaryDevelopmentObjectEnum.DTDBINDEX, "TMP_ORDERS_I1", "");
    ClipboardObject table = new ClipboardObject(DtDictionaryMDOEnum.DTDBTABLE, "TMP_ORDERS", "", index);
    String[] message = new String[1];
    runWizard(new CopyDbTableWizard(dsm, table, true), page -> {
      ((Text) field(page, "mNewTableName")).setText("TMP_ORDERS2");
      ((Button) field(page, "mCopyIndexes")).setSelection(true);
      ((Table) field(page, "mIndexes")).getItem(0).setText(1, "TMP_ORDERS_I1");
      press(page, IDialogConstants.FINISH_ID);
      message[0] = page.getErrorMessage();
      press(page, IDialogConstants.CANCEL_ID);
    });
    assertEquals("Index TMP_ORDERS_I1 already exists for table TMP_ORDERS", message[0]);
    // The space in the table name gives an error prefixed with "Index TMP ORDERS: ". The
    // lower-case "tmp_orders_i1" still counts as the old name, so the comparison ignores case. A
    // differing valid name gives null.
    assertTrue(DictionaryObjectChecker.checkIndexName("TMP ORDERS", "TMP_ORDERS_I1", 'C').startsWith("Index TMP ORDERS: "));
    assertEquals("Copy index TMP_ORDERS_I1: The name of the new index has to be different from that of the old one",
        DictionaryObjectChecker.checkIndexName("tmp_orders_i1", "TMP_ORDERS_I1", 'C'));
    assertNull(DictionaryObjectChecker.checkIndexName("TMP_ORDERS2_I1", "TMP_ORDERS_I1", 'C'));
  }

  /** Clicks the new-name cell of the first index row and gives the text field that opens there. */
  static Text clickNewIndexName(WizardPage page) {
    Table indexes = field(page, "mIndexes");
    Rectangle cell = indexes.getItem(0).getBounds(1);
    Event click = new Event();
    click.button = 1;
    // The middle of the cell, e.g. x 100 and width 80 give x 140, so the click lands in column 1
    // of row 0.
    click.x = cell.x + cell.width / 2;
    click.y = cell.y + cell.height / 2;
    indexes.notifyListeners(SWT.MouseDown, click);
    // The click opens the page's TextCellEditor on the cell; its control is the Text field to type
    // into.
    return (Text) ((TextCellEditor) field(page, "mTextCellEditor")).getControl();
  }

  /** Presses the key in the text field as the platform does: key down, then Return's default selection. */
  static void key(Text text, char key) {
    Event down = new Event();
    down.character = key;
    down.keyCode = key;
    text.notifyListeners(SWT.KeyDown, down);
    // Return may dispose the editor's field during KeyDown, so DefaultSelection is sent only while
    // the field is alive. Escape gets only KeyDown.
    if (key == '\r' && !text.isDisposed()) {
      text.notifyListeners(SWT.DefaultSelection, new Event());
    }
  }

  @Test
  void copiedIndexNamesAreEditedInTheClickedCellAndEscapeDropsTheEdit() throws Exception {
    try (NameServerStandin server = new NameServerStandin()) {
      server.reservePrefix("TMP_", project.name);
      System.setProperty(NameServerUtil.NAME_SERVER_URL, server.getUrl());
      ClipboardObject index = new ClipboardObject(DtDictionaryDevelopmentObjectEnum.DTDBINDEX, "TMP_ORDERS_I1", "");
      ClipboardObject table = new ClipboardObject(DtDictionaryMDOEnum.DTDBTABLE, "TMP_ORDERS", "", index);
      Object[] seen = new Object[5];
      runWizard(new CopyDbTableWizard(dsm, table, true), page -> {
        try {
          ((Text) field(page, "mNewTableName")).setText("TMP_ORDERS2");
          Button copyIndexes = field(page, "mCopyIndexes");
          copyIndexes.setSelection(true);
          // setSelection sends no event in SWT, so Selection is fired by hand to let the page
          // react as it would to a click.
          copyIndexes.notifyListeners(SWT.Selection, new Event());
          Text cell = clickNewIndexName(page);
          cell.setText("TMP_ORDERS2_X");
          // Escape drops the edit, and seen[0] records that the page is complete again.
          key(cell, SWT.ESC);
          seen[0] = page.isPageComplete();
          cell = clickNewIndexName(page);
          // The empty cell shows that the text typed before Escape was never written.
          seen[1] = ((Table) field(page, "mIndexes")).getItem(0).getText(1);
          cell.setText("tmp_orders2_i1");
          // The name is typed in lower case; seen[2] shows that the cell stores it in upper case.
          key(cell, '\r');
          seen[2] = ((Table) field(page, "mIndexes")).getItem(0).getText(1);
          // Counts the Text children of the table: 0 means the editor's field was removed after
          // Return.
          seen[3] = Arrays.stream(((Table) field(page, "mIndexes")).getChildren()).filter(c -> c instanceof Text).count();
          seen[4] = page.isPageComplete();
          press(page, IDialogConstants.FINISH_ID);
        } finally {
          // Cancels if the dialog is still open, so a failure inside the page code cannot leave
          // the modal dialog blocking open().
          if (page.getWizard().getContainer() != null) {
            press(page, IDialogConstants.CANCEL_ID);
          }
        }
      });
      assertEquals(true, seen[0], "page complete again after Escape");
      assertEquals("", seen[1], "the cancelled text is not written");
      assertEquals("TMP_ORDERS2_I1", seen[2]);
      assertEquals(0L, seen[3], "no text field left on the table");
      assertEquals(true, seen[4]);
      // Finish wrote the upper-case name from the cell into the index's clipboard object.
      assertEquals("TMP_ORDERS2_I1", index.getNewName());
    } finally {
      System.clearProperty(NameServerUtil.NAME_SERVER_URL);
    }
  }

  @Test
  void otherCopyTablePageShowsTheSourceTable() {
    String[] names = new String[1];
    runWizard(new Wizard() {
      {
        // A bare wizard holding only the second copy page, so the page's constructor arguments are
        // the only source of what it shows.
        addPage(new CopyDbTableWizardPage2("Copy Table", "TMP_ORDERS"));
      }

      public boolean performFinish() {
        // Never reached, since the user's part presses Cancel; the override exists because Wizard
        // requires it.
        return true;
      }
    }, page -> {
      // The field shows the source table name passed to the page's constructor.
      names[0] = ((Text) field(page, "mSourceTableName")).getText();
      press(page, IDialogConstants.CANCEL_ID);
    });
    assertEquals("TMP_ORDERS", names[0]);
  }
}
