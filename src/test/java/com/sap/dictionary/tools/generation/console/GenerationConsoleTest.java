/*
 * Runs the generation console's main method in-process on sample or hand-written sources, then
 * checks the files it writes and the messages it prints. run swaps System.out for a buffer while
 * main runs, so the tests can read the console output. The tests then load what was generated:
 * through a runtime broker, through the database layer's DDL generation, or, for an enumeration
 * class, by compiling and loading it. JUnit gives each test a fresh out folder, so generated files
 * do not leak from one test into the next.
 */
package com.sap.dictionary.tools.generation.console;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Locale;

import javax.tools.ToolProvider;

import com.sap.dictionary.database.DbTestSupport;
import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.XmlExtractor;
import com.sap.dictionary.runtime.DdCheckException;
import com.sap.dictionary.runtime.DdDictionaryPool;
import com.sap.dictionary.runtime.IBroker;
import com.sap.dictionary.runtime.ISimpleType;
import com.sap.dictionary.runtime.IStructure;
import org.xml.sax.InputSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs GenerationConsole.main on the sample sources of src/test/resources/dictionary. */
class GenerationConsoleTest {

  /**
   * The path is worked out once, when the class is initialized; GenerationDeploymentTest imports
   * it and run.
   */
  static final String SOURCES = source();

  @TempDir
  Path out;

  static String source() {
    try {
      // A directory path only comes out when the resource folder lies on the file system; a jar
      // URI would make Paths.get throw, and that exception is rethrown unchecked.
      return Paths.get(GenerationConsoleTest.class.getResource("/dictionary").toURI()).toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs the console and returns what it printed. */
  static String run(String... args) {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The PrintStream flushes automatically and encodes in UTF-8, the same charset used to decode
    // the buffer afterwards.
    System.setOut(new PrintStream(printed, true, UTF_8));
    try {
      GenerationConsole.main(args);
    } finally {
      // Restoring System.out in finally keeps an exception from main from leaving output
      // redirected for later tests.
      System.setOut(stdout);
    }
    return printed.toString(UTF_8);
  }

  static void write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  String read(String file) throws Exception {
    // Paths are taken relative to this test's output folder.
    return Files.readString(out.resolve(file));
  }

  /** The generated types and structure also load through the runtime's broker. */
  @Test
  void simpleTypesWithEnumerationClass() throws Exception {
    // The + selects every simple type and every structure of the package.
    String printed = run("-sourcepath", SOURCES, "-d", out.toString(), "-package", "com.example.types", "-simpletype",
        "+", "-structure", "+");
    assertTrue(printed.contains("Dictionary generation finished"), printed);
    assertTrue(read("datatypes/com/example/types/OrderId.gsimpletype").contains("<length>10</length>"));

    // the enumeration class compiles and numbers its values from 0
    Path datatypes = out.resolve("datatypes");
    // The generated Status.java is compiled into the same datatypes folder, and exit code 0 means
    // it compiled.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", datatypes.toString(),
        datatypes.resolve("com/example/types/Status.java").toString()));
    // The loader sees the generated classes and descriptor files, so the broker created with it
    // finds the generated types.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {datatypes.toUri().toURL()})) {
      Class<?> status = loader.loadClass("com.example.types.Status");
      // The static iterator returns values in declaration order: OPEN and then CLOSED.
      Iterator<?> values = (Iterator<?>) status.getMethod("iterator").invoke(null);
      assertEquals("OPEN", values.next().toString());
      assertEquals("CLOSED", values.next().toString());
      // valueOf returns the same constant object as the static field, not a copy.
      assertSame(status.getField("_CLOSED").get(null), status.getMethod("valueOf", String.class).invoke(null, "CLOSED"));

      IBroker broker = DdDictionaryPool.getInstance().createBroker(loader, Locale.ENGLISH);
      assertEquals(10, broker.getSimpleType(null, "com.example.types.OrderId").getLength());
      ISimpleType statusType = broker.getSimpleType(null, "com.example.types.Status");
      statusType.checkValid("OPEN");
      // PAID is not one of the enumeration values.
      assertThrows(DdCheckException.class, () -> statusType.checkValid("PAID"));
      IStructure order = broker.getStructure(null, "com.example.types.Order");
      assertEquals("com.example.types.OrderId", order.getField("ID").getDataType().getName());
      // The NOTE field keeps a maximum length of 40 in the loaded structure.
      assertEquals(40, ((ISimpleType) order.getField("NOTE").getDataType()).getMaxLength());
    }
  }

  @Test
  void structure() throws Exception {
    run("-sourcepath", SOURCES, "-d", out.toString(), "-package", "com.example.types", "-structure", "Order");
    String structure = read("datatypes/com/example/types/Order.gstructure");
    assertTrue(structure.contains("<name>com.example.types.Order</name>"), structure);
    assertTrue(structure.contains("<typeName>com.example.types.OrderId</typeName>"), structure);
    assertTrue(structure.contains("<column name = \"NOTE\">"), structure);
  }

  /** The generated table also gives the CREATE statements of the database layer. */
  @Test
  void dbTable() throws Exception {
    // Only the named table is generated.
    run("-sourcepath", SOURCES, "-d", out.toString(), "-dbtable", "TMP_ORDERS");
    Path file = out.resolve("datatypes/TMP_ORDERS.gdbtable");
    assertTrue(Files.readString(file).contains("<Dbtable name=\"TMP_ORDERS\""));
    DbTable table = new DbFactory(Database.ORACLE).makeTable();
    // The generated XML is read back as the common content of an Oracle table.
    table.setCommonContentViaXml(new XmlExtractor().map(new InputSource(file.toUri().toString())));
    // The expected text holds the CREATE TABLE, CREATE INDEX and ADD PRIMARY KEY statements in
    // that order.
    assertEquals("CREATE TABLE \"TMP_ORDERS\" ( \"ORDER_ID\" VARCHAR(10) NOT NULL, \"STATUS\" VARCHAR(6) DEFAULT 'OPEN', "
        + "\"AMOUNT\" DECIMAL(10,2) NOT NULL ) CREATE INDEX \"TMP_ORDERS_I1\" ON \"TMP_ORDERS\" (\"STATUS\") "
        + "ALTER TABLE \"TMP_ORDERS\" ADD PRIMARY KEY (\"ORDER_ID\")", DbTestSupport.sql(table.getDdlStatementsForCreate()));
  }

  @Test
  void dbView() throws Exception {
    String printed = run("-sourcepath", SOURCES, "-d", out.toString(), "-dbview", "+");
    assertFalse(printed.contains("[Error]"), printed);
    String view = read("datatypes/TMP_OPEN_ORDERS.gdbview");
    assertTrue(view.contains("TMP_ORDERS"), view);
    assertTrue(view.contains("ORDER_ID"), view);
  }

  @Test
  void selectionAndNoFolderStructure() throws Exception {
    // Only OrderId is selected. -nofolderstructure writes the package folders straight into out,
    // without the datatypes folder.
    run("-sourcepath", SOURCES, "-d", out.toString(), "-package", "com.example.types", "-simpletype", "OrderId",
        "-nofolderstructure");
    assertTrue(Files.exists(out.resolve("com/example/types/OrderId.gsimpletype")));
    assertFalse(Files.exists(out.resolve("com/example/types/Status.gsimpletype")));
    assertFalse(Files.exists(out.resolve("datatypes")));
  }

  @Test
  void checksReportErrorsAndNoCheckSkipsThem(@TempDir Path src) throws Exception {
    // The table name is 23 characters long, over the limit of 18.
    write(src.resolve("bad/TMP_NAME_LONGER_THAN_18.dtdbtable"), "<dbtable><field name=\"ID\" builtInType=\"string\" "
        + "jdbcTypeName=\"VARCHAR\" length=\"10\"/><primaryKey><field>ID</field></primaryKey></dbtable>");
    // NoSuchType is not defined in these sources, so field X ends up without a built-in type.
    write(src.resolve("bad/Broken.dtstructure"), "<structure><field name=\"X\" type=\"NoSuchType\"/></structure>");
    // The view includes the rejected table and names the field NOPE, which the table lacks.
    write(src.resolve("bad/TMP_V.dtdbview"), "<dbview><include structure=\"TMP_NAME_LONGER_THAN_18\">"
        + "<inclusiveField name=\"NOPE\"/></include></dbview>");

    // No selector is given, so every object is generated and checked.
    String printed = run("-sourcepath", src.toString(), "-d", out.toString());
    assertTrue(printed.contains("[Error]   DbTable TMP_NAME_LONGER_THAN_18: Table TMP_NAME_LONGER_THAN_18 is not "
        + "generated"), printed);
    assertTrue(printed.contains("[Error]   DbTable TMP_NAME_LONGER_THAN_18: Table name TMP_NAME_LONGER_THAN_18 is "
        + "longer than 18 characters"), printed);
    assertTrue(printed.contains("[Error]   Structure bad.Broken: Field X of Broken needs a built-in type"), printed);
    assertTrue(printed.contains("[Error]   DbView TMP_V: View TMP_V is not generated"), printed);
    assertTrue(printed.contains("[Error]   DbView TMP_V: Field NOPE does not exist in base table"), printed);
    assertTrue(printed.contains("[Error]   Generation failed due to errors"), printed);
    // A table that fails its checks is not written.
    assertFalse(Files.exists(out.resolve("datatypes/TMP_NAME_LONGER_THAN_18.gdbtable")));

    // -nocheck skips the checks, so the same table is now written.
    printed = run("-sourcepath", src.toString(), "-d", out.toString(), "-dbtable", "+", "-nocheck");
    assertFalse(printed.contains("[Error]"), printed);
    assertTrue(Files.exists(out.resolve("datatypes/TMP_NAME_LONGER_THAN_18.gdbtable")));
  }

  @Test
  void helpAndUnknownOption() throws Exception {
    String printed = run("-help");
    assertTrue(printed.contains("usage: java com.sap.dictionary.tools.generation.console.GenerationConsole"), printed);
    assertTrue(printed.contains("-dbview            <viewName>"), printed);

    printed = run("-sourcepath", SOURCES, "-d", out.toString(), "-bogus");
    assertTrue(printed.contains("[Error]   Illegal option -bogus"), printed);
    // The illegal option stops the run before any file is written.
    assertEquals(0, out.toFile().list().length);
  }

  @Test
  void optionWithoutValueOrDestinationIsReported() {
    // -d is the last argument, so it has no value.
    String printed = run("-sourcepath", SOURCES, "-d");
    assertTrue(printed.contains("[Error]   Option -d needs a value"), printed);

    // without -d the console does not fail on the missing output folder
    printed = run("-sourcepath", SOURCES, "-package", "com.example.types", "-simpletype", "NoSuchType");
    assertTrue(printed.contains("[Error]   SimpleType NoSuchType could not be instantiated"), printed);
    assertFalse(printed.contains("Unknown exception"), printed);
  }

  @Test
  void amountFieldsNeedACurrencyOrUnitReference(@TempDir Path src) throws Exception {
    // The same 3-character string type stands for the predefined currency and for the plain type
    // Code.
    String code = "<simpleType builtInType=\"string\"><schemaType length=\"3\"/></simpleType>";
    write(src.resolve("com/sap/dictionary/predefined/currency/currency.dtsimpletype"), code);
    write(src.resolve("p/Code.dtsimpletype"), code);
    String price = "<structure><field name=\"AMOUNT\" builtInType=\"decimal\" totalDigits=\"10\" fractionDigits=\"2\" "
        + "refField=\"%s\"/><field name=\"CURR\" type=\"com.sap.dictionary.predefined.currency.currency\"/>"
        + "<field name=\"NOTE\" type=\"Code\"/></structure>";
    // The amount refers to CURR, whose type is the predefined currency type, so there is no error.
    write(src.resolve("p/Price.dtstructure"), String.format(price, "CURR"));
    String printed = run("-sourcepath", src.toString(), "-d", out.toString(), "-package", "p", "-structure", "+");
    assertFalse(printed.contains("[Error]"), printed);
    assertTrue(Files.exists(out.resolve("datatypes/p/Price.gstructure")));

    // The source is overwritten, and the amount now refers to NOTE, a plain Code field.
    write(src.resolve("p/Price.dtstructure"), String.format(price, "NOTE"));
    printed = run("-sourcepath", src.toString(), "-d", out.toString(), "-package", "p", "-structure", "+");
    assertTrue(printed.contains("Field AMOUNT refers to a field that is no currency or unit"), printed);
  }

  @Test
  void enumerationClassOnlyForOwnEnumeration(@TempDir Path src) throws Exception {
    // withClass is set, but without enumeration values no Java class is generated.
    write(src.resolve("p/Plain.dtsimpletype"), "<simpleType builtInType=\"string\"><technicalInfo withClass=\"true\"/>"
        + "<dbProperty jdbcTypeName=\"VARCHAR\"/></simpleType>");
    String printed = run("-sourcepath", src.toString(), "-d", out.toString(), "-package", "p", "-simpletype", "+");
    assertFalse(printed.contains("[Error]"), printed);
    assertTrue(Files.exists(out.resolve("datatypes/p/Plain.gsimpletype")));
    assertFalse(Files.exists(out.resolve("datatypes/p/Plain.java")));
  }
}
