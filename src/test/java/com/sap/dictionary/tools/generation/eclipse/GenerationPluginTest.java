/*
 * Tests run the generation plug-in inside the OSGi host that EclipseHost starts once per JVM. Each
 * test makes its own workspace project with the dictionary nature and sample sources, usually adds
 * the builder, builds, and checks files under <project>/gen_ddic through output. The dialog tests
 * drive SWT controls: find walks a control tree for the first match, press fires a Selection event
 * on a labelled button, and the archive test polls the display with a timer. Projects share one
 * workspace and one preference store, so each test uses its own project name, and the preference
 * test ends by restoring the defaults.
 */
package com.sap.dictionary.tools.generation.eclipse;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.ide.generationfwk.eclipse.GenerationFwkPlugin;
import com.sap.ide.metamodel.core.generation.MainDevRefactoringHistoryObject;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sap.dictionary.tools.generation.eclipse.configuration.GenerationPreferencePage;
import com.sap.dictionary.tools.generation.eclipse.deletion.DeletionService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The plug-in's jobs, run by the IDE's part that EclipseHost plays. */
class GenerationPluginTest {

  @BeforeAll
  static void host() throws Exception {
    // EclipseHost.start returns at once when the framework is already running, so calling it
    // before each test class is harmless.
    EclipseHost.start();
  }

  /** A workspace project with the dictionary nature, the sample sources and the plug-in's builder. */
  static IProject dictionaryProject(String name) throws Exception {
    IProject project = EclipseHost.dictionaryProject(name);
    // Without the builder, project.build would write nothing into gen_ddic.
    GenerationPlugin.addBuilder(project);
    return project;
  }

  static Path output(IProject project, String file) {
    // The folder is fixed to gen_ddic, the default infix, so these paths hold only while the
    // preferences are at their defaults.
    return project.getLocation().toFile().toPath().resolve("gen_ddic").resolve(file);
  }

  static DtDictionaryRoot root(IProject project) {
    // The root is how the tests look up metamodel objects by package and name.
    return (DtDictionaryRoot) MetamodelManager.getMetamodel(project.getName()).createRoot(DtDictionaryRoot.class);
  }

  /** The builder generates the project into <project>/gen_ddic; the XSD of a simple type. */
  @Test
  void buildGeneratesTheProjectIntoTheOutputFolder() throws Exception {
    IProject project = dictionaryProject("build");
    project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());

    assertTrue(Files.readString(output(project, "datatypes/com/example/types/OrderId.gsimpletype")).contains("<length>10</length>"));
    assertTrue(Files.exists(output(project, "datatypes/com/example/types/Status.java")));
    assertTrue(Files.exists(output(project, "datatypes/com/example/types/Order.gstructure")));
    assertTrue(Files.exists(output(project, "datatypes/TMP_ORDERS.gdbtable")));
    assertTrue(Files.readString(output(project, "datatypes/com/example/types/simpleTypesResource_de.properties")).contains("Auftrag"));
    // This checks the workspace's view, not the disk: the IFile exists only if the build refreshed
    // the output folder.
    assertTrue(project.getFile("gen_ddic/datatypes/TMP_ORDERS.gdbtable").exists(), "output folder refreshed");
    assertArrayEquals(new String[] {"/gen_ddic"}, GenerationFwkPlugin.getInstance().getSourcePathInfixes());

    GenerationEclipse generation = new GenerationEclipse(project, false);
    String xsd = generation.generateSimpleTypeXSD(root(project).getSimpleType("com.example.types", "OrderId"));
    // cleanup runs before the assertion, so a failing assertion cannot skip it.
    generation.cleanup();
    assertTrue(xsd.contains("<xsd:length value=\"10\"/>"), xsd);
  }

  /** The generated files of deleted objects go when the metamodel commits their deletion. */
  @Test
  void deletedObjectsLoseTheirGeneratedFiles() throws Exception {
    IProject project = dictionaryProject("deletion");
    Path types = project.getLocation().toFile().toPath().resolve(MetamodelManager.SOURCE_FOLDER).resolve("com/example/types");
    // A logical dictionary source gives a fourth kind of object whose output, Shop.gdictionary,
    // must go.
    Files.writeString(types.resolve("Shop.dtdictionary"), "<logicalDictionary logicalSystemName=\"SHOP\"/>");
    project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
    DtDictionaryRoot root = root(project);
    // TMP_ORDERS has an empty package, so its output lies directly in datatypes/ (see files below,
    // which follow deleted index by index).
    MainDevelopmentObject[] deleted = {root.getSimpleType("com.example.types", "OrderId"),
        root.getStructure("com.example.types", "Order"), root.getTable("", "TMP_ORDERS"),
        root.getLogicalDictionaries()[0]};
    String[] files = {"datatypes/com/example/types/OrderId.gsimpletype", "datatypes/com/example/types/Order.gstructure",
        "datatypes/TMP_ORDERS.gdbtable", "datatypes/com/example/types/Shop.gdictionary"};
    for (String file : files) {
      assertTrue(Files.exists(output(project, file)), file);
    }

    MainDevRefactoringHistoryObject[] history = new MainDevRefactoringHistoryObject[deleted.length];
    for (int i = 0; i < deleted.length; i++) {
      // The history entry is built from the object before its source file is removed from disk.
      history[i] = new MainDevRefactoringHistoryObject(deleted[i]);
      Files.delete(Paths.get(deleted[i].getAbsolutePath()));
    }
    // The commit lists no changed objects and one history entry per deleted object; the plug-in
    // must react to it by removing the generated files.
    MetamodelManager.getMetamodelManager(project.getName()).commitTransaction(new MainDevelopmentObject[0], history);

    for (String file : files) {
      assertFalse(Files.exists(output(project, file)), file);
    }
    assertFalse(project.getFile("gen_ddic/datatypes/TMP_ORDERS.gdbtable").exists(), "workspace refreshed");
    // Status was not deleted, so its output must stay: the deletion is per object.
    assertTrue(Files.exists(output(project, "datatypes/com/example/types/Status.gsimpletype")));
  }

  /** The preference page shows the defaults, stores the settings, shows them again and
   *  restores the defaults; the source folders of dictionary projects follow the infix. */
  @Test
  void preferencePageStoresAndRestoresTheSettings() throws Exception {
    IProject project = dictionaryProject("preferences");
    Path classpath = project.getLocation().toFile().toPath().resolve(".classpath");
    // The source entry uses the default infix; the test later expects it rewritten to
    // gen_out/datatypes.
    Files.writeString(classpath, "<classpath><classpathentry kind=\"src\" path=\"gen_ddic/datatypes\"/></classpath>");
    // Files written with java.nio are unseen by the workspace until this refresh.
    project.refreshLocal(IResource.DEPTH_INFINITE, null);
    IPreferenceStore store = GenerationPlugin.getInstance().getPreferenceStore();

    PreferenceDialog dialog = openPreferencePage();
    assertEquals("gen_ddic", infix(dialog).getText());
    // The first check button is the compiled-templates setting, selected by default.
    assertTrue(find(dialog.getShell(), Button.class, b -> (b.getStyle() & SWT.CHECK) != 0).getSelection());
    // The only spinner holds the sapDdGenJarmLevel value, 0 by default.
    assertEquals(0, find(dialog.getShell(), Spinner.class, c -> true).getSelection());
    infix(dialog).setText("gen_out");
    find(dialog.getShell(), Button.class, b -> (b.getStyle() & SWT.CHECK) != 0).setSelection(false);
    find(dialog.getShell(), Spinner.class, c -> true).setSelection(2);
    press(dialog, "Apply and Close");
    // The stored infix gains a leading slash: gen_out is read back as /gen_out.
    assertEquals("/gen_out", GenerationEclipse.getGenerationOutputPathInfix());
    assertFalse(GenerationEclipse.isGenerationCompiledTemplates());
    assertEquals(2, store.getInt("sapDdGenJarmLevel"));
    // Storing a new infix rewrites the source folders of the dictionary projects' .classpath
    // files.
    assertTrue(Files.readString(classpath).contains("path=\"gen_out/datatypes\""), Files.readString(classpath));

    dialog = openPreferencePage();
    assertEquals("gen_out", infix(dialog).getText());
    assertEquals(2, find(dialog.getShell(), Spinner.class, c -> true).getSelection());
    // The button text carries the mnemonic ampersand, so the label must match it exactly.
    press(dialog, "Restore &Defaults");
    assertEquals("gen_ddic", infix(dialog).getText());
    press(dialog, "Apply and Close");
    assertEquals("/gen_ddic", GenerationEclipse.getGenerationOutputPathInfix());
    assertTrue(GenerationEclipse.isGenerationCompiledTemplates());
    assertEquals(0, store.getInt("sapDdGenJarmLevel"));
  }

  static PreferenceDialog openPreferencePage() {
    PreferenceManager manager = new PreferenceManager();
    manager.addToRoot(new PreferenceNode("generation", new GenerationPreferencePage()));
    PreferenceDialog dialog = new PreferenceDialog(null, manager);
    // Without this, open would block in the dialog's event loop and the test could not drive its
    // controls.
    dialog.setBlockOnOpen(false);
    dialog.open();
    return dialog;
  }

  static Text infix(PreferenceDialog dialog) {
    // The infix field is the first editable Text in the tree; read-only texts are skipped.
    return find(dialog.getShell(), Text.class, t -> (t.getStyle() & SWT.READ_ONLY) == 0);
  }

  static void press(PreferenceDialog dialog, String label) {
    // notifyListeners calls the button's listeners directly, without a click going through the
    // event queue.
    find(dialog.getShell(), Button.class, b -> label.equals(b.getText())).notifyListeners(SWT.Selection, new Event());
  }

  /**
   * Depth-first, parent before children; returns the first control of the type that passes the
   * test, or null if none does.
   */
  static <T extends Control> T find(Control control, Class<T> type, Predicate<T> test) {
    if (type.isInstance(control) && test.test(type.cast(control))) {
      return type.cast(control);
    }
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        T found = find(child, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The archive check shows its log and, after the label, its conclusion with the icon of
   *  its type (an archive that differs from the IDE's: an error). */
  @Test
  void archiveCheckReportsItsConclusionInTheDialog() throws Exception {
    IProject project = dictionaryProject("archives");
    Path location = project.getLocation().toFile().toPath();
    Files.createDirectories(location.resolve("lib"));
    // The project's archive holds 1, 2, 3 and the plug-in's 1, 2, 4: same length, last byte
    // different, so the check must report a difference.
    Files.write(location.resolve("lib/SapMetamodelDictionaryContent.zip"), new byte[] {1, 2, 3});
    Files.writeString(location.resolve(".classpath"),
        "<classpath><classpathentry kind=\"lib\" path=\"lib/SapMetamodelDictionaryContent.zip\"/></classpath>");
    project.refreshLocal(IResource.DEPTH_INFINITE, null);
    Path plugin = Path.of("target", "eclipse-host", "plugins", "com.sap.ide.metamodel.dictionary");
    Files.createDirectories(plugin);
    Files.write(plugin.resolve("SapMetamodelDictionaryContent.zip"), new byte[] {1, 2, 4});
    // The folder has no manifest, so its bundle gets the folder's name,
    // com.sap.ide.metamodel.dictionary, the plug-in the check compares against.
    EclipseHost.install(plugin.toFile()).start();

    Display display = Display.getDefault();
    List<Object> seen = new ArrayList<>();
    // Re-arms itself every 100 ms until a visible "Check Result" shell appears, then records its
    // heading label, its log text and whether its icon is the system error image.
    Runnable inspect = new Runnable() {
      public void run() {
        for (Shell shell : display.getShells()) {
          if ("Check Result".equals(shell.getText()) && shell.isVisible()) {
            seen.add(find(shell, Label.class, l -> l.getText().contains("is being checked")).getText());
            seen.add(find(shell, Text.class, t -> true).getText());
            seen.add(find(shell, Label.class, l -> l.getImage() != null).getImage() == display.getSystemImage(SWT.ICON_ERROR));
            // Closing the shell ends the dialog, which lets checkProjectArchives below return.
            shell.close();
            return;
          }
        }
        display.timerExec(100, this);
      }
    };
    display.timerExec(100, inspect);
    // Blocks while the result dialog is open; the timer runs inside that dialog's event loop.
    DDICGenerationServicesEclipse.checkProjectArchives(project);

    // seen holds the label text, the log text and the icon test, in that order.
    assertTrue(((String) seen.get(0)).endsWith("1 archive(s) of the project differ from the Developer Studio's."), seen.toString());
    assertTrue(((String) seen.get(1)).contains("SapMetamodelDictionaryContent.zip: differs from the archive of plug-in "
        + "com.sap.ide.metamodel.dictionary"), seen.toString());
    assertEquals(Boolean.TRUE, seen.get(2));
  }

  /** An incremental build regenerates the objects that the metamodel's transactions changed, not the
   *  others, and empties the cache of changed objects. */
  @Test
  void incrementalBuildRegeneratesTheChangedObjectsOnly() throws Exception {
    IProject project = dictionaryProject("incremental");
    project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
    Path orderId = output(project, "datatypes/com/example/types/OrderId.gsimpletype");
    Path status = output(project, "datatypes/com/example/types/Status.gsimpletype");
    // Overwriting both outputs makes a regeneration visible: only the regenerated file loses
    // "stale".
    Files.writeString(orderId, "stale");
    Files.writeString(status, "stale");

    MetamodelManager manager = MetamodelManager.getMetamodelManager(project.getName());
    // Committing OrderId as changed puts it into the generation cache that the incremental build
    // reads.
    manager.commitTransaction(new MainDevelopmentObject[] {root(project).getSimpleType("com.example.types", "OrderId")},
        new MainDevRefactoringHistoryObject[0]);
    assertFalse(manager.getGenerationObjectChangedCache().isEmpty());
    // Touching the source gives the incremental build a resource change to react to.
    project.getFile(MetamodelManager.SOURCE_FOLDER + "/com/example/types/OrderId.dtsimpletype").touch(null);
    project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new NullProgressMonitor());

    assertTrue(Files.readString(orderId).contains("<length>10</length>"));
    assertEquals("stale", Files.readString(status));
    // The incremental build empties the cache once it has regenerated the changed objects.
    assertTrue(manager.getGenerationObjectChangedCache().isEmpty());
  }

  /** A structure whose field type does not resolve is not generated; the check's error becomes a generation marker. */
  @Test
  void checkErrorsBecomeGenerationMarkers() throws Exception {
    // The broken structure is created before addBuilder, so the full build below is the one that
    // checks it.
    IProject project = EclipseHost.dictionaryProject("checks");
    project.getFile(MetamodelManager.SOURCE_FOLDER + "/com/example/types/Broken.dtstructure").create(
        new ByteArrayInputStream("<structure><field name=\"X\" type=\"NoSuchType\"/></structure>".getBytes()), true, null);
    GenerationPlugin.addBuilder(project);
    project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());

    List<String> errors = new ArrayList<>();
    // Only markers on the project itself, of exactly this type; markers that are not errors add
    // "", which no expected message matches.
    for (IMarker marker : project.findMarkers(GenerationPlugin.getPluginId() + ".generationmarker", false, IResource.DEPTH_ZERO)) {
      errors.add(marker.getAttribute(IMarker.SEVERITY, -1) == IMarker.SEVERITY_ERROR ? marker.getAttribute(IMarker.MESSAGE, "") : "");
    }
    assertTrue(errors.contains("Field X of Broken needs a built-in type or an existing simple type"), errors.toString());
    assertFalse(Files.exists(output(project, "datatypes/com/example/types/Broken.gstructure")));
  }

  /** Deleting a project's archive files deletes those of its tables and the text resources. */
  @Test
  void archiveDeletionDeletesTheFilesOfTablesAndTexts() throws Exception {
    IProject project = dictionaryProject("archive");
    project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
    DtDictionaryRoot root = root(project);

    // deleteArchive returns the absolute paths of the files it deleted, compared below with
    // output's paths.
    List<String> deleted = List.of(new DeletionService(project).deleteArchive(root.getLogicalDictionaries(),
        root.getSimpleTypes(), root.getTables(), false));

    // Both the default and the German text resources must go, along with the table's file.
    for (String file : new String[] {"datatypes/TMP_ORDERS.gdbtable", "datatypes/com/example/types/simpleTypesResource.properties",
        "datatypes/com/example/types/simpleTypesResource_de.properties"}) {
      assertTrue(deleted.contains(output(project, file).toString()), deleted.toString());
      assertFalse(Files.exists(output(project, file)), file);
    }
  }
}
