package com.sap.dictionary.runtime;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Locale;

/**
 * Internal class: the IUnitService for quantities, the twin of DdCurrencyService. The unit key is
 * a unit of quantity whose type (IDataProvider.getUnitOfQuantityType) gives the decimals; a
 * normalized service rescales between the amount type's and the unit's decimals.
 */
public class DdQuantityService implements IUnitService, DdConstants {

  ISimpleType amountType = null;
  boolean normalized = true;
  IDataProvider provider = null;
  Locale locale = null;
  int amountScale = 0;
  private IUnitService cloneForXml = null;

  DdQuantityService(ISimpleType amountType, boolean normalized, IDataProvider provider, Locale locale) {
    this.amountType = amountType;
    this.normalized = normalized;
    this.provider = provider;
    this.locale = locale;
    this.amountScale = amountType.getFractionDigits();
  }

  public String format(String unitKey, Object value) throws DdException {
    BigDecimal decimal = null;
    if (value == null)
      return "";
    if (value instanceof BigDecimal)
      decimal = (BigDecimal) value;
    else if (value instanceof BigInteger)
      decimal = new BigDecimal((BigInteger) value);
    else if (value instanceof Number)
      decimal = BigDecimal.valueOf(((Number) value).longValue());
    else
      throw new DdException(ExType.FORMAT_ERROR, ExTexts.get("008"));

    ISimpleType unitType = provider.getUnitOfQuantityType(unitKey, locale);
    int unitScale = unitType.getFractionDigits();
    if (normalized) {
      decimal = decimal.movePointRight(amountScale).movePointLeft(unitScale);
      if (decimal.scale() > unitScale)
        decimal = decimal.setScale(unitScale, BigDecimal.ROUND_HALF_EVEN);
    }
    return unitType.format(decimal);
  }

  public Object parse(String unitKey, String text) throws ParseException {
    if (text.equals(""))
      return null;
    ISimpleType unitType = null;
    try {
      unitType = provider.getUnitOfQuantityType(unitKey, locale);
    }
    catch (DdException ex) {
      throw new DdParseException(WRONG_KEY_TYPE);
    }
    int unitScale = unitType.getFractionDigits();
    BigDecimal decimal = unitType.parseDecimal(text);
    if (decimal == null)
      return null;
    // extra decimals are accepted only if they are zeros
    if (decimal.scale() > unitScale) {
      BigDecimal rounded = decimal.setScale(unitScale, BigDecimal.ROUND_HALF_EVEN);
      if (rounded.compareTo(decimal) != 0)
        throw new DdParseException(WRONG_PRECISION, new Object[] { unitType.getLocalName(), String.valueOf(unitScale) });
      decimal = rounded;
    }
    if (normalized)
      decimal = decimal.movePointRight(unitScale).movePointLeft(amountScale);
    try {
      amountType.checkValid(decimal);
      return decimal;
    }
    catch (DdCheckException ex) {
      throw DdParseException.createInstance(ex);
    }
  }

  synchronized IUnitService getCloneForXml() {
    if (cloneForXml == null)
      cloneForXml = new DdQuantityService(amountType, normalized, provider, new Locale(DdCurrencyService.XML, ""));
    return cloneForXml;
  }

  public String toString(String unitKey, Object value) throws DdException {
    return getCloneForXml().format(unitKey, value);
  }

  public Object valueOf(String unitKey, String text) throws ParseException {
    return getCloneForXml().parse(unitKey, text);
  }
}
