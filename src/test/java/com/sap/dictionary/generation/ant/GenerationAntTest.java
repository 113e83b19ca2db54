/*
 * Runs the dictionary generation through a real Ant project configured from the build.xml resource
 * next to this class. Source, target and metadata folders and the option string are passed as user
 * properties. Every message logged by a task is recorded in log as "priority message", and the
 * tests assert on those entries and on the files under out/ and meta/ in the temp folder. Failures
 * surface as BuildException from executeTarget. The last test bypasses Ant: it calls
 * GenerationAnt.main with a logger object whose level methods collect the lines.
 */
package com.sap.dictionary.generation.ant;

import static org.apache.tools.ant.Project.MSG_ERR;
import static org.apache.tools.ant.Project.MSG_INFO;
import static org.apache.tools.ant.Project.MSG_VERBOSE;
import static org.apache.tools.ant.Project.MSG_WARN;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** GenerationAnt run by the README's build file (through the build runner's stand-in task). */
class GenerationAntTest {

  /**
   * Per-test folder; build() writes generated files to out/ and reads or writes the public part
   * lists in meta/.
   */
  @TempDir
  Path dir;

  /** The messages the generation logged, as "level message". */
  final List<String> log = new ArrayList<>();

  /**
   * The sample dictionary sources on the test classpath, as a file-system path.
   */
  static Path samples() throws Exception {
    return Paths.get(GenerationAntTest.class.getResource("/dictionary").toURI());
  }

  void build(Path sources, String options) throws Exception {
    // A new project per call, so properties and listeners from an earlier build in the same test
    // do not carry over.
    Project project = new Project();
    project.init();
    project.setUserProperty("source.dir", sources.toString());
    project.setUserProperty("target.dir", dir.resolve("out").toString());
    project.setUserProperty("metadata.dir", dir.resolve("meta").toString());
    project.setUserProperty("options", options);
    // Only events raised by a task are recorded, which drops project and target messages such as
    // build start and finish.
    DefaultLogger logger = new DefaultLogger() {
      @Override
      public void messageLogged(BuildEvent event) {
        if (event.getTask() != null) {
          log.add(event.getPriority() + " " + event.getMessage());
        }
      }
    };
    // Console output of the logger is discarded; the messages still reach messageLogged.
    logger.setOutputPrintStream(new PrintStream(OutputStream.nullOutputStream()));
    logger.setErrorPrintStream(new PrintStream(OutputStream.nullOutputStream()));
    project.addBuildListener(logger);
    ProjectHelper.configureProject(project, new File(GenerationAntTest.class.getResource("build.xml").toURI()));
    // Runs the default target of build.xml; a failing generation throws BuildException out of this
    // method.
    project.executeTarget(project.getDefaultTarget());
  }

  void assertLogged(int level, String message) {
    // Needs an exact match of "level message"; on failure the whole log is shown.
    assertTrue(log.contains(level + " " + message), String.join("\n", log));
  }

  static void write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  @Test
  void buildGeneratesTheRuntimeFiles() throws Exception {
    // No options: the samples are generated into out/datatypes.
    build(samples(), "");
    Path datatypes = dir.resolve("out/datatypes");
    for (String file : new String[] {"com/example/types/OrderId.gsimpletype", "com/example/types/Status.java",
        "com/example/types/Order.gstructure", "com/example/types/simpleTypesResource.properties",
        "TMP_ORDERS.gdbtable", "TMP_OPEN_ORDERS.gdbview", "sdmDeployDd.xml"}) {
      assertTrue(Files.exists(datatypes.resolve(file)), file);
    }
    // The level tags are padded to one width: "[Info]" plus four spaces, "[Warning]" plus one and
    // "[Error]" plus three give ten characters each.
    assertLogged(MSG_INFO, "[Info]    Generated datatypes/com/example/types/OrderId.gsimpletype");
    assertLogged(MSG_WARN, "[Warning] DbTable TMP_ORDERS: Field AMOUNT is NOT NULL without a database default");
    // Validation progress is logged at verbose level, so the listener sees it even though the
    // console is muted.
    assertLogged(MSG_VERBOSE, "Validating DbTable TMP_ORDERS");
    assertTrue(log.stream().anyMatch(l -> l.startsWith(MSG_INFO + " [Info]    Dictionary generation finished")));
  }

  @Test
  void sourceWithAnErrorFailsTheBuild() throws Exception {
    // The structure refers to a type that exists nowhere, which is an error that stops the
    // generation.
    write(dir.resolve("src/bad/Broken.dtstructure"), "<structure><field name=\"X\" type=\"NoSuchType\"/></structure>");
    BuildException e = assertThrows(BuildException.class, () -> build(dir.resolve("src"), ""));
    assertTrue(e.getMessage().contains("Dictionary generation failed"), e.getMessage());
    // The structure is named by its folder and file name, bad.Broken, since it sits in src/bad.
    assertLogged(MSG_ERR, "[Error]   Structure bad.Broken: Field X of Broken needs a built-in type or an existing simple type");
    assertTrue(log.stream().anyMatch(l -> l.startsWith(MSG_ERR + " [Error]   Generation failed due to errors")));
  }

  @Test
  void publicPartFileListListsTheGeneratedFiles() throws Exception {
    // The list names two parts: api (compilation) with the Status type and the TMP_ORDERS table,
    // and runtime (assembly) with the Status type and the TMP_OPEN_ORDERS view.
    write(dir.resolve("meta/PublicPartList.xml"), "<public-parts>"
        + part("api", "compilation", entity("Status", "com/example/types", "Simple Type")
            + entity("TMP_ORDERS", "", "Database Table"))
        + part("runtime", "assembly", entity("Status", "com/example/types", "Simple Type")
            + entity("TMP_OPEN_ORDERS", "", "Database View"))
        + "</public-parts>");
    build(samples(), "");

    // The file list is written next to the given list in the metadata folder.
    NodeList entities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(dir.resolve("meta/PublicPartFileList.xml").toFile()).getElementsByTagName("entity");
    List<String> listed = new ArrayList<>();
    for (int i = 0; i < entities.getLength(); i++) {
      Element entity = (Element) entities.item(i);
      // A sorted set, so the file order of the output does not affect the comparison.
      Set<String> files = new TreeSet<>();
      NodeList list = entity.getElementsByTagName("file");
      for (int j = 0; j < list.getLength(); j++) {
        files.add(((Element) list.item(j)).getAttribute("source") + ":" + list.item(j).getTextContent());
      }
      // entity sits in entities inside public-part, and the part's own name comes before its
      // entities, so the first name below the grandparent is the part name.
      listed.add(((Element) entity.getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent()
          + " " + entity.getElementsByTagName("name").item(0).getTextContent() + " " + files);
    }
    String types = "gdd_datatypes:com/example/types/";
    // The compilation part gets sources (src) and class files (bin); the assembly part gets the
    // generated runtime files and resource bundles with wildcard locales; the view lists only its
    // generated file.
    assertEquals(List.of(
        "api Status [bin:com/example/types/Status$EnumIterator.class, bin:com/example/types/Status.class, "
            + "src:com/example/types/Status.dtsimpletype]",
        "api TMP_ORDERS [gdd_datatypes:TMP_ORDERS.gdbtable, src:com/example/db/TMP_ORDERS.dtdbtable]",
        "runtime Status [bin:com/example/types/Status$EnumIterator.class, bin:com/example/types/Status.class, "
            + types + "Status.gsimpletype, " + types + "simpleTypesResource.properties, " + types
            + "simpleTypesResource.xlf, " + types + "simpleTypesResource_*.properties, " + types
            + "simpleTypesResource_*.xlf]",
        "runtime TMP_OPEN_ORDERS [gdd_datatypes:TMP_OPEN_ORDERS.gdbview]"), listed);
  }

  /**
   * One public-part element with a name, a purpose and the given entity XML.
   */
  static String part(String name, String purpose, String entities) {
    return "<public-part><name>" + name + "</name><purpose>" + purpose + "</purpose><entities>" + entities
        + "</entities></public-part>";
  }

  static String entity(String name, String pkg, String type) {
    // Entity types take the form "Dictionary " plus the kind; tables and views are given an empty
    // package.
    return "<entity><name>" + name + "</name><package>" + pkg + "</package><entity-type>Dictionary " + type
        + "</entity-type></entity>";
  }

  /** An option error ends the run before the generation; a missing or broken public part list does not fail it. */
  @Test
  void optionErrorsFailAndPublicPartListProblemsAreReported() throws Exception {
    // An unknown option fails the build before any generation, so no datatypes folder exists
    // afterwards.
    assertThrows(BuildException.class, () -> build(samples(), "-bogus"));
    assertLogged(MSG_ERR, "[Error]   Illegal option -bogus");
    assertFalse(Files.exists(dir.resolve("out/datatypes")));

    // The log is cleared between builds; the temp folder is not, so the next build runs with out/
    // already present.
    log.clear();
    build(samples(), "");
    // Without meta/PublicPartList.xml the file list is skipped with an info message, and the build
    // succeeds.
    assertLogged(MSG_INFO, "[Info]    No generation of PublicPartFileList.xml: PublicPartList.xml not found");

    log.clear();
    // A truncated list only causes a warning; the build still succeeds and no file list is
    // written.
    write(dir.resolve("meta/PublicPartList.xml"), "<public-parts><public-part>");
    build(samples(), "");
    assertTrue(log.stream().anyMatch(l -> l.startsWith(MSG_WARN + " [Warning] Generation of PublicPartFileList.xml failed")),
        String.join("\n", log));
    assertFalse(Files.exists(dir.resolve("meta/PublicPartFileList.xml")));
  }

  /** A runner that hands in its logger instead of a task gets the messages and the failure through it. */
  @Test
  void runnerLoggerGetsTheMessages() throws Exception {
    write(dir.resolve("src/bad/Broken.dtstructure"), "<structure><field name=\"X\" type=\"NoSuchType\"/></structure>");
    List<String> lines = new ArrayList<>();
    // The logger is a plain object with one public method per level; the recorded lines are
    // prefixed with that level's name.
    GenerationAnt.setLoggerObject(new Object() {
      public void Info(String text) { lines.add("Info " + text); }
      public void Warning(String text) { lines.add("Warning " + text); }
      public void Error(String text) { lines.add("Error " + text); }
      public void Verbose(String text) { lines.add("Verbose " + text); }
    });
    // Direct call with the -sourcepath and -d options; the failure is not thrown here but reported
    // through the logger and the error indicator.
    GenerationAnt.main(new String[] {"-sourcepath", dir.resolve("src").toString(), "-d", dir.resolve("out").toString()});
    assertTrue(GenerationAnt.isErrorIndicator());
    assertTrue(lines.stream().anyMatch(l -> l.endsWith("[Error]   Structure bad.Broken: Structure bad.Broken is not generated")),
        String.join("\n", lines));
    assertTrue(lines.stream().anyMatch(l -> l.startsWith("Error [Error]   Generation failed due to errors")));
    // After the run the logger is cleared, so a later run does not write to this object.
    assertNull(GenerationAnt.getLogger());
  }
}
