/*
 * Runs the generation console with -deployment and checks the deployment output. This covers text
 * bundles and xlf files per language, translations from an i18n path, logical dictionaries, the
 * deployment descriptor, the S2X file list and objects from extra archives. It reuses SOURCES, run
 * and write from GenerationConsoleTest. Results are checked by reading bundles back as Properties,
 * and by loading the output through runtime brokers built on a URLClassLoader. ok asserts that a
 * run finished without errors before the test goes on.
 */
package com.sap.dictionary.tools.generation.console;

import static com.sap.dictionary.tools.generation.console.GenerationConsoleTest.SOURCES;
import static com.sap.dictionary.tools.generation.console.GenerationConsoleTest.run;
import static com.sap.dictionary.tools.generation.console.GenerationConsoleTest.write;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sap.dictionary.designtime.generation.TemplateHelper;
import com.sap.dictionary.runtime.DdBroker;
import com.sap.dictionary.runtime.DdDictionary;
import com.sap.dictionary.runtime.DdDictionaryPool;
import com.sap.dictionary.runtime.DdJavaProvider;
import com.sap.dictionary.runtime.IBroker;
import com.sap.dictionary.runtime.IDataProvider;
import com.sap.dictionary.runtime.IProviderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs GenerationConsole.main with -deployment, mostly on the sample sources of src/test/resources/dictionary. */
class GenerationDeploymentTest {

  /**
   * The translations lie in an i18n folder next to the dictionary sources.
   */
  static final String I18N = new File(SOURCES).getParentFile().toPath().resolve("i18n").toString();

  @TempDir
  Path out;

  /**
   * This is where the output for package com.example.types lands.
   */
  Path types() {
    return out.resolve("datatypes/com/example/types");
  }

  static Properties bundle(Path file) throws Exception {
    Properties p = new Properties();
    // ISO-8859-1 is the charset of Properties files, so non-ASCII text must arrive as backslash-u
    // escapes to read back correctly.
    try (Reader in = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
      p.load(in);
    }
    return p;
  }

  /**
   * Warnings pass; only an [Error] line or a missing finish message fails the run. The printed
   * text is returned for further checks.
   */
  static String ok(String printed) {
    assertFalse(printed.contains("[Error]"), printed);
    assertTrue(printed.contains("Dictionary generation finished"), printed);
    return printed;
  }

  /** The runtime's text services read the bundles in their locale. */
  @Test
  void textBundlesPerLanguage() throws Exception {
    // -generates2x adds the xlf files next to the properties bundles.
    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-deployment", "-language", "de", "-generates2x"));
    for (String name : new String[] {"simpleTypesResource", "simpleTypesResource_de", "simpleTypesResource_en"}) {
      assertTrue(Files.exists(types().resolve(name + ".properties")), name);
      assertTrue(Files.exists(types().resolve(name + ".xlf")), name);
    }
    Properties master = bundle(types().resolve("simpleTypesResource.properties"));
    assertEquals("Number of an order", master.getProperty("OrderId~Description"));
    assertEquals("Closed", master.getProperty("Status~Enum~CLOSED"));
    // The English bundle holds exactly the master entries.
    assertEquals(master, bundle(types().resolve("simpleTypesResource_en.properties")));
    assertTrue(Files.readString(types().resolve("simpleTypesResource_de.xlf")).contains("<source>Auftrag</source>"));
    // the translation units carry the keys of the bundle
    assertTrue(Files.readString(types().resolve("simpleTypesResource.xlf")).contains("resname=\"Status~Enum~CLOSED\""));

    try (URLClassLoader loader = new URLClassLoader(new URL[] {out.resolve("datatypes").toUri().toURL()})) {
      // Locale.GERMAN picks the _de bundle.
      IBroker german = DdDictionaryPool.getInstance().createBroker(loader, Locale.GERMAN);
      assertEquals("Auftrag", german.getSimpleType(null, "com.example.types.OrderId").getFieldLabel());
      // The German broker still gets the master description.
      assertEquals("Number of an order", german.getSimpleType(null, "com.example.types.OrderId").getDescription());
      IBroker english = DdDictionaryPool.getInstance().createBroker(loader, Locale.ENGLISH);
      assertEquals("Order", english.getSimpleType(null, "com.example.types.OrderId").getFieldLabel());
    }
  }

  /** Translations under -i18npath reach the bundles (and xlf files) of their language. */
  @Test
  void translationsFromI18nPath() throws Exception {
    // Both languages are listed, separated by a semicolon.
    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-deployment", "-i18npath", I18N, "-generates2x", "-language",
        "de;en"));
    Properties de = bundle(types().resolve("simpleTypesResource_de.properties"));
    assertEquals("Zustand", de.getProperty("Status~FieldLabel"));
    assertEquals("Offen", de.getProperty("Status~Enum~OPEN"));
    assertEquals("Auftrag", de.getProperty("OrderId~FieldLabel"));
    // an enumeration value without German text keeps the text of the master bundle
    assertNull(de.getProperty("Status~Enum~CLOSED"));
    assertTrue(Files.readString(types().resolve("simpleTypesResource_de.xlf")).contains("<source>Zustand</source>"));
    // the project language, listed with -language, has the master texts
    assertEquals("Status", bundle(types().resolve("simpleTypesResource_en.properties")).getProperty("Status~FieldLabel"));
  }

  /** the provider factory the logical dictionary of the next test names */
  public static class Factory implements IProviderFactory {
    /**
     * getProvider stores the system name it is asked for here, so the test can check which name
     * the pool passed in.
     */
    static String asked;

    public IDataProvider getProvider(String logicalSystemName) {
      asked = logicalSystemName;
      // The provider loads from the same loader as the factory.
      return new DdJavaProvider(Factory.class.getClassLoader());
    }
  }

  /** The runtime's dictionary pool reads the .gdictionary of another logical dictionary. */
  @Test
  void logicalDictionary(@TempDir Path src) throws Exception {
    write(src.resolve("com/example/dict/Remote.dtdictionary"), "<logicalDictionary logicalSystemName=\"REMOTE6\" "
        + "providerFactoryName=\"" + Factory.class.getName() + "\"/>");
    ok(run("-sourcepath", src.toString(), "-d", out.toString(), "-deployment"));
    Path file = out.resolve("datatypes/com/example/dict/Remote.gdictionary");
    assertTrue(Files.readString(file).contains("<logicalSystemName>REMOTE6</logicalSystemName>"));

    // The parent loader is the test's own loader, so the pool can load Factory by name.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {out.resolve("datatypes").toUri().toURL()},
        Factory.class.getClassLoader())) {
      DdBroker broker = (DdBroker) DdDictionaryPool.getInstance().createBroker(loader, Locale.ENGLISH);
      DdDictionary remote = broker.getDictionary("com.example.dict.Remote");
      assertEquals("com.example.dict.Remote", remote.getName());
      // The pool passed the logicalSystemName from the file to the factory.
      assertEquals("REMOTE6", Factory.asked);
      assertTrue(remote.getProvider() instanceof DdJavaProvider);
    }
  }

  /** The deployment descriptor when the root has tables or views of its own, whatever the selectors say. */
  @Test
  void sdmDeploymentDescriptor(@TempDir Path src) throws Exception {
    // The selectors choose only simple types, yet the descriptor is written, because the sample
    // root has tables of its own; the table file itself is not generated.
    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-deployment", "-package", "com.example.types", "-simpletype", "+"));
    assertTrue(Files.readString(out.resolve("datatypes/sdmDeployDd.xml")).contains("<SoftwareType>JDDSCHEMA</SoftwareType>"));
    assertFalse(Files.exists(out.resolve("datatypes/TMP_ORDERS.gdbtable")));

    write(src.resolve("p/T.dtsimpletype"), "<simpleType builtInType=\"string\"><schemaType length=\"2\"/></simpleType>");
    Path none = src.resolve("none");
    // This root has only a simple type and no tables or views, so no descriptor is written.
    ok(run("-sourcepath", src.toString(), "-d", none.toString(), "-deployment"));
    assertFalse(Files.exists(none.resolve("datatypes/sdmDeployDd.xml")));
  }

  /** The S2X file list in -metadatapath; a -metadatapath that does not exist is reported and ignored. */
  @Test
  void s2xFileListInMetadataPath(@TempDir Path metadata) throws Exception {
    // The file list is written into the metadata folder, not into out.
    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-deployment", "-i18npath", I18N, "-metadatapath",
        metadata.toString()));
    assertTrue(Files.readString(metadata.resolve("S2XFileList.xml"))
        .contains("<file>com/example/types/Status.dtsimpletype_de.xlf</file>"));

    Path missing = metadata.resolve("missing");
    // A missing metadata folder gives only a warning, so ok still passes and the bundles are still
    // generated.
    String printed = ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-deployment", "-metadatapath",
        missing.toString()));
    assertTrue(printed.contains("[Warning] Metadata directory " + missing + " does not exist, parameter will be ignored"),
        printed);
    assertTrue(Files.exists(types().resolve("simpleTypesResource.properties")));
  }

  /**
   * After the optional manifest, entries alternate between an entry name and its UTF-8 content, so
   * their count must be even.
   */
  static void zip(Path archive, String manifest, String... entries) throws Exception {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive.toFile()))) {
      // The DC-Type line of the manifest tells a dictionary archive from a Web Dynpro one.
      if (manifest != null) {
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\nDC-Type: " + manifest + "\n").getBytes(StandardCharsets.UTF_8));
      }
      for (int i = 0; i < entries.length; i += 2) {
        zip.putNextEntry(new ZipEntry(entries[i]));
        zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  /** Objects of an -addpaths archive are external: no sources, deployed when they say so. */
  @Test
  void objectsOfAdditionalArchives(@TempDir Path lib) throws Exception {
    // The two %s fill in the toDeploy flag and the field label.
    String type = "<simpleType builtInType=\"string\" toDeploy=\"%s\"><schemaType length=\"4\"/>"
        + "<texts><fieldLabel>%s</fieldLabel></texts></simpleType>";
    zip(lib.resolve("ext.jar"), "Dictionary", "ext/Deployed.dtsimpletype", String.format(type, true, "Deployed"),
        "ext/Kept.dtsimpletype", String.format(type, false, "Kept"),
        "ext/Pair.dtstructure", "<structure toDeploy=\"true\"><field name=\"A\" type=\"Deployed\"/></structure>",
        "EXT_T.dtdbtable", "<dbtable toDeploy=\"true\"><field name=\"ID\" builtInType=\"string\" jdbcTypeName=\"VARCHAR\" "
            + "length=\"4\"/><primaryKey><field>ID</field></primaryKey></dbtable>");
    zip(lib.resolve("wd.jar"), "Web Dynpro", "wd/View.dtsimpletype", String.format(type, true, "View"));
    Path ext = out.resolve("datatypes/ext");

    // Without -deployment, objects from the archives are not written at all.
    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-addpaths", lib.toString()));
    assertFalse(Files.exists(ext), "external objects are no sources");
    assertFalse(Files.exists(out.resolve("datatypes/EXT_T.gdbtable")));

    ok(run("-sourcepath", SOURCES, "-d", out.toString(), "-addpaths", lib.toString(), "-deployment"));
    assertTrue(Files.exists(ext.resolve("Deployed.gsimpletype")));
    assertTrue(Files.exists(ext.resolve("Pair.gstructure")));
    // Kept has toDeploy false.
    assertFalse(Files.exists(ext.resolve("Kept.gsimpletype")));
    assertFalse(Files.exists(out.resolve("datatypes/wd")), "objects of Web Dynpro archives are not deployed");
    // The archive table is not written even though it sets toDeploy.
    assertFalse(Files.exists(out.resolve("datatypes/EXT_T.gdbtable")));
    Properties texts = bundle(ext.resolve("simpleTypesResource.properties"));
    assertEquals("Deployed", texts.getProperty("Deployed~FieldLabel"));
    // Texts of types that are not deployed stay out of the bundle.
    assertNull(texts.getProperty("Kept~FieldLabel"));
  }

  /** Bundle values read back as the texts they were written from (backslashes, separators, blanks, non-ASCII);
   *  the xlf file holds the enumeration texts of a type without labels. */
  @Test
  void bundleAndXlfTexts(@TempDir Path src) throws Exception {
    // Java escapes turn into single backslashes, so the XML holds C:\ and C:\temp\new.
    write(src.resolve("p/Path.dtsimpletype"), "<simpleType builtInType=\"string\"><schemaType maxLength=\"9\">"
        + "<enumerationValue value=\"C:\\\"><description>Laufwerk = C:\\ (Größe)</description></enumerationValue>"
        + "</schemaType><texts><fieldLabel>C:\\temp\\new</fieldLabel></texts></simpleType>");
    write(src.resolve("p/Kind.dtsimpletype"), "<simpleType builtInType=\"string\"><schemaType maxLength=\"1\">"
        + "<enumerationValue value=\"A\"><description>Alpha</description></enumerationValue></schemaType></simpleType>");
    // &#9; is a tab, so the German quick info starts with a tab character.
    write(src.resolve("i18n/p/Path.dtsimpletype_de.xlf"), "<xliff version=\"1.2\"><file source-language=\"de\"><body>"
        + "<trans-unit id=\"1\" resname=\"quickInfo\"><source>&#9;eingerückt</source></trans-unit></body></file></xliff>");
    ok(run("-sourcepath", src.toString(), "-d", out.toString(), "-deployment", "-i18npath",
        src.resolve("i18n").toString(), "-language", "de", "-generates2x"));
    Properties master = bundle(out.resolve("datatypes/p/simpleTypesResource.properties"));
    assertEquals("C:\\temp\\new", master.getProperty("Path~FieldLabel"));
    // A key containing a colon and a backslash reads back unchanged, so the generator escapes keys
    // as well as values.
    assertEquals("Laufwerk = C:\\ (Größe)", master.getProperty("Path~Enum~C:\\"));
    assertEquals("\teingerückt", bundle(out.resolve("datatypes/p/simpleTypesResource_de.properties"))
        .getProperty("Path~QuickInfo"));
    // The leading blank is escaped with a backslash so it survives loading, and é becomes the
    // escape for code point 00e9.
    assertEquals("\\ x\\u00e9", new TemplateHelper().escapePropertyValue(" x\u00e9"));
    // Kind has no field label, yet its enumeration text still reaches the xlf file.
    assertTrue(Files.readString(out.resolve("datatypes/p/simpleTypesResource.xlf")).contains("<source>Alpha</source>"));
  }
}
