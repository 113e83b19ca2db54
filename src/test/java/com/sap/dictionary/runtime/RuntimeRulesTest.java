/*
 * Checks the runtime rules that the broker's data types apply when they parse, check, compose and
 * serialize values, along with the messages they report. Most tests take a German-locale broker
 * from the imported broker helper and feed component texts through the imported texts helper. The
 * translator test instead registers its own provider on the shared dictionary pool. The
 * serialization test writes objects to bytes and reads them back through the local copy method.
 */
package com.sap.dictionary.runtime;

import static com.sap.dictionary.runtime.RuntimeJobsTest.broker;
import static com.sap.dictionary.runtime.RuntimeJobsTest.texts;
import static org.junit.jupiter.api.Assertions.*;

import com.sap.dictionary.runtime.container.CctAmount;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctDateTime;
import com.sap.dictionary.runtime.container.CctDuration;
import com.sap.dictionary.runtime.container.CctNumericLong;
import com.sap.dictionary.runtime.container.CctPercent;
import com.sap.typeservices.IClassLoaderHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Rules, branches and error paths the runtime jobs rest on.
 */
class RuntimeRulesTest {

  @Test
  void predefinedCoreComponentVariantsKeepTheirOwnNames() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // Both variants are looked up by their full names, and each keeps its own built-in subtype:
    // one for a single unit, one for a full duration.
    ICoreComponentType days = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DurationDays");
    ICoreComponentType duration = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Duration");
    assertEquals("com.sap.dictionary.ccts.DurationDays", days.getName());
    assertEquals(BuiltInSubTypeEnum.SINGLE_UNIT_DURATION, days.getBuiltInSubTypeEnum());
    assertEquals(BuiltInSubTypeEnum.FULL_DURATION, duration.getBuiltInSubTypeEnum());
    // The result is not used; the assertion is only that this lookup does not throw.
    broker.getDataType("com.sap.dictionary.ccts.DateTimeLocalWithJdkTimeZone");
    assertEquals(BuiltInSubTypeEnum.LOCAL_DATETIME,
        ((ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DateTimeLocal")).getBuiltInSubTypeEnum());
    // The local date-time type does not limit itself to JDK time zone ids.
    assertFalse(((DdTypeDateTime) broker.getDataType("com.sap.dictionary.ccts.DateTimeLocal")).onlyJdkIdsAreUsed());
  }

  @Test
  void virtualTypesAreBuiltFromTheTranslator() throws Exception {
    // The translator knows only the names v.Code and v.Order and returns null for every other
    // name. For any structure name it returns the same one row, which links field code with type
    // v.Code and the backend names CODE and ZCODE.
    INameTranslator translator = new INameTranslator() {
      public String getBackendNameForSimpleType(String name) {
        return "v.Code".equals(name) ? "ZCODE" : null;
      }

      public String getBackendNameForStructure(String name) {
        return "v.Order".equals(name) ? "ZORDER" : null;
      }

      public String[][] getFieldAndTypeNamesForStructure(String name) {
        return new String[][] { { "code", "CODE", "v.Code", "ZCODE" } };
      }
    };
    // The lambda hands the pool the test's own class loader.
    IClassLoaderHandle handle = () -> RuntimeRulesTest.class.getClassLoader();
    // The provider is registered under VIRTUAL before createBroker is called, and createBroker is
    // passed that same name.
    DdDictionaryPool.getInstance().setProvider("VIRTUAL", new DdJavaProvider(handle));
    IBroker broker = DdDictionaryPool.getInstance().createBroker(handle, Locale.GERMANY, null, "test.virtual",
        "VIRTUAL", null, null, translator);
    // No file describes v.Code, so its backend name can only come from the translator.
    ISimpleType code = broker.getSimpleType(null, "v.Code");
    assertEquals("ZCODE", code.getBackendName());
    // A plain string type parses text unchanged.
    assertEquals("abc", code.parse("abc"));
    IStructure order = broker.getStructure(null, "v.Order");
    assertEquals("ZORDER", order.getBackendName());
    assertEquals("v.Code", order.getField("code").getDataType().getName());
  }

  @Test
  void blankNumberFieldsAndXmlNumbersKeepToTheBounds() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // A field of blanks parses to 0 for the primitive int type.
    assertEquals(0, broker.getPredefinedSimpleType(int.class).parse(" "));
    ISimpleType rank = broker.getSimpleType(null, "test.types.Rank");
    // Rank rejects the empty field, because the 0 it would stand for is outside Rank's valid
    // values.
    DdParseException cleared = assertThrows(DdParseException.class, () -> rank.parse(""));
    assertEquals("An empty field stands for 0, which is not a valid value", cleared.getMessage());
    // 128 is one past the byte maximum of 127.
    DdParseException notAByte = assertThrows(DdParseException.class, () -> broker.getPredefinedSimpleType(byte.class).valueOf("128"));
    assertEquals("Enter a whole number from -128 to 127", notAByte.getMessage());
  }

  @Test
  void textsParsedOnlyPartlyAreRefused() throws Exception {
    NumberFormat format = NumberFormat.getInstance(Locale.US);
    // The blanks around the number are ignored, and the result is the Long 12.
    assertEquals(12L, StringUtil.parse(" 12 ", format));
    // Parsing stops after 12, but the trailing text makes the whole input fail rather than
    // yielding 12.
    assertThrows(DdException.class, () -> StringUtil.parse("12abc", format));
  }

  @Test
  void longNumbersParseExactly() throws Exception {
    ISimpleType decimal = broker(Locale.GERMANY).getPredefinedSimpleType(BigDecimal.class);
    // In German, dots group thousands and the comma marks decimals. The 19 significant digits here
    // are more than a double holds, so the equality shows that the parse is exact.
    assertEquals(new BigDecimal("12345678901234567.89"), decimal.parse("12.345.678.901.234.567,89"));
    // 21 digits go beyond the 19-digit range of long.
    assertEquals(new BigInteger("123456789012345678901"), decimal.parseBigInteger("123.456.789.012.345.678.901"));
    // A value with a fractional part cannot become a BigInteger.
    assertThrows(DdParseException.class, () -> decimal.parseBigInteger("12,5"));
  }

  @Test
  void unitCodePathsAndSerializedKindsTypesAndBrokers() throws Exception {
    ICoreComponentType amount = (ICoreComponentType) broker(Locale.GERMANY).getDataType("com.sap.dictionary.ccts.Amount");
    CctAmount eur = new CctAmount(BigDecimal.ONE, new CctCode("EUR", "ISO4217", null, null, null, null));
    // A dotted path reaches a component inside a nested code container.
    assertEquals("ISO4217", amount.getComponentValue(eur, "currencyCode.listID"));
    // Java enum deserialization resolves to the existing constant, so assertSame holds.
    assertSame(UnitServiceKind.QUANTITY, copy(UnitServiceKind.QUANTITY));
    assertEquals(CctCode.class, ((JavaType) copy(new JavaType(CctCode.class))).getAssociatedClass());
    // A deserialized broker still resolves types and their backend names.
    IBroker broker = (IBroker) copy(broker(Locale.GERMANY));
    assertEquals("ZCOLOUR", broker.getSimpleType(null, "test.types.Colour").getBackendName());
  }

  /**
   * Closing the ObjectOutputStream in the try block flushes its buffer before toByteArray reads
   * the bytes.
   */
  private static Object copy(Object object) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(object);
    }
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  void numberTypesKeepNegativeAndLongValues() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // 3000000000 is above the int maximum of 2147483647, so this numeric type is based on long.
    DdTypeNumeric numeric = new DdTypeNumeric("test.Numeric", broker.getPredefinedSimpleType(long.class), null, null);
    assertEquals(new CctNumericLong(3000000000L), numeric.parseComposed(null, texts("", "3000000000")));
    // Every integral type, both primitive and boxed, gets -123. The minus sign must not count
    // toward the limit of 3 digits.
    Map<Class, Object> values = Map.of(int.class, -123, Integer.class, -123, long.class, -123L, Long.class, -123L,
        short.class, (short) -123, Short.class, (short) -123, byte.class, (byte) -123, Byte.class, (byte) -123);
    for (Map.Entry<Class, Object> value : values.entrySet()) {
      // cloneType leaves the shared predefined type unchanged when the limit is set.
      ISimpleTypeModifiable type = broker.getPredefinedSimpleType(value.getKey()).cloneType();
      type.setTotalDigits(3);
      type.checkValid(value.getValue());
    }
    ISimpleTypeModifiable threeDigits = broker.getPredefinedSimpleType(int.class).cloneType();
    threeDigits.setTotalDigits(3);
    // -1234 has four digits, one more than the limit.
    DdCheckException tooLong = assertThrows(DdCheckException.class, () -> threeDigits.checkValid(-1234));
    assertEquals("The value must not have more than 3 digits", tooLong.getMessage());
  }

  @Test
  void composedValuesKeepComponentsWithoutTextAndRejectOtherContainers() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    ICoreComponentType code = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Code");
    CctCode old = new CctCode("A1", "L1", null, null, null, null);
    // Only listID is given as text, so content A1 is taken from the old container.
    assertEquals(new CctCode("A1", "L2", null, null, null, null), code.parseComposed(old, texts("listID", "L2")));
    // A blank listID text clears that component instead of keeping L1.
    assertEquals(new CctCode("A1"), code.parseComposed(old, texts("listID", " ")));
    ICoreComponentType percent = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Percent");
    // The old value passed in is a CctCode, but Percent composes only into a CctPercent.
    DdParseException wrongOld = assertThrows(DdParseException.class, () -> percent.parseComposed(old, texts("", "1")));
    assertEquals("The value must be a container of class com.sap.dictionary.runtime.container.CctPercent", wrongOld.getMessage());
    ICoreComponentType measure = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Measure");
    // The unit text xyz is looked up as a quantity type under the predefined quantity prefix, and
    // that name appears in the message.
    DdParseException unknownUnit = assertThrows(DdParseException.class, () -> measure.parseComposed(null, texts("", "3 xyz")));
    assertTrue(unknownUnit.getMessage().contains("com.sap.dictionary.predefined.quantity.xyz"), unknownUnit.getMessage());
    assertThrows(DdCheckException.class, () -> percent.checkValid(old));
    percent.checkValid(new CctPercent(new BigDecimal("1")));
    ICoreComponentType dateTime = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DateTime");
    // Timestamp(0) is the epoch instant, and Europe/Berlin is a zone known to the JDK.
    dateTime.checkValid(new CctDateTime(new Timestamp(0), new CctCode("Europe/Berlin"), null));
    DdCheckException zone = assertThrows(DdCheckException.class,
        () -> dateTime.checkValid(new CctDateTime(new Timestamp(0), new CctCode("Mars/Base"), null)));
    assertEquals("The time zone Mars/Base is unknown", zone.getMessage());
    ICoreComponentType hours = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DurationHoursMinutes");
    // P1D has a day part, which the hours-and-minutes template does not allow.
    DdCheckException days = assertThrows(DdCheckException.class, () -> hours.checkValid(new CctDuration("P1D")));
    assertEquals("The duration P1D does not fit the template PTnHnM", days.getMessage());
  }

  @Test
  void typeMapModifierChangesTypesReadFromFiles() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // The modifier edits the raw map read for a type before the type is built. Returning true
    // appears to report the change, and maxLength 5 only shows up if Colour is first requested
    // after the modifier is set.
    broker.getDictionary("java").setTypeMapModifier(map -> {
      map.getXmlMap("SimpleType").getXmlMap("SchemaType").put("maxLength", "5");
      return true;
    });
    assertEquals(5, broker.getSimpleType(null, "test.types.Colour").getMaxLength());
  }

  @Test
  void missingProviderFactoryIsReported() throws Exception {
    // The dictionary test.broken names a factory class that cannot be loaded, and the message
    // begins with that class name.
    DdException missing = assertThrows(DdException.class, () -> broker(Locale.GERMANY).getDataType("test.broken", "test.types.Colour"));
    assertTrue(missing.getMessage().startsWith("The provider factory test.NoSuchFactory cannot be loaded"), missing.getMessage());
  }
}
