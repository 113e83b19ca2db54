/*
 * Exercises the runtime type library through brokers from the DdDictionaryPool singleton, each
 * created with the test class loader and a locale. The class loader makes the generated dictionary
 * metadata in the test resources visible, and the locale decides how values are formatted and
 * parsed. Germany gives "1.234,5", the US gives "1,234.5", and an "xml" locale gives the neutral
 * "1234.5". texts() and options() build the maps that parseComposed takes. The tests cover
 * dictionary and predefined simple types, core component types, unit services, conversion exits, a
 * second logical dictionary with cache invalidation, Java scalar types and the release printout.
 */
package com.sap.dictionary.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.dictionary.runtime.container.CctAmount;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctDate;
import com.sap.dictionary.runtime.container.CctDateTime;
import com.sap.dictionary.runtime.container.CctDuration;
import com.sap.dictionary.runtime.container.CctIdentifier;
import com.sap.dictionary.runtime.container.CctIndicator;
import com.sap.dictionary.runtime.container.CctMeasure;
import com.sap.dictionary.runtime.container.CctPercent;
import com.sap.dictionary.runtime.container.CctQuantity;
import com.sap.dictionary.runtime.container.CctText;
import com.sap.dictionary.runtime.optiontype.CurrencyPresentationMode;
import com.sap.dictionary.runtime.optiontype.DdTypeDateStyle;
import com.sap.dictionary.runtime.optiontype.IdentifierPresentationMode;
import com.sap.dictionary.runtime.optiontype.PresentationMode;
import com.sap.typeservices.IClassLoaderHandle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * One test per job of the runtime type library, each through DdDictionaryPool.createBroker. The
 * dictionary metadata is in src/test/resources, in the form the generator (005_generation) writes.
 */
class RuntimeJobsTest {

  static IBroker broker(Locale locale) throws DdException {
    // Every call asks the pool for a new broker; the conversion-exit test relies on two brokers
    // being separate.
    return DdDictionaryPool.getInstance().createBroker(RuntimeJobsTest.class.getClassLoader(), locale);
  }

  static Map<String, String> texts(String key, String text) {
    // A single-entry map from the given key to the text; every call in this class passes the empty
    // key.
    Map<String, String> texts = new HashMap<String, String>();
    texts.put(key, text);
    return texts;
  }

  static Map<String, Map<IFormattingOptionDefinition, Object>> options(IFormattingOptionDefinition fod, Object value) {
    // One formatting option nested under the empty key of the outer map, the shape parseComposed
    // takes for its options.
    Map<IFormattingOptionDefinition, Object> typeOptions = new HashMap<IFormattingOptionDefinition, Object>();
    typeOptions.put(fod, value);
    Map<String, Map<IFormattingOptionDefinition, Object>> options = new HashMap<String, Map<IFormattingOptionDefinition, Object>>();
    options.put("", typeOptions);
    return options;
  }

  @Test
  void dictionaryTypesFromGeneratedFiles() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // A null dictionary argument resolves the type in the dictionary of the broker's class loader;
    // test.shop and test.nodict below name other dictionaries.
    ISimpleType colour = broker.getSimpleType(null, "test.types.Colour");
    assertEquals("ZCOLOUR", colour.getBackendName());
    // Parsing upper-cases the input, so "red" becomes the value RED.
    assertEquals("RED", colour.parse("red"));
    assertEquals("GRN", colour.format("GRN"));
    colour.checkValid("BLU");
    // BLU is in the value set and passes; XYZ is not and throws with the message below.
    DdCheckException notInSet = assertThrows(DdCheckException.class, () -> colour.checkValid("XYZ"));
    assertEquals("The value XYZ is not in the value set", notInSet.getMessage());
    // The field label is the German one for the broker's locale, while description and enumeration
    // texts come back in English.
    assertEquals("Farbe", colour.getFieldLabel());
    assertEquals("Colour of an item", colour.getDescription());
    assertEquals(Map.of("RED", "Red", "GRN", "Green", "BLU", "Blue"), colour.getEnumerationTexts());
    // A text asked for an explicit locale through the value set service returns the German "Grün".
    assertEquals("Grün", colour.getSVServices().getValues().getText("GRN", Locale.GERMANY));

    IStructure item = broker.getStructure(null, "test.types.OrderItem");
    List<String> names = new ArrayList<String>();
    for (Iterator it = item.fieldIterator(); it.hasNext();)
      names.add(((IField) it.next()).getName());
    // The iterator returns the fields in their defined order.
    assertEquals(List.of("item", "colour", "price", "currency", "note"), names);
    assertEquals("test.types.Colour", item.getField("colour").getDataType().getName());
    // price names currency as its reference field, which the unit service test relies on.
    assertEquals("currency", item.getField("price").getReferenceField().getName());
    ISimpleType note = (ISimpleType) item.getField("note").getDataType();
    assertEquals(20, note.getMaxLength());
    // The note field's type also upper-cases on parse and allows 20 characters.
    assertEquals("ABC", note.parse("abc"));

    DdException unknown = assertThrows(DdException.class, () -> broker.getDataType("test.types.Unknown"));
    assertEquals(ExType.TYPE_NOT_FOUND, unknown.getExType());
    // The two-argument form names the logical dictionary first; an unknown one fails with this
    // message.
    DdException noDictionary = assertThrows(DdException.class, () -> broker.getDataType("test.nodict", "test.types.Colour"));
    assertEquals("The logical dictionary test.nodict does not exist", noDictionary.getMessage());
  }

  @Test
  void predefinedSimpleTypes() throws Exception {
    IBroker de = broker(Locale.GERMANY);
    IBroker us = broker(Locale.US);
    // A locale with language "xml" selects the locale-neutral format.
    IBroker xml = broker(new Locale("xml", ""));
    BigDecimal number = new BigDecimal("1234.5");
    ISimpleType decimal = de.getPredefinedSimpleType(BigDecimal.class);
    // Germany groups with a dot and uses a decimal comma: 1234.5 becomes "1.234,5".
    assertEquals("1.234,5", decimal.format(number));
    assertEquals("1,234.5", us.getPredefinedSimpleType(BigDecimal.class).format(number));
    assertEquals("1234.5", xml.getPredefinedSimpleType(BigDecimal.class).format(number));
    assertEquals(number, decimal.parse("1.234,5"));
    // toString and valueOf ignore the locale and use the plain form.
    assertEquals("1234.5", decimal.toString(number));
    assertEquals(number, decimal.valueOf("1234.5"));

    ISimpleType integer = de.getPredefinedSimpleType(int.class);
    assertEquals(12, integer.parse("12"));
    // 3000000000 is beyond the int maximum of 2147483647, so parsing fails with the range message.
    DdParseException tooBig = assertThrows(DdParseException.class, () -> integer.parse("3000000000"));
    assertEquals("Enter a whole number from -2,147,483,648 to 2,147,483,647", tooBig.getMessage());
    // valueOf also rejects a fraction for a whole-number type.
    assertThrows(DdParseException.class, () -> integer.valueOf("1.5"));
    // For the Integer wrapper an empty text parses to null.
    assertNull(de.getPredefinedSimpleType(Integer.class).parse(""));
    assertEquals(Boolean.TRUE, de.getPredefinedSimpleType(boolean.class).parse("true"));

    Date date = Date.valueOf("2008-11-25");
    ISimpleType dateType = de.getPredefinedSimpleType(Date.class);
    assertEquals("25.11.2008", dateType.format(date));
    assertEquals("11/25/2008", us.getPredefinedSimpleType(Date.class).format(date));
    assertEquals(date, dateType.parse("25.11.2008"));
    assertEquals("2008-11-25", dateType.toString(date));
    // The style option definition with the LONG value writes the month name.
    assertEquals("25. November 2008", dateType.format(date, dateType.getFormattingOptionDefinition("style"), DdTypeDateStyle.LONG));
    // Day 32 and month 13 are rejected rather than rolled over.
    assertThrows(DdParseException.class, () -> dateType.parse("32.13.2008"));
    // A trailing "p" reads the time as PM: 9:30p becomes 21:30.
    assertEquals(Time.valueOf("21:30:00"), de.getPredefinedSimpleType(Time.class).parse("9:30p"));
    Timestamp timestamp = Timestamp.valueOf("2008-11-25 21:30:00");
    // valueOf reads the ISO form with T and milliseconds.
    assertEquals(timestamp, de.getPredefinedSimpleType(Timestamp.class).valueOf("2008-11-25T21:30:00.000"));

    // A dictionary type whose values are Long; "4x" fails to parse.
    ISimpleType count = de.getSimpleType(null, "test.types.Count");
    assertEquals(Long.valueOf(42), count.parse("42"));
    assertEquals("7", count.format((Object) Long.valueOf(7)));
    assertThrows(ParseException.class, () -> count.parse("4x"));
  }

  @Test
  void coreComponentTypes() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    ICoreComponentType amount = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Amount");
    CctAmount eur = new CctAmount(new BigDecimal("1234.5"), new CctCode("EUR"));
    // The German text with a currency code parses into the same amount object that format writes
    // back.
    assertEquals(eur, amount.parseComposed(null, texts("", "1.234,5 EUR")));
    assertEquals("1.234,5 EUR", amount.format(eur));
    // With true the component is written in the neutral form, "1234.5 EUR".
    assertEquals("1234.5 EUR", amount.formatComponent(eur, "", true));
    assertEquals(eur, amount.valueOf("1234.5 EUR"));
    // Components are reached by path; currencyCode.content is the currency code string.
    assertEquals("EUR", amount.getComponentValue(eur, "currencyCode.content"));
    // With the presentation mode set to none, the currency code is left out of the output.
    assertEquals("1.234,5", amount.format(eur, Map.of(DdTypeAmount.FOD_currencyPresentationMode, CurrencyPresentationMode.none)));

    ICoreComponentType quantity = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Quantity");
    CctQuantity kg = new CctQuantity(new BigDecimal("12.5"), new CctCode("KGM"));
    // The unit symbol kg is read as code KGM and written back as kg.
    assertEquals(kg, quantity.parseComposed(null, texts("", "12,5 kg")));
    assertEquals("12,5 kg", quantity.format(kg));
    ICoreComponentType measure = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Measure");
    // m is read as MTR and km as KMT, and a measure also accepts kg.
    assertEquals(new CctMeasure(new BigDecimal("3"), new CctCode("MTR")), measure.parseComposed(null, texts("", "3 m")));
    CctMeasure km = new CctMeasure(new BigDecimal("3"), new CctCode("KMT"));
    assertEquals(km, measure.parseComposed(null, texts("", "3 km")));
    assertEquals("3 km", measure.format(km));
    CctMeasure kgm = new CctMeasure(new BigDecimal("2.5"), new CctCode("KGM"));
    assertEquals(kgm, measure.parseComposed(null, texts("", "2,5 kg")));
    assertEquals("2,5 kg", measure.format(kgm));
    ICoreComponentType code = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Code");
    assertEquals(new CctCode("A1"), code.parseComposed(null, texts("", "A1")));

    ICoreComponentType dateTime = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DateTime");
    CctDateTime berlin = (CctDateTime) dateTime.parseComposed(null, texts("", "25.11.2008 10:30 Europe/Berlin"));
    // 10:30 in Berlin in November is 09:30 UTC, one hour ahead, so the content holds the UTC
    // instant.
    assertEquals(java.time.Instant.parse("2008-11-25T09:30:00Z").toEpochMilli(), berlin.getContent().getTime());
    assertEquals("25.11.2008 10:30 Europe/Berlin", dateTime.format(berlin));
    assertEquals("2008-11-25 10:30:00 Europe/Berlin", dateTime.formatComponent(berlin, "", true));
    assertEquals("Europe/Berlin", dateTime.getComponentValue(berlin, "timeZoneCode.content"));
    ICoreComponentType cctDate = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Date");
    CctDate day = (CctDate) cctDate.parseComposed(null, texts("", "25.11.2008"));
    // A plain date is held as midnight UTC of that day.
    assertEquals(java.time.Instant.parse("2008-11-25T00:00:00Z").toEpochMilli(), day.getContent().getTime());
    assertEquals("25.11.2008", cctDate.format(day));
    // "unl" parses to the UNLIMITED_FINIS constant date.
    assertEquals(DdTypeCctsDate.UNLIMITED_FINIS, ((CctDate) cctDate.parseComposed(null, texts("", "unl"))).getContent());
    ICoreComponentType duration = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.DurationHoursMinutes");
    // The lower-case "pt2h30m" is accepted and equals PT2H30M; "P1D" fails because this type holds
    // only hours and minutes.
    assertEquals(new CctDuration("PT2H30M"), duration.parseComposed(null, texts("", "pt2h30m")));
    assertThrows(DdParseException.class, () -> duration.parseComposed(null, texts("", "P1D")));

    ICoreComponentType text = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Text");
    CctText hallo = new CctText("Hallo", new CctCode("DE"));
    // With the language code shown, "[de]" is parsed as the code DE.
    assertEquals(hallo, text.parseComposed(null, texts("", "Hallo [de]"), options(DdTypeWithLanguageCode.FOD_languageCodeVisible, Boolean.TRUE)));
    assertEquals("Hallo [DE]", text.format(hallo, Map.of(DdTypeWithLanguageCode.FOD_languageCodeVisible, Boolean.TRUE)));
    // By default the language code is hidden.
    assertEquals("Hallo", text.format(hallo));
    ICoreComponentType identifier = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Identifier");
    // In the "both" mode the text is "id - description", so the description is split off from
    // 4711.
    CctIdentifier plant = (CctIdentifier) identifier.parseComposed(null, texts("", "4711 - Main plant"),
        options(DdTypeIdentifier.FOD_identifierPresentationMode, IdentifierPresentationMode.both));
    assertEquals("Main plant", plant.getDescription());
    assertEquals("4711 - Main plant", identifier.format(plant, Map.of(DdTypeIdentifier.FOD_identifierPresentationMode, IdentifierPresentationMode.both)));
    ICoreComponentType indicator = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Indicator");
    assertEquals(new CctIndicator(true), indicator.parseComposed(null, texts("", "Yes")));
    assertEquals("No", indicator.format(new CctIndicator(false)));
    ICoreComponentType percent = (ICoreComponentType) broker.getDataType("com.sap.dictionary.ccts.Percent");
    // Parsing accepts "12,5 %" with a space, while formatting writes "12,5%" without one.
    assertEquals(new CctPercent(new BigDecimal("12.5")), percent.parseComposed(null, texts("", "12,5 %")));
    assertEquals("12,5%", percent.format(new CctPercent(new BigDecimal("12.5"))));

    // The option definition's type parses the option value from its name.
    assertEquals(PresentationMode.description, DdTypeCode.FOD_presentationMode.getType().valueOf("description"));
  }

  @Test
  void unitServices() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    IField price = broker.getStructure(null, "test.types.OrderItem").getField("price");
    // The unit service for price reads the unit from price's reference field, currency.
    IUnitService currency = broker.getUnitService(price);
    // Amounts are not padded to the currency's decimals: 12.5 formats as "12,5".
    assertEquals("12,5", currency.format("EUR", new BigDecimal("12.5")));
    assertEquals("12,75", currency.format("EUR", 12.75d));
    assertEquals("1234.5", currency.toString("EUR", new BigDecimal("1234.5")));
    // valueOf returns 1234.5 for "1234.50"; the trailing zero is dropped, since BigDecimal
    // equality would count it.
    assertEquals(new BigDecimal("1234.5"), currency.valueOf("EUR", "1234.50"));
    IUnitService normalized = broker.getUnitService(price, true);
    // In the normalized service JPY has no decimals, so 12.34 stands for 1234 yen and formats as
    // "1.234"; parsing reverses this.
    assertEquals("1.234", normalized.format("JPY", new BigDecimal("12.34")));
    assertEquals(new BigDecimal("12.34"), normalized.parse("JPY", "1.234"));
    // A fraction for JPY fails because the unit allows 0 decimal places.
    DdParseException precision = assertThrows(DdParseException.class, () -> normalized.parse("JPY", "1,5"));
    assertEquals("The unit JPY allows 0 decimal places", precision.getMessage());

    // The quantity service is built from price's type directly, not normalized and German, and
    // reads the units KGM and MTR.
    IUnitService quantity = ((DdBroker) broker).getQuantityService((ISimpleType) price.getDataType(), false, Locale.GERMANY);
    assertEquals("1,5", quantity.format("KGM", new BigDecimal("1.5")));
    assertEquals(new BigDecimal("1.5"), quantity.parse("MTR", "1,5"));
    // colour has no reference field, so no unit service can be made for it.
    assertThrows(DdException.class, () -> broker.getUnitService(broker.getStructure(null, "test.types.OrderItem").getField("colour")));
  }

  @Test
  void conversionExits() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    IConversionExit matn1 = new IConversionExit() {
      public String format(Object value, ISimpleType type) {
        // Strips leading zeros for display.
        return value.toString().replaceFirst("^0+", "");
      }

      public Object parse(String text, ISimpleType type) {
        // Left-pads with zeros to the type's max length: "4711" becomes 18 characters with 14
        // zeros.
        return "0".repeat(type.getMaxLength() - text.length()) + text;
      }
    };
    // The exit is registered under the name MATN1 for the dictionary named java.
    broker.setConversionExit("java", "MATN1", matn1);
    assertSame(matn1, broker.getConversionExit("java", "MATN1"));
    ISimpleType material = broker.getSimpleType(null, "test.types.Material");
    assertEquals("MATN1", material.getConversionExitName());
    assertEquals("4711", material.format((Object) "000000000000004711"));
    assertEquals("000000000000004711", material.parse("4711"));
    // A fresh broker leaves the value unchanged, so the registration only holds for the broker it
    // was set on.
    assertEquals("000000000000004711", broker(Locale.GERMANY).getSimpleType(null, "test.types.Material").format((Object) "000000000000004711"));
    // Registering for an unknown dictionary fails with this message.
    DdException noDictionary = assertThrows(DdException.class, () -> broker.setConversionExit("test.nodict", "MATN1", matn1));
    assertEquals("The conversion exit MATN1 cannot be set", noDictionary.getMessage());
  }

  /** the provider factory named in test/shop.gdictionary: the backend's types by backend name */
  public static class ShopProviderFactory implements IProviderFactory {
    /**
     * Provides the backend's types only for the logical system SHOP, via a Java provider on the
     * test class loader; any other name gets null.
     */
    public IDataProvider getProvider(String logicalSystemName) {
      return "SHOP".equals(logicalSystemName) ? new DdJavaProvider(RuntimeJobsTest.class.getClassLoader()) : null;
    }
  }

  @Test
  void otherLogicalDictionary() throws Exception {
    IBroker broker = broker(Locale.GERMANY);
    // In test.shop the type is a shell with the same name but a max length of 4, while the default
    // dictionary's Colour allows 3.
    DdSimpleTypeShell colour = (DdSimpleTypeShell) broker.getSimpleType("test.shop", "test.types.Colour");
    assertEquals("test.types.Colour", colour.getName());
    assertEquals(4, colour.getMaxLength());
    assertEquals(3, broker.getSimpleType(null, "test.types.Colour").getMaxLength());
    // The inner super type is cached: a second call returns the same instance.
    IDataType backendType = colour.getInnerSuperType();
    assertSame(backendType, colour.getInnerSuperType());
    // After invalidating test.shop the next call loads a new instance, named by the backend name
    // ZCOLOUR.
    assertTrue(broker.invalidateCache("test.shop"));
    IDataType reloaded = colour.getInnerSuperType();
    assertNotSame(backendType, reloaded);
    assertEquals("ZCOLOUR", reloaded.getName());
    // Invalidating all caches also forces the shell to load its inner type again.
    assertTrue(DdDictionaryPool.getInstance().invalidateAllCaches());
    assertNotSame(reloaded, colour.getInnerSuperType());
  }

  @Test
  void javaTypes() throws Exception {
    IClassLoaderHandle handle = () -> RuntimeJobsTest.class.getClassLoader();
    // The nested class is written with dots and the array suffix, and resolves to
    // Map.Entry[].class.
    IScalarType entries = JavaType.createScalarType(handle, "java.util.Map.Entry[]", Locale.GERMANY);
    assertEquals(Map.Entry[].class, entries.getAssociatedClass());
    IScalarType integer = JavaType.createScalarType(handle, "int");
    assertEquals(int.class, integer.getAttributeClass());
    assertEquals("5", integer.format(5));
    // format works on an int, but valueOf from text throws ParseException.
    assertThrows(ParseException.class, () -> integer.valueOf("5"));
    // The clone takes the new locale and still accepts int values.
    IScalarTypeModifiable clone = ((JavaScalarType) integer).cloneType(Locale.US);
    assertEquals(Locale.US, clone.getLocale());
    clone.checkValid(7);
    assertThrows(DdException.class, () -> JavaType.createScalarType(handle, "test.NoSuchClass"));
  }

  @Test
  void release() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // main prints to System.out, so the output is captured; the finally block restores the stream
    // even if main throws.
    System.setOut(new PrintStream(printed));
    try {
      DdRelease.main(new String[0]);
    }
    finally {
      System.setOut(out);
    }
    assertEquals(DdRelease.instance.toString(), printed.toString().trim());
    // The printout starts with "(" and contains the expected change text.
    assertTrue(printed.toString().startsWith("(") && printed.toString().contains("Change: 413036"), printed.toString());
  }
}
