/*
 * Checks the CCT value containers directly. It covers reading components by name and by iterator,
 * strict date parsing, equality that ignores decimal scale and compares bytes by content, cloning
 * with new content, building containers through DdCctUtil.makeContainer, and the exception types
 * and messages for misuse.
 */
package com.sap.dictionary.runtime.container;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CctContainerTest {

  @Test
  void componentsByNameAndIterator() {
    CctAmount amount = new CctAmount(new BigDecimal("12.50"), new CctCode("EUR"));
    List<String> names = new ArrayList<String>();
    // The raw Iterator yields component names as Objects, in the container's component order.
    for (Iterator it = amount.iterator(); it.hasNext();)
      names.add((String) it.next());
    assertEquals(List.of("content", "currencyCode"), names);
    assertEquals(new BigDecimal("12.50"), amount.getComponentValue("content"));
    assertEquals("EUR", ((CctCode) amount.getComponentValue("currencyCode")).getContent());
    assertEquals("Amount", amount.getType());

    CctText text = new CctText("Hallo", new CctCode("DE"));
    assertEquals("Hallo", text.getComponentValue("content"));
    // toString prints the content, then the nested code in braces with its own six parts, then the
    // text's remaining null component.
    assertEquals("Hallo {DE null null null null null} null", text.toString());

    // valueOf stores the TimeZone's id as the content of a code component.
    CctDateTime dateTime = CctDateTime.valueOf(new Timestamp(0), TimeZone.getTimeZone("CET"), Boolean.FALSE);
    assertEquals("CET", ((CctCode) dateTime.getComponentValue("timeZoneCode")).getContent());
    assertEquals(Boolean.FALSE, dateTime.getComponentValue("daylightSavingTimeIndicator"));
    // 2024 is a leap year, so February 29 is valid.
    assertEquals(java.sql.Date.valueOf("2024-02-29"), CctDate.valueOf("2024-02-29").getComponentValue("content"));
    assertEquals("PT1H", CctDuration.valueOf("PT1H").getComponentValue("content"));
  }

  @Test
  void strictDateParsingRejectsRollOver() {
    // 2023 is not a leap year; strict parsing throws instead of rolling over to March 1.
    assertThrows(IllegalArgumentException.class, () -> CctDate.valueOf("2023-02-29"));
  }

  @Test
  void equalityIgnoresDecimalScaleAndComparesBinaryContent() {
    CctAmount a = new CctAmount(new BigDecimal("1.0"), new CctCode("EUR"));
    CctAmount b = new CctAmount(new BigDecimal("1.000"), new CctCode("EUR"));
    // 1.0 and 1.000 differ only in scale. Equal hash codes show that the hash ignores scale as
    // well.
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(a, new CctAmount(new BigDecimal("1.0"), new CctCode("USD")));

    CctBinaryObject bin1 = new CctBinaryObject(new byte[] {1, 2}, null, null, "f", null, null);
    CctBinaryObject bin2 = new CctBinaryObject(new byte[] {1, 2}, null, null, "f", null, null);
    // Two separate arrays with the same bytes compare equal, so arrays are compared by content,
    // not by reference.
    assertEquals(bin1, bin2);
    assertEquals(bin1.hashCode(), bin2.hashCode());
    assertNotEquals(bin1, new CctBinaryObject(new byte[] {1, 3}, null, null, "f", null, null));
    // Binary content is read back as a stream over the 2 stored bytes.
    assertEquals(2, ((ByteArrayInputStream) bin1.getComponentValue("content")).available());
  }

  @Test
  void cloneWithModifiedContentKeepsOtherComponents() {
    CctIdentifier id = new CctIdentifier("4711", "S", null, null, null, null, "Main plant");
    // Only the content changes; scheme and description carry over into the clone.
    CctIdentifier clone = (CctIdentifier) id.cloneWithModifiedContent("4712");
    assertEquals("4712", clone.getComponentValue("content"));
    assertEquals("Main plant", clone.getComponentValue("description"));
    assertEquals(new CctFloat(2.5f), new CctFloat(1f).cloneWithModifiedContent(Float.valueOf(2.5f)));

    CctAmount amount = new CctAmount(BigDecimal.ONE, new CctCode("EUR"));
    // The currency code carries over while the amount becomes 10.
    assertEquals(new CctAmount(BigDecimal.TEN, new CctCode("EUR")), amount.cloneWithModifiedContent(BigDecimal.TEN));
  }

  @Test
  void makeContainerBuildsOrThrows() {
    assertEquals(new CctAmount(BigDecimal.ONE, new CctCode("EUR")),
        DdCctUtil.makeContainer(CctAmount.class, new Object[] {BigDecimal.ONE, new CctCode("EUR")}));
    // When all components are null, the result is null rather than an empty container.
    assertNull(DdCctUtil.makeContainer(CctAmount.class, new Object[] {null, null}));
    assertThrows(DdCctRuntimeException.class,
        () -> DdCctUtil.makeContainer(CctAmount.class, new Object[] {"no decimal", "x"}));
  }

  @Test
  void wrongContentTypeAndUnknownComponentHaveBundleMessages() {
    // A null currency is enough here, because only the content type and the component name are
    // tested.
    CctAmount amount = new CctAmount(BigDecimal.ONE, null);
    DdCctRuntimeException wrong = assertThrows(DdCctRuntimeException.class,
        () -> amount.cloneWithModifiedContent("12"));
    assertEquals(DdCctExtype.CAST_ERROR, wrong.getExType());
    assertEquals("The content of a Amount container must be of class java.math.BigDecimal, not java.lang.String",
        wrong.getMessage());
    DdCctRuntimeException unknown = assertThrows(DdCctRuntimeException.class,
        () -> amount.getComponentValue("unit"));
    // unit is not a component of Amount; its currency component is named currencyCode.
    assertEquals("Unknown component name \"unit\" for type Amount", unknown.getMessage());
  }
}
