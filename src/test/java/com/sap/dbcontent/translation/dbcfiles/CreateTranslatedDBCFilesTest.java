/*
 * Tests a build-file-driven Ant task that turns XLIFF translations of content files into
 * translated .dbc files, and the DDICService file lookup that pairs each .dbc file with its
 * translations. Each test builds a file tree in a temporary directory with write and xlf, then
 * either runs the build through runBuild and reads the output with rows, or queries the lookup
 * directly. runBuild returns the logged warnings, so the tests can check them as text, and lets a
 * BuildException reach the caller. The failure test reuses one tree across its cases, so each case
 * rewrites the files it changes.
 */
package com.sap.dbcontent.translation.dbcfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.bp.dictionary.services.DDICService;
import com.sap.dictionary.services.content.ITranslationUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The Ant task CreateTranslatedDBCFiles, run from the README's build file, and the file lookup it uses. */
class CreateTranslatedDBCFilesTest {

  /**
   * Master text file with four keys; keys 1 and 2 share table TXT and the same key values, so they
   * are expected to merge into one row.
   */
  private static final String MASTER = xlf("en",
      "1", "TXT/GUID/FK/4711/LANG/NAME", "Name",
      "2", "TXT/GUID/FK/4711/LANG/DESCR", "Description",
      "3", "UNIT//UNITID/KG/LANG/TEXT", "Kilogram",
      "4", "TXT/GUID/FK/4712/LANG/NAME", "Other");

  /**
   * JUnit gives each test method a fresh directory, so files from one test never reach another.
   */
  @TempDir
  Path dir;

  @Test
  void writesTranslatedDbcFilesAndWarnsOfMissingTexts() throws Exception {
    Path content = dir.resolve("dc/src/content/texts");
    write(content.resolve("T1.dbc"), "<selections/>");
    write(content.resolve("T1.xlf"), MASTER);
    // key 1 carries an old resname that the master mends; key 4 is missing
    write(content.resolve("T1_de.xlf"), xlf("de",
        "1", "OLD/GUID/FK/4711/LANG/NAME", "Name-de",
        "2", "TXT/GUID/FK/4711/LANG/DESCR", "Beschreibung",
        "3", "UNIT//UNITID/KG/LANG/TEXT", "Kilogramm"));
    // The French file holds all four keys, in a different order from the master, so it yields no
    // missing-key warning.
    write(content.resolve("T1_fr.xlf"), xlf("fr", "4", "TXT/GUID/FK/4712/LANG/NAME", "Autre",
        "1", "TXT/GUID/FK/4711/LANG/NAME", "Nom", "2", "TXT/GUID/FK/4711/LANG/DESCR", "D",
        "3", "UNIT//UNITID/KG/LANG/TEXT", "K"));
    File out = dir.resolve("out").toFile();

    String warnings = runBuild(dir.resolve("dc").toFile(), out);

    // German has no key 4, so the row for 4712 is absent and only the merged TXT row and the UNIT
    // row remain; its NAME is the German text even though key 1's resname differs from the
    // master's.
    assertEquals(List.of(
        "TXT: GUID=de4711 FK=4711 LANG=de NAME=Name-de DESCR=Beschreibung",
        "UNIT: UNITID=KG LANG=de TEXT=Kilogramm"), rows(new File(out, "T1_de.dbc")));
    // Three rows: the merged TXT row for 4711, the UNIT row and the TXT row for 4712.
    assertEquals(3, rows(new File(out, "T1_fr.dbc")).size());
    assertTrue(warnings.contains("Missing key 4 for file T1_de.xlf"), warnings);
    assertTrue(!warnings.contains("T1_fr.xlf"), warnings);
  }

  @Test
  void listsContentFilesWithTheirTranslations() throws Exception {
    Path content = dir.resolve("src/content");
    write(content.resolve("a/T1.dbc"), "<selections/>");
    write(content.resolve("a/T1.xlf"), MASTER);
    write(content.resolve("a/T1_de.xlf"), MASTER);
    write(content.resolve("a/T1_fr.xlf"), MASTER);
    // A content file without a translation must not appear as a unit, so only T1 is expected.
    write(content.resolve("T2.dbc"), "<selections/>"); // no translation: left out

    List<ITranslationUnit> units = DDICService.createDDICFileHandler(dir.toString()).getAllContentFiles();

    assertEquals(1, units.size());
    assertEquals("T1.dbc", units.get(0).getContentFile().getName());
    TreeSet<String> names = new TreeSet<String>();
    for (File file : units.get(0).getTranslatedFiles()) {
      names.add(file.getName());
    }
    assertEquals("[T1_de.xlf, T1_fr.xlf]", names.toString());
    // Rooted at a, which has no src/content below it, the lookup returns null rather than an empty
    // list.
    assertNull(DDICService.createDDICFileHandler(dir.resolve("a").toString()).getAllContentFiles());
  }

  /**
   * File names holding parentheses and brackets must still pair with their translations, so the
   * names can't be used unquoted as patterns.
   */
  @Test
  void pairsContentFilesWhoseNamesHoldRegexCharacters() throws Exception {
    Path content = dir.resolve("src/content");
    write(content.resolve("T1(old).dbc"), "<selections/>");
    write(content.resolve("T1(old)_de.xlf"), MASTER);
    write(content.resolve("T2[v2].dbc"), "<selections/>");
    write(content.resolve("T2[v2]_fr.xlf"), MASTER);

    TreeSet<String> names = new TreeSet<String>();
    for (ITranslationUnit unit : DDICService.createDDICFileHandler(dir.toString()).getAllContentFiles()) {
      for (File file : unit.getTranslatedFiles()) {
        names.add(unit.getContentFile().getName() + ":" + file.getName());
      }
    }
    assertEquals("[T1(old).dbc:T1(old)_de.xlf, T2[v2].dbc:T2[v2]_fr.xlf]", names.toString());
  }

  @Test
  void failsNamingTheBrokenXlfFile() throws Exception {
    Path content = dir.resolve("dc/src/content");
    write(content.resolve("T1.dbc"), "<selections/>");
    write(content.resolve("T1_de.xlf"), MASTER);
    // Each row gives the master text (null for none), the translation text and the file name the
    // BuildException message must contain.
    String[][] cases = { // master, translation, file named in the failure
        {MASTER, "<xliff><file source-language=\"de\"><body>", "T1_de.xlf"}, // not well-formed
        {"<selections/>", MASTER, "T1.xlf"}, // not XLIFF
        {null, MASTER, "T1.xlf"}}; // no master
    for (String[] c : cases) {
      // Clears the master left by the previous case; without this, the "no master" case would
      // still find the earlier master.
      Files.deleteIfExists(content.resolve("T1.xlf"));
      if (c[0] != null) {
        write(content.resolve("T1.xlf"), c[0]);
      }
      write(content.resolve("T1_de.xlf"), c[1]);
      BuildException e = assertThrows(BuildException.class,
          () -> runBuild(dir.resolve("dc").toFile(), dir.resolve("out").toFile()));
      assertTrue(e.getMessage().contains(c[2]), e.getMessage());
    }
  }

  /** Runs the task through the build file of the README; returns the warnings logged. */
  private static String runBuild(File dcRoot, File targetDir) throws Exception {
    Project project = new Project();
    project.init();
    project.setUserProperty("dc.root", dcRoot.getPath());
    project.setUserProperty("target.dir", targetDir.getPath());
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    DefaultLogger logger = new DefaultLogger();
    // Output and error streams share one buffer, so the returned text holds everything logged at
    // warning level or above.
    logger.setOutputPrintStream(new PrintStream(log, true, "UTF-8"));
    logger.setErrorPrintStream(new PrintStream(log, true, "UTF-8"));
    logger.setMessageOutputLevel(Project.MSG_WARN);
    project.addBuildListener(logger);
    File buildFile = new File(CreateTranslatedDBCFilesTest.class.getResource("build.xml").toURI());
    ProjectHelper.configureProject(project, buildFile);
    // Runs the build file's default target; a BuildException from the task ends the run and
    // reaches the caller.
    project.executeTarget(project.getDefaultTarget());
    return log.toString("UTF-8");
  }

  /** One line per row: "table: field=value ...". */
  private static List<String> rows(File dbc) throws Exception {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dbc).getDocumentElement();
    assertEquals("selections", root.getNodeName());
    List<String> rows = new ArrayList<String>();
    // getElementsByTagName searches all descendants in document order, so rows come out in file
    // order whatever their nesting.
    NodeList entries = root.getElementsByTagName("entry");
    for (int i = 0; i < entries.getLength(); i++) {
      Element entry = (Element) entries.item(i);
      // The table name is the name attribute of the entry's parent element, e.g. "TXT: GUID=...
      // FK=4711 ...".
      StringBuilder row = new StringBuilder(((Element) entry.getParentNode()).getAttribute("name")).append(':');
      NodeList fields = entry.getElementsByTagName("field");
      for (int j = 0; j < fields.getLength(); j++) {
        Element field = (Element) fields.item(j);
        row.append(' ').append(field.getAttribute("name")).append('=').append(field.getAttribute("value"));
      }
      rows.add(row.toString());
    }
    return rows;
  }

  /** An XLIFF text file of one language from (id, resname, text) triples. */
  private static String xlf(String language, String... units) {
    StringBuilder xlf = new StringBuilder("<xliff version=\"1.2\" xmlns=\"urn:oasis:names:tc:xliff:document:1.2\">"
        + "<file original=\"T1\" datatype=\"s2x\" source-language=\"" + language + "\"><body>");
    // Reads units three at a time, so its length must be a multiple of three; otherwise units[i +
    // 2] is out of bounds.
    for (int i = 0; i < units.length; i += 3) {
      // Values are inserted without escaping, so ids, resnames and texts must not hold XML-special
      // characters.
      xlf.append("<trans-unit id=\"").append(units[i]).append("\" resname=\"").append(units[i + 1])
          .append("\"><source>").append(units[i + 2]).append("</source></trans-unit>");
    }
    return xlf.append("</body></file></xliff>").toString();
  }

  private static void write(Path file, String text) throws IOException {
    // Creates missing parent folders, so callers can write nested paths such as a/T1.dbc directly.
    Files.createDirectories(file.getParent());
    Files.write(file, text.getBytes(StandardCharsets.UTF_8));
  }
}
