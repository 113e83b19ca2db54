/*
 * Drives the jobs of the model-tree plug-in against a fresh SampleProject for each test: node
 * providers build and change the tree, popup actions open create wizards, copy wizards fill
 * ClipboardObjects, editor inputs round-trip through mementos, and a preference page stores a
 * prefix. Before each call that opens a modal dialog, the user's part is scheduled through
 * TsmodelHost.onNextDialog, because opening the dialog blocks until it closes. Projects are opened
 * in open() and deleted in close(), so the tests share only the host TsmodelHost starts once and
 * the plug-in's preference store. TsmodelRulesTest reuses the static helpers field, press,
 * runWizard, create and enter.
 */
package com.sap.dictionary.tools.tsmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.sap.dictionary.tools.generation.eclipse.GenerationPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CopyDbTableWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CopySimpleTypeWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.CopyStructureWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbTableInput;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditDbViewInput;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditSimpleTypeInput;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditStructureInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryDevelopmentObjectEnum;
import com.sap.ide.metamodel.dictionary.DtDictionaryMDOEnum;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.general.clipboard.ClipboardObject;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.ModelDeltaNode;
import com.tssap.selena.model.util.delta.ModelDeltaNodeKind;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the model-tree plug-in, each from the class the IDE calls. */
class TsmodelJobsTest {

  /**
   * Replaced before each test, so no tree, metamodel or source carries over from one test to the
   * next.
   */
  SampleProject project;

  @BeforeEach
  void open() throws Exception {
    // Each SampleProject takes the next name from its static counter (Sales1, Sales2, ...), so its
    // project never collides with one that an earlier test has not yet deleted.
    project = new SampleProject();
  }

  @AfterEach
  void close() throws Exception {
    project.close();
  }

  /**
   * The labels keep the model's child order, so comparing with a List also checks the order of the
   * tree.
   */
  static List<String> labels(List<Entity> nodes) {
    return nodes.stream().map(SampleProject::label).collect(Collectors.toList());
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object owner, String name) {
    // Walks up from the runtime class because getDeclaredField sees only the fields of one class,
    // and a page often inherits the widget field. The loop has no exit condition: it either
    // returns the value or throws once Object has been searched without a match.
    for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T fails at the caller's assignment with a
        // ClassCastException, not here.
        return (T) f.get(owner);
      } catch (NoSuchFieldException e) {
        if (c == Object.class) {
          throw new AssertionError(e);
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Presses the button of the wizard dialog the page is shown in. */
  static void press(WizardPage page, int buttonId) {
    // The page must be shown in a WizardDialog, as runWizard and the create actions arrange; the
    // cast fails for any other container.
    TsmodelHost.press((WizardDialog) page.getWizard().getContainer(), buttonId);
  }

  /** Opens the wizard in a dialog, lets the user's part act on its page, and tells how it closed. */
  static int runWizard(IWizard wizard, Consumer<WizardPage> user) {
    WizardDialog dialog = new WizardDialog(TsmodelHost.getShell(), wizard);
    // Scheduled before open() because open() runs the event loop until the dialog closes, and the
    // async runnable fires inside that loop once the dialog's shell exists.
    TsmodelHost.onNextDialog(w -> user.accept((WizardPage) ((WizardDialog) w).getCurrentPage()));
    // Returns Window.OK or Window.CANCEL, depending on which button closed the dialog.
    return dialog.open();
  }

  @Test
  void nodeProvidersGiveTheTreeAndPropertiesAndAChangeGivesADelta() throws Exception {
    // The root has a single child. Labels strip the key kind or fall back to the sub-domain, as
    // SampleProject.label does.
    assertEquals(List.of("Dictionaries"), labels(project.model.getChildren(project.model)));
    // The second dictionary is the logical one that SampleProject writes to SALES.dtdictionary.
    assertEquals(List.of("Local Dictionary", "com.example.db.SALES"), labels(project.model.getChildren(project.node("Dictionaries"))));
    assertEquals(List.of("DataTypes", "DbTables", "DbViews"),
        labels(project.model.getChildren(project.node("Dictionaries", "Local Dictionary"))));
    // Folders are matched by their sub-domain "SimpleTypes", not by their display name "Simple
    // Types", which appears later as the $name property.
    Entity simpleTypes = project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes");
    assertEquals(List.of("com.example.types.OrderId", "com.example.types.Status"), labels(project.model.getChildren(simpleTypes)));
    // An index's label is qualified with its table ("TMP_ORDERS.TMP_ORDERS_I1"), and the node sits
    // directly under the table node.
    Entity index = project.node("Dictionaries", "Local Dictionary", "DbTables", "TMP_ORDERS", "TMP_ORDERS.TMP_ORDERS_I1");
    assertEquals("TMP_ORDERS", SampleProject.label(project.model.getParent(index)));
    Entity orderId = project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes", "com.example.types.OrderId");
    assertEquals(simpleTypes, project.model.getParent(orderId));
    // Resolving the node's own unique name shows that the key the provider builds can be looked up
    // again.
    assertNotNull(project.model.findEntity(orderId.getUniqueName()));

    Map<String, String> properties = project.model.getProperties(orderId);
    // $name is the bare object name, while mdoPackage carries the package that the label puts in
    // front of it.
    assertEquals("OrderId", properties.get("$name"));
    assertEquals("DDSimpleType", properties.get("$metaclass"));
    assertEquals("com.example.types", properties.get("mdoPackage"));
    assertEquals("Simple Types", project.model.getProperties(simpleTypes).get("$name"));

    // Drains the changes already queued while the tree was being opened, so the next takeChanges
    // holds only the delta of the creation below.
    project.model.getExtensionManager().takeChanges();
    project.root().createSimpleType("com.example.types", "Amount");
    List<ModelDeltaNode> changes = project.model.getExtensionManager().takeChanges();
    // The delta is reported on the parent folder as CHANGED, not as an added node for Amount; the
    // new child shows up only when the children are read again.
    ModelDeltaNode change = changes.get(0).getChildren()[0];
    assertEquals(ModelDeltaNodeKind.CHANGED, change.getKind());
    assertEquals("SimpleTypes", change.getUniqueName().getSubDomain());
    assertTrue(labels(project.model.getChildren(simpleTypes)).contains("com.example.types.Amount"));
  }

  /** Runs the "New ..." action of the popup menu on the node; the user fills in the wizard. */
  static void create(String actionId, Entity node, Consumer<WizardPage> user) throws Exception {
    // The delegate is the class plugin.xml registers under this id, built the way the IDE builds
    // it. The mocked IAction only fills the parameter.
    IObjectActionDelegate action = (IObjectActionDelegate) TsmodelHost.createExtension("org.eclipse.ui.popupMenus", actionId);
    IAction iaction = mock(IAction.class);
    // The selection must be set before run(), because the action acts on the selected node.
    action.selectionChanged(iaction, new StructuredSelection(node));
    // Scheduled before run(), which opens the wizard modally and returns only after it closes.
    TsmodelHost.onNextDialog(w -> user.accept((WizardPage) ((WizardDialog) w).getCurrentPage()));
    action.run(iaction);
  }

  static void enter(WizardPage page, String name, String packageName) {
    ((Text) field(page, "propName")).setText(name);
    // With null, the package field keeps what it already holds: the value from an earlier call, or
    // whatever the page put there.
    if (packageName != null) {
      ((Text) field(page, "propPackage")).setText(packageName);
    }
  }

  @Test
  void createActionsCreateAndSaveObjectsAndRefuseTakenOrInvalidNames() throws Exception {
    // Slots of an array, because the lambdas run later inside the dialog's event loop and may
    // capture only effectively final variables.
    String[] messages = new String[2];
    create("com.sap.dictionary.tools.tsmodel.createSimpleType",
        project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes"), page -> {
          // "1Amount" starts with a digit, so the page shows its first-character error. Finish is
          // pressed only after the name is corrected, and the package typed here is kept.
          enter(page, "1Amount", "com.example.types");
          messages[0] = page.getErrorMessage();
          enter(page, "Amount", null);
          press(page, IDialogConstants.FINISH_ID);
        });
    create("com.sap.dictionary.tools.tsmodel.createStructure",
        project.node("Dictionaries", "Local Dictionary", "DataTypes", "Structures"), page -> {
          enter(page, "OrderItem", "com.example.types");
          press(page, IDialogConstants.FINISH_ID);
        });
    create("com.sap.dictionary.tools.tsmodel.createDbTable", project.node("Dictionaries", "Local Dictionary", "DbTables"),
        page -> {
          // TMP_ORDERS already exists in the sample, so this Finish is refused and the dialog
          // stays open for the second name.
          enter(page, "TMP_ORDERS", null);
          press(page, IDialogConstants.FINISH_ID);
          messages[1] = page.getErrorMessage();
          enter(page, "TMP_ITEMS", null);
          press(page, IDialogConstants.FINISH_ID);
        });
    create("com.sap.dictionary.tools.tsmodel.createDbView", project.node("Dictionaries", "Local Dictionary", "DbViews"),
        page -> {
          enter(page, "TMP_ITEMS_V", null);
          press(page, IDialogConstants.FINISH_ID);
        });

    assertEquals("The first character of the simple type name may only be one of the characters a..z, A..Z", messages[0]);
    assertEquals("Table TMP_ORDERS already exists", messages[1]);
    DtDictionaryRoot root = project.root();
    assertTrue(root.hasSimpleType("com.example.types", "Amount"));
    assertTrue(root.hasStructure("com.example.types", "OrderItem"));
    // Tables and views are created with an empty package, so their sources land at the root of the
    // source folder (TMP_ITEMS.dtdbtable).
    assertTrue(root.hasTable("", "TMP_ITEMS"));
    assertTrue(root.hasView("", "TMP_ITEMS_V"));
    assertTrue(project.sourceExists("com/example/types/Amount.dtsimpletype"));
    assertTrue(project.sourceExists("com/example/types/OrderItem.dtstructure"));
    assertTrue(project.sourceExists("TMP_ITEMS.dtdbtable"));
    assertTrue(project.sourceExists("TMP_ITEMS_V.dtdbview"));
  }

  @Test
  void nodeProvidersDeleteAndSaveASimpleTypeATableAnIndexAndAView() throws Exception {
    // All four nodes are looked up before any delete, while the tree still holds them; the index
    // is deleted before its table.
    Entity status = project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes", "com.example.types.Status");
    Entity index = project.node("Dictionaries", "Local Dictionary", "DbTables", "TMP_ORDERS", "TMP_ORDERS.TMP_ORDERS_I1");
    Entity table = project.node("Dictionaries", "Local Dictionary", "DbTables", "TMP_ORDERS");
    Entity view = project.node("Dictionaries", "Local Dictionary", "DbViews", "TMP_OPEN_ORDERS");

    assertTrue(project.model.delete(status));
    assertTrue(project.model.delete(index));
    assertTrue(project.model.delete(table));
    assertTrue(project.model.delete(view));

    assertNull(project.model.findEntity(status.getUniqueName()));
    assertNull(project.model.findEntity(index.getUniqueName()));
    assertNull(project.model.findEntity(table.getUniqueName()));
    assertNull(project.model.findEntity(view.getUniqueName()));
    assertFalse(project.root().hasSimpleType("com.example.types", "Status"));
    assertFalse(project.root().hasTable("", "TMP_ORDERS"));
    assertFalse(project.root().hasView("", "TMP_OPEN_ORDERS"));
    assertFalse(project.sourceExists("com/example/types/Status.dtsimpletype"));
    assertFalse(project.sourceExists("com/example/db/TMP_ORDERS.dtdbtable"));
    assertFalse(project.sourceExists("com/example/db/TMP_OPEN_ORDERS.dtdbview"));
    // The metamodel is not left modified, which shows that each delete was saved and not only held
    // in memory.
    assertFalse(project.metamodel.isModified());
  }

  /** What the tree saves reaches the generation: a simple type created in the tree is generated by the
   *  next build, without a refresh by hand; a table deleted in the tree loses its generated file. */
  @Test
  void savesInTheTreeReachTheGeneration() throws Exception {
    // The builder is added and a full build is run, so the generated output exists before the tree
    // changes anything.
    GenerationPlugin.addBuilder(project.project);
    project.project.build(IncrementalProjectBuilder.FULL_BUILD, null);
    Path generated = project.project.getLocation().toFile().toPath().resolve("gen_ddic/datatypes");
    assertTrue(Files.exists(generated.resolve("TMP_ORDERS.gdbtable")));

    create("com.sap.dictionary.tools.tsmodel.createSimpleType",
        project.node("Dictionaries", "Local Dictionary", "DataTypes", "SimpleTypes"), page -> {
          enter(page, "Amount", "com.example.types");
          press(page, IDialogConstants.FINISH_ID);
        });
    assertTrue(project.model.delete(project.node("Dictionaries", "Local Dictionary", "DbTables", "TMP_ORDERS")));
    // The generated file is gone straight after the delete in the tree, before any further build
    // runs.
    assertFalse(Files.exists(generated.resolve("TMP_ORDERS.gdbtable")));
    // Only this incremental build generates Amount; the source saved by the wizard is already
    // visible to it.
    project.project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);

    assertTrue(Files.exists(generated.resolve("com/example/types/Amount.gsimpletype")));
  }

  @Test
  void copyWizardsFillTheClipboardObjectWithTheNewNames() throws Exception {
    // The copy wizards take the data source manager of the project and the clipboard object they
    // write the new names into.
    DataSourceManager dsm = DataSourceManager.getDataSourceManager(project.name);
    ClipboardObject simpleType = new ClipboardObject(DtDictionaryMDOEnum.DTSIMPLETYPE, "Status", "com.example.types");
    runWizard(new CopySimpleTypeWizard(dsm, simpleType), page -> {
      ((Text) field(page, "mNewSimpleType")).setText("State");
      ((Text) field(page, "mNewPackage")).setText("com.example.copy");
      press(page, IDialogConstants.FINISH_ID);
    });
    ClipboardObject structure = new ClipboardObject(DtDictionaryMDOEnum.DTGENERALSTRUCTURE, "Order", "com.example.types");
    runWizard(new CopyStructureWizard(dsm, structure), page -> {
      ((Text) field(page, "mNewStructure")).setText("Order2");
      ((Text) field(page, "mNewPackage")).setText("com.example.copy");
      press(page, IDialogConstants.FINISH_ID);
    });
    ClipboardObject index = new ClipboardObject(DtDictionaryDevelopmentObjectEnum.DTDBINDEX, "TMP_ORDERS_I1", "");
    // The index is a child of the table's clipboard object; the wizard lists it as row 0 of
    // mIndexes, with the new name in column 1.
    ClipboardObject table = new ClipboardObject(DtDictionaryMDOEnum.DTDBTABLE, "TMP_ORDERS", "", index);
    runWizard(new CopyDbTableWizard(dsm, table, true), page -> {
      ((Text) field(page, "mNewTableName")).setText("TMP_ORDERS2");
      ((Button) field(page, "mCopyIndexes")).setSelection(true);
      ((Table) field(page, "mIndexes")).getItem(0).setText(1, "TMP_ORDERS2_I1");
      press(page, IDialogConstants.FINISH_ID);
    });

    assertEquals("State", simpleType.getNewName());
    assertEquals("com.example.copy", simpleType.getNewPackage());
    assertEquals("Order2", structure.getNewName());
    assertEquals("com.example.copy", structure.getNewPackage());
    assertEquals("TMP_ORDERS2", table.getNewName());
    assertEquals("TMP_ORDERS2_I1", index.getNewName());
    // With mCopyIndexes selected and a new name given, the index stays included in the copy.
    assertFalse(index.isExcluded());
  }

  @Test
  void editorInputsSaveToAMementoAndTheFactoriesRestoreThem() throws Exception {
    DtDictionaryRoot root = project.root();
    // One input per kind of editor. Each one is saved and then restored by the factory that
    // plugin.xml registers under that input's factory id.
    IPersistableElement[] inputs = {
        new EditSimpleTypeInput(project.metamodel, root, root.getSimpleType("com.example.types", "OrderId")),
        new EditStructureInput(project.metamodel, root, root.getStructure("com.example.types", "Order")),
        new EditDbTableInput(project.metamodel, root, root.getTable("", "TMP_ORDERS")),
        new EditDbViewInput(project.metamodel, root, root.getView("", "TMP_OPEN_ORDERS"))};
    Object[] restored = new Object[inputs.length];
    for (int i = 0; i < inputs.length; i++) {
      // A fresh memento for each input, so no state saved by one input can be read by another
      // input's factory.
      XMLMemento memento = XMLMemento.createWriteRoot("editor");
      inputs[i].saveState(memento);
      IElementFactory factory = (IElementFactory) TsmodelHost.createExtension("org.eclipse.ui.elementFactories",
          inputs[i].getFactoryId());
      restored[i] = factory.createElement(memento);
    }
    // assertSame shows that the factories resolve the very objects the dictionary root holds, not
    // equal copies.
    assertSame(root.getSimpleType("com.example.types", "OrderId"), ((EditSimpleTypeInput) restored[0]).dictSimpleType);
    assertSame(root.getStructure("com.example.types", "Order"), ((EditStructureInput) restored[1]).structure);
    assertSame(root.getTable("", "TMP_ORDERS"), ((EditDbTableInput) restored[2]).dictDbTable);
    assertSame(root.getView("", "TMP_OPEN_ORDERS"), ((EditDbViewInput) restored[3]).dictDbView);
  }

  @Test
  void preferencePageKeepsTheNameServerPrefix() throws Exception {
    String id = "com.sap.dictionary.tools.tsmodel.preference.NSPreferencePage";
    String[] shown = new String[2];
    // Two rounds with a new page each time: the first shows the default and types "ZZ_", the
    // second shows what OK stored in the first round.
    for (int i = 0; i < 2; i++) {
      // A final copy of i for the lambda, which cannot capture the changing loop variable.
      int run = i;
      IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) TsmodelHost.createExtension(
          "org.eclipse.ui.preferencePages", id);
      page.init(null);
      PreferenceManager manager = new PreferenceManager();
      manager.addToRoot(new PreferenceNode(id, page));
      TsmodelHost.onNextDialog(dialog -> {
        Text prefix = field(page, "prefix");
        shown[run] = prefix.getText();
        // The second round leaves the text as it is, so its OK stores "ZZ_" again.
        prefix.setText(run == 0 ? "ZZ_" : prefix.getText());
        TsmodelHost.press(dialog, IDialogConstants.OK_ID);
      });
      // Blocks until the scheduled action has pressed OK, which makes the page store the prefix.
      new PreferenceDialog(TsmodelHost.getShell(), manager).open();
    }
    assertEquals("TMP_", shown[0]);
    assertEquals("ZZ_", shown[1]);
    // The stored value changed while the default stayed "TMP_", so the value was written to the
    // store and not set as its default.
    assertEquals("ZZ_", TsmodelDictionaryPlugin.getDefault().getPreferenceStore().getString("nameserver_prefix"));
    assertEquals("TMP_", TsmodelDictionaryPlugin.getDefault().getPreferenceStore().getDefaultString("nameserver_prefix"));
    // Resets the key, because the preference store outlives this test's project and later tests
    // expect the "TMP_" prefix.
    TsmodelDictionaryPlugin.getDefault().getPreferenceStore().setToDefault("nameserver_prefix");
  }
}
